/*
 * Checks that the student's academic screens survive server errors without crashing or staying
 * stuck on loading. Each test logs in as student 101 and makes the named server actions fail with
 * the inherited down helper. It then starts screens through AcademicTest.start and lets
 * outstanding answers arrive with awaitAnswers. Finally it inspects the loading state, the latest
 * alert dialog's message, or the spinners' adapters.
 */
package com.ralnetor.ebzs.academic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.ClassTeacherActivity;
import com.ralnetor.ebzs.s_activities.DeliveredStudentList;
import com.ralnetor.ebzs.s_activities.ResultActivity;
import com.ralnetor.ebzs.s_activities.StudentLeaveCalendar;
import com.ralnetor.ebzs.s_activities.TeachersList;
import com.ralnetor.ebzs.s_activities.TimeTableActivity;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The student's screens when the server answers an error (HTTP 500): each shows it, none crashes or keeps loading. */
public class AcademicServerErrorTest extends AcademicTest {

    @Test
    public void screensShowAServerErrorWithoutACrashOrALoadingDialog() {
        loginStudent("101");
        down("CLASSTEACHER", "timetable", "TEACHERS", "eventdetails", "notificationstudentlist");
        // Each pair holds a screen class and the alert message expected after its failed request.
        // A null message means no message is checked for that screen.
        Object[][] screens = {{ClassTeacherActivity.class, null}, {TimeTableActivity.class, Utils.not_process},
                {TeachersList.class, Utils.no_result}, {StudentLeaveCalendar.class, null}, {DeliveredStudentList.class, Utils.no_result}};
        for (Object[] s : screens) {
            Activity a = start((Class<? extends Activity>) s[0]);
            awaitAnswers();
            assertFalse(a.getLocalClassName(), loadingShown());
            // The latest alert dialog is read after each screen in turn. A null entry only skips
            // this check; it does not assert that no dialog appeared.
            if (s[1] != null) assertEquals(s[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // ClassTeacherActivity is started once more here, still with CLASSTEACHER down, to check
        // that its teacher section stays hidden.
        assertEquals(View.GONE, start(ClassTeacherActivity.class).findViewById(R.id.tchrLL).getVisibility());
    }

    @Test
    public void resultScreenShowsNothingForAServerErrorOnItsTypesOrNames() {
        loginStudent("101");
        down("ExamType", "ExamName");
        Spinner types = start(ResultActivity.class).findViewById(R.id.spinner_examtype);
        awaitAnswers();
        // With ExamType failing, the type spinner is never given an adapter at all, rather than an
        // empty one.
        assertNull(types.getAdapter());

        // ExamType now answers with one type while ExamName stays down. The name spinner therefore
        // gets an adapter, but it holds zero rows.
        server.on("ExamType", req -> StubServer.result(List.of(Map.of("id", "1", "examtypename", "Terminal"))));
        Spinner names = start(ResultActivity.class).findViewById(R.id.spinner_examname);
        // Waits on the adapter itself, because it is set only after the screen's answers arrive.
        await(() -> names.getAdapter() != null);
        assertEquals(0, names.getAdapter().getCount());
    }
}
