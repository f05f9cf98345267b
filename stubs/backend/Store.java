// Part of the stand-in for the app's REST backend: its in-memory data, seeded from /backend/data.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of JSON rows. Each top-level array of data.json is a table of that name; "${base}" in a seeded
 * string is replaced by the backend's base URL (for pictures the backend serves under files/).
 * Rows are compared as strings: find("stores", "id", 1) finds {"id":"1"} and {"id":1}.
 */
public class Store {

    private static final String SEED = "/backend/data.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    private final String baseUrl;
    private long nextId;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        reset();
    }

    /**
     * Drops every change and loads the seed rows again (into the same live lists, so a list kept by a route stays good).
     */
    public synchronized void reset() {
        for (List<JsonObject> rows : tables.values()) {
            rows.clear();
        }
        nextId = 10000;
        InputStream in = Store.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the class path");
        }
        JsonObject seed;
        try {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            in.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        seed = new JsonParser().parse(seed.toString().replace("${base}", baseUrl)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = table(entry.getKey());
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
                noteId(row.getAsJsonObject());
            }
        }
    }

    private void noteId(JsonObject row) {
        try {
            nextId = Math.max(nextId, Long.parseLong(text(row, "id")) + 1);
        } catch (NumberFormatException e) {
            // not a number: no clash with the ids given here
        }
    }

    /**
     * The live list of a table (an empty one is made for a new name).
     */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            if (matches(row, field, value)) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> findAll(String table, String field, Object value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            if (matches(row, field, value)) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Adds a row, giving it a fresh string "id" when it has none; returns the row.
     */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", String.valueOf(nextId++));
        } else {
            noteId(row);
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /**
     * Removes the rows whose field has the value; returns how many.
     */
    public synchronized int remove(String table, String field, Object value) {
        int removed = 0;
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (matches(it.next(), field, value)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /**
     * A field as a string ("" for a missing or null one).
     */
    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static boolean matches(JsonObject row, String field, Object value) {
        JsonElement own = row.get(field);
        if (own == null || own.isJsonNull()) {
            return value == null;
        }
        return value != null && own.isJsonPrimitive() && own.getAsString().equals(String.valueOf(value));
    }
}
