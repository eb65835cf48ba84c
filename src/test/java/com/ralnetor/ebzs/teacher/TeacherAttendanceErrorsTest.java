/*
 * Checks that the attendance and class view screens recover from failing batch, class and section
 * loads. failEachLoad logs in teacher 201, then runs each load against each kind of failure. For
 * every case it registers the normal teacher answers again, overrides one call and starts a fresh
 * screen. It then asserts that the loading dialog is gone and that OK starts no activity. The
 * section failures reuse one screen, whose sections first load normally.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.t_activities.AttendanceTeacherActivity;
import com.ralnetor.ebzs.t_activities.ClassViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;
import stubserver.TeacherApi;

/** The attendance and class view screens when a load fails or finds nothing: no loading dialog stays, OK opens nothing. */
public class TeacherAttendanceErrorsTest extends TeacherTestBase {

    /** A network failure (no JSON), a server error (no body) and an empty result. */
    private static final StubServer.Handler[] FAILS = {req -> "not json",
            req -> { throw new IllegalStateException("down"); }, req -> StubServer.result(List.of())};

    /** Whether the dialog shown last, the one the screen's progress field holds, is still up. */
    private static boolean loading() {
        // awaitAnswers runs first so the dialog is judged only after the screen has handled the
        // reply.
        awaitAnswers();
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private static void okOpensNothing(Activity screen) {
        screen.findViewById(R.id.btn_ok).performClick();
        // After a failed load, OK must neither leave a dialog up nor start any screen.
        assertFalse(loading());
        assertNull(started(screen));
    }

    /** Batches and classes failing at the start, then a class's sections failing after another class's loaded. */
    private static Activity failEachLoad(Class<? extends Activity> type) {
        loginTeacher("201");
        for (String call : new String[]{"tBatchNo", "tclass"}) {
            for (StubServer.Handler fail : FAILS) {
                new TeacherApi().register(server);
                server.on(call, fail);
                Activity screen = start(type);
                // The call name is the assertion message, so a failure tells which load left its
                // dialog up.
                assertFalse(call, loading());
                okOpensNothing(screen);
            }
        }
        new TeacherApi().register(server);
        Activity screen = start(type);
        Spinner classes = screen.findViewById(R.id.spinner_class);
        for (StubServer.Handler fail : FAILS) {
            // The first pick loads sections with the normal answers; the override then makes the
            // next pick's section load fail.
            pick(classes, 3, 1);
            server.on("tclasssection", fail);
            pick(classes, 3, 2);
            assertFalse(loading());
            // the first class's sections went with their ids
            assertEquals(1, ((Spinner) screen.findViewById(R.id.spinner_section)).getAdapter().getCount());
            okOpensNothing(screen);
            // Restores the normal answers before the next failure kind, so only tclasssection
            // fails in each round.
            new TeacherApi().register(server);
        }
        return screen;
    }

    @Test
    public void attendanceScreenLeavesNoDialogOrOldSectionsAfterAFailedLoad() {
        Activity screen = failEachLoad(AttendanceTeacherActivity.class);
        // With a class and section chosen, each failure of the section's student load must leave
        // OK opening nothing.
        pick(screen.findViewById(R.id.spinner_class), 3, 1);
        pick(screen.findViewById(R.id.spinner_section), 3, 1);
        for (StubServer.Handler fail : FAILS) {
            server.on("tsectionstudent", fail);
            okOpensNothing(screen);
        }
    }

    @Test
    public void classViewLeavesNoDialogOrOldSectionsAfterAFailedLoad() {
        failEachLoad(ClassViewActivity.class);
    }
}
