/*
 * Routes each request to /api/NAME to the handler that an Api class registered under NAME from the
 * constructor, after merging the query and the form or multipart body into a Req. Four pool
 * threads take requests, but handlers run one at a time under the store's lock, so they share the
 * in-memory state without interleaving. A handler's result becomes data, with null sent as an
 * empty object. An ApiError still goes out with HTTP 200, carrying only its code and message, and
 * an unknown NAME gets 404. Files come from the store, and a Range of bytes=N- with N inside the
 * file is answered 206 with the rest.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend, which can't be had: a plain JDK HTTP server on this machine's
 * loopback that answers only the endpoints the app calls (POST /api/NAME with form fields, or
 * multipart with one file), in the envelope the client reads: {"code":0,"message":"","data":...}.
 * It keeps users, tokens, codes and everything users do in memory (Store) over the catalogue file
 * beside it, and serves the files the app downloads under /files/.
 * Start from the project root: java server.Server [port] (default 8686, the port R.string.host names).
 */
public class Server {
    public static final int PORT = 8686;

    /** One endpoint: returns the "data" of a successful answer, or throws ApiError. */
    public interface Handler {
        Object handle(Req r) throws ApiError;
    }

    /** A refusal: code and message go into the envelope, as the client toasts them. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request's form fields and uploaded files, and the user its token names. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        final Store store;

        Req(Store store) {
            this.store = store;
        }

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user or null for a guest; an unknown token is a session that ended (15). */
        public Store.User user() throws ApiError {
            String token = p("token");
            if (token.isEmpty()) return null;
            Store.User u = store.userByToken(token);
            if (u == null) throw new ApiError(15, "登录已失效，请重新登录");
            return u;
        }

        public Store.User needUser() throws ApiError {
            Store.User u = user();
            if (u == null) throw new ApiError(10, "请先登录");
            return u;
        }
    }

    public final Store store;
    public final String base;
    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public Server(int port, File catalogue) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        store = new Store(catalogue, base);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
        http.createContext("/zhucexieyi.html", this::file);
        AccountApi.register(this);
        SubjectApi.register(this);
        CourseApi.register(this);
        LiveApi.register(this);
        VipApi.register(this);
        MineApi.register(this);
    }

    public void route(String name, Handler h) {
        routes.put(name, h);
    }

    public Server start() {
        http.start();
        log("listening on " + base);
        return this;
    }

    public static void log(String s) {
        System.out.println("[server] " + s);
    }

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        Handler h = routes.get(name);
        if (h == null) {
            send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Req r = parse(ex);
            Object data;
            synchronized (store) {
                data = h.handle(r);
            }
            env.put("code", 0);
            env.put("message", "");
            env.put("data", data == null ? new HashMap<>() : data);
        } catch (ApiError e) {
            env.put("code", e.code);
            env.put("message", e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        byte[] body = store.file(ex.getRequestURI().getPath());
        if (body == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String path = ex.getRequestURI().getPath();
        String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from > 0 && from < body.length) {
                byte[] rest = new byte[body.length - from];
                System.arraycopy(body, from, rest, 0, rest.length);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                send(ex, 206, type, rest);
                return;
            }
        }
        send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(store);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body at its boundary into fields and files (parts with a filename). */
    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) continue;
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                r.files.put(name, bytes);
            } else {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new Server(port, new File("stubs/server/catalogue.json")).start();
    }
}
