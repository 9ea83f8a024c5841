// Stand-in for the app's backend (local replacement): rentals — the 租房 list, one rental, a community's
// rentals and the manager's rent forms (租型 sent as type 整租/合租 is kept in step with rentStyle).
package zhaofang.server;

import zhaofang.server.LocalServer.Req;
import zhaofang.server.Store.Rent;

import java.util.stream.Collectors;

import static zhaofang.server.LocalServer.ok;

final class RentApi {
    private RentApi() {
    }

    static void routes(LocalServer s, Store d) {
        s.get("/api/rent/list", r -> d.offered());
        s.get("/api/rent/desc/{id}", r -> d.rent(r.id(0)));
        s.get("/api/community/rent/{id}", r -> {
            int id = d.community(r.id(0)).id;
            return d.offered().stream().filter(x -> x.communityId == id).collect(Collectors.toList());
        });
        s.post("/api/rent/android/form", r -> {
            Rent x = new Rent();
            fill(d, x, r);
            x.id = Store.nextId(d.rents, y -> y.id);
            x.createdTime = Store.time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            d.rents.add(x);
            return ok();
        });
        s.post("/api/rent/android/edit", r -> {
            fill(d, d.rent(r.num("id")), r);
            return ok();
        });
    }

    /** The form fields of /api/rent/android/form and /edit, copied as sent. */
    private static void fill(Store d, Rent x, Req r) {
        String title = r.f("title");
        int communityId = d.community(r.num("community_id")).id;
        int userId = d.user(r.num("user_id")).id;
        int price = r.num("price"), area = r.num("area"), yaJin = r.num("ya_jin");
        double lat = r.dbl("lat"), lng = r.dbl("lon");
        String type = r.f("type"), pics = r.f("pic");
        x.title = title;
        x.communityId = communityId;
        x.userId = userId;
        x.unitPrice = price;
        x.area = area;
        x.yaJin = yaJin;
        x.latitude = lat;
        x.longitude = lng;
        x.type = type;
        x.rentStyle = type.equals("整租") ? "alone" : type.equals("合租") ? "share" : "";
        x.setPics(pics);
        x.buliding = r.f("buliding");
        x.door = r.f("door");
        x.floor = r.f("floor");
        x.room = r.f("room");
        x.hall = r.f("hall");
        x.guard = r.f("guard");
        x.year = r.f("year");
        x.payStyle = r.f("pay_type");
        x.inTime = r.f("in_time");
        x.decorating = r.f("decorating");
        x.orientations = r.f("orientations");
        x.elevator = r.f("elevator");
        x.reason = r.f("reason");
        x.peiZhi = r.f("peizhi");
    }
}
