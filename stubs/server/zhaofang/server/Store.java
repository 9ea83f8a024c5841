// Stand-in for the app's backend (local replacement): the in-memory data (regions, communities, users,
// sale and rent listings, orders, messages, collects, visits, uploads), seeded from data.json beside
// this file, with the look-ups and joins the handlers share. Callers hold the Store's lock.
package zhaofang.server;

import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

final class Store {
    static final long DAY = 24L * 3600 * 1000;
    static final int PAGE = 10;

    /** An area (parentId 0) or a shop (商圈) inside an area. */
    static class Region {
        int id;
        int parentId;
        String title;
        double lat;
        double lng;
    }

    /** A community; serialised as the app's CommunityDesc (regionName, saleCount, rentCount joined). */
    static class Community {
        int id;
        String title, pic, pics, regionName;
        int regionId, unitPrice, parkingNum;
        double longitude, latitude;
        String wuYePhone, propertyRights, exchangeRights, lvHua, rongJi, saleCount, rentCount, createdTime;
        String waterType, gasFee, parkingFee, electType, intro, wuYe, wuYeFee, buildTime, nuanFee, nuanType, buildType;
    }

    static class User {
        int id;
        String role, phone, icon, nickName, trueName, token;
    }

    /** A home for sale; serialised as the app's SaleHotel (communityName joined). */
    static class Sale {
        int id;
        String pic, title, buliding, door, floor, room, hall, guard;
        float area, price;
        int communityId, userId;
        String orientations, type, elevator, uses, year, belong;
        String thumbShow, middleShow, bigShow, originalShow, thumbPics, middlePics, bigPics, originalPics;
        String decorating;
        float longitude, latitude;
        String sellPoint, huxingPoint, communityPoint, groundPoint, trafficPoint, communityName;
        transient boolean down;
        transient int daysAgo;
        transient long created;

        void setPics(String list) {
            thumbPics = middlePics = bigPics = originalPics = list;
            pic = thumbShow = middleShow = bigShow = originalShow = list.split(",")[0];
        }
    }

    /** A home to rent; serialised as the app's RentHotel (communityName joined). */
    static class Rent {
        int id;
        String title;
        int unitPrice;
        String rentStyle, inTime;
        int yaJin;
        String payStyle, buliding, door, floor, room, hall, guard;
        int area;
        String huxingPic, peiZhi, reason, orientations, type, elevator, decorating, year, uses;
        int communityId, userId;
        String communityName;
        String thumbShow, middleShow, bigShow, originalShow, thumbPics, middlePics, bigPics, originalPics;
        double latitude, longitude;
        String createdTime;
        transient boolean down;

        void setPics(String list) {
            thumbPics = middlePics = bigPics = originalPics = list;
            thumbShow = middleShow = bigShow = originalShow = list.split(",")[0];
        }
    }

    static class Order {
        int id, userId, daysAgo;
        String orderNo, amount, state;
        long created;
    }

    static class Message {
        int id, from, to, minutesAgo;
        String message;
        long time;
    }

    static class Collect {
        int userId, id;
        String type;
    }

    /** A visit (带看) to a sale listing. */
    static class Visit {
        int saleId, daysAgo;
        long time;
    }

    List<Region> regions = new ArrayList<>();
    List<Community> communities = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Sale> sales = new ArrayList<>();
    List<Rent> rents = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Collect> collects = new ArrayList<>();
    List<Visit> visits = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IllegalStateException("zhaofang/server/data.json is not on the class path");
        }
        // The seed also fills the transient fields (down, daysAgo), which are never sent.
        Store d = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create()
                .fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        long now = System.currentTimeMillis();
        for (Sale s : d.sales) {
            s.created = now - s.daysAgo * DAY;
            s.setPics(s.originalPics);
        }
        for (Rent r : d.rents) {
            r.setPics(r.originalPics);
        }
        for (Order o : d.orders) {
            o.created = now - o.daysAgo * DAY;
        }
        for (Message m : d.messages) {
            m.time = now - m.minutesAgo * 60000L;
        }
        for (Visit v : d.visits) {
            v.time = now - v.daysAgo * DAY;
        }
        return d;
    }

    // ---- look-ups (unknown id → 404)

    static <T> T find(List<T> list, ToIntFunction<T> id, int want, String what) {
        for (T t : list) {
            if (id.applyAsInt(t) == want) {
                return t;
            }
        }
        throw new LocalServer.Fail(404, what + " " + want + " 不存在");
    }

    Sale sale(int id) {
        return join(find(sales, s -> s.id, id, "房源"));
    }

    Rent rent(int id) {
        return join(find(rents, r -> r.id, id, "房源"));
    }

    Community community(int id) {
        return join(find(communities, c -> c.id, id, "小区"));
    }

    Region region(int id) {
        return find(regions, r -> r.id, id, "区域");
    }

    User user(int id) {
        return find(users, u -> u.id, id, "用户");
    }

    User broker(int id) {
        User u = user(id);
        if (!"broker".equals(u.role)) {
            throw new LocalServer.Fail(400, "用户 " + id + " 不是经纪人");
        }
        return u;
    }

    User byToken(String token) {
        for (User u : users) {
            if (!token.isEmpty() && token.equals(u.token)) {
                return u;
            }
        }
        throw new LocalServer.Fail(401, "token 无效");
    }

    User byPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    // ---- lists, newest (highest id) first

    static <T> List<T> newest(List<T> list, ToIntFunction<T> id, Predicate<T> keep) {
        return list.stream().filter(keep).sorted(Comparator.comparingInt(id).reversed())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    static <T> List<T> first(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    /** Sale listings not taken down, newest first, with their community names. */
    List<Sale> onSale() {
        List<Sale> l = newest(sales, s -> s.id, s -> !s.down);
        l.forEach(this::join);
        return l;
    }

    /** Rentals still offered, newest first, with their community names. */
    List<Rent> offered() {
        List<Rent> l = newest(rents, r -> r.id, r -> !r.down);
        l.forEach(this::join);
        return l;
    }

    Sale join(Sale s) {
        s.communityName = find(communities, c -> c.id, s.communityId, "小区").title;
        return s;
    }

    Rent join(Rent r) {
        r.communityName = find(communities, c -> c.id, r.communityId, "小区").title;
        return r;
    }

    Community join(Community c) {
        c.regionName = region(c.regionId).title;
        c.saleCount = String.valueOf(onSale().stream().filter(s -> s.communityId == c.id).count());
        c.rentCount = String.valueOf(offered().stream().filter(r -> r.communityId == c.id).count());
        return c;
    }

    /** A row of the community lists (Home's Community and the manager's EasyManagerCommunity). */
    Map<String, Object> communityRow(Community c) {
        join(c);
        Region shop = region(c.regionId);
        return LocalServer.obj("id", c.id, "pic", c.pic, "title", c.title,
                "style", region(shop.parentId).title + " " + shop.title, "year", c.buildTime,
                "sale", Integer.parseInt(c.saleCount), "rent", Integer.parseInt(c.rentCount),
                "price", c.unitPrice, "regionName", c.regionName);
    }

    Map<String, Object> userView(User u, boolean withToken) {
        Map<String, Object> m = LocalServer.obj("id", u.id, "role", u.role, "phone", u.phone, "icon", u.icon,
                "nickName", u.nickName, "trueName", u.trueName);
        if (withToken) {
            m.put("token", u.token);
        }
        return m;
    }

    Map<String, Object> brokerView(User u) {
        Map<String, Object> m = userView(u, false);
        m.remove("role");
        m.put("name", u.trueName);
        return m;
    }

    List<Map<String, Object>> allUsers() {
        return newest(users, u -> u.id, u -> true).stream().map(u -> userView(u, false))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        return list.stream().mapToInt(id).max().orElse(0) + 1;
    }

    static float unitPrice(Sale s) {
        return s.area == 0 ? 0 : s.price * 10000 / s.area;
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static Map<String, Object> titled(Object id, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("title", title);
        return m;
    }
}
