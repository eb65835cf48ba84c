// Server stand-in: the canteen's calls - login, the menu (list and add), a student's details, orders
// and the day's summary. The menu ("canteen_menu": canteenid, itemname, itemprice) and orders
// ("canteen_orders": canteenid, studentid, itemid, quantity, date as the app sends it, M-d-yyyy)
// are kept in the store, so an added item shows in the menu and a sent order in the summary.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CanteenApi implements StubServer.Api {

    @Override
    public void register(StubServer server) {
        server.on("canteenlogin", req -> {
            Map<String, Object> canteen = req.store.first("canteens", "username", req.get("username"));
            boolean ok = canteen != null && str(canteen.get("password")).equals(req.get("password"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", ok ? "1" : "0");
            if (ok) {
                out.put("id", str(canteen.get("id")));
                out.put("name", str(canteen.get("name")));
            } else {
                out.put("message", "Invalid login");
            }
            return out;
        });

        server.on("showmenuitems", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> item : req.store.find("canteen_menu", "canteenid", req.get("canteenid"))) {
                rows.add(row("id", item.get("id"), "itemname", item.get("itemname"), "itemprice", item.get("itemprice")));
            }
            return StubServer.result(rows);
        });

        // itemname is "name|price"
        server.on("insertmenuitems", req -> {
            String value = req.get("itemname");
            int bar = value.lastIndexOf('|');
            String name = bar < 0 ? "" : value.substring(0, bar).trim();
            String price = bar < 0 ? "" : value.substring(bar + 1).trim();
            if (req.store.first("canteens", "id", req.get("canteenid")) == null || name.isEmpty() || !price.matches("\\d+")) {
                return StubServer.status(false, "Not added");
            }
            req.store.insert("canteen_menu", row("canteenid", req.get("canteenid"), "itemname", name, "itemprice", price,
                    "date", req.get("date")));
            return StubServer.status(true, "Added");
        });

        // itemdetails is "itemid,quantity|itemid,quantity"
        server.on("submitfooditems", req -> {
            String canteenid = req.get("canteenid");
            String studentid = req.get("studentid");
            List<Map<String, Object>> lines = new ArrayList<>();
            for (String part : req.get("itemdetails").split("\\|")) {
                String[] p = part.split(",");
                if (p.length != 2 || !p[1].trim().matches("[1-9]\\d*")
                        || req.store.first("canteen_menu", "id", p[0].trim(), "canteenid", canteenid) == null) {
                    return StubServer.status(false, "Not ordered");
                }
                lines.add(row("canteenid", canteenid, "studentid", studentid, "itemid", p[0].trim(),
                        "quantity", p[1].trim(), "date", req.get("date")));
            }
            if (req.store.first("students", "id", studentid) == null || req.get("date").isEmpty()) {
                return StubServer.status(false, "Not ordered");
            }
            for (Map<String, Object> line : lines) req.store.insert("canteen_orders", line);
            return StubServer.status(true, "Ordered");
        });

        // one row a student with the items ordered that day, quantities of an item added up
        server.on("canteensummary", req -> {
            Map<String, Map<String, Object>> byStudent = new LinkedHashMap<>();
            for (Map<String, Object> order : req.store.find("canteen_orders", "canteenid", req.get("canteenid"), "date", req.get("date"))) {
                Map<String, Object> s = req.store.first("students", "id", str(order.get("studentid")));
                Map<String, Object> item = req.store.first("canteen_menu", "id", str(order.get("itemid")));
                if (s == null || item == null) continue;
                Map<String, Object> student = byStudent.get(str(s.get("id")));
                if (student == null) {
                    student = row("name", s.get("name"), "img", s.get("photo"), "corsename", name(req.store, "classes", s.get("classid")),
                            "semesterno", name(req.store, "sections", s.get("sectionid")), "entrydate", req.get("date"));
                    student.put("itemDetails", new ArrayList<Map<String, Object>>());
                    byStudent.put(str(s.get("id")), student);
                }
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> items = (List<Map<String, Object>>) student.get("itemDetails");
                Map<String, Object> line = null;
                for (Map<String, Object> l : items) {
                    if (l.get("itemid").equals(str(item.get("id")))) line = l;
                }
                if (line == null) {
                    items.add(row("itemid", item.get("id"), "itemname", item.get("itemname"), "itemprice", item.get("itemprice"),
                            "quantity", order.get("quantity")));
                } else {
                    line.put("quantity", String.valueOf(Integer.parseInt(str(line.get("quantity"))) + Integer.parseInt(str(order.get("quantity")))));
                }
            }
            return StubServer.result(new ArrayList<>(byStudent.values()));
        });
    }

    /** A student's details under the names the app's StudentDetails reads. */
    /** The name of the row with that id in the table (classes, sections, ...), or "". */
    static String name(Store store, String table, Object id) {
        Map<String, Object> r = store.first(table, "id", str(id));
        return r == null ? "" : str(r.get("name"));
    }

    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1] == null ? "" : str(keyValues[i + 1]));
        return m;
    }

    static String str(Object o) {
        return String.valueOf(o);
    }
}
