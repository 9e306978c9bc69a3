package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Server.ApiError;
import server.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's VIP, order and coupon endpoints (see Server): the VIP courses of a
 * subject ("vips"), a course's detail, intro page and schedule, orders for both pay channels, the
 * user's coupons ("coupons", which every user holds), the user's purchases and their sessions.
 * Dates are timed from the server's start: "*_day" fields are days after it, and a session of
 * "day" n begins n days and "begin" minutes after the start and lasts "minutes". A course is on
 * sale between sell_begin_day and sell_end_day while seats are left; access ends at expire_day.
 * Orders are created pending and nothing here pays them: only grant() sets a purchase.
 */
public class VipApi {
    /** An order of a VIP course, as created for one pay channel; it stays pending. */
    public static class Order {
        public String id, vipId, channel, status = "pending";
        public int userId;
        public float amount;
        public long time;
    }

    /** Each user's purchases: VIP course id to purchase time, by user id. */
    static final Map<Integer, Map<String, Long>> purchases = new ConcurrentHashMap<>();
    static final List<Order> orders = new ArrayList<>();
    private static long start;

    static void register(Server s) {
        Store st = s.store;
        start = System.currentTimeMillis() / 1000;
        s.route("vip_getlist", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (JsonElement e : st.list("vips")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("subject_id").getAsString().equals(r.p("subject_id"))) list.add(info(st, v, u));
            }
            return listData(page(list, r));
        });
        s.route("vip_coursedetail", r -> info(st, vip(st, r.p("id")), r.user()));
        s.route("vip_courseintro", r -> {
            JsonObject v = vip(st, r.p("id"));
            return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + v.get("name").getAsString() + "</h3>"
                    + "<img src=\"files/img/vip" + v.get("id").getAsString() + ".png\" width=\"100%\"/>"
                    + v.get("intro").getAsString() + "</body></html>";
        });
        s.route("vip_courselist", r -> {
            // The public schedule: no rooms, codes or lectures, which only buyers get.
            List<Object> list = new ArrayList<>();
            for (JsonElement e : vip(st, r.p("id")).getAsJsonArray("sessions")) {
                list.add(session(st, e.getAsJsonObject(), false));
            }
            return listData(page(list, r));
        });
        s.route("getorder", r -> {
            Order o = order(st, r, "alipay");
            return "partner=\"2088000000000000\"&out_trade_no=\"" + o.id + "\"&subject=\"" + o.vipId
                    + "\"&total_fee=\"" + String.format("%.2f", o.amount) + "\"&service=\"mobile.securitypay.pay\""
                    + "&payment_type=\"1\"&_input_charset=\"utf-8\"&sign=\"" + Store.hash(o.id) + "\"&sign_type=\"RSA\"";
        });
        s.route("getorder_wx", r -> {
            Order o = order(st, r, "weixin");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appId", "YOUR_WX_APP_ID");
            m.put("partnerId", "1300000000");
            m.put("prepayId", "wx" + o.id);
            m.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            m.put("timeStamp", String.valueOf(o.time));
            m.put("package", "Sign=WXPay");
            m.put("sign", Store.hash(o.id).substring(0, 32).toUpperCase());
            return m;
        });
        s.route("couponlist", r -> {
            r.needUser();
            List<Object> list = new ArrayList<>();
            // Coupons are never applied to an order, so every coupon is unused (status 0); the
            // client asks for all kinds (type -1).
            if (r.p("status").equals("0")) {
                for (JsonElement e : st.list("coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("amount", c.get("amount").getAsString());
                    m.put("intro", c.get("intro").getAsString());
                    m.put("expire_time", day(c, "expire_day"));
                    list.add(m);
                }
            }
            return listData(page(list, r));
        });
        s.route("vip_getmylist", r -> {
            User u = r.needUser();
            List<Object> list = new ArrayList<>();
            Map<String, Long> mine = purchases.getOrDefault(u.id, new HashMap<>());
            for (JsonElement e : st.list("vips")) {
                JsonObject v = e.getAsJsonObject();
                if (mine.containsKey(v.get("id").getAsString())) {
                    Map<String, Object> m = info(st, v, u);
                    if (now() > day(v, "expire_day")) m.put("sell_status", 5);
                    list.add(m);
                }
            }
            return listData(page(list, r));
        });
        s.route("vip_getmycourselist", r -> {
            User u = r.needUser();
            JsonObject v = vip(st, r.p("vip_course_id"));
            if (!bought(u.id, v.get("id").getAsString())) throw new ApiError(1, "请先购买该课程");
            if (now() > day(v, "expire_day")) throw new ApiError(1, "课程已过期");
            // play_type 0: every session; 2: the ended ones that have a replay.
            boolean replays = r.p("play_type").equals("2");
            List<Object> list = new ArrayList<>();
            for (JsonElement e : v.getAsJsonArray("sessions")) {
                JsonObject c = e.getAsJsonObject();
                if (!replays || (c.has("vod_id") && now() > end(c))) list.add(session(st, c, true));
            }
            return listData(page(list, r));
        });
    }

    /** Sets a purchase of the VIP course for the user; only a test's own call does. */
    public static void grant(int userId, String vipId) {
        purchases.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(vipId, now());
    }

    /** The user's orders, oldest first. */
    public static synchronized List<Order> orders(int userId) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId == userId) mine.add(o);
        }
        return mine;
    }

    public static boolean bought(int userId, String vipId) {
        return purchases.getOrDefault(userId, new HashMap<>()).containsKey(vipId);
    }

    /** A pending order of an on-sale course the user hasn't bought, at its discounted price. */
    private static Order order(Store st, Server.Req r, String channel) throws ApiError {
        User u = r.needUser();
        JsonObject v = vip(st, r.p("course_id"));
        String id = v.get("id").getAsString();
        switch (sellStatus(v, u)) {
            case 1: throw new ApiError(1, "课程尚未开售");
            case 3: throw new ApiError(1, "课程已售罄");
            case 4: throw new ApiError(1, "课程已停售");
            case 7: throw new ApiError(1, "您已购买过该课程");
        }
        Order o = new Order();
        o.id = String.valueOf(System.currentTimeMillis()) + (orders.size() + 1);
        o.userId = u.id;
        o.vipId = id;
        o.channel = channel;
        o.amount = v.get("price").getAsFloat() * v.get("discount").getAsFloat();
        o.time = now();
        synchronized (VipApi.class) {
            orders.add(o);
        }
        Server.log("order " + o.id + " (" + channel + ") for VIP " + id + " by user " + u.id + ": pending");
        return o;
    }

    private static JsonObject vip(Store st, String id) throws ApiError {
        JsonObject v = LiveApi.find(st, "vips", id);
        if (v == null) throw new ApiError(1, "课程不存在");
        return v;
    }

    private static int sold(JsonObject v) {
        String id = v.get("id").getAsString();
        int n = v.get("sold").getAsInt();
        for (Map<String, Long> mine : purchases.values()) {
            if (mine.containsKey(id)) n++;
        }
        return n;
    }

    /** 7 bought (by this user), 1 before the sale, 4 after it, 3 no seats left, else 2 on sale. */
    private static int sellStatus(JsonObject v, User u) {
        if (u != null && bought(u.id, v.get("id").getAsString())) return 7;
        if (now() < day(v, "sell_begin_day")) return 1;
        if (now() > day(v, "sell_end_day")) return 4;
        if (v.get("is_limit").getAsInt() == 1 && sold(v) >= v.get("sell_limit").getAsInt()) return 3;
        return 2;
    }

    /** A course as the client reads it (VIPInfo), with its teachers' names and pictures. */
    private static Map<String, Object> info(Store st, JsonObject v, User u) {
        List<String> names = new ArrayList<>(), avatars = new ArrayList<>();
        for (String tid : v.get("teacher_ids").getAsString().split(",")) {
            JsonObject t = LiveApi.find(st, "teachers", tid);
            names.add(t.get("name").getAsString());
            avatars.add(t.get("avatar_url").getAsString());
        }
        int status = sellStatus(v, u), sold = sold(v), limit = v.get("sell_limit").getAsInt();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.get("id").getAsString());
        m.put("name", v.get("name").getAsString());
        m.put("teacher_names", String.join(",", names));
        m.put("teacher_avatars", String.join(",", avatars));
        m.put("price", v.get("price").getAsFloat());
        m.put("discount", v.get("discount").getAsFloat());
        m.put("begin_time", day(v, "begin_day"));
        m.put("end_time", day(v, "end_day"));
        m.put("quantity", String.valueOf(v.getAsJsonArray("sessions").size()));
        m.put("sell_status", status);
        m.put("sell_begin_time", day(v, "sell_begin_day"));
        m.put("sell_end_time", day(v, "sell_end_day"));
        m.put("is_recommend", v.get("is_recommend").getAsInt());
        m.put("is_limit", v.get("is_limit").getAsInt());
        m.put("sell_limit", limit);
        m.put("sell_residue", Math.max(0, limit - sold));
        m.put("sell_count", sold);
        return m;
    }

    /** A session as the client reads it (CourseItemInfo); rooms, codes and lecture only for buyers. */
    private static Map<String, Object> session(Store st, JsonObject c, boolean access) {
        JsonObject t = LiveApi.find(st, "teachers", c.get("teacher_id").getAsString());
        long begin = begin(c), end = end(c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.get("id").getAsString());
        m.put("name", c.get("name").getAsString());
        m.put("teacher_id", c.get("teacher_id").getAsInt());
        m.put("teacher_name", t.get("name").getAsString());
        m.put("teacher_avatar_url", t.get("avatar_url").getAsString());
        m.put("begin_time", begin);
        m.put("end_time", end);
        m.put("play_status", now() < begin ? 1 : now() <= end ? 2 : 3);
        if (access) {
            m.put("live_room", c.get("live_room").getAsString());
            m.put("live_code", c.get("live_code").getAsString());
            boolean replay = c.has("vod_id") && now() > end;
            m.put("vod_room", replay ? c.get("vod_room").getAsString() : "");
            m.put("vod_code", replay ? c.get("vod_code").getAsString() : "");
            m.put("vod_id", replay ? c.get("vod_id").getAsString() : "");
            m.put("lecture_url", st.base + "files/vip/lecture_" + c.get("id").getAsString() + ".html");
            m.put("video_size", replay ? c.get("video_size").getAsString() : "0");
        }
        return m;
    }

    /** The lecture page of a session (/files/vip/lecture_ID.html), or null. */
    static byte[] file(Store st, String path) {
        if (!path.startsWith("/files/vip/lecture_") || !path.endsWith(".html")) return null;
        String id = path.substring("/files/vip/lecture_".length(), path.length() - ".html".length());
        for (JsonElement e : st.list("vips")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sessions")) {
                JsonObject c = s.getAsJsonObject();
                if (c.get("id").getAsString().equals(id)) {
                    return ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + c.get("name").getAsString()
                            + "</h3><p>本节讲义</p><img src=\"../img/lecture" + id + ".png\" width=\"100%\"/></body></html>")
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static long day(JsonObject o, String key) {
        return start + o.get(key).getAsLong() * 86400;
    }

    private static long begin(JsonObject c) {
        return start + c.get("day").getAsLong() * 86400 + c.get("begin").getAsLong() * 60;
    }

    private static long end(JsonObject c) {
        return begin(c) + c.get("minutes").getAsLong() * 60;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static List<Object> page(List<Object> all, Server.Req r) {
        int from = Math.min(Math.max(r.i("offset", 0), 0), all.size());
        int to = Math.min(from + Math.max(r.i("limit", 20), 0), all.size());
        return all.subList(from, to);
    }

    private static Map<String, Object> listData(List<Object> list) {
        Map<String, Object> data = new HashMap<>();
        data.put("list", list);
        return data;
    }
}
