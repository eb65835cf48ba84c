/*
 * Checks the splash's routing for each saved login type, and that a saved teacher login the server
 * rejects alerts and returns to the pre-login home. It also checks the student login by scanned
 * code through the flash screen, the teacher login by email and password, and the chooser that
 * opens each login screen. The splash helper moves the main looper's clock forward before reading
 * which screen was started. Login state is checked through the saved preferences after each step.
 */
package com.ralnetor.ebzs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.AdminHome;
import com.ralnetor.ebzs.admin.AdminLogin;
import com.ralnetor.ebzs.canteen.CanteenHome;
import com.ralnetor.ebzs.canteen.CanteenLogin;
import com.ralnetor.ebzs.common_activities.LoginActivity;
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.common_activities.SplashAcitivity;
import com.ralnetor.ebzs.s_activities.BeforeStudentLogin;
import com.ralnetor.ebzs.s_activities.FlashLogin;
import com.ralnetor.ebzs.s_activities.LoginAsStudentActivity;
import com.ralnetor.ebzs.s_activities.SearchActivity;
import com.ralnetor.ebzs.t_activities.LoginAsTeacherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The splash's saved-login paths, and the student, teacher and chooser logins. */
public class StartLoginTest extends MainTestBase {

    private static String splash() {
        SplashAcitivity a = Robolectric.buildActivity(SplashAcitivity.class).setup().get();
        // Advances the main looper clock by two seconds, so work posted with a delay inside that
        // window runs before started() is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return started(a);
    }

    @Test
    public void splashOpensTheHomeOfEachSavedLogin() {
        // With nothing saved, the splash goes to the pre-login home.
        assertEquals(BeforeStudentLogin.class.getName(), splash());
        loginStudent("101");
        assertEquals(MainActivity.class.getName(), splash());
        loginTeacher("202");
        assertEquals(MainActivity.class.getName(), splash());
        // The splash path keeps the teacher's id under "tid".
        assertEquals("202", prefs().getString("tid", ""));
        savePrefs("", "true", "type", "canteen");
        assertEquals(CanteenHome.class.getName(), splash());
        savePrefs("", "true", "type", "admin");
        assertEquals(AdminHome.class.getName(), splash());
    }

    @Test
    public void splashRefusesAWrongSavedLoginAndReturnsToThePreLoginHome() {
        // A saved teacher login whose stored password the server rejects.
        savePrefs("", "true", "type", "teacher", "email", "sita@ebzs.edu.np", "password", "old", "tid", "201");
        SplashAcitivity a = Robolectric.buildActivity(SplashAcitivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("No result found.", alert());
        // The alert's only way on is its neutral button, which must lead back to the pre-login
        // home.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(BeforeStudentLogin.class.getName(), started(a));
        assertEquals("", prefs().getString("", ""));
    }

    @Test
    public void studentLogsInByScannedCodeThroughTheFlashScreen() {
        LoginAsStudentActivity a = Robolectric.buildActivity(LoginAsStudentActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_qrcode)).setText("EBZS999");
        a.findViewById(R.id.btn_login).performClick();
        // An unknown code is refused with an alert, and no login type is saved.
        assertTrue(alert().startsWith("Invalid QR code"));
        assertEquals("", prefs().getString("type", ""));

        // the scanner's student login flow gives the scanned code back
        a.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals("login", scan.getStringExtra("value"));
        // Hands the scanner's result straight back to the login screen, as if the scan had
        // returned code EBZS102.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrcode", "EBZS102"));
        assertEquals(FlashLogin.class.getName(), started(a));
        // A successful scan saves the student id, the code and the type before the flash screen
        // opens.
        assertEquals("102", prefs().getString("id", ""));
        assertEquals("EBZS102", prefs().getString("qrCode", ""));
        assertEquals("student", prefs().getString("type", ""));

        FlashLogin flash = Robolectric.buildActivity(FlashLogin.class).setup().get();
        TextView school = flash.findViewById(R.id.schoolName);
        await(() -> school.getText().length() > 0);
        assertEquals("Everest Bright Zenith School", school.getText().toString());
        // The button handler is called directly with a null view; it must not depend on the view
        // it is given.
        flash.nextToHome(null);
        assertEquals(MainActivity.class.getName(), started(flash));

        // The login screen stays usable after the flash screen was started from it.
        a.findViewById(R.id.btn_search_school).performClick();
        assertEquals(SearchActivity.class.getName(), started(a));
    }

    @Test
    public void teacherLogsInByEmailAndPassword() {
        LoginAsTeacherActivity a = Robolectric.buildActivity(LoginAsTeacherActivity.class).setup().get();
        a.findViewById(R.id.btn_login).performClick();
        // Empty fields are refused with a toast before any call is made.
        assertEquals("Please fill in all the fields.", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_email)).setText("hari@ebzs.edu.np");
        ((EditText) a.findViewById(R.id.edt_password)).setText("teach123");
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(alert().startsWith("Invalid email or password"));

        ((EditText) a.findViewById(R.id.edt_password)).setText("teach456");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), started(a));
        // Joins the five saved values with "|" so that a single assert checks them all and shows
        // every value on failure.
        assertEquals("teacher|hari@ebzs.edu.np|teach456|202|Hari Adhikari", prefs().getString("type", "") + "|"
                + prefs().getString("email", "") + "|" + prefs().getString("password", "") + "|"
                + prefs().getString("tid", "") + "|" + prefs().getString("name", ""));
    }

    @Test
    public void chooserOpensEachLogin() {
        LoginAsStudentActivity student = Robolectric.buildActivity(LoginAsStudentActivity.class).setup().get();
        student.findViewById(R.id.btn_other_login).performClick();
        assertEquals(LoginActivity.class.getName(), started(student));

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spinner type = a.findViewById(R.id.appType);
        int[] buttons = {R.id.btn_login_as_student, R.id.btn_login_as_teacher, R.id.btn_login_as_canteen, R.id.btn_login_as_admin};
        Class<?>[] screens = {LoginAsStudentActivity.class, LoginAsTeacherActivity.class, CanteenLogin.class, AdminLogin.class};
        for (int i = 0; i < buttons.length; i++) {
            // Here position 0 is a real option, student, so every type, including the first, is
            // selected.
            type.setSelection(i);
            await(() -> true);
            // The button for the selected type must be visible before it is clicked.
            assertTrue(a.findViewById(buttons[i]).isShown());
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(a));
        }
    }
}
