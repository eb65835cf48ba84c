// Server stand-in: the teacher screens' calls - profile, notice board, messages, notifications, news,
// offers and achievements with the teacher's read marks, timetable, syllabus, the batch/class/section
// pickers (from the sections a teacher teaches, table "teacher_sections"), syllabus (table "syllabus"
// by class, as the student screens keep it), homework and assignments
// (tables "homework" and "assignments", which the student screens read too), attendance (table
// "attendance": studentid, date dd/MM/yyyy, status as the app sends it, which the student screens
// read), notifications to students (rows of table "notifications" as the student screens read them,
// one per student under the sent notification's id, with the teacher's copy in
// "teacher_sent_notifications" and the students' replies in "notification_replies"), and the file
// upload of Api.aspx?type=uploadfile, kept in FilesApi.UPLOADED so /files/NAME serves it.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeacherApi implements StubServer.Api {

    static final String FILES = "http://127.0.0.1:8089/files/";

    @Override
    public void register(StubServer server) {
        server.on("tprofile", req -> {
            Map<String, Object> t = req.store.first("teachers", "id", req.get("tid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (t != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(t.get("id")));
                row.put("tname", t.get("name"));
                row.put("address", t.get("address"));
                row.put("contactno", t.get("phone"));
                row.put("email", t.get("email"));
                row.put("subject", t.get("subject"));
                row.put("qualification", t.get("qualification"));
                row.put("imgurl", t.get("photo"));
                rows.add(row);
            }
            return StubServer.result(rows);
        });

        // school-wide lists (by the teacher's school) and the teacher's own lists, with read marks
        server.on("tnoticeboard", req -> schoolList(req, "teacher_notices", "notice"));
        server.on("tnoticeboardread", req -> markRead(req, "teacher_notices", "notice"));
        server.on("tnews", req -> schoolList(req, "teacher_news", "news"));
        server.on("tnewsread", req -> markRead(req, "teacher_news", "news"));
        server.on("toffer", req -> schoolList(req, "teacher_offers", "offer"));
        server.on("tofferread", req -> markRead(req, "teacher_offers", "offer"));
        server.on("tmessage", req -> ownList(req, "teacher_messages", "message"));
        server.on("tmessageread", req -> markRead(req, "teacher_messages", "message"));
        server.on("tnotification", req -> ownList(req, "teacher_notifications", "notification"));
        server.on("tnotificationread", req -> markRead(req, "teacher_notifications", "notification"));
        server.on("tachievement", req -> schoolList(req, "teacher_achievements", null));

        server.on("ttimetable", req -> {
            Map<String, Object> row = req.store.first("teacher_timetables", "tid", req.get("tid"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", row == null ? "0" : "1");
            out.put("titmetabledetails", row == null ? "" : row.get("titmetabledetails"));
            return out;
        });

        server.on("tSyllabus", req -> {
            if (!teaches(req)) return StubServer.result(new ArrayList<>());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : req.store.find("syllabus", "classid", req.get("ClassId"))) {
                rows.add(pick(r, "id", "subname", "description"));
            }
            return StubServer.result(rows);
        });

        // the pickers: batches, classes and sections the teacher teaches (an admin's: the school's)
        for (String type : new String[]{"tBatchNo", "thomeworkBatchNo"}) {
            server.on(type, req -> {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> b : req.store.table("batches")) {
                    if (hasSection(req, "batchid", str(b.get("id")))) rows.add(row("id", b.get("id"), "batchno", b.get("name")));
                }
                return StubServer.result(rows);
            });
        }
        for (String type : new String[]{"tclass", "thomeworkclass"}) {
            server.on(type, req -> {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> c : req.store.find("classes", "batchid", req.get("Batchid"))) {
                    if (hasSection(req, "classid", str(c.get("id")))) rows.add(row("id", c.get("id"), "corsename", c.get("name")));
                }
                return StubServer.result(rows);
            });
        }
        for (String type : new String[]{"tclasssection", "thomeworkclasssection"}) {
            server.on(type, req -> {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> s : req.store.find("sections", "classid", req.get("ClassId"))) {
                    if (hasSection(req, "sectionid", str(s.get("id")))) rows.add(row("id", s.get("id"), "semesterno", s.get("name")));
                }
                return StubServer.result(rows);
            });
        }

        server.on("tsectionstudent", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (teaches(req)) {
                for (Map<String, Object> s : req.store.find("students", "batchid", req.get("Batchid"),
                        "classid", req.get("ClassId"), "sectionid", req.get("sectionid"))) {
                    rows.add(row("studentid", s.get("id"), "studentname", s.get("name"), "imgurl", s.get("photo"),
                            "admissionno", s.get("rollno"), "astatus", ""));
                }
            }
            return StubServer.result(rows);
        });

        // "12|1,15|0": student id and status (absent 0, present 1, leave 2, late 3) for the day adate;
        // tid is a teacher's id, or an admin's school id (FillAttendance sends it) for that school's students
        server.on("tstudentattupdatenew", req -> {
            String date = reformat(req.get("adate"), "M-d-yyyy", "dd/MM/yyyy");
            String details = req.get("studentattdetails");
            boolean admin = req.store.first("teachers", "id", req.get("tid")) == null;
            if (admin && req.store.first("schools", "id", req.get("tid")) == null || date == null || details.isEmpty()) {
                return StubServer.status(false, "Not saved");
            }
            for (String pair : details.split(",")) {
                String[] p = pair.split("\\|", -1);
                Map<String, Object> s = req.store.first("students", "id", p[0]);
                if (p.length != 2 || s == null || admin && !str(s.get("collegeid")).equals(req.get("tid"))) {
                    return StubServer.status(false, "Not saved");
                }
            }
            synchronized (req.store) {
                for (String pair : details.split(",")) {
                    String[] p = pair.split("\\|", -1);
                    req.store.delete("attendance", "studentid", p[0], "date", date);
                    req.store.table("attendance").add(row("studentid", p[0], "date", date, "status", p[1], "remarks", ""));
                }
            }
            return StubServer.status(true, "Attendance saved");
        });

        server.on("thomework", req -> searchWork(req, "homework"));
        server.on("tASSIGNMENT", req -> searchWork(req, "assignments"));
        server.on("thomeworkadd", req -> addWork(req, "homework"));
        server.on("tASSIGNMENTadd", req -> addWork(req, "assignments"));

        server.on("uploadfile", TeacherApi::upload);

        // notifications to students
        server.on("tnotificationsend", TeacherApi::sendNotification);
        server.on("snotificationlist", req -> {
            List<Map<String, Object>> sent = new ArrayList<>();
            if (req.get("usertype").equals("admin")) {
                // an admin's list (tid the school id) holds what the school's admins sent, under their own id
                for (Map<String, Object> a : req.store.find("admins", "collegeid", req.get("tid"))) {
                    sent.addAll(req.store.find("teacher_sent_notifications", "senderid", str(a.get("id"))));
                }
            } else {
                sent = req.store.find("teacher_sent_notifications", "senderid", req.get("tid"));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> n : sent) {
                String id = str(n.get("id"));
                Map<String, Object> out = pick(n, "id", "batchname", "classname", "semestername", "messagedate",
                        "messagetitle", "messagedesc", "Filepath", "messtype");
                out.put("replycount", String.valueOf(req.store.find("notification_replies", "notificationid", id).size()));
                rows.add(out);
            }
            return StubServer.result(rows);
        });
        server.on("notificationstudentlist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (req.store.first("teacher_sent_notifications", "id", req.get("notificationid")) != null) {
                for (Map<String, Object> n : req.store.find("notifications", "id", req.get("notificationid"))) {
                    Map<String, Object> s = req.store.first("students", "id", str(n.get("studentid")));
                    if (s != null) rows.add(row("sid", s.get("id"), "sname", s.get("name"), "photo", s.get("photo")));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", rows.isEmpty() ? "0" : "1");
            out.put("results", rows);
            return out;
        });
        server.on("notificationstudentlistreply", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : req.store.find("notification_replies", "notificationid", req.get("notificationid"))) {
                Map<String, Object> s = req.store.first("students", "id", str(r.get("studentid")));
                if (s != null) rows.add(row("sid", s.get("id"), "sname", s.get("name"), "photo", s.get("photo"),
                        "message", r.get("remarks"), "rdate", r.get("rdate")));
            }
            return StubServer.result(rows);
        });
    }

    /** Rows of the teacher's school with the teacher's read state (none for a kind without reads). */
    private static Object schoolList(Req req, String table, String kind) {
        Map<String, Object> t = req.store.first("teachers", "id", req.get("tid").isEmpty() ? req.get("studentid") : req.get("tid"));
        if (t == null) return StubServer.result(new ArrayList<>());
        return StubServer.result(withReads(req, req.store.find(table, "collegeid", str(t.get("collegeid"))), kind, str(t.get("id"))));
    }

    /** Rows addressed to the teacher, with the teacher's read state. */
    private static Object ownList(Req req, String table, String kind) {
        return StubServer.result(withReads(req, req.store.find(table, "tid", req.get("tid")), kind, req.get("tid")));
    }

    private static List<Map<String, Object>> withReads(Req req, List<Map<String, Object>> rows, String kind, String tid) {
        for (Map<String, Object> row : rows) {
            if (kind != null) {
                boolean read = req.store.first("teacher_reads", "kind", kind, "tid", tid, "itemid", str(row.get("id"))) != null;
                row.put("isread", read ? "1" : "0");
            }
            row.remove("collegeid");
            row.remove("tid");
        }
        return rows;
    }

    /** Marks the row read for the teacher; refused for an unknown teacher or row. */
    private static Object markRead(Req req, String table, String kind) {
        String tid = req.get("tid");
        String id = req.get("id");
        if (req.store.first("teachers", "id", tid) == null || req.store.first(table, "id", id) == null) {
            return StubServer.status(false, "Not found");
        }
        synchronized (req.store) {
            if (req.store.first("teacher_reads", "kind", kind, "tid", tid, "itemid", id) == null) {
                req.store.insert("teacher_reads", row("kind", kind, "tid", tid, "itemid", id));
            }
        }
        return StubServer.status(true, "Marked read");
    }

    /** Whether the tid teaches the Batchid/ClassId/sectionid of the call. */
    private static boolean teaches(Req req) {
        return req.store.first("teacher_sections", "tid", req.get("tid"), "batchid", req.get("Batchid"),
                "classid", req.get("ClassId"), "sectionid", req.get("sectionid")) != null;
    }

    /** Whether the caller has a section whose field is value: a teacher among theirs, an admin (usertype admin, tid the school id) in the school. */
    private static boolean hasSection(Req req, String field, String value) {
        if (req.get("usertype").equals("admin")) {
            for (Map<String, Object> b : req.store.find("batches")) {
                Map<String, Object> branch = req.store.first("branches", "id", str(b.get("branchid")));
                if (branch == null || !str(branch.get("collegeid")).equals(req.get("tid"))) continue;
                if (field.equals("batchid") && str(b.get("id")).equals(value)) return true;
                for (Map<String, Object> c : req.store.find("classes", "batchid", str(b.get("id")))) {
                    if (field.equals("classid") && str(c.get("id")).equals(value)) return true;
                }
            }
            return false;
        }
        return req.store.first("teacher_sections", "tid", req.get("tid"), field, value) != null;
    }

    /** The teacher's homework or assignments of a section, by title part and date range (M-d-yyyy, either may be empty). */
    private static Object searchWork(Req req, String table) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (!teaches(req)) return StubServer.result(rows);
        Date from = parse(req.get("fromdate"), "M-d-yyyy");
        Date to = parse(req.get("todate"), "M-d-yyyy");
        String title = req.get("title").trim().toLowerCase(Locale.US);
        for (Map<String, Object> w : req.store.find(table, "classid", req.get("ClassId"), "sectionid", req.get("sectionid"))) {
            Date date = parse(str(w.get("date")), "MM/dd/yyyy");
            if (!str(w.get("title")).toLowerCase(Locale.US).contains(title)) continue;
            if (from != null && (date == null || date.before(from))) continue;
            if (to != null && (date == null || date.after(to))) continue;
            rows.add(row("id", w.get("id"), "title", w.get("title"), "description", w.get("description"),
                    "fordate", w.get("date"), "Filepath", w.get("file")));
        }
        return StubServer.result(rows);
    }

    /** Adds homework or an assignment for a section the teacher teaches; the date comes as M-d-yyyy. */
    private static Object addWork(Req req, String table) {
        String date = reformat(req.get("date"), "M-d-yyyy", "MM/dd/yyyy");
        String title = req.get("title").trim();
        if (!teaches(req) || date == null || title.isEmpty()) return StubServer.status(false, "Not added");
        String file = req.get("filepath").trim();
        // the assignment screen sends the word "filepath" when it has no file
        if (file.equals("filepath")) file = "";
        if (!file.isEmpty() && !file.contains("://")) file = FILES + file;
        Map<String, Object> w = row("title", title, "description", req.get("des"), "date", date, "file", file,
                "batchid", req.get("Batchid"), "classid", req.get("ClassId"), "sectionid", req.get("sectionid"),
                "teacherid", req.get("tid"));
        req.store.insert(table, w);
        return StubServer.status(true, "Added");
    }

    /** A multipart upload (field UploadedImage): kept under a new name that /files/ serves. */
    private static Object upload(Req req) {
        byte[] body = req.get("body").getBytes(StandardCharsets.ISO_8859_1);
        String text = req.get("body");
        int lineEnd = text.indexOf("\r\n");
        Map<String, Object> out = new LinkedHashMap<>();
        if (lineEnd > 2 && text.startsWith("--")) {
            String boundary = text.substring(0, lineEnd);
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
            int headersEnd = text.indexOf("\r\n\r\n");
            int end = text.indexOf("\r\n" + boundary, headersEnd);
            if (m.find() && headersEnd > 0 && end > headersEnd) {
                String original = m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                String name = "upload" + (FilesApi.UPLOADED.size() + 1) + "_" + original;
                byte[] data = new byte[end - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                FilesApi.UPLOADED.put(name, data);
                out.put("status", "Uploaded");
                out.put("filename", name);
                return out;
            }
        }
        out.put("status", "Not uploaded");
        out.put("filename", "");
        return out;
    }

    /** One row of "notifications" per chosen student (ids "101,103"), messtype "1" one-way or "2" two-way. */
    private static Object sendNotification(Req req) {
        String title = req.get("title").trim();
        String type = req.get("messagetype");
        List<Map<String, Object>> students = new ArrayList<>();
        for (String sid : req.get("studentattdetails").split(",")) {
            Map<String, Object> s = req.store.first("students", "id", sid.trim());
            if (s == null) return StubServer.status(false, "Unknown student");
            students.add(s);
        }
        if (req.get("tid").isEmpty() || title.isEmpty() || !(type.equals("1") || type.equals("2"))) {
            return StubServer.status(false, "Not sent");
        }
        String date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        String file = req.get("filename").isEmpty() || req.get("filename").contains("://") ? req.get("filename") : FILES + req.get("filename");
        synchronized (req.store) {
            long max = 0;
            for (String table : new String[]{"notifications", "teacher_sent_notifications"}) {
                for (Map<String, Object> r : req.store.table(table)) {
                    try {
                        max = Math.max(max, Long.parseLong(str(r.get("id"))));
                    } catch (NumberFormatException ignored) {
                        // a row with a text id
                    }
                }
            }
            String id = String.valueOf(max + 1);
            Map<String, Object> first = students.get(0);
            Map<String, Object> batch = req.store.first("batches", "id", str(first.get("batchid")));
            Map<String, Object> cls = req.store.first("classes", "id", str(first.get("classid")));
            Map<String, Object> sec = req.store.first("sections", "id", str(first.get("sectionid")));
            req.store.insert("teacher_sent_notifications", row("id", id, "senderid", req.get("tid"),
                    "batchname", batch == null ? "" : batch.get("name"), "classname", cls == null ? "" : cls.get("name"),
                    "semestername", sec == null ? "" : sec.get("name"), "messagedate", date, "messagetitle", title,
                    "messagedesc", req.get("remarks"), "Filepath", file, "messtype", type));
            for (Map<String, Object> s : students) {
                req.store.insert("notifications", row("id", id, "studentid", str(s.get("id")), "messtype", type,
                        "messagetitle", title, "messagedesc", req.get("remarks"), "messagedate", date, "Filepath", file,
                        "rmessagedesc", "", "rdate", ""));
            }
        }
        return StubServer.status(true, "Sent");
    }

    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1] == null ? "" : str(keyValues[i + 1]));
        return m;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.get(k) == null ? "" : str(from.get(k)));
        return m;
    }

    private static Date parse(String s, String pattern) {
        if (s == null || s.trim().isEmpty()) return null;
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        try {
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String reformat(String s, String from, String to) {
        Date d = parse(s, from);
        return d == null ? null : new SimpleDateFormat(to, Locale.US).format(d);
    }

    private static String str(Object o) {
        return String.valueOf(o);
    }
}
