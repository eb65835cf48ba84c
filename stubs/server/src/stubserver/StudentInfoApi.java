// Server stand-in: the student information screens' calls - notice board, messages, notifications
// (with replies), news, special offers, achievements, thought of the day, knowledge bank, gallery
// and complaints. School-wide lists (notices, news, offers, thoughts, knowledge, galleries) belong to
// a school: a student sees their school's rows with their own read state, a visitor (collegeid, on
// paymentapi.aspx) only the rows marked public. Read marks, replies and complaints are written to
// the store, so later reads show them.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StudentInfoApi implements StubServer.Api {

    /** Store fields that say who a row is for; they are not sent to the app. */
    private static final List<String> INTERNAL = Arrays.asList("collegeid", "studentid", "public", "galleryid");

    @Override
    public void register(StubServer server) {
        server.on("NOTICEBOARD", req -> schoolList(req, "notices", "notice"));
        server.on("NOTICEBOARDread", req -> markRead(req, "notices", "notice"));
        server.on("NEWS", req -> schoolList(req, "news", "news"));
        server.on("NEWSread", req -> markRead(req, "news", "news"));
        server.on("SPECIALOFFER", req -> schoolList(req, "offers", "offer"));
        server.on("SPECIALOFFERread", req -> markRead(req, "offers", "offer"));
        server.on("THOUGHT", req -> schoolList(req, "thoughts", "thought"));
        server.on("THOUGHTread", req -> markRead(req, "thoughts", "thought"));

        server.on("MESSAGE", req -> ownList(req, "messages", "message"));
        server.on("MESSAGEread", req -> markRead(req, "messages", "message"));
        server.on("NOTIFICATION", req -> ownList(req, "notifications", "notification"));
        server.on("NOTIFICATIONread", req -> markRead(req, "notifications", "notification"));
        server.on("notificationreply", StudentInfoApi::reply);
        server.on("ACHIEVEMENT", req -> ownList(req, "achievements", null));

        server.on("Knowledge", req -> {
            Map<String, Object> student = req.store.first("students", "id", req.get("studentid"));
            if (student == null) return StubServer.result(new ArrayList<>());
            return StubServer.result(out(req.store.find("knowledge", "collegeid", str(student.get("collegeid"))), null, null, req));
        });
        server.on("Knowledgedetails", req -> StubServer.result(out(req.store.find("knowledge", "id", req.get("id")), null, null, req)));

        server.on("gallery", req -> {
            List<Map<String, Object>> rows;
            if (req.params.containsKey("collegeid")) {
                rows = req.store.find("galleries", "collegeid", req.get("collegeid"), "public", "1");
            } else {
                Map<String, Object> student = req.store.first("students", "id", req.get("studentid"));
                rows = student == null ? new ArrayList<>() : req.store.find("galleries", "collegeid", str(student.get("collegeid")));
            }
            return StubServer.result(out(rows, null, null, req));
        });
        server.on("tgallery", req -> {
            Map<String, Object> teacher = req.store.first("teachers", "id", req.get("tid"));
            List<Map<String, Object>> rows = teacher == null ? new ArrayList<>()
                    : req.store.find("galleries", "collegeid", str(teacher.get("collegeid")));
            return StubServer.result(out(rows, null, null, req));
        });
        server.on("gallerydetails", req -> StubServer.result(out(req.store.find("gallery_images", "galleryid", req.get("id")), null, null, req)));

        server.on("COMPLAIN", req -> StubServer.result(out(req.store.find("complaints", "studentid", req.get("studentid")), null, null, req)));
        server.on("ADDCOMPLAIN", req -> {
            String feedback = req.get("feedback").trim();
            if (req.store.first("students", "id", req.get("studentid")) == null || feedback.isEmpty()) {
                return StubServer.status(false, "Not sent");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("studentid", req.get("studentid"));
            row.put("feedback", feedback);
            row.put("date", now());
            row.put("replyfeedback", "");
            row.put("replyfeedbackdate", "");
            req.store.insert("complaints", row);
            return StubServer.status(true, "Sent");
        });
    }

    /**
     * A school's rows: for a student (studentid) those of their school with their read state, for a
     * visitor (collegeid) the school's public ones.
     */
    private static Object schoolList(Req req, String table, String kind) {
        if (req.params.containsKey("collegeid")) {
            return StubServer.result(out(req.store.find(table, "collegeid", req.get("collegeid"), "public", "1"), null, null, req));
        }
        Map<String, Object> student = req.store.first("students", "id", req.get("studentid"));
        if (student == null) return StubServer.result(new ArrayList<>());
        return StubServer.result(out(req.store.find(table, "collegeid", str(student.get("collegeid"))), kind, req.get("studentid"), req));
    }

    /** The rows addressed to the student, with their read state when the kind has one. */
    private static Object ownList(Req req, String table, String kind) {
        return StubServer.result(out(req.store.find(table, "studentid", req.get("studentid")), kind, req.get("studentid"), req));
    }

    /** Marks the row read for the student; refused for an unknown student or row. */
    private static Object markRead(Req req, String table, String kind) {
        String sid = req.get("studentid");
        String id = req.get("id");
        Map<String, Object> student = req.store.first("students", "id", sid);
        Map<String, Object> row = req.store.first(table, "id", id);
        if (student == null || row == null) return StubServer.status(false, "Not found");
        if (req.store.first("reads", "kind", kind, "studentid", sid, "itemid", id) == null) {
            Map<String, Object> read = new LinkedHashMap<>();
            read.put("kind", kind);
            read.put("studentid", sid);
            read.put("itemid", id);
            req.store.insert("reads", read);
        }
        return StubServer.status(true, "Marked read");
    }

    /** A reply to a two-way notification (messtype "2"), which then shows as replied (messtype "3"). */
    private static Object reply(Req req) {
        String sid = req.get("sid");
        String remarks = req.get("remarks").trim();
        Map<String, Object> note = req.store.first("notifications", "id", req.get("notificationid"), "studentid", sid);
        if (note == null || !"2".equals(str(note.get("messtype"))) || remarks.isEmpty()) {
            return StubServer.status(false, "Not sent");
        }
        String date = now();
        req.store.update("notifications", "messtype", "3", "id", str(note.get("id")), "studentid", sid);
        req.store.update("notifications", "rmessagedesc", remarks, "id", str(note.get("id")), "studentid", sid);
        req.store.update("notifications", "rdate", date, "id", str(note.get("id")), "studentid", sid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("notificationid", str(note.get("id")));
        row.put("studentid", sid);
        row.put("remarks", remarks);
        row.put("rdate", date);
        req.store.insert("notification_replies", row);
        return StubServer.status(true, "Reply sent");
    }

    /** The rows as the app reads them: without the store's own fields, with isread for a kind that has one. */
    private static List<Map<String, Object>> out(List<Map<String, Object>> rows, String kind, String sid, Req req) {
        for (Map<String, Object> row : rows) {
            if (kind != null) {
                boolean read = req.store.first("reads", "kind", kind, "studentid", sid, "itemid", str(row.get("id"))) != null;
                row.put("isread", read ? "1" : "0");
            } else if (req.params.containsKey("collegeid")) {
                // a visitor's public rows carry no read state of their own
                row.put("isread", "1");
            }
            row.keySet().removeAll(INTERNAL);
        }
        return rows;
    }

    private static String str(Object o) {
        return String.valueOf(o);
    }

    private static String now() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date());
    }
}
