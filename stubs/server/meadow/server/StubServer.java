// The server stand-in (test scope): a small HTTP server on 127.0.0.1 that answers the routes the app calls,
// from an in-memory store (Store) that starts from meadow-server.json on the class path.
// - OkGo family, /app/<group>/<name>.json: reply {code, message, info}, code 100 = success.
// - legacy services/http family (api/..., cattle/cattleInfo.json, common/upload.json, ...): reply {code, message, data},
//   code 0 = success; api/Photo/<id> answers the image bytes.
// Error codes in both: 99 not logged in, 101 refused (the message says why), 103 unknown RFID or code.
// The token from /app/user/login.json comes back as "Authorization: bearer <token>" (or a token/access_token parameter).
package meadow.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A failed request: the envelope carries code and message. */
    public static class Fail extends RuntimeException {
        final int code;
        public Fail(int code, String message) { super(message); this.code = code; }
    }

    /** A reply that is not an envelope (a photo). */
    static class Raw {
        final String type; final byte[] bytes;
        Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    /** An uploaded file part. */
    static class Part {
        final String name, filename; final byte[] bytes;
        Part(String name, String filename, byte[] bytes) { this.name = name; this.filename = filename; this.bytes = bytes; }
    }

    interface Handler { Object handle(Req r); }

    /** One request: path, query/form parameters, a JSON body, files, and the user of the token. */
    public static class Req {
        final String method, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        JsonElement json = JsonNull.INSTANCE;
        String token;
        JsonObject user;
        String tail; // the part of the path after a "*" route
        String base; // this server's address as the client reached it, "http://host:port/"

        Req(String method, String path) { this.method = method; this.path = path; }

        JsonObject obj() { return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }

        /** A value by name, from the JSON body first, then the query or form parameters; null when absent. */
        String s(String k) {
            JsonElement e = obj().get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return params.get(k);
        }

        int i(String k, int def) {
            String v = s(k);
            try { return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }

        JsonArray arr(String k) {
            JsonElement e = obj().get(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        JsonObject me() {
            if (user == null) throw new Fail(99, "登录已失效，请重新登录");
            return user;
        }
    }

    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;

    public StubServer() {
        store = Store.load();
        new AppRoutes(store).register(routes);
        new LegacyRoutes(store).register(routes);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newFixedThreadPool(4));
        s.http.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The in-memory model, for tests to read what a save changed. */
    public Store store() { return store; }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("meadow server stand-in at " + s.url());
        Thread.currentThread().join();
    }

    private Handler find(String method, String path) {
        Handler h = routes.get(method + " " + path);
        if (h == null) h = routes.get("* " + path);
        return h;
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        boolean app = path.startsWith("/app/");
        String key = app ? path : path.substring(1);
        Req r = new Req(method, key);
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        Handler h = find(method, key);
        if (h == null && !app) {
            int slash = key.lastIndexOf('/');
            if (slash > 0) {
                h = find(method, key.substring(0, slash + 1) + "*");
                r.tail = key.substring(slash + 1);
            }
        }
        if (h == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no route " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject env = new JsonObject();
        try {
            parse(ex, r);
            synchronized (store) {
                r.user = store.userOfToken(r.token);
                Object out = h.handle(r);
                if (out instanceof Raw) {
                    send(ex, 200, ((Raw) out).type, ((Raw) out).bytes);
                    return;
                }
                env.addProperty("code", app ? 100 : 0);
                env.addProperty("message", "成功");
                env.add(app ? "info" : "data", out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out));
            }
        } catch (Fail f) {
            env = new JsonObject();
            env.addProperty("code", f.code);
            env.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env = new JsonObject();
            env.addProperty("code", 500);
            env.addProperty("message", "服务器异常: " + e);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.params);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) r.token = auth.replaceFirst("(?i)^bearer\\s+", "").trim();
        for (String h : new String[]{"access_token", "token"}) {
            if (r.token == null && ex.getRequestHeaders().getFirst(h) != null) r.token = ex.getRequestHeaders().getFirst(h);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
            } else if (type.contains("x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), r.params);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{") || text.startsWith("[")) r.json = JsonParser.parseString(text);
                else form(text, r.params);
            }
        }
        for (String k : new String[]{"access_token", "token"}) {
            if (r.token == null && r.s(k) != null) r.token = r.s(k);
        }
    }

    private static void form(String s, Map<String, String> into) {
        // the legacy GET sends values unencoded: bytes above 127 arrive as Latin-1 chars
        s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    private static void multipart(byte[] body, String type, Req r) {
        String boundary = type.replaceFirst("(?is).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                r.files.add(new Part(name, head.replaceFirst("(?is).*filename=\"([^\"]*)\".*", "$1"), content));
            } else {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static JsonPrimitive str(String s) { return new JsonPrimitive(s); }
}
