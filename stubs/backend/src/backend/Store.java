// Part of the stand-in backend (see Backend): its state in memory, as tables of JSON rows, seeded
// from data.json beside these sources.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Store {
    public static final DateTimeFormatter DTTM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final JsonObject db;

    private Store(JsonObject db) {
        this.db = db;
    }

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("data.json", e);
        }
    }

    /** The rows of a table (created empty when new); changes to the list are not kept, to the rows they are. */
    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) if (where.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject first(String table, Predicate<JsonObject> where) {
        List<JsonObject> r = rows(table, where);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Adds a row with the next "no" of its table and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(table)) max = Math.max(max, e.getAsJsonObject().get("no").getAsInt());
        row.addProperty("no", max + 1);
        table(table).add(row);
        return row;
    }

    /** The settings object "config" of data.json. */
    public JsonObject config() {
        return db.getAsJsonObject("config");
    }

    /** A top-level object of data.json. */
    public JsonObject obj(String name) {
        return db.getAsJsonObject(name);
    }

    /** The member (not withdrawn) whose opaque member_no this is, or null. */
    public JsonObject member(String memberNo) {
        return memberNo.isEmpty() ? null : first("member", m -> memberNo.equals(str(m, "member_no")) && !"Y".equals(str(m, "out_yn")));
    }

    /** The field as text, "" when absent. */
    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The field as a number, 0 when absent. */
    public static double num(JsonObject o, String k) {
        String s = str(o, k);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** Sets a number, written without a fraction when it has none. */
    public static void put(JsonObject o, String k, double v) {
        if (v == Math.rint(v)) o.addProperty(k, (long) v);
        else o.addProperty(k, v);
    }

    public static void inc(JsonObject o, String k, double d) {
        put(o, k, num(o, k) + d);
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return LocalDateTime.now().format(DTTM);
    }
}
