/*
 * Walks a teacher through taking attendance. Class and section are chosen on the attendance
 * screen, which opens FillAttendance with the section's student list. Students are then marked one
 * at a time there, or all at once on ViewAllAttendance. The tests confirm the marks reach the
 * attendance table in server.store. status reads today's stored status, the first test also reads
 * it back through the monthly attendance call, and the rest check the batch, class and section ids
 * the screens pass on in their intents.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.t_activities.AttendanceTeacherActivity;
import com.ralnetor.ebzs.t_activities.ClassViewActivity;
import com.ralnetor.ebzs.t_activities.FillAttendance;
import com.ralnetor.ebzs.t_activities.ViewAllAttendance;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** Attendance: a section's students are loaded, marked one by one or all at once, and sent to the server. */
public class TeacherAttendanceTest extends TeacherTestBase {

    /** FillAttendance as the attendance screen opens it for class 5, section A. */
    private static FillAttendance fillForSectionA() {
        // Every call starts a new attendance screen, so repeated use within a test does not carry
        // choices over.
        AttendanceTeacherActivity screen = start(AttendanceTeacherActivity.class);
        pick(screen.findViewById(R.id.spinner_class), 3, 1);
        pick(screen.findViewById(R.id.spinner_section), 3, 1);
        screen.findViewById(R.id.btn_ok).performClick();
        // Waits until the screen has asked for an activity, since OK's request depends on an
        // answer from the server.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent fill = started(screen);
        assertEquals(FillAttendance.class.getName(), fill.getComponent().getClassName());
        assertEquals(2, ((List<?>) fill.getSerializableExtra("MyClass")).size());
        // The captured intent is started by hand, because the launching screen's start request
        // does not run the target activity on its own.
        return start(FillAttendance.class, fill);
    }

    private static String status(String studentId) {
        // Matches on student and today's date, so a status from another day is never read; null
        // means nothing was stored today.
        Map<String, Object> row = server.store.first("attendance", "studentid", studentId, "date", today());
        return row == null ? null : (String) row.get("status");
    }

    @Test
    public void eachStudentMarkedInTurnIsSyncedToTheStudentsAttendance() throws Exception {
        loginTeacher("201");
        FillAttendance fill = fillForSectionA();
        assertEquals("Asha Sharma", text(fill.getWindow().getDecorView(), R.id.txt_studentname));
        // The present button moves on to the next student, so the shown name changes from the
        // first student to the second.
        fill.findViewById(R.id.btn_present).performClick();
        assertEquals("Chandra Thapa", text(fill.getWindow().getDecorView(), R.id.txt_studentname));
        fill.findViewById(R.id.btn_late).performClick();
        // After the last student is marked, a confirmation dialog appears, and its positive button
        // sends the marks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Present is expected to store 1 for student 101 and late to store 3 for student 103.
        await(() -> "1".equals(status("101")) && "3".equals(status("103")));

        java.util.Calendar now = java.util.Calendar.getInstance();
        String day = new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(now.getTime());
        // Calendar months start at 0, hence the +1; the monthly answer is then searched for
        // today's entry in MM/dd/yyyy.
        com.ralnetor.ebzs.model.Attendance month = api().getAttendance("ATTENDANCEMONTH", "103",
                String.valueOf(now.get(java.util.Calendar.MONTH) + 1), String.valueOf(now.get(java.util.Calendar.YEAR))).execute().body();
        for (com.ralnetor.ebzs.model.Attendance.ResultBean d : month.getResult()) {
            if (d.getDate().equals(day)) assertEquals("3", d.getAstatus());
        }
    }

    @Test
    public void viewAllMarksEveryStudentAtOnceAndSendsAfterTwoConfirmations() {
        loginTeacher("201");
        FillAttendance fill = fillForSectionA();
        fill.findViewById(R.id.viewAllAttendance).performClick();
        Intent all = started(fill);
        ViewAllAttendance screen = start(ViewAllAttendance.class, all);
        ((RadioGroup) screen.findViewById(R.id.rg_attendance)).check(R.id.radio_leave);
        screen.findViewById(R.id.btn_done).performClick();
        // Done opens a first confirmation; its positive button leads to a second dialog, told
        // apart from the first by identity.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != done);
        AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
        sync.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both students end with status 2, and the screen finishes once the send completes.
        await(() -> "2".equals(status("101")) && "2".equals(status("103")));
        await(screen::isFinishing);
    }

    @Test
    public void bothScreensTakeTheFirstBatchWhenItIsChosen() {
        loginTeacher("201");
        AttendanceTeacherActivity fill = start(AttendanceTeacherActivity.class);
        ClassViewActivity view = start(ClassViewActivity.class);
        for (android.app.Activity screen : new android.app.Activity[]{fill, view}) {
            // The batch is picked explicitly here, and both screens must then pass batch id 1 on.
            pick(screen.findViewById(R.id.spinner_batchno), 3, 1);
            pick(screen.findViewById(R.id.spinner_class), 3, 1);
            pick(screen.findViewById(R.id.spinner_section), 3, 1);
            screen.findViewById(R.id.btn_ok).performClick();
            await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals("1", started(screen).getStringExtra("batchid"));
        }
    }

    @Test
    public void classViewOpensTheAttendanceViewForTheChosenSection() {
        loginTeacher("201");
        ClassViewActivity screen = start(ClassViewActivity.class);
        pick(screen.findViewById(R.id.spinner_class), 3, 1);
        pick(screen.findViewById(R.id.spinner_section), 3, 2);
        screen.findViewById(R.id.btn_ok).performClick();
        Intent view = started(screen);
        // The class view hands over to the student-side attendance view with the teacher id and
        // the chosen batch, class and section ids.
        assertEquals("com.ralnetor.ebzs.s_activities.ViewAttendancActivity", view.getComponent().getClassName());
        assertEquals("201", view.getStringExtra("tid"));
        assertEquals("1", view.getStringExtra("batchid"));
        assertEquals("1", view.getStringExtra("classid"));
        assertEquals("2", view.getStringExtra("sectionid"));
    }
}
