// Stand-in for the app's backend (local replacement): homes for sale — the 首页 lists and figures, the
// 二手房 list and paging, a listing's related cards, collects, search, the manager's listing tabs,
// the sale forms, take-down and picture upload.
package zhaofang.server;

import zhaofang.server.LocalServer.Fail;
import zhaofang.server.LocalServer.Req;
import zhaofang.server.Store.Collect;
import zhaofang.server.Store.Sale;
import zhaofang.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import static zhaofang.server.LocalServer.obj;
import static zhaofang.server.LocalServer.ok;
import static zhaofang.server.Store.DAY;
import static zhaofang.server.Store.PAGE;
import static zhaofang.server.Store.first;

final class SaleApi {
    private SaleApi() {
    }

    static void routes(LocalServer s, Store d) {
        s.get("/api/sale/list", r -> first(d.onSale(), PAGE));
        s.get("/api/sale/refresh/{id}", r -> {
            int id = r.id(0);
            return d.onSale().stream().filter(x -> x.id > id).collect(Collectors.toList());
        });
        s.get("/api/sale/more/{id}", r -> {
            int id = r.id(0);
            return first(d.onSale().stream().filter(x -> x.id < id).collect(Collectors.toList()), PAGE);
        });
        // 精彩推荐: the most visited in the last 30 days; 推荐房源: the newest.
        s.get("/api/sale/recommend", r -> top(d, 5, x -> visits(d, x.id, 30)));
        s.get("/api/home/approve/list", r -> first(d.onSale(), PAGE));
        s.get("/api/home/hangqing", r -> hangqing(d));
        // 为你推荐: the best value (lowest unit price) on sale.
        s.get("/api/sale/like", r -> {
            List<Sale> on = d.onSale();
            Sale like = on.stream().min(Comparator.comparingDouble(Store::unitPrice))
                    .orElseThrow(() -> new Fail(404, "没有在售房源"));
            return obj("like", like, "count", on.size());
        });
        s.get("/api/sale/community/{id}", r -> {
            Store.Community c = d.community(r.id(0));
            return obj("pic", c.pic, "title", c.title, "price", String.valueOf(c.unitPrice),
                    "count", c.saleCount, "year", c.buildTime);
        });
        // The detail page's strip: the most collected.
        s.get("/api/sale/desc/recommend/sale", r -> top(d, 5, x -> collects(d, x.id)));
        s.get("/api/sale/current/broker/{id}", r -> d.brokerView(d.user(d.sale(r.id(0)).userId)));
        s.get("/api/sale/trends/{id}", r -> {
            int id = d.sale(r.id(0)).id;
            return obj("week", visits(d, id, 7), "month", visits(d, id, 30), "collect", collects(d, id));
        });
        s.post("/api/collect/check", r -> obj("state", findCollect(d, r) != null ? "yes" : "no"));
        s.post("/api/collect", r -> {
            Collect c = findCollect(d, r);
            if (c != null) {
                d.collects.remove(c);
                return obj("state", "uncollect");
            }
            c = new Collect();
            c.userId = d.byToken(r.f("token")).id;
            c.type = "0";
            c.id = d.sale(r.num("id")).id;
            d.collects.add(c);
            return obj("state", "collect");
        });
        s.post("/api/search/index", r -> {
            String k = r.f("keyword");
            List<Sale> sales = d.onSale().stream()
                    .filter(x -> x.title.contains(k) || x.communityName.contains(k)).collect(Collectors.toList());
            List<Object> coms = Store.newest(d.communities, c -> c.id, c -> c.title.contains(k)).stream()
                    .map(d::communityRow).collect(Collectors.toList());
            return obj("sale", obj("title", "二手房", "child", sales), "com", obj("title", "小区", "child", coms));
        });
        s.get("/api/profile/hotel", r -> obj("sale", d.onSale(), "rent", d.offered()));
        s.post("/api/sale/form", r -> {
            Sale x = new Sale();
            fill(d, x, r);
            x.id = Store.nextId(d.sales, y -> y.id);
            x.created = System.currentTimeMillis();
            d.sales.add(x);
            return ok();
        });
        s.post("/api/sale/edit", r -> {
            fill(d, d.sale(r.num("id")), r);
            return ok();
        });
        s.get("/api/sale/status/{id}/{type}", r -> {
            switch (r.params.get(1)) {
                case "1":
                    d.sale(r.id(0)).down = true;
                    break;
                case "2":
                    d.rent(r.id(0)).down = true;
                    break;
                default:
                    throw new Fail(400, "type 只能是 1 (出售) 或 2 (出租)");
            }
            return ok();
        });
        s.post("/api/sale/upload", r -> obj("picUrl", r.save(d, "pic")));
    }

    /** The form fields of /api/sale/form and /api/sale/edit, copied as sent. */
    private static void fill(Store d, Sale x, Req r) {
        String title = r.f("title");
        int communityId = d.community(r.num("community_id")).id;
        int userId = d.user(r.num("user_id")).id;
        float price = (float) r.dbl("price"), area = (float) r.dbl("area");
        float lat = (float) r.dbl("lat"), lng = (float) r.dbl("lon");
        String pics = r.f("pic");
        x.title = title;
        x.communityId = communityId;
        x.userId = userId;
        x.price = price;
        x.area = area;
        x.latitude = lat;
        x.longitude = lng;
        x.setPics(pics);
        x.buliding = r.f("buliding");
        x.door = r.f("door");
        x.floor = r.f("floor");
        x.room = r.f("room");
        x.hall = r.f("hall");
        x.guard = r.f("guard");
        x.decorating = r.f("decorating");
        x.orientations = r.f("orientations");
        x.type = r.f("type");
        x.uses = r.f("uses");
        x.belong = r.f("belong");
        x.elevator = r.f("elevator");
        x.year = r.f("year");
        x.sellPoint = r.f("sell_point");
        x.huxingPoint = r.f("huxing_point");
        x.communityPoint = r.f("community_point");
        x.groundPoint = r.f("ground_point");
        x.trafficPoint = r.f("traffic_point");
    }

    /** The n listings on sale that score highest (ties: newest), shown newest first. */
    private static List<Sale> top(Store d, int n, ToIntFunction<Sale> score) {
        List<Sale> best = d.onSale().stream()
                .sorted(Comparator.comparingInt(score).reversed()).limit(n).collect(Collectors.toList());
        best.sort(Comparator.comparingInt((Sale x) -> x.id).reversed());
        return best;
    }

    private static int visits(Store d, int saleId, int days) {
        long since = System.currentTimeMillis() - days * DAY;
        return (int) d.visits.stream().filter(v -> v.saleId == saleId && v.time > since).count();
    }

    private static int collects(Store d, int saleId) {
        return (int) d.collects.stream().filter(c -> "0".equals(c.type) && c.id == saleId).count();
    }

    /** The collect row of the token's user for the sale id; type must be "0" (sale). */
    private static Collect findCollect(Store d, Req r) {
        User u = d.byToken(r.f("token"));
        if (!"0".equals(r.f("type"))) {
            throw new Fail(400, "type 只能是 0 (出售)");
        }
        int id = d.sale(r.num("id")).id;
        return d.collects.stream().filter(c -> c.userId == u.id && "0".equals(c.type) && c.id == id)
                .findFirst().orElse(null);
    }

    /** 今日行情: average unit price, its change (last 30 days' listings against older ones), counts. */
    private static Object hangqing(Store d) {
        List<Sale> on = d.onSale();
        long since = System.currentTimeMillis() - 30 * DAY;
        List<Sale> recent = new ArrayList<>(), older = new ArrayList<>();
        on.forEach(x -> (x.created > since ? recent : older).add(x));
        String rate = recent.isEmpty() || older.isEmpty() ? "0.00%"
                : String.format("%+.2f%%", (average(recent) / average(older) - 1) * 100);
        return obj("price", String.valueOf(Math.round(average(on))), "rate", rate,
                "salecount", String.valueOf(on.size()), "rentcount", String.valueOf(d.offered().size()));
    }

    private static double average(List<Sale> l) {
        return l.stream().mapToDouble(Store::unitPrice).average().orElse(0);
    }
}
