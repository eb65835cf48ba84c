/*
 * Checks navigation from the teacher home fragment and its two hub screens, and the teacher
 * profile fragment. opens clicks a view and compares the class name of the activity the screen
 * asked to start, so the target screen itself is never run. The profile test logs in teacher 202
 * and waits for the name to appear before reading the other fields.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.HomeTeacherFragment;
import com.ralnetor.ebzs.fragments.MyProfileTeacherFragment;
import com.ralnetor.ebzs.t_activities.AddAssignmentWorkActivity;
import com.ralnetor.ebzs.t_activities.AddHomeWorkActivity;
import com.ralnetor.ebzs.t_activities.AssignmentTeacherActivity;
import com.ralnetor.ebzs.t_activities.AttendanceTeacherActivity;
import com.ralnetor.ebzs.t_activities.ClassViewActivity;
import com.ralnetor.ebzs.t_activities.DailyAssignment;
import com.ralnetor.ebzs.t_activities.DailyHomeWorkScreen;
import com.ralnetor.ebzs.t_activities.HomeworkTeacherActivity;
import com.ralnetor.ebzs.t_activities.MessageTeacherActivity;
import com.ralnetor.ebzs.t_activities.NoticeboardTeacherActivity;
import com.ralnetor.ebzs.t_activities.SyllabusTeacherActivity;
import com.ralnetor.ebzs.t_activities.TeacherSentNotificationList;
import com.ralnetor.ebzs.t_activities.TimeTableTeacherActivity;

import org.junit.Test;

/** The teacher's home tiles and menus open their screens; the profile shows the teacher's details. */
public class TeacherHomeTest extends TeacherTestBase {

    private static void opens(Activity from, int id, Class<?> screen) {
        from.findViewById(id).performClick();
        // started gives null when nothing was started, so a click that opens nothing fails here
        // with a NullPointerException.
        assertEquals(screen.getName(), started(from).getComponent().getClassName());
    }

    @Test
    public void homeTilesOpenTheTeacherScreens() {
        loginTeacher("201");
        AppCompatActivity home = host(new HomeTeacherFragment(), false);
        opens(home, R.id.iv_attendance_teacher, AttendanceTeacherActivity.class);
        opens(home, R.id.iv_homework_teacher, DailyHomeWorkScreen.class);
        opens(home, R.id.iv_syllabus_teacher, SyllabusTeacherActivity.class);
        opens(home, R.id.iv_classview_teacher, ClassViewActivity.class);
        opens(home, R.id.iv_timetable_teacher, TimeTableTeacherActivity.class);
        opens(home, R.id.iv_noticeboard_teacher, NoticeboardTeacherActivity.class);
        opens(home, R.id.iv_message_teacher, MessageTeacherActivity.class);
        // The leave request tile is expected to open the sent notification list.
        opens(home, R.id.iv_leaverequest_teacher, TeacherSentNotificationList.class);
        opens(home, R.id.iv_assignment_teacher, DailyAssignment.class);

        // The homework and assignment tiles open hub screens, so each hub's two buttons are
        // checked on their own screens.
        DailyHomeWorkScreen homework = start(DailyHomeWorkScreen.class);
        opens(homework, R.id.btn_givehomework, AddHomeWorkActivity.class);
        opens(homework, R.id.btn_searchhomework, HomeworkTeacherActivity.class);
        DailyAssignment assignment = start(DailyAssignment.class);
        opens(assignment, R.id.btn_giveassignment, AddAssignmentWorkActivity.class);
        opens(assignment, R.id.btn_searchassignment, AssignmentTeacherActivity.class);
    }

    @Test
    public void profileShowsTheLoggedInTeachersDetails() {
        loginTeacher("202");
        AppCompatActivity screen = host(new MyProfileTeacherFragment(), false);
        TextView name = screen.findViewById(R.id.txt_schoolname);
        // The details arrive after the fragment is shown, so the name is awaited; the address and
        // phone are read straight after, in the same state.
        await(() -> name.getText().length() > 0);
        assertEquals("Hari Adhikari", name.getText().toString());
        assertEquals("Chabahil, Kathmandu", text(screen.getWindow().getDecorView(), R.id.txt_address_value));
        assertEquals("9851000002", text(screen.getWindow().getDecorView(), R.id.txt_phone_value));
    }
}
