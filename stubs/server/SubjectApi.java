package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Server.ApiError;
import server.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The replacement server's subject and area endpoints (see Server): the exam directions
 * ("subjects", each with its child subjects), the user's direction and child subjects, the exam
 * provinces and cities ("provinces"), exam area and time, the app versions ("versions", one per
 * device_type, with the file served under /files/apk/), push tags, the unread message count and
 * the banners of a subject ("ads").
 */
class SubjectApi {

    static void register(Server s) {
        Store st = s.store;
        s.route("recommendlist", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.list("subjects")) {
                JsonObject p = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                for (String key : p.keySet()) {
                    if (!key.equals("children")) m.put(key, p.get(key));
                }
                out.add(m);
            }
            return out;
        });
        s.route("childsubject", r -> {
            JsonObject p = parent(st, r.p("pid"));
            return p == null ? new ArrayList<>() : children(p, "*");
        });
        s.route("editsubject", r -> {
            User u = r.needUser();
            JsonObject p = parent(st, r.p("subject_id"));
            if (p == null) throw new ApiError(1, "考试科目不存在");
            String ids = r.p("subject_child_ids");
            if (!ids.equals("*") && !ids.isEmpty()) {
                for (String id : ids.split(",")) {
                    if (children(p, id).isEmpty()) throw new ApiError(1, "所选科目不属于" + p.get("name").getAsString());
                }
            }
            u.subject_id = p.get("id").getAsString();
            u.subject_name = p.get("name").getAsString();
            u.subject_child_ids = ids;
            return null;
        });
        s.route("get_area", r -> st.list("provinces"));
        s.route("edit_examarea", r -> {
            User u = r.needUser();
            JsonObject province = null;
            for (JsonElement e : st.list("provinces")) {
                if (e.getAsJsonObject().get("province_id").getAsString().equals(r.p("province_id"))) province = e.getAsJsonObject();
            }
            if (province == null) throw new ApiError(1, "请选择省份");
            JsonObject city = null;
            for (JsonElement e : province.getAsJsonArray("city_list")) {
                if (e.getAsJsonObject().get("city_id").getAsString().equals(r.p("city_id"))) city = e.getAsJsonObject();
            }
            if (city == null) throw new ApiError(1, "请选择城市");
            u.exam_province = province.get("province_id").getAsInt();
            u.exam_province_name = province.get("province_name").getAsString();
            u.exam_city = city.get("city_id").getAsInt();
            u.exam_city_name = city.get("city_name").getAsString();
            return null;
        });
        s.route("edit_examtime", r -> {
            User u = r.needUser();
            try {
                LocalDate day = LocalDate.of(Integer.parseInt(r.p("year")), Integer.parseInt(r.p("month")), Integer.parseInt(r.p("day")));
                u.exam_time = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            } catch (NumberFormatException | DateTimeException e) {
                throw new ApiError(1, "考试时间不正确");
            }
            return null;
        });
        s.route("versionupgrade", r -> {
            for (JsonElement e : st.list("versions")) {
                if (e.getAsJsonObject().get("device_type").getAsString().equals(r.p("device_type"))) return e;
            }
            throw new ApiError(1, "暂无版本信息");
        });
        s.route("jpushtag", r -> {
            User u = r.needUser();
            List<String> tags = new ArrayList<>();
            if (!"0".equals(u.subject_id)) tags.add("subject_" + u.subject_id);
            if (u.exam_city != 0) tags.add("city_" + u.exam_city);
            return tags;
        });
        // The messages are the mine tab's (MineApi).
        s.route("message_number", r -> MineApi.unreadIds(r.needUser()));
        s.route("getads", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : st.list("ads")) {
                if (e.getAsJsonObject().get("subject_id").getAsString().equals(r.p("subject_id"))) out.add(e);
            }
            return out;
        });
    }

    private static JsonObject parent(Store st, String id) {
        for (JsonElement e : st.list("subjects")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The direction's child subjects with the given ids ("3,7"; "*" = all), as Subject objects. */
    private static List<Map<String, Object>> children(JsonObject parent, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : parent.getAsJsonArray("children")) {
            JsonObject c = e.getAsJsonObject();
            if (!ids.equals("*") && !wanted.contains(c.get("id").getAsString())) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.get("id").getAsString());
            m.put("name", c.get("name").getAsString());
            m.put("type", c.get("type").getAsInt());
            out.add(m);
        }
        return out;
    }

    /** The user's chosen child subjects (LoginInfo.subject_list). */
    static List<Map<String, Object>> subjectList(Store st, User u) {
        JsonObject p = parent(st, u.subject_id);
        return p == null || u.subject_child_ids.isEmpty() ? new ArrayList<>() : children(p, u.subject_child_ids);
    }

    /** The file a version's download_url names (a placeholder archive, not a build of the app), or null. */
    static byte[] apk(Store st, String path) {
        for (JsonElement e : st.list("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("download_url").getAsString().endsWith(path)) continue;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.setLevel(0);
                    zip.putNextEntry(new ZipEntry("README.txt"));
                    byte[] text = ("placeholder of version " + v.get("latest_version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
                    for (int i = 0; i < 2048; i++) zip.write(text);
                    zip.closeEntry();
                }
                return out.toByteArray();
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return null;
    }
}
