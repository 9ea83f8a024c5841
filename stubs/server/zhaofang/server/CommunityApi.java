// Stand-in for the app's backend (local replacement): communities (小区) — lists and paging, one community,
// its homes for sale, the manager's community forms — and the regions: areas and their shops (商圈).
package zhaofang.server;

import zhaofang.server.LocalServer.Fail;
import zhaofang.server.LocalServer.Req;
import zhaofang.server.Store.Community;
import zhaofang.server.Store.Region;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static zhaofang.server.LocalServer.obj;
import static zhaofang.server.LocalServer.ok;
import static zhaofang.server.Store.PAGE;
import static zhaofang.server.Store.first;
import static zhaofang.server.Store.titled;

final class CommunityApi {
    private CommunityApi() {
    }

    static void routes(LocalServer s, Store d) {
        s.get("/api/community", r -> first(rows(d, 0, 0), PAGE));
        s.get("/api/community/list", r -> rows(d, 0, 0));
        s.get("/api/community/refresh/{id}", r -> rows(d, r.id(0), 0));
        s.get("/api/community/more/{id}", r -> first(rows(d, 0, r.id(0)), PAGE));
        s.get("/api/community/desc/{id}", r -> d.community(r.id(0)));
        s.get("/api/community/easy/list", r -> Store.newest(d.communities, c -> c.id, c -> true).stream()
                .map(c -> titled(c.id, c.title)).collect(Collectors.toList()));
        // Suggested: the communities with the most homes on sale.
        s.get("/api/community/recommend", r -> {
            List<Community> best = d.communities.stream().map(d::join)
                    .sorted(Comparator.comparingInt((Community c) -> Integer.parseInt(c.saleCount)).reversed())
                    .limit(5).collect(Collectors.toList());
            best.sort(Comparator.comparingInt((Community c) -> c.id).reversed());
            return best;
        });
        s.get("/api/community/sale/{id}", r -> {
            int id = d.community(r.id(0)).id;
            return d.onSale().stream().filter(x -> x.communityId == id)
                    .map(x -> obj("sale", x, "broker", d.brokerView(d.user(x.userId)))).collect(Collectors.toList());
        });
        s.post("/api/community/form", r -> {
            Community c = new Community();
            fill(d, c, r);
            c.id = Store.nextId(d.communities, x -> x.id);
            c.createdTime = Store.time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            d.communities.add(c);
            return ok();
        });
        s.post("/api/community/edit", r -> {
            fill(d, d.community(r.num("id")), r);
            return ok();
        });

        s.get("/api/region/area", r -> regions(d, 0).stream().map(a -> titled(a.id, a.title))
                .collect(Collectors.toList()));
        s.get("/api/region/shop", r -> d.regions.stream().filter(x -> x.parentId != 0)
                .map(x -> titled(x.id, x.title)).collect(Collectors.toList()));
        s.get("/api/region/list", r -> regions(d, 0).stream().map(a -> {
            Map<String, Object> m = titled(a.id, a.title);
            m.put("child", regions(d, a.id).stream().map(x -> titled(x.id, x.title)).collect(Collectors.toList()));
            return m;
        }).collect(Collectors.toList()));
        s.post("/api/region/form/add", r -> {
            Region area = d.region(r.num("parentId"));
            if (area.parentId != 0) {
                throw new Fail(400, "商圈只能加在区下面");
            }
            Region shop = new Region();
            shop.parentId = area.id;
            shop.title = r.f("title");
            shop.lat = r.dbl("lat");
            shop.lng = r.dbl("long");
            shop.id = Store.nextId(d.regions, x -> x.id);
            d.regions.add(shop);
            return ok();
        });
    }

    /** Community rows, newest first: ids above newer (if not 0), below older (if not 0). */
    private static List<Object> rows(Store d, int newer, int older) {
        return Store.newest(d.communities, c -> c.id, c -> (newer == 0 || c.id > newer) && (older == 0 || c.id < older))
                .stream().map(d::communityRow).collect(Collectors.toList());
    }

    /** The regions under parent (0 = the areas), in the order they were added. */
    private static List<Region> regions(Store d, int parent) {
        return d.regions.stream().filter(x -> x.parentId == parent).sorted(Comparator.comparingInt(x -> x.id))
                .collect(Collectors.toList());
    }

    /** The form fields of /api/community/form and /edit. */
    private static void fill(Store d, Community c, Req r) {
        String title = r.f("title");
        Region shop = d.region(r.num("region_id"));
        if (shop.parentId == 0) {
            throw new Fail(400, "region_id 必须是商圈");
        }
        double lat = r.dbl("lat"), lng = r.dbl("lon");
        int price = r.num("price");
        int parking = r.num("parking_num");
        String pics = r.f("pic");
        c.title = title;
        c.regionId = shop.id;
        c.latitude = lat;
        c.longitude = lng;
        c.unitPrice = price;
        c.parkingNum = parking;
        c.pics = pics;
        c.pic = pics.split(",")[0];
        c.buildTime = r.f("biuld_year");
        c.propertyRights = r.f("property_rights");
        c.buildType = r.f("type");
        c.exchangeRights = r.f("exchange_rights");
        c.nuanType = r.f("nuan_type");
        c.nuanFee = r.f("nuan_fee");
        c.waterType = r.f("water_type");
        c.electType = r.f("elect_type");
        c.parkingFee = r.f("parking_fee");
        c.gasFee = r.f("gas_fee");
        c.rongJi = r.f("rong_ji");
        c.lvHua = r.f("lv_hua");
        c.wuYe = r.f("wu_ye");
        c.wuYeFee = r.f("wu_ye_fee");
        c.wuYePhone = r.f("wu_ye_phone");
        c.intro = r.f("intro");
    }
}
