package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Server.ApiError;
import server.Store.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's mine-tab endpoints (see Server): the user's messages (each user gets
 * the catalogue's "messages" as their own copies when first asked, read and deleted per user),
 * the avatar upload and feedback.
 */
public class MineApi {

    /** A user's own copy of a catalogue message. */
    static class Msg {
        int id;
        String alert, content;
        long create_time;
        int is_read;
    }

    /** One feedback as it was sent, with the picture's path under /files/ ("" without one). */
    public static class Feedback {
        public int id, user_id;
        public String mobile, content, platform_type, image;
        public long time;
    }

    /** Messages by user id, newest first; a deleted message is gone from its user's list. */
    static final Map<Integer, List<Msg>> messages = new HashMap<>();
    public static final List<Feedback> feedbacks = new ArrayList<>();
    private static Store store;

    static void register(Server s) {
        Store st = s.store;
        store = st;
        s.route("message_list", r -> {
            List<Msg> all = messagesOf(r.needUser());
            int offset = Math.max(0, r.i("offset", 0));
            int end = Math.min(all.size(), offset + Math.max(0, r.i("limit", 20)));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = offset; i < end; i++) {
                Msg m = all.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", m.id);
                row.put("alert", m.alert);
                row.put("create_time", m.create_time);
                row.put("is_read", m.is_read);
                list.add(row);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("list", list);
            return data;
        });
        s.route("message_content", r -> {
            Msg m = find(messagesOf(r.needUser()), r.i("id", -1));
            if (m == null) throw new ApiError(1, "消息不存在");
            m.is_read = 1;
            return m.content;
        });
        s.route("message_delete", r -> {
            List<Msg> all = messagesOf(r.needUser());
            List<Integer> ids = new ArrayList<>();
            for (String id : r.p("ids").split(",")) {
                try {
                    ids.add(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiError(1, "删除失败");
                }
            }
            all.removeIf(m -> ids.contains(m.id));
            return null;
        });
        s.route("post_avatal", r -> {
            User u = r.needUser();
            byte[] file = r.files.get("file");
            if (file == null || !isImage(file)) throw new ApiError(1, "请选择图片");
            String path = "/files/avatar/" + u.id + ".png";
            st.uploads.put(path, file);
            // A new address for each picture, so clients that cached the last one load this one.
            u.avatar_url = st.base + path.substring(1) + "?v=" + System.currentTimeMillis();
            return null;
        });
        s.route("feekbackadd", r -> {
            User u = r.needUser();
            if (r.p("content").length() < 10) throw new ApiError(1, "问题描述不能少于10个字");
            Feedback f = new Feedback();
            f.id = feedbacks.size() + 1;
            f.user_id = u.id;
            f.mobile = r.p("mobile");
            f.content = r.p("content");
            f.platform_type = r.p("platform_type");
            f.image = "";
            byte[] file = r.files.get("file");
            if (file != null) {
                if (!isImage(file)) throw new ApiError(1, "图片格式不正确");
                f.image = "/files/feedback/" + f.id + ".jpg";
                st.uploads.put(f.image, file);
            }
            f.time = System.currentTimeMillis() / 1000;
            feedbacks.add(f);
            Server.log("feedback " + f.id + " from user " + u.id + ": " + f.content);
            return null;
        });
    }

    /** The ids of the user's unread messages (the badge of the mine tab, url_message_number). */
    public static List<Integer> unreadIds(User u) {
        List<Integer> ids = new ArrayList<>();
        for (Msg m : messagesOf(u)) {
            if (m.is_read != 1) ids.add(m.id);
        }
        return ids;
    }

    /** The user's messages, copied from the catalogue on the first call. */
    static List<Msg> messagesOf(User u) {
        List<Msg> list = messages.get(u.id);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonElement e : store.list("messages")) {
                JsonObject o = e.getAsJsonObject();
                Msg m = new Msg();
                m.id = o.get("id").getAsInt();
                m.alert = o.get("alert").getAsString();
                m.content = o.get("content").getAsString();
                m.create_time = o.get("create_time").getAsLong();
                m.is_read = o.has("is_read") ? o.get("is_read").getAsInt() : 0;
                list.add(m);
            }
            list.sort((a, b) -> Long.compare(b.create_time, a.create_time));
            messages.put(u.id, list);
        }
        return list;
    }

    private static Msg find(List<Msg> list, int id) {
        for (Msg m : list) {
            if (m.id == id) return m;
        }
        return null;
    }

    /** JPEG or PNG, by the file's first bytes. */
    private static boolean isImage(byte[] b) {
        return b.length > 4 && ((b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)
                || (b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'));
    }
}
