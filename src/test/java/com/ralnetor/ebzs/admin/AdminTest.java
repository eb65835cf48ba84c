package com.ralnetor.ebzs.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.AssignmentFragment;
import com.ralnetor.ebzs.s_activities.BeforeStudentLogin;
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
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Admin login and home, with the seed's admin (school 1); waits for AdminHome (MainActivity, BeforeStudentLogin) to compile. */
public class AdminTest extends AppTest {

    private static void loginAdmin() {
        savePrefs("", "true", "type", "admin", "aid", "1", "name", "Everest Bright Zenith School", "clientId", "1");
    }

    private static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out, as a frame would, so pagers fill and spinners tell their selection. */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** Waits for the spinner's choices from the server, then picks one. */
    private static void pick(Activity a, int spinnerId, int count, int position) {
        Spinner spinner = a.findViewById(spinnerId);
        await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        layout(a);
        spinner.setSelection(position);
        layout(a);
    }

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
        assertNotNull(((EditText) login.findViewById(R.id.adminEmail)).getError());
        ((EditText) login.findViewById(R.id.adminEmail)).setText("admin");
        login.findViewById(R.id.adminLoginButton).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.adminPass)).getError());

        ((EditText) login.findViewById(R.id.adminPass)).setText("wrong");
        login.findViewById(R.id.adminLoginButton).performClick();
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && Utils.no_result.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.adminPass)).setText("admin123");
        login.findViewById(R.id.adminLoginButton).performClick();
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("admin", Utils.getLoginType(home));
        home.findViewById(R.id.adminLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(BeforeStudentLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Utils.getSharedPrefIsLogin(home));
        assertTrue(home.isFinishing());
    }
}
