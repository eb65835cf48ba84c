/*
 * Follows the admin from the teachers tab into the teacher screens. One test marks a section's
 * attendance and then views it; the other sends a notification to chosen students and finds it in
 * the sent list. Attendance filling and viewing both begin with the same four spinner picks. The
 * intent that opens them is read only after every pending server answer has arrived, and only the
 * most recent start is used. The notification test checks the rows the server stored, not just
 * what the screen shows.
 */
package com.ralnetor.ebzs.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.adapter.NotifyToStudentAdapter;
import com.ralnetor.ebzs.admin.fragment.AdminTeacherFragment;
import com.ralnetor.ebzs.s_activities.ViewAttendancActivity;
import com.ralnetor.ebzs.t_activities.FillAttendance;
import com.ralnetor.ebzs.t_activities.NotificationToStudent;
import com.ralnetor.ebzs.t_activities.TeacherSentNotificationList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The admin's attendance and notifications to students, from the teachers tab, for the school's students. */
public class AdminAttendanceNotifyTest extends AdminTestBase {

    /** Picks branch, batch, Class 5 and its section B on the teachers tab. */
    private static void pickClass5B(AppCompatActivity home) {
        pick(home, R.id.spinnerBranchAdm, 3, 1);
        pick(home, R.id.spinnerBatchAdm, 3, 1);
        pick(home, R.id.spinnerClassAdm, 3, 1);
        pick(home, R.id.spinnerSectionAdm, 3, 2);
    }

    /**
     * The screen the tab started last, once the answers still on their way have come: a section
     * answered twice starts its screen twice, and the second answer empties the first one's list.
     */
    private static Intent lastStarted(AppCompatActivity home) {
        // First waits until some start is queued, then lets the remaining answers arrive so that a
        // second start, if any, is queued too.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        awaitAnswers();
        Intent last = shadowOf(home).getNextStartedActivity();
        // Robolectric's getNextStartedActivity hands back and removes the most recent intent. The
        // first call above therefore took the latest start, and this loop only discards the
        // earlier ones.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // an earlier start of the same screen
        }
        return last;
    }

    private static String cell(AdapterView<?> list, int position, int id) {
        // Builds a fresh row from the adapter instead of reading laid-out children, so it works
        // before the list has been laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theAdminsMarksShowInTheClasssAttendance() {
        AppCompatActivity home = hosted(AdminTeacherFragment.newInstance("Teacher", 0));
        home.findViewById(R.id.admAttLL).performClick();
        pickClass5B(home);
        // The fill screen opens on the first student of section B, taken from the list the intent
        // carries.
        FillAttendance fill = Robolectric.buildActivity(FillAttendance.class, lastStarted(home)).setup().get();
        assertEquals("Deepa Rai", ((TextView) fill.findViewById(R.id.txt_studentname)).getText().toString());
        fill.findViewById(R.id.btn_present).performClick();
        // Marking present asks for confirmation. Its positive button sends the mark, and the test
        // then waits for the screen to finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(fill::isFinishing);

        home.findViewById(R.id.classviewAdminLL).performClick();
        pickClass5B(home);
        // The same picks on the view tile open the attendance grid, which must now hold the single
        // mark just saved.
        GridView grid = Robolectric.buildActivity(ViewAttendancActivity.class, lastStarted(home)).setup().get().findViewById(R.id.grid_view_student);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("Present", cell(grid, 0, R.id.txt_attendance));
    }

    @Test
    public void theAdminsNotificationReachesTheChosenStudentsAndShowsInTheSentList() {
        loginAdmin();
        // The sent list is the entry point, and its send button starts the notification form.
        TeacherSentNotificationList sent = Robolectric.buildActivity(TeacherSentNotificationList.class).setup().get();
        sent.findViewById(R.id.sendNotification).performClick();
        NotificationToStudent screen = Robolectric.buildActivity(NotificationToStudent.class, started(sent)).setup().get();
        pick(screen, R.id.tcClass, 3, 1);
        pick(screen, R.id.tcSection, 3, 1);
        ListView students = screen.findViewById(R.id.tcStudentList);
        await(() -> students.getAdapter() != null && students.getAdapter().getCount() == 2);
        awaitAnswers();
        ((CheckBox) screen.findViewById(R.id.cbAll)).performClick();
        // mChecked is a static field of the adapter that is filled as rows are bound. Every row's
        // view is therefore built on each poll until both students are in it.
        await(() -> {
            for (int i = 0; i < students.getAdapter().getCount(); i++) students.getAdapter().getView(i, null, students);
            return NotifyToStudentAdapter.mChecked.size() == 2;
        });
        screen.findViewById(R.id.submitStudent).performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) box.findViewById(R.id.contTitle)).setText("Picnic");
        ((EditText) box.findViewById(R.id.contBody)).setText("The class picnic is on Sunday.");
        box.findViewById(R.id.oneWay).performClick();
        box.findViewById(R.id.contactSubmit).performClick();
        // One row is stored per chosen student, so two ticked students give two rows titled
        // Picnic.
        await(() -> server.store.find("notifications", "messagetitle", "Picnic").size() == 2);
        List<Object> to = new ArrayList<>();
        for (Map<String, Object> n : server.store.find("notifications", "messagetitle", "Picnic")) to.add(n.get("studentid"));
        // The stored student ids come back as 101 then 103.
        assertEquals(List.of("101", "103"), to);
        ListView list = Robolectric.buildActivity(TeacherSentNotificationList.class).setup().get().findViewById(R.id.sentNotificationList);
        // Although two rows were stored, the sent list shows a single entry for the message.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Picnic", cell(list, 0, R.id.sentTitle));
    }
}
