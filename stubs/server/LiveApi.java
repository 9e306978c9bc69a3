package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import server.Server.ApiError;
import server.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The replacement server's live-class and teacher endpoints (see Server): today's and the coming
 * days' lessons of a subject, bookings, a lesson's teacher, follows, and a VIP course's teachers.
 * The catalogue's "lessons" are timed from the server's start: a lesson of "day" n begins n days
 * and "begin" minutes after the start and lasts "minutes", so today's list (day 0) always holds
 * ended, live and coming lessons and the near list (later days) lessons on other dates.
 * "teachers" are the ones lessons name by teacher_id (0 for none) and VIP courses ("vips") by
 * "teacher_ids".
 */
class LiveApi {
    /** Lesson ids each user booked, by user id. */
    static final Map<Integer, Set<String>> bookings = new HashMap<>();
    /** The teacher ids each user follows, oldest first, by user id. */
    static final Map<Integer, LinkedHashSet<String>> follows = new HashMap<>();

    static void register(Server s) {
        Store st = s.store;
        long start = System.currentTimeMillis() / 1000;
        s.route("course_today_list", r -> lessons(st, r, start, true));
        s.route("course_near_list", r -> lessons(st, r, start, false));
        s.route("booking", r -> {
            User u = r.needUser();
            JsonObject l = find(st, "lessons", r.p("course_id"));
            if (l == null) throw new ApiError(1, "直播课不存在");
            long begin = beginTime(l, start);
            if (l.get("play_over").getAsInt() == 1 || now() >= begin + l.get("minutes").getAsLong() * 60) {
                throw new ApiError(1, "直播已结束");
            }
            if (now() >= begin) throw new ApiError(1, "直播已开始，无需预约");
            bookings.computeIfAbsent(u.id, k -> new HashSet<>()).add(r.p("course_id"));
            return null;
        });
        s.route("unbooking", r -> {
            User u = r.needUser();
            if (find(st, "lessons", r.p("course_id")) == null) throw new ApiError(1, "直播课不存在");
            Set<String> mine = bookings.get(u.id);
            if (mine != null) mine.remove(r.p("course_id"));
            return null;
        });
        s.route("getliveteacher", r -> {
            JsonObject t = find(st, "teachers", r.p("id"));
            // A lesson without a teacher (teacher_id 0): the client shows "暂无直播教师信息" for a null teacher.
            if (t == null) return JsonNull.INSTANCE;
            return teacher(t, r.user());
        });
        s.route("followteacher", r -> {
            User u = r.needUser();
            String tid = r.p("teacher_id");
            if (find(st, "teachers", tid) == null) throw new ApiError(1, "老师不存在");
            follows.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(tid);
            return null;
        });
        s.route("unfollowteacher", r -> {
            User u = r.needUser();
            Set<String> mine = follows.get(u.id);
            if (mine != null) mine.remove(r.p("teacher_id"));
            return null;
        });
        s.route("focusteachers", r -> {
            User u = r.needUser();
            List<Object> list = new ArrayList<>();
            List<String> mine = new ArrayList<>(follows.getOrDefault(u.id, new LinkedHashSet<>()));
            // The latest follow first.
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject t = find(st, "teachers", mine.get(i));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("teacher_name", t.get("name").getAsString());
                m.put("teacher_avatar", t.get("avatar_url").getAsString());
                list.add(m);
            }
            return listData(page(list, r));
        });
        s.route("getteacher", r -> {
            // id is a VIP course; its teachers are the catalogue's teachers it names.
            User u = r.user();
            JsonObject vip = find(st, "vips", r.p("id"));
            if (vip == null) throw new ApiError(1, "课程不存在");
            List<Object> list = new ArrayList<>();
            for (String tid : vip.get("teacher_ids").getAsString().split(",")) {
                list.add(teacher(find(st, "teachers", tid), u));
            }
            return list;
        });
    }

    /** Today's (day 0) or the later days' lessons of the subject, by begin time, one page. */
    private static Object lessons(Store st, Server.Req r, long start, boolean today) throws ApiError {
        User u = r.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("lessons")) {
            JsonObject l = e.getAsJsonObject();
            int day = l.get("day").getAsInt();
            if (l.get("subject_id").getAsString().equals(r.p("subject_id")) && (today ? day == 0 : day > 0)) {
                found.add(l);
            }
        }
        found.sort((a, b) -> Long.compare(beginTime(a, start), beginTime(b, start)));
        List<Object> list = new ArrayList<>();
        for (JsonObject l : found) {
            String id = l.get("id").getAsString();
            JsonObject t = find(st, "teachers", l.get("teacher_id").getAsString());
            long begin = beginTime(l, start);
            int booked = 0;
            for (Set<String> b : bookings.values()) {
                if (b.contains(id)) booked++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", l.get("name").getAsString());
            m.put("teacher_id", l.get("teacher_id").getAsInt());
            m.put("teacher_name", t == null ? "" : t.get("name").getAsString());
            m.put("teacher_avatar_url", t == null ? "" : t.get("avatar_url").getAsString());
            m.put("begin_time", begin);
            m.put("end_time", begin + l.get("minutes").getAsLong() * 60);
            m.put("live_room", l.get("live_room").getAsString());
            m.put("live_code", l.get("live_code").getAsString());
            m.put("live_url", st.base + "files/live/" + id + ".html");
            m.put("play_over", l.get("play_over").getAsInt());
            m.put("has_booking", u != null && bookings.getOrDefault(u.id, new HashSet<>()).contains(id));
            m.put("booking_num", booked);
            list.add(m);
        }
        return listData(page(list, r));
    }

    private static long beginTime(JsonObject l, long start) {
        return start + l.get("day").getAsLong() * 86400 + l.get("begin").getAsLong() * 60;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The catalogue entry of that key with the id, or null. */
    static JsonObject find(Store st, String key, String id) {
        for (JsonElement e : st.list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    /** A teacher as the client reads it (Teacher), with whether this user follows them. */
    private static Map<String, Object> teacher(JsonObject t, User u) {
        String id = t.get("id").getAsString();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", t.get("name").getAsString());
        m.put("title", t.get("title").getAsString());
        m.put("intro", t.get("intro").getAsString());
        m.put("avatar_url", t.get("avatar_url").getAsString());
        m.put("score", t.get("score").getAsFloat());
        m.put("followed", u != null && follows.getOrDefault(u.id, new LinkedHashSet<>()).contains(id));
        return m;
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

    /** The share page of a lesson (/files/live/ID.html), or null. */
    static byte[] sharePage(Store st, String path) {
        String id = path.substring("/files/live/".length()).replace(".html", "");
        JsonObject l = find(st, "lessons", id);
        if (l == null) return null;
        return ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + l.get("name").getAsString()
                + "</h3><p>直播课，欢迎下载应用观看。</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
