package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The replacement server's data (see Server): the catalogue file it was started with, and in
 * memory the users, their tokens, the SMS codes it issued and what each user does.
 */
public class Store {

    public static class User {
        public int id;
        public String mobile, passwordHash, nickname, avatar_url = "", uuid;
        public String subject_id = "0", subject_name = "", subject_child_ids = "";
        public int exam_province, exam_city;
        public String exam_province_name = "", exam_city_name = "";
        public long exam_time;
    }

    /** The last code sent to a mobile, kept with the time it was issued. */
    static class Code {
        final String code;
        final long time;

        Code(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    static final long CODE_LIFE_MS = 10 * 60 * 1000;

    public final JsonObject catalogue;
    public final String base;
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    Store(File catalogueFile, String base) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8);
        catalogue = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
    }

    public JsonArray list(String name) {
        JsonElement e = catalogue.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    public synchronized User userByToken(String token) {
        return tokens.get(token);
    }

    public User userByMobile(String mobile) {
        for (User u : users) {
            if (mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    public User addUser(String mobile, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.passwordHash = hash(password);
        u.nickname = mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "用户" + u.id;
        u.uuid = UUID.randomUUID().toString().replace("-", "");
        users.add(u);
        return u;
    }

    public String newToken(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return token;
    }

    /** Ends every session of the user but the given token's (null ends them all). */
    public void revokeOthers(User u, String keep) {
        tokens.entrySet().removeIf(e -> e.getValue() == u && !e.getKey().equals(keep));
    }

    public static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Issues a six-digit code to the mobile, in place of any earlier one; the server's log, where
     * it is printed with what it is for and when it was sent, is how a user reads it here.
     */
    public String issueCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        long now = System.currentTimeMillis();
        codes.put(mobile, new Code(code, now));
        Server.log("SMS to " + mobile + " (" + purpose + "): " + code + ", sent "
                + new SimpleDateFormat("HH:mm:ss").format(new Date(now)) + ", valid " + CODE_LIFE_MS / 60000 + " min");
        return code;
    }

    /** True when the code is the last one issued to the mobile and still fresh; it is used up. */
    public boolean takeCode(String mobile, String code) {
        Code c = codes.get(mobile);
        if (c == null || !c.code.equals(code) || System.currentTimeMillis() - c.time > CODE_LIFE_MS) return false;
        codes.remove(mobile);
        return true;
    }

    /** The login object the client stores whole (LoginInfo), with the session's token. */
    public Map<String, Object> loginInfo(User u, String token) {
        Map<String, Object> m = new HashMap<>();
        m.put("user_id", String.valueOf(u.id));
        m.put("token", token);
        m.put("uuid", u.uuid);
        m.put("mobile", u.mobile == null ? "" : u.mobile);
        m.put("username", u.mobile == null ? u.nickname : u.mobile);
        m.put("nickname", u.nickname);
        m.put("avatar_url", u.avatar_url);
        m.put("subject_id", u.subject_id);
        m.put("subject_name", u.subject_name);
        m.put("subject_list", SubjectApi.subjectList(this, u));
        m.put("exam_province", u.exam_province);
        m.put("exam_province_name", u.exam_province_name);
        m.put("exam_city", u.exam_city);
        m.put("exam_city_name", u.exam_city_name);
        m.put("exam_time", u.exam_time);
        return m;
    }

    /** The bytes of a file under /files/ (or the agreement page), or null. */
    public byte[] file(String path) {
        if (path.equals("/zhucexieyi.html")) {
            return ("<html><head><meta charset=\"utf-8\"></head><body><h3>用户协议</h3>"
                    + "<p>使用本应用即表示您同意遵守本协议。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (uploads.containsKey(path)) return uploads.get(path);
        if (path.startsWith("/files/live/")) return LiveApi.sharePage(this, path);
        if (path.startsWith("/files/vip/")) return VipApi.file(this, path);
        if (path.startsWith("/files/lecture/")) return CourseApi.lecturePage(this, path);
        if (path.startsWith("/files/video/")) return CourseApi.video(this, path);
        if (path.startsWith("/files/img/") && path.endsWith(".png")) return png(path.hashCode());
        if (path.startsWith("/files/apk/")) return SubjectApi.apk(this, path);
        return null;
    }

    /** A small solid PNG whose colour follows the seed, for every picture the catalogue names. */
    static byte[] png(int seed) {
        int w = 64, h = 64;
        byte[] px = {(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed};
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) System.arraycopy(px, 0, raw, y * (1 + w * 3) + 1 + x * 3, 3);
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int len = data.length;
        out.writeBytes(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
