/*
 * Tests the student's month of attendance and the teacher's class view against rows written into
 * the stub store's attendance table. mark writes rows in the day-first form the screens read, and
 * day places a mark on a chosen day of the current month. centre reads the pie chart's centre
 * label, which changes when a slice label is tapped. Tests clear earlier rows first so counts
 * depend only on the marks written here.
 */
package com.ralnetor.ebzs.academic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.ViewAttendancActivity;
import com.ralnetor.ebzs.t_activities.AttendanceActivity;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;
import stubserver.StudentAcademicApi;

/** Attendance: the student's month and the teacher's class view, with their pie charts. */
public class AttendanceTest extends AcademicTest {

    /** A mark as the teacher's attendance filling stores it (dd/MM/yyyy, status code). */
    private static void mark(String studentId, Calendar day, String status, String remarks) {
        // A LinkedHashMap keeps the columns in the order they are put, as the store receives them.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("studentid", studentId);
        // Locale.US keeps the digits the same even when a test has changed the default locale.
        row.put("date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime()));
        row.put("status", status);
        row.put("remarks", remarks);
        server.store.insert("attendance", row);
    }

    private static Calendar day(int dayOfMonth) {
        // Only the day field changes, so every mark falls in the current month, which is the month
        // the screen opens on.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return c;
    }

    private static TextView centre(PieChart chart) {
        // The child at index 1 is taken as the centre label, so this depends on the chart's child
        // order.
        return (TextView) chart.getChildAt(1);
    }

    @Test
    public void studentMonthCountsMarksAndSliceSetsCentre() {
        loginStudent("101");
        // Clearing student 101's rows first keeps marks from other tests out of the counts.
        server.store.delete("attendance", "studentid", "101");
        // The statuses map to the asserted totals: two "1" rows give Present 2, the "0" row gives
        // Absent 1, and the "3" row gives Late 1.
        mark("101", day(1), "1", "");
        mark("101", day(2), "1", "");
        mark("101", day(3), "0", "Fever");
        mark("101", day(4), "3", "");
        AttendanceActivity screen = start(AttendanceActivity.class);
        TextView present = screen.findViewById(R.id.tv_noofpresent);
        // The counts are filled in after the answer arrives, so the test waits on one label and
        // then reads the others directly.
        await(() -> present.getText().toString().equals("No. of Present : 2"));
        assertEquals("No. of Absent : 1", text(screen.getWindow().getDecorView(), R.id.tv_noofabsent));
        assertEquals("No. of Late : 1", text(screen.getWindow().getDecorView(), R.id.tv_nooflate));

        // The total is the month's length; for a 31-day month the centre reads "Total Attendance
        // \n31 Days".
        int days = day(1).getActualMaximum(Calendar.DAY_OF_MONTH);
        PieChart chart = screen.findViewById(R.id.piechartAtt);
        assertEquals("Total Attendance \n" + days + " Days", centre(chart).getText().toString());
        // Tapping the slice label swaps the centre to that slice's share, computed as 1 absent out
        // of the month's days by getTotalPercentage.
        findText(chart, "Absent").performClick();
        assertEquals(AttendanceActivity.getTotalPercentage(1, days) + "% Absent", centre(chart).getText().toString());
        // Tapping the centre label itself restores the month total.
        centre(chart).performClick();
        assertEquals("Total Attendance \n" + days + " Days", centre(chart).getText().toString());
    }

    @Test
    public void commaDecimalLocaleLoadsTheMonthAndATappedDayReadsAsTheMonthsDays() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma. It is set before the screen starts so
        // every value the screen formats uses it, and finally restores the default so later tests
        // are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            loginStudent("101");
            server.store.delete("attendance", "studentid", "101");
            mark("101", day(15), "1", "");
            AttendanceActivity screen = start(AttendanceActivity.class);
            TextView present = screen.findViewById(R.id.tv_noofpresent);
            await(() -> present.getText().toString().equals("No. of Present : 1"));
            CaldroidFragment calendar = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.calendar1);
            // The listener is called directly with a null view, which is how a tapped date reaches
            // the screen.
            calendar.getCaldroidListener().onSelectDate(day(15).getTime(), null);
            // The detail line shows the day month-first, unlike the day-first form stored in the
            // attendance table.
            assertEquals("Student is Present on " + new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day(15).getTime()) + ".",
                    text(screen.getWindow().getDecorView(), R.id.txt_atten_details));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void monthWithNoResultOrAServerErrorLeavesNoDialogAndTheNextMonthShowsItsTotals() {
        loginStudent("101");
        AttendanceActivity screen = start(AttendanceActivity.class);
        View totals = screen.findViewById(R.id.textAboutLL);
        CaldroidListener months = ((CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.calendar1)).getCaldroidListener();
        try {
            // An empty result list stands for a month with no marks.
            server.on("ATTENDANCEMONTH", req -> StubServer.result(java.util.List.of()));
            months.onChangeMonth(1, 2026);
            awaitAnswers();
            // With no rows the totals block is hidden.
            assertEquals(View.GONE, totals.getVisibility());
            // The throwing handler makes the server answer this month with an error.
            server.on("ATTENDANCEMONTH", req -> {
                throw new IllegalStateException("down");
            });
            months.onChangeMonth(2, 2026);
            awaitAnswers();
            // The latest dialog is the loading dialog; it must have been dismissed after the
            // error.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Registering StudentAcademicApi again restores the handlers replaced above. It sits
            // in finally so a failed assertion cannot leave them replaced for later tests.
            new StudentAcademicApi().register(server);
        }
        // The restored handler answers month 3, so totals and pie must show again, proving the
        // hidden state from the empty month does not stick.
        months.onChangeMonth(3, 2026);
        awaitAnswers();
        assertEquals(View.VISIBLE, totals.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.piechartAtt).getVisibility());
    }

    @Test
    public void teacherClassViewShowsTodaysMarks() {
        loginTeacher("201");
        // Today's date in the stored day-first form. Every student's rows for today are deleted so
        // only the two marks below count.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        server.store.delete("attendance", "date", today);
        mark("101", Calendar.getInstance(), "1", "");
        mark("103", Calendar.getInstance(), "0", "");
        // The extras choose the teacher, batch, class and section whose attendance the screen
        // loads.
        Intent intent = new Intent().putExtra("tid", "201").putExtra("batchid", "1").putExtra("classid", "1").putExtra("sectionid", "1");
        ViewAttendancActivity screen = start(ViewAttendancActivity.class, intent);
        GridView grid = screen.findViewById(R.id.grid_view_student);
        rows(grid, 2);
        // The screen writes "Present" capitalised but "absent" in lower case, and the assertions
        // keep both spellings.
        assertEquals("Present", text(row(grid, 0), R.id.txt_attendance));
        assertEquals("absent", text(row(grid, 1), R.id.txt_attendance));

        PieChart chart = screen.findViewById(R.id.pieStudent);
        assertEquals("Students \n2", centre(chart).getText().toString());
        findText(chart, "Present").performClick();
        // One of the two students is present, so the slice reads 1/2 = 50.0%.
        assertEquals("50.0% Present", centre(chart).getText().toString());
    }
}
