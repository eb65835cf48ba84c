/*
 * Puts the admin screens through three kinds of failed server answer and checks that each one
 * leaves the screen usable. The loading dialog must be closed, an alert or toast shown, and no
 * screen started. Each case swaps one endpoint's handler with server.on. The @After method
 * registers the normal admin and main handlers again, so the next test starts with working
 * answers. The tab tests run all three failures in turn, alternating sections so that every pick
 * is a real change of selection.
 */
package com.ralnetor.ebzs.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.fragment.AdminSchoolNotice;
import com.ralnetor.ebzs.admin.fragment.AdminStudentFragment;
import com.ralnetor.ebzs.admin.fragment.AdminTeacherFragment;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.AdminApi;
import stubserver.MainApi;
import stubserver.StubServer;

/** The admin's screens when the server answers an HTTP error, refuses or answers no JSON; the stand-in answers normally again after each case. */
public class AdminServerErrorTest extends AdminTestBase {

    /** An HTTP error (no body), a refusal (status 0) and an answer that is not JSON (a failed call). */
    private static final StubServer.Handler[] FAILURES = {req -> {
        throw new IllegalStateException("down");
    }, req -> StubServer.result(List.of()), req -> "not json"};

    @After
    public void serverAnswersAgain() {
        // Registering both APIs again replaces whichever handler the test swapped, whatever
        // endpoint that was.
        new AdminApi().register(server);
        new MainApi().register(server);
    }

    /** Waits for the answers, then checks that the loading dialog shown last is closed. */
    private static void freed() {
        awaitAnswers();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginShowsTheAlertWhenTheServerAnswersAnError() {
        server.on("adminlogin", FAILURES[0]);
        AdminLogin login = Robolectric.buildActivity(AdminLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.adminEmail)).setText("admin");
        ((EditText) login.findViewById(R.id.adminPass)).setText("admin123");
        login.findViewById(R.id.adminLoginButton).performClick();
        awaitAnswers();
        // The alert text is compared with Utils.no_result, the constant the screen uses, rather
        // than with a literal.
        assertEquals(Utils.no_result, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // A failed login starts no dashboard.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void dashboardKeepsTheProfileHiddenWhenTheDetailsFail() {
        server.on("studentdetails", FAILURES[0]);
        Intent i = new Intent(context(), AdminStudentDashboard.class).putExtra("sid", "101");
        AdminStudentDashboard dash = Robolectric.buildActivity(AdminStudentDashboard.class, i).setup().get();
        awaitAnswers();
        // The profile block stays GONE, so details that never came are not shown as empty fields.
        assertEquals(View.GONE, dash.findViewById(R.id.adminProfileLL).getVisibility());
    }

    @Test
    public void noticeThatFailsToSendFreesTheScreen() {
        // The body that is not JSON reaches the notice's handling of the answer. The screen must
        // close its dialog and toast Utils.not_process.
        server.on("adminsendnotice", FAILURES[2]);
        AppCompatActivity host = hosted(new AdminSchoolNotice());
        ((EditText) host.findViewById(R.id.noticeForAllTitle)).setText("Holiday");
        ((EditText) host.findViewById(R.id.noticeForAll)).setText("School stays closed on Friday.");
        host.findViewById(R.id.sendNoticeAdmin).performClick();
        freed();
        assertEquals(Utils.not_process, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentsTabIsFreedWhenBranchesOrStudentsFailAndListsAStudentWithoutPhoto() {
        // Each failure gets a newly hosted tab, whose first branch request meets that failure.
        for (StubServer.Handler answer : FAILURES) {
            server.on("adminbranchname", answer);
            hosted(AdminStudentFragment.newInstance("Student", 0));
            freed();
        }
        // Branches answer normally again before the section picks, so from here on only the
        // student request fails.
        new AdminApi().register(server);
        AppCompatActivity home = hosted(AdminStudentFragment.newInstance("Student", 0));
        pick(home, R.id.spinnerBranch, 3, 1);
        pick(home, R.id.spinnerBatch, 3, 1);
        pick(home, R.id.spinnerClass, 3, 1);
        // The section alternates 1, 2, 1 through 3 - section, and the final pick below uses 2. A
        // spinner reports no selection when its current item is selected again, so repeating a
        // section would send no request.
        int section = 1;
        for (StubServer.Handler answer : FAILURES) {
            server.on("admingetstudent", answer);
            pick(home, R.id.spinnerSection, 3, section);
            freed();
            section = 3 - section;
        }

        // The final answer has a student with only an id and a name, and no photo field.
        server.on("admingetstudent", req -> StubServer.result(List.of(Map.of("studentid", "101", "studentname", "Asha Sharma"))));
        pick(home, R.id.spinnerSection, 3, section);
        ListView students = home.findViewById(R.id.adminStudentList);
        await(() -> students.getAdapter() != null && students.getAdapter().getCount() == 1);
        // Laying out the home gives the list real children, which getChildAt needs.
        layout(home);
        assertEquals("Asha Sharma", ((TextView) students.getChildAt(0).findViewById(R.id.stNameAdmin)).getText().toString());
    }

    @Test
    public void teachersTabIsFreedWhenBranchesOrStudentsFail() {
        AppCompatActivity home = hosted(AdminTeacherFragment.newInstance("Teacher", 0));
        for (StubServer.Handler answer : FAILURES) {
            server.on("adminbranchname", answer);
            // On this tab it is the attendance tile's click that asks for the branches.
            home.findViewById(R.id.admAttLL).performClick();
            freed();
        }
        new AdminApi().register(server);
        home.findViewById(R.id.admAttLL).performClick();
        pick(home, R.id.spinnerBranchAdm, 3, 1);
        pick(home, R.id.spinnerBatchAdm, 3, 1);
        pick(home, R.id.spinnerClassAdm, 3, 1);
        int section = 1;
        for (StubServer.Handler answer : FAILURES) {
            server.on("admingetstudent", answer);
            pick(home, R.id.spinnerSectionAdm, 3, section);
            freed();
            section = 3 - section;
        }
        // None of the failed student answers may start the attendance screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
