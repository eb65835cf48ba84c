// Server stand-in: the student's academic calls (homework, assignments, exam results and the
// marksheet page, attendance, school calendar, leave requests of students and teachers,
// behaviour, timetable, syllabus, class teacher and teachers list), read from and written to the
// store. Tables: homework, homework_reads, assignments, assignment_reads, exam_types, exam_names,
// marks, attendance (studentid, date dd/MM/yyyy, status "0" absent "1" present "2" leave "3" late,
// as the teacher's UpdateAttendance sends them), events, leave_types, leave_requests, behaviour,
// syllabus, timetables, class_subjects; students and teachers come from core.json.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StudentAcademicApi implements StubServer.Api {

    @Override
    public void register(StubServer server) {
        server.on("homework", this::homework);
        server.on("homeworkread", req -> markRead(req, "homework_reads", "homeworkid"));
        server.on("ASSIGNMENT", this::assignments);
        server.on("ASSIGNMENTread", req -> markRead(req, "assignment_reads", "assignmentid"));
        server.on("ExamType", req -> StubServer.result(req.store.find("exam_types")));
        server.on("ExamName", req -> StubServer.result(req.store.find("exam_names", "examtypeid", req.get("Examtypeid"))));
        server.on("ResultlistDetails", this::resultList);
        server.on("ResultDetails", this::resultDetails);
        server.onPath("/Marksheet_Print/viewresult.aspx", this::marksheet);
        server.on("ATTENDANCEMONTH", this::attendanceMonth);
        server.on("viewstudentatt", this::classAttendance);
        server.on("eventdetails", this::events);
        server.on("sleavetype", req -> StubServer.result(req.store.find("leave_types", "usertype", "student")));
        server.on("tleavetype", req -> StubServer.result(req.store.find("leave_types", "usertype", "teacher")));
        server.on("saddleave", req -> addLeave(req, "student", req.get("studentid")));
        server.on("taddleave", req -> addLeave(req, "teacher", req.get("tid")));
        server.on("sviewleave", req -> leaves(req, "student", req.get("studentid")));
        server.on("tviewleave", req -> leaves(req, "teacher", req.get("tid")));
        server.on("studentbehavior", req -> stringStatus(req.store.find("behaviour",
                "studentid", req.get("studentid"), "date", req.get("cdate"))));
        server.on("timetable", this::timetable);
        server.on("SYLLABUS", this::syllabus);
        server.on("CLASSTEACHER", this::classTeacher);
        server.on("TEACHERS", this::teachers);
    }

    // ---------------------------------------------------------------- homework and assignments

    private Object homework(Req req) {
        Map<String, Object> student = student(req, req.get("studentid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (student != null) {
            for (Map<String, Object> h : req.store.find("homework", "classid", s(student, "classid"), "sectionid", s(student, "sectionid"))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", s(h, "id"));
                r.put("homeworktitle", s(h, "title"));
                r.put("homeworkdesc", s(h, "description"));
                r.put("homeworkdate", serverDate(s(h, "date")));
                r.put("Filepath", fileUrl(s(h, "file")));
                r.put("isread", read(req, "homework_reads", "homeworkid", s(student, "id"), s(h, "id")));
                rows.add(r);
            }
        }
        return StubServer.result(rows);
    }

    private Object assignments(Req req) {
        Map<String, Object> student = student(req, req.get("studentid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (student != null) {
            for (Map<String, Object> a : req.store.find("assignments", "classid", s(student, "classid"), "sectionid", s(student, "sectionid"))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", s(a, "id"));
                r.put("title", s(a, "title"));
                r.put("desc", s(a, "description"));
                r.put("date", serverDate(s(a, "date")));
                r.put("Filepath", fileUrl(s(a, "file")));
                r.put("isread", read(req, "assignment_reads", "assignmentid", s(student, "id"), s(a, "id")));
                rows.add(r);
            }
        }
        return StubServer.result(rows);
    }

    private static String read(Req req, String table, String key, String studentId, String id) {
        return req.store.first(table, "studentid", studentId, key, id) == null ? "0" : "1";
    }

    /** Marks the item read for the student; status "1", or "0" for an unknown student or item. */
    private Object markRead(Req req, String table, String key) {
        String studentId = req.get("studentid");
        String id = req.get("id");
        String items = table.equals("homework_reads") ? "homework" : "assignments";
        Map<String, Object> out = new LinkedHashMap<>();
        if (student(req, studentId) == null || req.store.first(items, "id", id) == null) {
            out.put("status", "0");
            return out;
        }
        synchronized (req.store) {
            if (req.store.first(table, "studentid", studentId, key, id) == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("studentid", studentId);
                row.put(key, id);
                req.store.table(table).add(row);
            }
        }
        out.put("status", "1");
        return out;
    }

    // ---------------------------------------------------------------- results

    private Object resultList(Req req) {
        Map<String, Object> student = student(req, req.get("studentid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (student != null) {
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> m : req.store.find("marks", "studentid", s(student, "id"))) {
                String key = s(m, "examtypeid") + "/" + s(m, "examnameid");
                if (seen.contains(key)) continue;
                seen.add(key);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("schoolid", s(student, "collegeid"));
                r.put("branchid", s(student, "branchid"));
                r.put("batchid", s(student, "batchid"));
                r.put("classid", s(student, "classid"));
                r.put("sectionid", s(student, "sectionid"));
                r.put("classname", name(req, "classes", s(student, "classid")));
                r.put("examtypeid", s(m, "examtypeid"));
                r.put("examtypename", s(req.store.first("exam_types", "id", s(m, "examtypeid")), "examtypename"));
                r.put("examnameid", s(m, "examnameid"));
                r.put("exam_Name", s(req.store.first("exam_names", "id", s(m, "examnameid")), "examname"));
                rows.add(r);
            }
        }
        Map<String, Object> out = StubServer.result(rows);
        out.put("status", rows.isEmpty() ? "0" : "1");
        return out;
    }

    private List<Map<String, Object>> marks(Req req, String studentId) {
        return req.store.find("marks", "studentid", studentId,
                "examtypeid", req.get("Examtypeid"), "examnameid", req.get("Examnameid"));
    }

    /** The marks of one exam, per subject and in total, as marks and grades (result type "3"). */
    private Object resultDetails(Req req) {
        List<Map<String, Object>> marks = marks(req, req.get("studentid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        double max = 0, got = 0, maxP = 0, gotP = 0;
        for (Map<String, Object> m : marks) {
            double mm = num(s(m, "maxmarks")), om = num(s(m, "obtained"));
            double mp = num(s(m, "maxpractical")), op = num(s(m, "obtainedpractical"));
            max += mm;
            got += om;
            maxP += mp;
            gotP += op;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("SNo", String.valueOf(rows.size() + 1));
            r.put("Subject", s(m, "subject"));
            r.put("MaxMarks", s(m, "maxmarks"));
            r.put("ObtnMarks", s(m, "obtained"));
            r.put("percentageMarks", pct(om, mm));
            r.put("Garde", grade(om, mm));
            r.put("MaxMarksPractical", s(m, "maxpractical"));
            r.put("ObtnMarksPractical", s(m, "obtainedpractical"));
            r.put("percentageMarksPractical", pct(op, mp));
            r.put("GardePractical", mp == 0 ? "0" : grade(op, mp));
            rows.add(r);
        }
        Map<String, Object> out = StubServer.result(rows);
        out.put("resulttype", "3");
        out.put("totalmaxmarks", whole(max));
        out.put("totalObtnMarks", whole(got));
        out.put("totalpercentageMarks", pct(got, max));
        out.put("totalGarde", grade(got, max));
        out.put("totalmaxmarksPractical", whole(maxP));
        out.put("totalObtnMarksPractical", whole(gotP));
        out.put("totalpercentageMarksPractical", pct(gotP, maxP));
        out.put("totalGardePractical", maxP == 0 ? "0" : grade(gotP, maxP));
        out.put("totalmaxmarksall", whole(max + maxP));
        out.put("totalObtnMarksall", whole(got + gotP));
        out.put("totalpercentageMarksall", pct(got + gotP, max + maxP));
        out.put("totalGardeall", grade(got + gotP, max + maxP));
        return out;
    }

    /** The printable marksheet: a plain HTML page of the student's marks in the exam. */
    private Object marksheet(Req req) {
        Map<String, Object> student = student(req, req.get("studentid"));
        req.contentType = "text/html; charset=utf-8";
        StringBuilder html = new StringBuilder("<html><head><title>Marksheet</title></head><body>");
        if (student == null) {
            return html.append("<p>No such student.</p></body></html>").toString();
        }
        html.append("<h2>").append(esc(s(req.store.first("schools", "id", s(student, "collegeid")), "name"))).append("</h2>")
                .append("<h3>Marksheet: ").append(esc(req.get("exmname"))).append("</h3>")
                .append("<p>Name: ").append(esc(s(student, "name"))).append("<br>Class: ")
                .append(esc(name(req, "classes", s(student, "classid")))).append(" ")
                .append(esc(name(req, "sections", s(student, "sectionid")))).append("<br>Roll no: ")
                .append(esc(s(student, "rollno"))).append("</p>")
                .append("<table border='1'><tr><th>S.No</th><th>Subject</th><th>Full marks</th><th>Theory</th>"
                        + "<th>Practical</th><th>Total</th><th>Grade</th></tr>");
        double max = 0, got = 0;
        int n = 0;
        for (Map<String, Object> m : marks(req, s(student, "id"))) {
            double full = num(s(m, "maxmarks")) + num(s(m, "maxpractical"));
            double total = num(s(m, "obtained")) + num(s(m, "obtainedpractical"));
            max += full;
            got += total;
            html.append("<tr><td>").append(++n).append("</td><td>").append(esc(s(m, "subject"))).append("</td><td>")
                    .append(whole(full)).append("</td><td>").append(esc(s(m, "obtained"))).append("</td><td>")
                    .append(esc(s(m, "obtainedpractical"))).append("</td><td>").append(whole(total)).append("</td><td>")
                    .append(grade(total, full)).append("</td></tr>");
        }
        html.append("</table>");
        if (n == 0) {
            html.append("<p>No marks for this exam.</p>");
        } else {
            html.append("<p>Total: ").append(whole(got)).append(" / ").append(whole(max)).append(" (")
                    .append(pct(got, max)).append("%), grade ").append(grade(got, max)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- attendance and calendar

    /**
     * One row per day of the month (the app reads day d at index d - 1): the day's mark from the
     * attendance table, else "5" on a school holiday, "4" on Saturday (the weekly off), "6" when
     * not marked.
     */
    private Object attendanceMonth(Req req) throws ParseException {
        Map<String, Object> student = student(req, req.get("studentid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        int month = (int) num(req.get("month")), year = (int) num(req.get("year"));
        if (student != null && month >= 1 && month <= 12) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                c.set(Calendar.DAY_OF_MONTH, d);
                Date date = c.getTime();
                Map<String, Object> mark = req.store.first("attendance", "studentid", s(student, "id"), "date", fmt("dd/MM/yyyy", date));
                String status;
                if (mark != null) status = s(mark, "status");
                else if (holiday(req, s(student, "collegeid"), fmt("MM/dd/yyyy", date))) status = "5";
                else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) status = "4";
                else status = "6";
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("date", fmt("MM/dd/yyyy", date));
                r.put("astatus", status);
                r.put("remarks", mark == null ? "" : s(mark, "remarks"));
                rows.add(r);
            }
        }
        return StubServer.result(rows);
    }

    private static boolean holiday(Req req, String collegeId, String date) {
        return req.store.first("events", "collegeid", collegeId, "eventdate", date, "eventtype", "Holiday") != null;
    }

    /** The students of a class section with their mark on the day (adate as M-d-yyyy). */
    private Object classAttendance(Req req) throws ParseException {
        String day = fmt("dd/MM/yyyy", new SimpleDateFormat("M-d-yyyy", Locale.US).parse(req.get("adate")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> st : req.store.find("students", "batchid", req.get("Batchid"),
                "classid", req.get("ClassId"), "sectionid", req.get("sectionid"))) {
            Map<String, Object> mark = req.store.first("attendance", "studentid", s(st, "id"), "date", day);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("studentid", s(st, "id"));
            r.put("studentname", s(st, "name"));
            r.put("admissionno", s(st, "rollno"));
            r.put("imgurl", s(st, "photo"));
            r.put("astatus", mark == null ? "6" : s(mark, "status"));
            rows.add(r);
        }
        return stringStatus(rows);
    }

    /** The school's events of the month (sid is the student's id). */
    private Object events(Req req) throws ParseException {
        Map<String, Object> student = student(req, req.get("sid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        int month = (int) num(req.get("month")), year = (int) num(req.get("year"));
        if (student != null) {
            for (Map<String, Object> e : req.store.find("events", "collegeid", s(student, "collegeid"))) {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(s(e, "eventdate")));
                if (c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.YEAR) == year) {
                    Map<String, Object> r = new LinkedHashMap<>(e);
                    r.remove("collegeid");
                    rows.add(r);
                }
            }
        }
        return stringStatus(rows);
    }

    // ---------------------------------------------------------------- leave

    private Object addLeave(Req req, String userType, String userId) {
        boolean known = userType.equals("student") ? student(req, userId) != null
                : req.store.first("teachers", "id", userId) != null;
        boolean typeOk = req.store.first("leave_types", "id", req.get("leavetype"), "usertype", userType) != null;
        Map<String, Object> out = new LinkedHashMap<>();
        if (!known || !typeOk || req.get("startdate").isEmpty() || req.get("enddate").isEmpty()) {
            out.put("status", "0");
            out.put("message", "Leave request not saved");
            return out;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("usertype", userType);
        row.put("userid", userId);
        for (String k : new String[]{"leavetype", "reason", "startdate", "enddate", "fromhalf", "tohalf", "noofdays", "address", "contactno"}) {
            row.put(k, req.get(k));
        }
        row.put("isapproved", "0");
        req.store.insert("leave_requests", row);
        out.put("status", "1");
        out.put("message", "Leave request sent");
        return out;
    }

    private Object leaves(Req req, String userType, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : req.store.find("leave_requests", "usertype", userType, "userid", userId)) {
            l.put("leavedetails", s(req.store.first("leave_types", "id", s(l, "leavetype")), "leavedetails"));
            l.remove("usertype");
            rows.add(l);
        }
        return StubServer.result(rows);
    }

    // ---------------------------------------------------------------- timetable, syllabus, teachers

    private Object timetable(Req req) {
        Map<String, Object> student = student(req, req.get("studentid"));
        Map<String, Object> t = student == null ? null
                : req.store.first("timetables", "classid", s(student, "classid"), "sectionid", s(student, "sectionid"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", t == null ? "0" : "1");
        out.put("titmetabledetails", t == null ? "" : s(t, "details"));
        return out;
    }

    private Object syllabus(Req req) {
        Map<String, Object> student = student(req, req.get("studentid"));
        List<Map<String, Object>> rows = student == null ? new ArrayList<>()
                : req.store.find("syllabus", "classid", s(student, "classid"));
        for (Map<String, Object> r : rows) r.remove("classid");
        return StubServer.result(rows);
    }

    private Object classTeacher(Req req) {
        Map<String, Object> student = student(req, req.get("studentid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> t = student == null ? null
                : req.store.first("teachers", "classid", s(student, "classid"), "sectionid", s(student, "sectionid"));
        if (t != null) rows.add(teacherRow(req, t));
        return StubServer.result(rows);
    }

    private Map<String, Object> teacherRow(Req req, Map<String, Object> t) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", s(t, "id"));
        r.put("teachername", s(t, "name"));
        r.put("schoolname", s(req.store.first("schools", "id", s(t, "collegeid")), "name"));
        r.put("address", s(t, "address"));
        r.put("phoneno", s(t, "phone"));
        r.put("img_teacher", s(t, "photo"));
        return r;
    }

    /** The teachers of the student's class section, with their subject; "1" marks the class teacher. */
    private Object teachers(Req req) {
        Map<String, Object> student = student(req, req.get("studentid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (student != null) {
            for (Map<String, Object> cs : req.store.find("class_subjects", "classid", s(student, "classid"), "sectionid", s(student, "sectionid"))) {
                Map<String, Object> t = req.store.first("teachers", "id", s(cs, "teacherid"));
                if (t == null) continue;
                Map<String, Object> r = teacherRow(req, t);
                r.put("subjectname", s(cs, "subjectname"));
                boolean classTeacher = s(t, "classid").equals(s(student, "classid")) && s(t, "sectionid").equals(s(student, "sectionid"));
                r.put("isclassteacher", classTeacher ? "1" : "0");
                rows.add(r);
            }
        }
        return stringStatus(rows);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> student(Req req, String id) {
        return req.store.first("students", "id", id);
    }

    private static String name(Req req, String table, String id) {
        return s(req.store.first(table, "id", id), "name");
    }

    /** The answer with the status as the text "1" or "0", as the callers that compare strings read it. */
    private static Map<String, Object> stringStatus(List<Map<String, Object>> rows) {
        Map<String, Object> out = StubServer.result(rows);
        out.put("status", rows.isEmpty() ? "0" : "1");
        return out;
    }

    private static String s(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String whole(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String pct(double got, double max) {
        return max == 0 ? "0" : String.format(Locale.US, "%.2f", got * 100 / max);
    }

    /** The letter grade of a percentage: A+ from 90, A from 80, B+ 70, B 60, C+ 50, C 40, D 20, else E. */
    private static String grade(double got, double max) {
        double p = max == 0 ? 0 : got * 100 / max;
        return p >= 90 ? "A+" : p >= 80 ? "A" : p >= 70 ? "B+" : p >= 60 ? "B" : p >= 50 ? "C+" : p >= 40 ? "C" : p >= 20 ? "D" : "E";
    }

    private static String fmt(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** A stored date as the app's server dates come (MM/dd/yyyy); the app's pickers send M-d-yyyy. */
    private static String serverDate(String date) {
        try {
            return fmt("MM/dd/yyyy", new SimpleDateFormat("M-d-yyyy", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** A stored file as its link: a bare name (as the app uploads it) is served by FilesApi. */
    private static String fileUrl(String file) {
        return file.isEmpty() || file.startsWith("http") ? file : "http://127.0.0.1:8089/files/" + file;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
