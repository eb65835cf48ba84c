// Server stand-in: the admin's calls - login, the school's branches, batches, classes and sections,
// a section's students, and a school notice, which is written to the student notice board
// ("notices") and/or the teacher notice board ("teacher_notices") as its audience says.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.CanteenApi.row;
import static stubserver.CanteenApi.str;

/**
 * Registers one handler per admin call name on the StubServer. Each handler reads the request's
 * string parameters, looks rows up in the shared store, and returns its answer as a map or through
 * StubServer.result or StubServer.status.
 */
public class AdminApi implements StubServer.Api {

    @Override
    public void register(StubServer server) {
        server.on("adminlogin", req -> {
            // The admin is found by the "uname" parameter. The status is "1" only when such a row
            // exists and its password, taken as text, equals the "password" parameter.
            Map<String, Object> admin = req.store.first("admins", "username", req.get("uname"));
            boolean ok = admin != null && str(admin.get("password")).equals(req.get("password"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", ok ? "1" : "0");
            if (ok) {
                out.put("id", str(admin.get("id")));
                // The school name comes from the schools row whose id is the admin's collegeid.
                // That collegeid is also returned as cid, the key the other calls here filter by.
                out.put("schoolname", CanteenApi.name(req.store, "schools", admin.get("collegeid")));
                out.put("cid", str(admin.get("collegeid")));
            } else {
                out.put("message", "Invalid login");
            }
            return out;
        });

        server.on("adminbranchname", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            // Branches are matched on collegeid against the request's cid. Each row is answered as
            // id plus the branch name.
            for (Map<String, Object> b : req.store.find("branches", "collegeid", req.get("cid"))) {
                rows.add(row("id", b.get("id"), "Branchname", b.get("name")));
            }
            return StubServer.result(rows);
        });

        // the batches of all the school's branches
        server.on("adminBatchNo", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            // Loops branch by branch, then over that branch's batches, so rows come grouped by
            // branch in store order. The branch id goes through str so it is matched as text.
            for (Map<String, Object> b : req.store.find("branches", "collegeid", req.get("cid"))) {
                for (Map<String, Object> batch : req.store.find("batches", "branchid", str(b.get("id")))) {
                    // The label names the branch, so batches with the same name in two branches
                    // stay apart. For example, batch "A" of branch "Science" reads "A (Science)".
                    rows.add(row("id", batch.get("id"), "batchno", batch.get("name") + " (" + b.get("name") + ")"));
                }
            }
            return StubServer.result(rows);
        });

        server.on("adminclassname", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : req.store.find("classes", "batchid", req.get("batchid"))) {
                rows.add(row("id", c.get("id"), "classname", c.get("name")));
            }
            return StubServer.result(rows);
        });

        // a section's name: AdminTeacherFragment reads its "batchno", NotificationToStudent's admin path its "semesterno"
        server.on("adminsectionname", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            // Sections are listed only when the class belongs to the given batch. A classid from
            // another batch, or one not in the store, gives an empty list.
            if (req.store.first("classes", "id", req.get("classid"), "batchid", req.get("batchid")) != null) {
                for (Map<String, Object> s : req.store.find("sections", "classid", req.get("classid"))) {
                    rows.add(row("id", s.get("id"), "batchno", s.get("name"), "semesterno", s.get("name")));
                }
            }
            return StubServer.result(rows);
        });

        server.on("admingetstudent", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            // A student is listed only when all five ids match. The parameter names are read with
            // their mixed case as written: "Batchid" and "ClassId".
            for (Map<String, Object> s : req.store.find("students", "collegeid", req.get("cid"), "branchid", req.get("branchid"),
                    "batchid", req.get("Batchid"), "classid", req.get("ClassId"), "sectionid", req.get("sectionid"))) {
                // The roll number is answered as admissionno, and astatus is always empty.
                rows.add(row("studentid", s.get("id"), "studentname", s.get("name"), "imgurl", s.get("photo"),
                        "admissionno", s.get("rollno"), "astatus", ""));
            }
            return StubServer.result(rows);
        });

        // mtype: 1 students, 2 teachers, 3 both
        server.on("adminsendnotice", req -> {
            String cid = req.get("cid");
            String mtype = req.get("mtype");
            String title = req.get("title").trim();
            String message = req.get("message").trim();
            // Refuses an unknown school, a title or message that is blank after trimming, and any
            // mtype that is not exactly one digit from 1 to 3. For example, "0", "4" and "12" all
            // fail the match.
            if (req.store.first("schools", "id", cid) == null || title.isEmpty() || message.isEmpty() || !mtype.matches("[123]")) {
                return StubServer.status(false, "Not sent");
            }
            // The date is written month first, with two-digit month and day and a four-digit year.
            String date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
            // mtype "1" and "3" reach the student board, and "2" and "3" reach the teacher board,
            // so "3" inserts one row in each. Student notices are stored with public "0" and no
            // file.
            if (!mtype.equals("2")) {
                req.store.insert("notices", row("collegeid", cid, "public", "0", "noticetitle", title, "noticedesc", message,
                        "noticedate", date, "filepath", ""));
            }
            if (!mtype.equals("1")) {
                req.store.insert("teacher_notices", row("collegeid", cid, "messagedate", date, "messagetitle", title,
                        "messagedesc", message, "filepath", ""));
            }
            return StubServer.status(true, "Sent");
        });
    }
}
