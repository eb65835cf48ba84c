/*
 * Checks that the teacher, admin and canteen logins each send a POST whose logged request line
 * holds only the request type, never the user name or password. Each check also confirms that a
 * good login still starts that screen's home. login captures standard output while the button's
 * request runs, since the request lines appear there.
 */
package com.ralnetor.ebzs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.AdminHome;
import com.ralnetor.ebzs.admin.AdminLogin;
import com.ralnetor.ebzs.canteen.CanteenHome;
import com.ralnetor.ebzs.canteen.CanteenLogin;
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.t_activities.LoginAsTeacherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The teacher, admin and canteen logins send the password in the request's body, not in its address. */
public class LoginFormTest extends MainTestBase {

    /** Fills in the login, taps its button and gives the request lines the server logged meanwhile. */
    private static String login(Activity a, int user, int pass, int button, String name, String password) {
        ((EditText) a.findViewById(user)).setText(name);
        ((EditText) a.findViewById(pass)).setText(password);
        // Standard output is swapped for an in-memory stream only during the click and the wait
        // for answers, so only these requests' lines are captured. finally puts the real stream
        // back even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            a.findViewById(button).performClick();
            awaitAnswers();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    @Test
    public void theLoginsPostThePasswordAndStillOpenTheirHomes() {
        Activity teacher = Robolectric.buildActivity(LoginAsTeacherActivity.class).setup().get();
        String log = login(teacher, R.id.edt_email, R.id.edt_password, R.id.btn_login, "hari@ebzs.edu.np", "teach456");
        assertTrue(log, log.contains("POST /MaxApi.aspx?&type=teacherlogin"));
        // Neither the password nor the start of the user name may appear anywhere in the logged
        // lines.
        assertFalse(log, log.contains("teach456") || log.contains("hari@"));
        assertEquals(MainActivity.class.getName(), started(teacher));

        Activity admin = Robolectric.buildActivity(AdminLogin.class).setup().get();
        log = login(admin, R.id.adminEmail, R.id.adminPass, R.id.adminLoginButton, "admin", "admin123");
        assertTrue(log, log.contains("POST /MaxApi.aspx?&type=adminlogin"));
        assertFalse(log, log.contains("admin123"));
        assertEquals(AdminHome.class.getName(), started(admin));

        Activity canteen = Robolectric.buildActivity(CanteenLogin.class).setup().get();
        log = login(canteen, R.id.canteenEmail, R.id.canteenPass, R.id.email_sign_in_button, "canteen", "canteen123");
        assertTrue(log, log.contains("POST /paymentapi.aspx?&type=canteenlogin"));
        assertFalse(log, log.contains("canteen123"));
        assertEquals(CanteenHome.class.getName(), started(canteen));
    }
}
