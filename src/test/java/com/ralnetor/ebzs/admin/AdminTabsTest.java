/*
 * Walks the admin's tabs with working server answers. The students tab lists a section and opens a
 * student's dashboard. The dashboard's tiles open the student screens for that student, and every
 * intent must carry the student's id as the sid extra. The assignment tile instead swaps in a
 * fragment and changes the title, and back restores the title. The teachers tab starts the
 * homework and notice screens directly. Its attendance tiles first reveal the spinner row and
 * start their screen only once branch, batch, class and section are all chosen.
 */
package com.ralnetor.ebzs.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.fragment.AdminStudentFragment;
import com.ralnetor.ebzs.admin.fragment.AdminTeacherFragment;
import com.ralnetor.ebzs.fragments.AssignmentFragment;
import com.ralnetor.ebzs.s_activities.FeesActivity;
import com.ralnetor.ebzs.s_activities.HomeWorkActivity;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.s_activities.NotificationActivity;
import com.ralnetor.ebzs.s_activities.StudentLeaveCalendar;
import com.ralnetor.ebzs.s_activities.StudentResultList;
import com.ralnetor.ebzs.s_activities.SyllabusActivity;
import com.ralnetor.ebzs.s_activities.TimeTableActivity;
import com.ralnetor.ebzs.s_activities.ViewAttendancActivity;
import com.ralnetor.ebzs.t_activities.AttendanceActivity;
import com.ralnetor.ebzs.t_activities.DailyHomeWorkScreen;
import com.ralnetor.ebzs.t_activities.FillAttendance;
import com.ralnetor.ebzs.t_activities.TeacherSentNotificationList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The admin's students and teachers tabs and a student's dashboard, with the seed's admin (school 1). */
public class AdminTabsTest extends AdminTestBase {

    @Test
    public void studentsTabListsTheSectionAndOpensTheDashboard() {
        AppCompatActivity home = hosted(AdminStudentFragment.newInstance("Student", 0));
        pick(home, R.id.spinnerBranch, 3, 1);
        pick(home, R.id.spinnerBatch, 3, 1);
        pick(home, R.id.spinnerClass, 3, 1);
        pick(home, R.id.spinnerSection, 3, 1);
        ListView students = home.findViewById(R.id.adminStudentList);
        // Section 1 of the first class holds two students.
        await(() -> students.getAdapter() != null && students.getAdapter().getCount() == 2);
        // The row is built from the adapter and passed to performItemClick with position and id 1,
        // as a tap on it would be.
        View row = students.getAdapter().getView(1, null, students);
        assertEquals("Chandra Thapa", ((TextView) row.findViewById(R.id.stNameAdmin)).getText().toString());

        students.performItemClick(row, 1, 1);
        Intent open = started(home);
        assertEquals(AdminStudentDashboard.class.getName(), open.getComponent().getClassName());
        // Row 1 is student 103, so the dashboard receives that id.
        assertEquals("103", open.getStringExtra("sid"));
    }

    @Test
    public void dashboardShowsTheStudentAndItsTilesOpenTheStudentsScreens() {
        Intent i = new Intent(context(), AdminStudentDashboard.class).putExtra("sid", "101");
        AdminStudentDashboard dash = Robolectric.buildActivity(AdminStudentDashboard.class, i).setup().get();
        TextView name = dash.findViewById(R.id.admStudentName);
        // The name arrives from the server after setup, so the test waits for text before reading
        // the other fields.
        await(() -> name.getText().length() > 0);
        assertEquals("Asha Sharma", name.getText().toString());
        assertEquals("Class 5, A", ((TextView) dash.findViewById(R.id.admClassNSec)).getText().toString());
        assertEquals("Ram Sharma", ((TextView) dash.findViewById(R.id.admstudentfatherName)).getText().toString());

        // Each pair links a tile's view id to the screen class its click must start.
        Object[][] tiles = {
                {R.id.admAttendanceLL, AttendanceActivity.class}, {R.id.admSyllabus, SyllabusActivity.class},
                {R.id.adminResultLL, StudentResultList.class}, {R.id.iv_fees_studentLL, FeesActivity.class},
                {R.id.iv_homework_studentLL, HomeWorkActivity.class}, {R.id.iv_message_studentLL, MesssageActivity.class},
                {R.id.iv_noticeboard_studentLL, NoticeBoardActivity.class}, {R.id.iv_notification_studentLL, NotificationActivity.class},
                {R.id.iv_timetable_studentLL, TimeTableActivity.class}, {R.id.myCalendarLL, StudentLeaveCalendar.class}};
        for (Object[] tile : tiles) {
            dash.findViewById((Integer) tile[0]).performClick();
            // Each click's intent is taken off the queue at once, so the next tile is checked only
            // against its own start.
            Intent open = shadowOf(dash).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), open.getComponent().getClassName());
            assertEquals("101", open.getStringExtra("sid"));
        }

        dash.findViewById(R.id.admAssignmentLL).performClick();
        // The fragment is looked up by its tag only after idle, once the transaction has run.
        idle();
        AssignmentFragment assignments = (AssignmentFragment) dash.getSupportFragmentManager().findFragmentByTag("TAG");
        // The assignment fragment receives the student id through its arguments, not through an
        // intent.
        assertEquals("101", assignments.getArguments().getString("sid"));
        assertEquals("ASSIGNMENT", ((TextView) dash.findViewById(R.id.dashText)).getText().toString());
        // Back removes the assignment fragment, and the title returns to the dashboard string.
        dash.onBackPressed();
        assertEquals(dash.getString(R.string.st_dashboard), ((TextView) dash.findViewById(R.id.dashText)).getText().toString());
    }

    @Test
    public void teachersTabOpensTheTeacherScreensForTheChosenSection() {
        AppCompatActivity home = hosted(AdminTeacherFragment.newInstance("Teacher", 0));
        // The homework and selective notice tiles start their screens at once, with no spinner
        // picks.
        home.findViewById(R.id.admHomeworkLL).performClick();
        assertEquals(DailyHomeWorkScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.admSelectiveNotice).performClick();
        assertEquals(TeacherSentNotificationList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.admAttLL).performClick();
        // The attendance tile shows the spinner row instead of starting a screen.
        assertEquals(View.VISIBLE, home.findViewById(R.id.spinnerSelectionLL).getVisibility());
        pick(home, R.id.spinnerBranchAdm, 3, 1);
        pick(home, R.id.spinnerBatchAdm, 3, 1);
        pick(home, R.id.spinnerClassAdm, 3, 1);
        pick(home, R.id.spinnerSectionAdm, 3, 2);
        Intent fill = started(home);
        assertEquals(FillAttendance.class.getName(), fill.getComponent().getClassName());
        // The admin id 1 is passed as tid.
        assertEquals("1", fill.getStringExtra("tid"));
        // Picking section index 2 sends sectionid 2, and the MyClass list carries the one student
        // of that section.
        assertEquals("2", fill.getStringExtra("sectionid"));
        assertEquals(1, ((List<?>) fill.getSerializableExtra("MyClass")).size());

        home.findViewById(R.id.classviewAdminLL).performClick();
        pick(home, R.id.spinnerBranchAdm, 3, 1);
        pick(home, R.id.spinnerBatchAdm, 3, 1);
        pick(home, R.id.spinnerClassAdm, 3, 2);
        // Class index 2 with its first section yields classid 2 and sectionid 3, ids that differ
        // from the spinner positions.
        pick(home, R.id.spinnerSectionAdm, 2, 1);
        Intent view = started(home);
        assertEquals(ViewAttendancActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("2", view.getStringExtra("classid"));
        assertEquals("3", view.getStringExtra("sectionid"));
    }
}
