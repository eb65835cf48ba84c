// The server stand-in's data: named tables of rows (JSON objects), loaded from every seed/*.json
// file (an object of table name to an array of rows; a table named in several files gets all
// their rows), changed in memory by the calls that add, send or mark.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    static Store load(File dir) throws IOException {
        Store s = new Store();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IOException("no seed folder " + dir.getAbsolutePath());
        Arrays.sort(files);
        for (File f : files) {
            Map<String, List<Map<String, Object>>> part = StubServer.GSON.fromJson(
                    new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : part.entrySet()) {
                for (Map<String, Object> row : e.getValue()) s.table(e.getKey()).add(normalise(row));
            }
        }
        return s;
    }

    /** Gson reads JSON numbers as doubles; rows keep whole numbers as they were written. */
    private static Map<String, Object> normalise(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) v = ((Double) v).longValue();
            out.put(e.getKey(), v);
        }
        return out;
    }

    /** The table's rows (made empty when new); callers that change it hold the store's lock. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Copies of the rows whose fields equal the given values: find("students", "qrcode", "A1"). */
    public synchronized List<Map<String, Object>> find(String table, String... keyValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (matches(row, keyValues)) out.add(new LinkedHashMap<>(row));
        }
        return out;
    }

    /** The first matching row itself (not a copy), or null. */
    public synchronized Map<String, Object> first(String table, String... keyValues) {
        for (Map<String, Object> row : table(table)) {
            if (matches(row, keyValues)) return row;
        }
        return null;
    }

    /** Adds the row, giving it the next numeric "id" when it has none; returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) {
            long max = 0;
            for (Map<String, Object> r : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(String.valueOf(r.get("id"))));
                } catch (NumberFormatException ignored) {
                    // a row with a text id
                }
            }
            row.put("id", String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    /** Sets the field on every matching row; returns how many changed. */
    public synchronized int update(String table, String field, Object value, String... keyValues) {
        int n = 0;
        for (Map<String, Object> row : table(table)) {
            if (matches(row, keyValues)) {
                row.put(field, value);
                n++;
            }
        }
        return n;
    }

    /** Removes the matching rows; returns how many. */
    public synchronized int delete(String table, String... keyValues) {
        int before = table(table).size();
        table(table).removeIf(row -> matches(row, keyValues));
        return before - table(table).size();
    }

    private static boolean matches(Map<String, Object> row, String... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (!String.valueOf(row.get(keyValues[i])).equals(keyValues[i + 1])) return false;
        }
        return true;
    }
}
