// Server stand-in: the start and main screens' calls. The school's flash and profile, a student's
// details, a parent's children (students sharing the student's parentid; adding or removing one
// changes that link), the school search (countries, states, cities and the directory from
// seed/main.json), the unread counts (from the lists' read marks), and the device ids registered
// for push (table "devices").
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainApi implements StubServer.Api {

    @Override
    public void register(StubServer server) {
        server.on("flash", req -> {
            Map<String, Object> school = schoolOf(req.store, req.get("studentid"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", school == null ? "0" : "1");
            if (school != null) {
                out.put("image", school.get("logo"));
                out.put("message", school.get("name"));
            }
            return out;
        });
        server.on("schooldetails", req -> schoolDetails(schoolOf(req.store, req.get("studentid")), req.store.first("students", "id", req.get("studentid"))));
        server.on("schoolprofile", req -> schoolDetails(req.store.first("schools", "id", req.get("collegeid")), null));
        server.on("studentdetails", req -> studentDetails(req.store, req.store.first("students", "id", req.get("studentid"))));

        server.on("viewchild", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : children(req.store, req.get("studentid"))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("sid", s.get("id"));
                r.put("studentname", s.get("name"));
                r.put("studentimage", s.get("photo"));
                rows.add(r);
            }
            return StubServer.result(rows);
        });
        server.on("addchild", req -> {
            Map<String, Object> parentOf = req.store.first("students", "id", req.get("studentid"));
            Map<String, Object> child = req.store.first("students", "qrcode", req.get("QR"));
            if (parentOf == null || child == null || child == parentOf) return answer("0");
            String parentId = String.valueOf(parentOf.get("parentid"));
            if (parentId.isEmpty()) {
                // the student had no parent yet: the parent is recorded by the father's name
                Map<String, Object> parent = new LinkedHashMap<>();
                parent.put("name", parentOf.get("father"));
                parent.put("phone", parentOf.get("phone"));
                parent.put("email", parentOf.get("email"));
                parentId = String.valueOf(req.store.insert("parents", parent).get("id"));
                req.store.update("students", "parentid", parentId, "id", String.valueOf(parentOf.get("id")));
            }
            if (parentId.equals(String.valueOf(child.get("parentid")))) return answer("0");
            req.store.update("students", "parentid", parentId, "id", String.valueOf(child.get("id")));
            return answer("1");
        });
        server.on("deletechild", req -> {
            boolean linked = false;
            for (Map<String, Object> s : children(req.store, req.get("childstudentid"))) {
                linked |= String.valueOf(s.get("id")).equals(req.get("studentid"));
            }
            if (linked) req.store.update("students", "parentid", "", "id", req.get("studentid"));
            return answer(linked ? "1" : "0");
        });

        server.on("Country", req -> StubServer.result(req.store.find("countries")));
        server.on("state", req -> StubServer.result(req.store.find("states", "conid", req.get("conid"))));
        server.on("city", req -> StubServer.result(req.store.find("cities", "stateid", req.get("stateid"))));
        server.on("serachschool", req -> StubServer.result(req.store.find("directory",
                "conid", req.get("conid"), "stateid", req.get("stateid"), "cityid", req.get("cityid"))));

        // module names as MainActivity's popup opens screens by them, each with the list call that has its read marks
        server.on("unreadmsglist", req -> unread(req, "Notice", "NOTICEBOARD", "Message", "MESSAGE", "notification", "NOTIFICATION",
                "News", "NEWS", "SpecialOffer", "SPECIALOFFER", "thought", "THOUGHT", "HomeWork", "homework", "Assignment", "ASSIGNMENT"));
        server.on("tunreadmsglist", req -> unread(req, "Notice", "tnoticeboard", "Message", "tmessage", "notification", "tnotification",
                "News", "tnews", "SpecialOffer", "toffer"));

        server.on("updategcm", req -> registerDevice(req, "student"));
        server.on("tupdategcm", req -> registerDevice(req, "teacher"));
        // The device registered under the push id and the id, or a sibling's id: after a parent
        // switches child, the id sent is the child's, not the one the device was registered under.
        server.on("deletegcm", req -> {
            int removed = 0;
            for (Map<String, Object> s : children(req.store, req.get("id"))) {
                removed += req.store.delete("devices", "usertype", "student", "userid", String.valueOf(s.get("id")), "gcm_id", req.get("gcm_id"));
            }
            return answer(removed > 0 ? "Inserted" : "0");
        });
    }

    static Map<String, Object> answer(String status) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        return out;
    }

    private static Map<String, Object> schoolOf(Store store, String studentId) {
        Map<String, Object> student = store.first("students", "id", studentId);
        return student == null ? null : store.first("schools", "id", String.valueOf(student.get("collegeid")));
    }

    private static Map<String, Object> schoolDetails(Map<String, Object> school, Map<String, Object> student) {
        if (school == null) return answer("0");
        Map<String, Object> out = answer("1");
        out.put("id", school.get("id"));
        out.put("schoolname", school.get("name"));
        out.put("childimg", student == null ? "" : student.get("photo"));
        out.put("address", school.get("address"));
        out.put("phone", school.get("phone"));
        out.put("email", school.get("email"));
        out.put("website", school.get("website"));
        out.put("schoolimg", school.get("logo"));
        out.put("skey", "");
        return out;
    }

    static Map<String, Object> studentDetails(Store store, Map<String, Object> s) {
        if (s == null) return answer("0");
        Map<String, Object> school = store.first("schools", "id", String.valueOf(s.get("collegeid")));
        Map<String, Object> cls = store.first("classes", "id", String.valueOf(s.get("classid")));
        Map<String, Object> section = store.first("sections", "id", String.valueOf(s.get("sectionid")));
        Map<String, Object> teacher = store.first("teachers", "classid", String.valueOf(s.get("classid")),
                "sectionid", String.valueOf(s.get("sectionid")));
        Map<String, Object> parent = store.first("parents", "id", String.valueOf(s.get("parentid")));
        Map<String, Object> out = answer("1");
        out.put("id", s.get("id"));
        out.put("name", s.get("name"));
        out.put("childimg", s.get("photo"));
        out.put("corsename", cls == null ? "" : cls.get("name"));
        out.put("Sectionname", section == null ? "" : section.get("name"));
        out.put("teachername", teacher == null ? "" : teacher.get("name"));
        out.put("father_name", s.get("father"));
        out.put("f_Phone", s.get("phone"));
        out.put("F_email", parent == null ? s.get("email") : parent.get("email"));
        out.put("Countryname", school.get("country"));
        out.put("Statename", school.get("state"));
        out.put("Cityname", school.get("city"));
        out.put("add_1", s.get("address"));
        out.put("add_2", school.get("address"));
        out.put("skey", "");
        out.put("rollno", s.get("rollno"));
        return out;
    }

    /** The students sharing the student's parent (the student alone when it has none). */
    private static List<Map<String, Object>> children(Store store, String studentId) {
        Map<String, Object> s = store.first("students", "id", studentId);
        if (s == null) return new ArrayList<>();
        String parentId = String.valueOf(s.get("parentid"));
        return parentId.isEmpty() ? store.find("students", "id", studentId) : store.find("students", "parentid", parentId);
    }

    /**
     * The "totalunread" row first, then one row per module with unread rows: how many rows the
     * module's list call answers the same user (studentid or tid) with isread "0".
     */
    private static Map<String, Object> unread(Req req, String... moduleAndListType) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        long total = 0;
        for (int i = 0; i + 1 < moduleAndListType.length; i += 2) {
            long count = 0;
            Map<?, ?> list = (Map<?, ?>) req.server.handler(moduleAndListType[i + 1]).handle(req);
            for (Object r : (List<?>) list.get("result")) {
                if ("0".equals(((Map<?, ?>) r).get("isread"))) count++;
            }
            if (count == 0) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("module", moduleAndListType[i]);
            row.put("unread", String.valueOf(count));
            total += count;
            rows.add(row);
        }
        if (rows.isEmpty()) return StubServer.result(rows);
        Map<String, Object> sum = new LinkedHashMap<>();
        sum.put("module", "totalunread");
        sum.put("unread", String.valueOf(total));
        rows.add(0, sum);
        return StubServer.result(rows);
    }

    /** Keeps the user's push id (one row a user and id) and answers as the app checks. */
    private static Map<String, Object> registerDevice(Req req, String userType) {
        req.store.delete("devices", "usertype", userType, "userid", req.get("id"), "gcm_id", req.get("gcm_id"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("usertype", userType);
        row.put("userid", req.get("id"));
        row.put("gcm_id", req.get("gcm_id"));
        row.put("update_date", req.get("update_date"));
        req.store.insert("devices", row);
        return answer("Inserted");
    }
}
