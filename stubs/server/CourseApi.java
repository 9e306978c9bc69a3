/*
 * load reads the catalogue once, when register runs, from the Store's "subjects" and "courses"
 * lists into static collections that every handler then reads. Users' access, progress,
 * favourites, comments and orders are also kept in static collections here. Locking and prices go
 * through unitOf, which walks up from a chapter to the first one priced for the type, and through
 * bought, which looks for an unexpired entry under "type:unit id" in access. chapter and course
 * build the client's JSON, summing over leaves with sum. grant, lecturePage and video are not
 * routes; grant and video lock the Store object.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Server.ApiError;
import server.Store.User;

/**
 * The replacement server's course endpoints (see Server): the courses of a subject with their
 * chapter trees, learning progress, chapter purchases (orders stay pending: nothing here pays),
 * comments and collected chapters, over the catalogue's "courses". A course's id is its child
 * subject's id. A chapter with "price" (video) or "lecture_price" (lecture, a month each) is sold
 * as one unit with everything under it; a chapter without one under such a unit is bought with
 * it, a "free" chapter never needs buying, and one with no unit above it is free.
 */
public class CourseApi {

    static final int VIDEO = 1, LECTURE = 2;
    static final long MONTH = 30L * 24 * 3600;

    /** A course: one child subject's chapter tree and its buying options. */
    static class Course {
        int id, psubjectId, giveLecture;
        String intro, cover, shareTitle, shareContent, shareUrl;
        float packageDiscount;
        int[][] months;     // {month, discount (10 = none)}
        final List<Node> top = new ArrayList<>();
    }

    /** One chapter of a course tree. */
    static class Node {
        int id, users, watches;
        String name, videoId = "";
        long duration;
        float size;
        boolean lecture, free;
        float price, lecturePrice;
        Course course;
        Node parent;
        final List<Node> children = new ArrayList<>();

        boolean has(int type) {
            return type == VIDEO ? !videoId.isEmpty() : lecture;
        }

        float price(int type) {
            return type == VIDEO ? price : lecturePrice;
        }
    }

    static class Comment {
        int userId, sourceType, sourceId, source;
        String content;
        float score;
        long time;
    }

    /** An order for chapters; it stays pending, since nothing here takes a payment. */
    public static class Order {
        public String no;
        public int userId, type, month, channel;
        public List<Integer> units;
        public float amount;
        public String status = "pending";
        public long time;
    }

    static Store store;
    static final List<Course> courses = new ArrayList<>();
    static final Map<Integer, Node> nodes = new HashMap<>();
    /** user → "type:unit id" → access end (s). */
    static final Map<Integer, Map<String, Long>> access = new HashMap<>();
    /** user → chapter → seconds watched. */
    static final Map<Integer, Map<Integer, Long>> progress = new HashMap<>();
    /** user → course → the chapter watched last. */
    static final Map<Integer, Map<Integer, Integer>> lastVideo = new HashMap<>();
    /** user → collected chapter → time (s), in the order collected. */
    static final Map<Integer, LinkedHashMap<Integer, Long>> favorites = new HashMap<>();
    static final List<Comment> comments = new ArrayList<>();
    public static final List<Order> orders = new ArrayList<>();

    static void register(Server s) {
        Store st = s.store;
        load(st);
        s.route("getallchapterlist", r -> {
            User u = r.user();
            Set<String> chosen = null;
            if (u != null && u.subject_id.equals(r.p("subject_id")) && !u.subject_child_ids.isEmpty() && !u.subject_child_ids.equals("*")) {
                chosen = new HashSet<>(Arrays.asList(u.subject_child_ids.split(",")));
            }
            List<Object> out = new ArrayList<>();
            for (Course c : courses) {
                if (String.valueOf(c.psubjectId).equals(r.p("subject_id")) && (chosen == null || chosen.contains(String.valueOf(c.id)))) {
                    out.add(course(c, u, true));
                }
            }
            return out;
        });
        s.route("getcoursewithdetail", r -> {
            User u = r.user();
            Course c = course(r.i("top_node_id", 0));
            Map<String, Object> head = new LinkedHashMap<>();
            head.put("video_duration_sum", sum(c.top, n -> n.duration));
            head.put("learn_video_total_duration", sum(c.top, n -> watched(u, n)));
            head.put("lecture_num_count", sum(c.top, n -> n.lecture ? 1 : 0));
            head.put("learn_lecture_total_count", 0);
            head.put("learn_video_last", last(u, c));
            head.put("learn_lecture_last", null);
            List<Object> list = new ArrayList<>();
            for (Node n : c.top) list.add(chapter(n, u, true));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("top_node", head);
            detail.put("list", list);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("first_detail", detail);
            return data;
        });
        s.route("chapter_learnprogress", r -> {
            User u = r.needUser();
            String[] p = r.p("video_progress").split(":");
            Node n = p.length == 2 ? nodes.get(toInt(p[0])) : null;
            if (n == null || !n.children.isEmpty() || n.videoId.isEmpty()) throw new ApiError(1, "章节不存在");
            if (locked(u, n, VIDEO)) throw new ApiError(1, "请先购买");
            long sec = Math.min(Math.max(toInt(p[1]), 0), n.duration);
            Map<Integer, Long> mine = progress.computeIfAbsent(u.id, k -> new HashMap<>());
            mine.put(n.id, Math.max(sec, mine.getOrDefault(n.id, 0L)));
            lastVideo.computeIfAbsent(u.id, k -> new HashMap<>()).put(n.course.id, n.id);
            return null;
        });

        s.route("getchapterbuyinfo", r -> {
            User u = r.user();
            int type = type(r);
            Node unit = unit(r.i("id", 0), type, u);
            Course c = unit.course;
            List<Node> rest = unpaid(c, type, u);
            rest.remove(unit);
            float restPrice = 0;
            for (Node n : rest) restPrice += n.price(type);
            List<Object> config = new ArrayList<>(), part = new ArrayList<>(), all = new ArrayList<>();
            for (int[] m : c.months) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("month", m[0]);
                o.put("discount", m[1]);
                config.add(o);
                part.add(price(unit.price(type), m, 10));
                all.add(price(unit.price(type) + restPrice, m, c.packageDiscount));
            }
            Map<String, Object> topNode = new LinkedHashMap<>();
            topNode.put("id", c.id);
            topNode.put("name", c.intro);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("give_lecture", type == VIDEO ? c.giveLecture : 0);
            data.put("package_discount", c.packageDiscount);
            data.put("unpay_chapter_count", rest.size());
            data.put("top_node_info", topNode);
            data.put("expire_discount_config", config);
            data.put("discount_all", all);
            data.put("discount_part", part);
            return data;
        });
        s.route("order_chapter", r -> {
            User u = r.needUser();
            int type = type(r);
            Node unit = unit(r.i("id", 0), type, u);
            Course c = unit.course;
            if (r.i("top_nod_id", 0) != c.id) throw new ApiError(1, "订单参数错误");
            int[] option = null;
            for (int[] m : c.months) {
                if (m[0] == r.i("month", -1)) option = m;
            }
            if (option == null) throw new ApiError(1, "请选择购买时长");
            Order o = new Order();
            o.units = new ArrayList<>();
            float base;
            if (r.p("is_buy_all").equals("1")) {
                base = 0;
                for (Node n : unpaid(c, type, u)) {
                    o.units.add(n.id);
                    base += n.price(type);
                }
            } else {
                o.units.add(unit.id);
                base = unit.price(type);
            }
            int channel = r.i("pay_channel", 0);
            if (channel != 1 && channel != 2) throw new ApiError(1, "不支持的支付方式");
            o.no = "C" + System.currentTimeMillis() + (orders.size() + 1);
            o.userId = u.id;
            o.type = type;
            o.month = option[0];
            o.channel = channel;
            o.amount = (float) price(base, option, r.p("is_buy_all").equals("1") ? c.packageDiscount : 10).get("price");
            o.time = System.currentTimeMillis() / 1000;
            orders.add(o);
            Server.log("order " + o.no + " pending: user " + u.id + " chapters " + o.units + " " + o.amount);
            String subject = c.intro + (type == VIDEO ? "视频" : "讲义");
            if (channel == 1) {
                Map<String, Object> wx = new LinkedHashMap<>();
                wx.put("appId", "YOUR_WX_APP_ID");
                wx.put("partnerId", "0");
                wx.put("prepayId", o.no);
                wx.put("nonceStr", Long.toHexString(Double.doubleToLongBits(Math.random())));
                wx.put("timeStamp", String.valueOf(o.time));
                wx.put("package", "Sign=WXPay");
                wx.put("sign", Store.hash(o.no + o.amount).substring(0, 32).toUpperCase());
                return wx;
            }
            return "out_trade_no=\"" + o.no + "\"&subject=\"" + subject + "\"&total_fee=\"" + o.amount + "\"";
        });

        s.route("comment_tongji", r -> {
            User u = r.user();
            int num = 0;
            float total = 0;
            boolean mine = false;
            for (Comment c : comments) {
                if (c.sourceType == r.i("source_type", 0) && c.sourceId == r.i("source_id", 0)) {
                    num++;
                    total += c.score;
                    mine |= u != null && c.userId == u.id;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("comment_num", num);
            data.put("score_avg", num == 0 ? 0 : Math.round(total * 10 / num) / 10f);
            data.put("has_comment", mine);
            return data;
        });
        s.route("comment_list", r -> {
            List<Object> all = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment c = comments.get(i);
                if (c.sourceType != r.i("source_type", 0) || c.sourceId != r.i("source_id", 0)) continue;
                User by = author(st, c.userId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("avatar_url", by.avatar_url);
                m.put("nickname", by.nickname);
                m.put("content", c.content);
                m.put("create_time", c.time);
                m.put("score", c.score);
                m.put("source", c.source);
                all.add(m);
            }
            return list("list", page(all, r));
        });
        s.route("comment_add", r -> {
            User u = r.needUser();
            int type = r.i("source_type", 0), id = r.i("source_id", 0);
            // The app comments on chapters only (source_type 2).
            if (type != 2 || !nodes.containsKey(id)) throw new ApiError(1, "评论对象不存在");
            for (Comment c : comments) {
                if (c.userId == u.id && c.sourceType == type && c.sourceId == id) throw new ApiError(1, "您已经评论过了");
            }
            if (r.p("content").isEmpty()) throw new ApiError(1, "评论内容不能为空");
            int score = r.i("score", -1);
            if (score < 0 || score > 10) throw new ApiError(1, "请选择评分");
            Comment c = new Comment();
            c.userId = u.id;
            c.sourceType = type;
            c.sourceId = id;
            c.content = r.p("content");
            c.score = score;
            c.source = r.i("source", 2);
            c.time = System.currentTimeMillis() / 1000;
            comments.add(c);
            return null;
        });

        s.route("add_coursefavorite", r -> {
            User u = r.needUser();
            Node n = nodes.get(r.i("course_id", 0));
            if (n == null) throw new ApiError(1, "章节不存在");
            favorites.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).putIfAbsent(n.id, System.currentTimeMillis() / 1000);
            return null;
        });
        s.route("cancel_coursefavorite", r -> {
            User u = r.needUser();
            if (!nodes.containsKey(r.i("course_id", 0))) throw new ApiError(1, "章节不存在");
            favorites.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).remove(r.i("course_id", 0));
            return null;
        });
        s.route("getcollectlist", r -> {
            User u = r.needUser();
            Set<Integer> withFavorite = new HashSet<>();
            for (int id : favorites.getOrDefault(u.id, new LinkedHashMap<>()).keySet()) withFavorite.add(nodes.get(id).course.id);
            List<Object> all = new ArrayList<>();
            for (Course c : courses) {
                if (withFavorite.contains(c.id)) all.add(course(c, u, false));
            }
            return list("data", page(all, r));
        });
        s.route("getcollect_list", r -> {
            User u = r.needUser();
            List<Integer> ids = new ArrayList<>(favorites.getOrDefault(u.id, new LinkedHashMap<>()).keySet());
            List<Object> all = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                Node n = nodes.get(ids.get(i));
                if (n.course.id == r.i("intro_id", 0)) all.add(chapter(n, u, false));
            }
            return list("data", page(all, r));
        });
    }

    /**
     * Lets a test buy chapters for a user without paying (as a paid order would): access for a
     * year to each chapter for the type, and to its lecture too where its course gives it.
     */
    public static void grant(int userId, int type, int... chapterIds) {
        synchronized (store) {
            long end = System.currentTimeMillis() / 1000 + 12 * MONTH;
            for (int id : chapterIds) {
                access.computeIfAbsent(userId, k -> new HashMap<>()).put(type + ":" + id, end);
                if (type == VIDEO && nodes.get(id).course.giveLecture == 1) access.get(userId).put(LECTURE + ":" + id, end);
            }
        }
    }

    /** The lecture page of a chapter that has one: /files/lecture/<chapter id>.html. */
    static byte[] lecturePage(Store st, String path) {
        String name = path.substring("/files/lecture/".length());
        Node n = name.endsWith(".html") ? nodes.get(toInt(name.substring(0, name.length() - 5))) : null;
        if (n == null || !n.lecture) return null;
        return ("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>" + n.name + "</h3><p>" + n.course.intro + " · 讲义</p>"
                + "<img src=\"" + st.base + "files/img/lecture" + n.id + ".png\" style=\"width:100%\"/>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A chapter's video, /files/video/<video_id>.mp4: an MP4 whose header gives the chapter's length. */
    static byte[] video(Store st, String path) {
        String name = path.substring("/files/video/".length());
        synchronized (st) {
            for (Node n : nodes.values()) {
                if (!n.videoId.isEmpty() && name.equals(n.videoId + ".mp4")) return mp4(n.duration * 1000);
            }
        }
        return null;
    }

    /** ftyp, moov with an mvhd in milliseconds, then an mdat of 512 KB standing for the picture. */
    private static byte[] mp4(long ms) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 116 + 8 + 512 * 1024);
        b.putInt(24).put("ftyp".getBytes(StandardCharsets.ISO_8859_1)).put("isom".getBytes(StandardCharsets.ISO_8859_1)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(116).put("moov".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) ms)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int v : matrix) b.putInt(v);
        b.put(new byte[24]).putInt(2);
        b.putInt(8 + 512 * 1024).put("mdat".getBytes(StandardCharsets.ISO_8859_1));
        return b.array();
    }

    private static void load(Store st) {
        store = st;
        courses.clear();
        nodes.clear();
        Map<String, Integer> parents = new HashMap<>();
        for (JsonElement e : st.list("subjects")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                parents.put(c.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("id").getAsInt());
            }
        }
        for (JsonElement e : st.list("courses")) {
            JsonObject o = e.getAsJsonObject();
            Course c = new Course();
            c.id = o.get("id").getAsInt();
            c.psubjectId = parents.get(String.valueOf(c.id));
            c.intro = o.get("intro").getAsString();
            c.cover = o.get("cover_url").getAsString();
            c.shareTitle = o.get("share_title").getAsString();
            c.shareContent = o.get("share_content").getAsString();
            c.shareUrl = o.get("share_url").getAsString();
            c.packageDiscount = o.get("package_discount").getAsFloat();
            c.giveLecture = o.get("give_lecture").getAsInt();
            JsonArray months = o.getAsJsonArray("months");
            c.months = new int[months.size()][];
            for (int i = 0; i < months.size(); i++) {
                JsonObject m = months.get(i).getAsJsonObject();
                c.months[i] = new int[]{m.get("month").getAsInt(), m.get("discount").getAsInt()};
            }
            for (JsonElement n : o.getAsJsonArray("chapters")) c.top.add(node(n.getAsJsonObject(), c, null));
            courses.add(c);
        }
    }

    private static Node node(JsonObject o, Course c, Node parent) {
        Node n = new Node();
        n.id = o.get("id").getAsInt();
        n.name = o.get("name").getAsString();
        n.course = c;
        n.parent = parent;
        if (o.has("video_id")) n.videoId = o.get("video_id").getAsString();
        if (o.has("duration")) n.duration = o.get("duration").getAsLong();
        if (o.has("size")) n.size = o.get("size").getAsFloat();
        n.lecture = o.has("lecture") && o.get("lecture").getAsBoolean();
        n.free = o.has("free") && o.get("free").getAsBoolean();
        if (o.has("users")) n.users = o.get("users").getAsInt();
        if (o.has("watches")) n.watches = o.get("watches").getAsInt();
        if (o.has("price")) n.price = o.get("price").getAsFloat();
        if (o.has("lecture_price")) n.lecturePrice = o.get("lecture_price").getAsFloat();
        nodes.put(n.id, n);
        if (o.has("children")) {
            for (JsonElement e : o.getAsJsonArray("children")) n.children.add(node(e.getAsJsonObject(), c, n));
        }
        return n;
    }

    private static Course course(int id) throws ApiError {
        for (Course c : courses) {
            if (c.id == id) return c;
        }
        throw new ApiError(1, "课程不存在");
    }

    /** A course as ChapterSubject, with the user's progress. */
    private static Map<String, Object> course(Course c, User u, boolean withLast) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("subject_id", c.id);
        m.put("intro", c.intro);
        m.put("cover_url", c.cover);
        m.put("share_content", c.shareContent);
        m.put("share_title", c.shareTitle);
        m.put("share_url", c.shareUrl);
        m.put("course_count", sum(c.top, n -> n.duration));
        m.put("learn_video_total_duration", sum(c.top, n -> watched(u, n)));
        if (withLast) m.put("learn_video_last", last(u, c));
        return m;
    }

    /** The chapter the user watched last in the course, {id:0} when none. */
    private static Map<String, Object> last(User u, Course c) {
        Map<String, Object> m = new LinkedHashMap<>();
        Integer id = u == null ? null : lastVideo.getOrDefault(u.id, new HashMap<>()).get(c.id);
        m.put("id", id == null ? 0 : id);
        m.put("name", id == null ? "" : nodes.get(id).name);
        return m;
    }

    /** A chapter as the client's Chapter for this user: locked content is left out. */
    private static Map<String, Object> chapter(Node n, User u, boolean withChildren) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id);
        m.put("name", n.name);
        boolean videoLocked = locked(u, n, VIDEO), lectureLocked = locked(u, n, LECTURE);
        m.put("video_id", videoLocked ? "" : n.videoId);
        m.put("video_duration", n.duration);
        m.put("video_size", n.size * 1024 * 1024);   // bytes; the catalogue gives MB
        m.put("video_need_buy", needBuy(n, VIDEO));
        m.put("video_buy_btn", videoLocked && n == unitOf(n, VIDEO) && (n.has(VIDEO) || !n.children.isEmpty()) ? 1 : 0);
        m.put("lecture_url", lectureLocked || !n.lecture ? "" : store.base + "files/lecture/" + n.id + ".html");
        m.put("lecture_need_buy", needBuy(n, LECTURE));
        m.put("lecture_buy_btn", lectureLocked && n == unitOf(n, LECTURE) && (n.has(LECTURE) || !n.children.isEmpty()) ? 1 : 0);
        m.put("lecture_num_count", sum(List.of(n), x -> x.lecture ? 1 : 0));
        m.put("learn_lecture_total_count", 0);
        m.put("video_duration_sum", sum(List.of(n), x -> x.duration));
        m.put("learn_video_total_duration", sum(List.of(n), x -> watched(u, x)));
        m.put("video_user_count", sum(List.of(n), x -> x.users + learners(x)));
        m.put("video_watch_count", sum(List.of(n), x -> x.watches));
        m.put("favorited", u != null && favorites.getOrDefault(u.id, new LinkedHashMap<>()).containsKey(n.id) ? 1 : 0);
        List<Object> children = new ArrayList<>();
        if (withChildren) {
            for (Node c : n.children) children.add(chapter(c, u, true));
        }
        m.put("children", children);
        return m;
    }

    /** 1 for a paid leaf that has the content (bought or not); for a chapter above, any paid leaf. */
    private static int needBuy(Node n, int type) {
        if (n.children.isEmpty()) return n.has(type) && !n.free && unitOf(n, type) != null ? 1 : 0;
        for (Node c : n.children) {
            if (needBuy(c, type) == 1) return 1;
        }
        return 0;
    }

    /** The chapter sold as the unit that holds n (n itself or one above it), or null. */
    private static Node unitOf(Node n, int type) {
        for (Node x = n; x != null; x = x.parent) {
            if (x.price(type) > 0) return x;
        }
        return null;
    }

    private static boolean locked(User u, Node n, int type) {
        if (n.free) return false;
        Node unit = unitOf(n, type);
        return unit != null && !bought(u, unit, type);
    }

    private static boolean bought(User u, Node unit, int type) {
        if (u == null) return false;
        Long end = access.getOrDefault(u.id, new HashMap<>()).get(type + ":" + unit.id);
        return end != null && end > System.currentTimeMillis() / 1000;
    }

    /** The units of the course the user hasn't bought for the type, in tree order. */
    private static List<Node> unpaid(Course c, int type, User u) {
        List<Node> out = new ArrayList<>();
        List<Node> todo = new ArrayList<>(c.top);
        while (!todo.isEmpty()) {
            Node n = todo.remove(0);
            if (n.price(type) > 0) {
                if (!bought(u, n, type)) out.add(n);
            } else {
                todo.addAll(0, n.children);
            }
        }
        return out;
    }

    /** The unit a buying request names: it must be sold for the type and not bought yet. */
    private static Node unit(int id, int type, User u) throws ApiError {
        Node n = nodes.get(id);
        if (n == null) throw new ApiError(1, "章节不存在");
        if (n.price(type) <= 0) throw new ApiError(1, "该章节无需单独购买");
        if (bought(u, n, type)) throw new ApiError(1, "您已购买该章节");
        return n;
    }

    private static int type(Server.Req r) throws ApiError {
        int type = r.i("type", 0);
        if (type != VIDEO && type != LECTURE) throw new ApiError(1, "购买类型错误");
        return type;
    }

    /** A month option's price (PriceConfig): per-month price × months × its discount × an extra discount (10 = none). */
    private static Map<String, Object> price(float perMonth, int[] option, float extra) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("price", round(round(perMonth * option[0]) * option[1] / 10f * extra / 10f));
        return m;
    }

    private static float round(float yuan) {
        return Math.round(yuan * 100) / 100f;
    }

    private static long watched(User u, Node n) {
        return u == null ? 0 : progress.getOrDefault(u.id, new HashMap<>()).getOrDefault(n.id, 0L);
    }

    /** How many users have watched the chapter here. */
    private static int learners(Node n) {
        int count = 0;
        for (Map<Integer, Long> p : progress.values()) {
            if (p.containsKey(n.id)) count++;
        }
        return count;
    }

    /** Sums f over the leaves under the given chapters (a leaf counts itself). */
    private static long sum(List<Node> list, java.util.function.ToLongFunction<Node> f) {
        long total = 0;
        for (Node n : list) total += n.children.isEmpty() ? f.applyAsLong(n) : sum(n.children, f);
        return total;
    }

    private static List<Object> page(List<Object> all, Server.Req r) {
        int offset = Math.max(r.i("offset", 0), 0), limit = Math.max(r.i("limit", 20), 0);
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
    }

    private static Map<String, Object> list(String key, List<Object> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, items);
        return m;
    }

    private static User author(Store st, int id) {
        for (User u : st.users) {
            if (u.id == id) return u;
        }
        return null;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
