/*
 * Exercises the pre-login home, BeforeStudentLogin. Every tile must open its public screen, or
 * open the student login when it needs a login. The rate tile must hand off to a view intent, and
 * the login-mode spinner must open each login. The tests also check the public news, offers and
 * school profile lists filled from the stub server, and the guide pager that shows its get-started
 * button only on its last page. Each click is checked through started(), which consumes the intent
 * it reports.
 */
package com.ralnetor.ebzs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.AdminLogin;
import com.ralnetor.ebzs.fragments.GalleryFragment;
import com.ralnetor.ebzs.fragments.ToughtOfTheDay;
import com.ralnetor.ebzs.s_activities.BeforeStudentLogin;
import com.ralnetor.ebzs.s_activities.GetStartedStudent;
import com.ralnetor.ebzs.s_activities.LoginAsStudentActivity;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.s_activities.SchoolActivity;
import com.ralnetor.ebzs.t_activities.LoginAsTeacherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pre-login home's tiles, login-mode choice and tour, the guide, and the public school profile. */
public class PreLoginTest extends MainTestBase {

    @Test
    public void tilesOpenThePublicScreensOrStudentLogin() {
        BeforeStudentLogin a = Robolectric.buildActivity(BeforeStudentLogin.class).setup().get();
        // The tour overlay is added to the window's view tree on the first open, so the whole
        // decor view is searched.
        assertTrue(has(a.getWindow().getDecorView(), ShowcaseView.class));

        // Ten tiles paired with ten screens. Notice, thought, profile and guide, including the
        // header's open-notice text, are public; the last five tiles lead to the student login.
        int[] tiles = {R.id.pNoticeLL, R.id.pThoughtLL, R.id.pSchoolProfile, R.id.pGuideLL, R.id.tv_header_openNotice,
                R.id.pHomeworkLL, R.id.pAttendance, R.id.pMyCalendar, R.id.pResult, R.id.pTimeTable};
        Class<?>[] screens = {NoticeBoardActivity.class, ToughtOfTheDay.class, SchoolActivity.class, GetStartedStudent.class,
                GetStartedStudent.class, LoginAsStudentActivity.class, LoginAsStudentActivity.class,
                LoginAsStudentActivity.class, LoginAsStudentActivity.class, LoginAsStudentActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started(a));
        }
        a.findViewById(R.id.pRateUsLL).performClick();
        assertEquals(Intent.ACTION_VIEW, started(a));

        Spinner mode = a.findViewById(R.id.loginMode);
        Class<?>[] logins = {LoginAsStudentActivity.class, LoginAsTeacherActivity.class, AdminLogin.class};
        for (int i = 0; i < logins.length; i++) {
            // Positions 1 to 3 map to the student, teacher and admin logins. Setting the spinner
            // to position 0, which it already holds, would fire no selection.
            mode.setSelection(i + 1);
            assertEquals(logins[i].getName(), started(a));
        }

        a.findViewById(R.id.pGalleryLL).performClick();
        // The gallery opens as a fragment inside frameAdd rather than as a new screen, so the test
        // waits for the transaction.
        await(() -> a.getSupportFragmentManager().findFragmentById(R.id.frameAdd) instanceof GalleryFragment);
    }

    @Test
    public void newsAndOfferTilesShowTheSchoolsPublicOnes() {
        BeforeStudentLogin a = Robolectric.buildActivity(BeforeStudentLogin.class).setup().get();
        a.findViewById(R.id.pNewsLL).performClick();
        // The list is inflated only after the tile click and filled after the answer, so the test
        // waits for both the view and its two public items.
        await(() -> a.findViewById(R.id.listview_news) != null && ((ListView) a.findViewById(R.id.listview_news)).getCount() == 2);
        a.findViewById(R.id.pSpecialOfferLL).performClick();
        await(() -> a.findViewById(R.id.listview_specialoffer) != null
                && ((ListView) a.findViewById(R.id.listview_specialoffer)).getCount() == 2);
    }

    @Test
    public void schoolProfileBeforeLoginIsTheSchoolsPublicOne() {
        SchoolActivity a = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        TextView name = a.findViewById(R.id.txt_schoolname);
        await(() -> name.isShown());
        assertEquals("Everest Bright Zenith School", name.getText().toString());
        assertEquals("info@ebzs.edu.np", ((TextView) a.findViewById(R.id.txt_email_value)).getText().toString());
    }

    @Test
    public void guideShowsGetStartedOnItsLastPage() {
        GetStartedStudent a = Robolectric.buildActivity(GetStartedStudent.class).setup().get();
        View getStarted = a.findViewById(R.id.getStarted);
        // On the first page the get-started button is gone, not just invisible.
        assertEquals(View.GONE, getStarted.getVisibility());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(getStarted.isShown());
        getStarted.performClick();
        assertEquals(LoginAsStudentActivity.class.getName(), started(a));
    }
}
