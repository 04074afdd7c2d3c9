// The server stand-in's in-memory store: the JSON tree of meadow-server.json (users, farms, cattle, tasks, ...)
// plus the records the saves append, the issued tokens and the uploaded files. Tests read it to see what a save changed.
package meadow.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Store(JsonObject db) {
        this.db = db;
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("photos").entrySet()) {
            uploads.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
    }

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/meadow-server.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(in).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The whole tree, as loaded and changed since. */
    public JsonObject json() { return db; }

    /** A top-level collection ("users", "cattle", "tasks", ...) or a record list ("inspections", "sales", ...). */
    public JsonArray list(String name) {
        if (db.has(name)) return db.getAsJsonArray(name);
        JsonObject rec = db.getAsJsonObject("records");
        if (!rec.has(name)) rec.add(name, new JsonArray());
        return rec.getAsJsonArray(name);
    }

    /** The first element of a collection whose field equals the value; null when none. */
    public JsonObject find(String list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(s(o, field))) return o;
        }
        return null;
    }

    public List<JsonObject> all(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (value == null || value.equals(s(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A cow by RFID or business code. */
    public JsonObject cattle(String rfidOrCode) {
        if (rfidOrCode == null || rfidOrCode.trim().isEmpty()) return null;
        String k = rfidOrCode.trim();
        JsonObject c = find("cattle", "rfid", k);
        if (c == null) c = find("cattle", "rfid", k.toUpperCase());
        return c != null ? c : find("cattle", "businessCode", k);
    }

    public JsonObject user(String username) { return find("users", "username", username); }

    /** A person by id: staff user or cattleman. */
    JsonObject person(String id) {
        JsonObject u = find("users", "id", id);
        return u != null ? u : find("cattlemen", "id", id);
    }

    JsonObject userOfToken(String token) { return token == null ? null : find("users", "id", tokens.get(token)); }

    String login(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(user, "id"));
        return t;
    }

    JsonObject add(String list, JsonObject o) { list(list).add(o); return o; }

    String nextId(String prefix) {
        int n = db.get("seq").getAsInt() + 1;
        db.addProperty("seq", n);
        return prefix + String.format("%08d", n);
    }

    /** A free 8-character business (management) code. */
    String nextBusinessCode() {
        long max = 10000000;
        for (JsonElement e : list("cattle")) {
            String c = s(e.getAsJsonObject(), "businessCode");
            if (c != null && c.matches("\\d{8}")) max = Math.max(max, Long.parseLong(c));
        }
        for (JsonElement e : list("rfidTags")) {
            String c = s(e.getAsJsonObject(), "manageCode");
            if (c != null && c.matches("\\d{8}")) max = Math.max(max, Long.parseLong(c));
        }
        for (JsonElement e : list("issuedCodes")) {
            String c = s(e.getAsJsonObject(), "manageCode");
            if (c != null && c.matches("\\d{8}")) max = Math.max(max, Long.parseLong(c));
        }
        return String.valueOf(max + 1);
    }

    String dictName(String kind, String id) {
        if (id == null) return null;
        for (JsonElement e : db.getAsJsonObject("dictionary").getAsJsonArray(kind)) {
            if (id.equals(s(e.getAsJsonObject(), "id"))) return s(e.getAsJsonObject(), "name");
        }
        return id;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
