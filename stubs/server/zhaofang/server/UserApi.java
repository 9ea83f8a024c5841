// Stand-in for the app's backend (local replacement): users — log-in by SMS code (the code is printed on
// the console in place of the SMS), profile edit and avatar upload, brokers, roles — messages between
// users, and orders.
package zhaofang.server;

import zhaofang.server.LocalServer.Fail;
import zhaofang.server.Store.Message;
import zhaofang.server.Store.User;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static zhaofang.server.LocalServer.obj;
import static zhaofang.server.LocalServer.ok;

final class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> ROLES = List.of("user", "broker", "manager");

    private UserApi() {
    }

    static void routes(LocalServer s, Store d) {
        s.get("/api/login/send/message/{phone}", r -> {
            String phone = phone(r.params.get(0));
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            d.codes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return ok();
        });
        // The code sent to this phone logs it in, once; an unknown phone becomes a user.
        s.post("/api/login/phone", r -> {
            String phone = r.f("phone");
            if (!phone.matches("1\\d{10}")) {
                return obj("state", "fail", "msg", "手机号不正确");
            }
            if (!r.f("code").equals(d.codes.get(phone))) {
                return obj("state", "fail", "msg", "验证码错误");
            }
            d.codes.remove(phone);
            User u = d.byPhone(phone);
            if (u == null) {
                u = newUser(d, phone, "user", "用户" + phone.substring(7), "", "");
            }
            Map<String, Object> m = obj("state", "success");
            m.putAll(d.userView(u, true));
            return m;
        });
        s.post("/api/user/upload/icon", r -> obj("path", r.save(d, "icon")));
        s.post("/api/user/update/info", r -> {
            User u = d.user(r.num("id"));
            u.nickName = r.f("name");
            if (!r.f("icon").isEmpty()) {
                u.icon = r.f("icon");
            }
            return d.userView(u, true);
        });
        s.get("/api/user/all", r -> d.allUsers());
        s.get("/api/user/broker", r -> brokers(d));
        s.get("/api/user/broker/list", r -> brokers(d));
        s.get("/api/user/delete/broker/{id}", r -> {
            d.broker(r.id(0)).role = "user";
            return ok();
        });
        // A known phone is made a broker; an unknown one becomes a new broker.
        s.post("/api/user/upload/broker/info", r -> {
            String phone = r.f("phone"), name = r.f("name"), icon = r.f("icon");
            User u = d.byPhone(phone);
            if (u == null) {
                newUser(d, phone, "broker", name, name, icon);
            } else {
                u.role = "broker";
                u.trueName = name;
                u.icon = icon.isEmpty() ? u.icon : icon;
                u.nickName = u.nickName == null || u.nickName.isEmpty() ? name : u.nickName;
            }
            return ok();
        });
        s.post("/api/user/manage/info", r -> {
            User u = d.user(r.num("id"));
            String role = r.f("role");
            if (!ROLES.contains(role)) {
                throw new Fail(400, "role 只能是 user、broker 或 manager");
            }
            u.role = role;
            return d.allUsers();
        });

        // The people this user has exchanged messages with, the latest conversation first.
        s.get("/api/communication/my/{id}", r -> {
            int me = d.user(r.id(0)).id;
            Set<Integer> others = new LinkedHashSet<>();
            d.messages.stream().filter(m -> m.from == me || m.to == me)
                    .sorted(Comparator.comparingLong((Message m) -> m.time).thenComparingInt(m -> m.id).reversed())
                    .forEach(m -> others.add(m.from == me ? m.to : m.from));
            return others.stream().map(id -> d.userView(d.user(id), false)).collect(Collectors.toList());
        });
        s.post("/api/communication/current", r -> {
            User me = d.user(r.num("my")), other = d.user(r.num("other"));
            return d.messages.stream()
                    .filter(m -> m.from == me.id && m.to == other.id || m.from == other.id && m.to == me.id)
                    .sorted(Comparator.comparingLong((Message m) -> m.time).thenComparingInt(m -> m.id))
                    .map(m -> obj("pic", d.user(m.from).icon, "side", m.from == me.id ? 1 : 0,
                            "message", m.message, "time", Store.time(m.time, "yyyy-MM-dd HH:mm")))
                    .collect(Collectors.toList());
        });
        s.post("/api/communication/form", r -> {
            Message m = new Message();
            m.from = d.user(r.num("from")).id;
            m.to = d.user(r.num("to")).id;
            m.message = r.f("message");
            m.time = System.currentTimeMillis();
            m.id = Store.nextId(d.messages, x -> x.id);
            d.messages.add(m);
            return ok();
        });

        s.get("/api/order/list", r -> Store.newest(d.orders, o -> o.id, o -> true).stream().map(o -> {
            User u = d.user(o.userId);
            return obj("icon", u.icon, "orderNo", o.orderNo, "name", u.nickName, "amount", o.amount,
                    "createdTime", String.valueOf(o.created / 1000), "state", o.state);
        }).collect(Collectors.toList()));
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号不正确: " + phone);
        }
        return phone;
    }

    private static User newUser(Store d, String phone, String role, String nickName, String trueName, String icon) {
        User u = new User();
        u.id = Store.nextId(d.users, x -> x.id);
        u.role = role;
        u.phone = phone;
        u.nickName = nickName;
        u.trueName = trueName;
        u.icon = icon;
        u.token = new BigInteger(128, RANDOM).toString(16);
        d.users.add(u);
        return u;
    }

    private static List<Map<String, Object>> brokers(Store d) {
        return Store.newest(d.users, u -> u.id, u -> "broker".equals(u.role)).stream().map(d::brokerView)
                .collect(Collectors.toList());
    }
}
