/*
 * Drives the admin's login and home screens against the test server's seeded admin of school 1.
 * The login test clicks the button after each change to the form. It checks, in turn, the field
 * errors, the server's refusal and the preferences a good login writes. home() writes the
 * logged-in preferences before AdminHome is built, then turns its pager to a page and lays it out.
 * The home test reads the school name and the tabs, then checks that logout changes nothing until
 * its dialog is confirmed.
 */
package com.ralnetor.ebzs.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.BeforeStudentLogin;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Admin login and home, with the seed's admin (school 1). */
public class AdminTest extends AdminTestBase {

    /**
     * The preferences are saved before the activity is built so AdminHome starts as a logged-in
     * admin; the layout after setCurrentItem makes the pager create the chosen page.
     */
    private static AdminHome home(int page) {
        loginAdmin();
        AdminHome home = Robolectric.buildActivity(AdminHome.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(page);
        layout(home);
        return home;
    }

    @Test
    public void loginChecksTheFieldsAndTheServerThenOpensHome() {
        AdminLogin login = Robolectric.buildActivity(AdminLogin.class).setup().get();
        login.findViewById(R.id.adminLoginButton).performClick();
        // An empty form gets an email error; once the email has text, the next click flags the
        // empty password.
        assertNotNull(((EditText) login.findViewById(R.id.adminEmail)).getError());
        ((EditText) login.findViewById(R.id.adminEmail)).setText("admin");
        login.findViewById(R.id.adminLoginButton).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.adminPass)).getError());

        ((EditText) login.findViewById(R.id.adminPass)).setText("wrong");
        login.findViewById(R.id.adminLoginButton).performClick();
        // A wrong password is refused by the server, and this shows as an alert whose message is
        // Utils.no_result; no screen is started.
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && Utils.no_result.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.adminPass)).setText("admin123");
        login.findViewById(R.id.adminLoginButton).performClick();
        // The good login starts AdminHome and stores the login type, clientId 1 and the school's
        // name in the prefMaxconnectapp preferences.
        assertEquals(AdminHome.class.getName(), started(login).getComponent().getClassName());
        android.content.SharedPreferences pref = login.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        assertEquals("admin", pref.getString("type", ""));
        assertEquals("1", pref.getString("clientId", ""));
        assertEquals("Everest Bright Zenith School", pref.getString("name", ""));
    }

    @Test
    public void homeShowsTheSchoolAndBothTabsAndLogoutAsksFirst() {
        AdminHome home = home(0);
        assertEquals("Everest Bright Zenith School", ((TextView) home.findViewById(R.id.loginSchool)).getText().toString());
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Teacher Login", pager.getAdapter().getPageTitle(1));

        home.findViewById(R.id.adminLogout).performClick();
        // Cancelling leaves the login type as admin, so the later logout comes from the positive
        // button alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("admin", Utils.getLoginType(home));
        home.findViewById(R.id.adminLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming starts BeforeStudentLogin, empties the is-login preference and finishes home
        // so Back does not lead to it.
        assertEquals(BeforeStudentLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Utils.getSharedPrefIsLogin(home));
        assertTrue(home.isFinishing());
    }
}
