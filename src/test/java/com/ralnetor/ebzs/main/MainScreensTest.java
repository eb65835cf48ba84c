/*
 * Runs MainActivity under Robolectric for a student and for a teacher login. It checks that home
 * tiles and drawer items open the expected screens, fragments or hand-off actions, and that unread
 * counts and device registration reach the stub server. It also checks that the push receiver
 * stores a token and posts a notification, and that logout clears the saved login type and removes
 * the device row. Each test saves a login through the base class, seeds the push token in the
 * "ah_firebase" preferences, and only then builds the activity. The helpers read the activity's
 * next started intent and the last shown alert, so each check must consume its own intent before
 * the next click.
 */
package com.ralnetor.ebzs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.bgservices.BusCurrentLoc;
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.fragments.*;
import com.ralnetor.ebzs.s_activities.*;
import com.ralnetor.ebzs.t_activities.*;
import com.ralnetor.ebzs.utility.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** MainActivity for a student and for a teacher: drawer, home tiles, unread counts, device id, push, logout. */
public class MainScreensTest extends MainTestBase {

    /**
     * Stores the token before the activity is built, so the device registration the activity sends
     * carries it; the tests then look for a device row with that exact gcm_id.
     */
    private static MainActivity start(String regId) {
        // commit() writes synchronously, so the value is already saved when buildActivity runs on
        // the next line.
        context().getSharedPreferences("ah_firebase", 0).edit().putString("regId", regId).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns whatever fragment the frame container holds, or null when none is attached yet, so
     * the instanceof checks in callers simply stay false while waiting.
     */
    private static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Picks each drawer item and checks the fragment it shows or the screen or hand-off it starts. */
    private static void checkDrawer(MainActivity a, Object[][] items) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        // Each row is {menu id, target} or {menu id, fragment class, title}: a Fragment subclass
        // must appear in the frame with that action bar title, while any other class or an action
        // string must be started. For example, {nav_news, NewsFragment.class, "News"} waits for
        // NewsFragment and then checks the title "News".
        for (Object[] item : items) {
            // Fires the menu item as a tap would, which runs the NavigationView's item listener in
            // the activity.
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            if (item[1] instanceof Class && Fragment.class.isAssignableFrom((Class<?>) item[1])) {
                // The fragment transaction is not applied synchronously with the tap, so the check
                // polls until the frame holds an instance of the class.
                await(() -> ((Class<?>) item[1]).isInstance(shown(a)));
                assertEquals(item[2], a.getSupportActionBar().getTitle());
            } else {
                // An activity class is compared by name. Rate, update, like and share items start
                // intents without a component, so started() returns their action, such as
                // ACTION_VIEW or ACTION_CHOOSER.
                assertEquals(item[1] instanceof Class ? ((Class<?>) item[1]).getName() : item[1], started(a));
            }
        }
    }

    /**
     * tiles and screens are parallel arrays of equal length. Because started() consumes each
     * intent, every click is matched only against the screen it started itself.
     */
    private static void checkTiles(MainActivity a, int[] tiles, Class<?>[] screens) {
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started(a));
        }
    }

    /** The last shown of MainActivity's own (support library) alerts. */
    private static AlertDialog lastAlert() {
        // Scans every dialog shown so far and keeps the last support-library AlertDialog.
        // Framework dialogs, including progress dialogs, are skipped, and the result is null when
        // none was shown.
        AlertDialog last = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) last = (AlertDialog) d;
        }
        return last;
    }

    /**
     * Confirms logout through the drawer and checks that the pre-login home opens and that the
     * saved "type" is empty. It is used for teachers too, so both roles share the same end screen.
     */
    private static void logout(MainActivity a) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // The confirmation dialog is created after the menu tap, so the test waits until the
        // newest alert is actually showing before pressing its button.
        await(() -> lastAlert() != null && lastAlert().isShowing());
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BeforeStudentLogin.class.getName(), started(a));
        assertEquals("", prefs().getString("type", ""));
    }

    @Test
    public void studentHomeTilesAndDrawer() {
        loginStudent("101");
        MainActivity a = start("tok-101");
        TextView name = a.findViewById(R.id.studentName);
        // The name is filled only after the server answers, so the test waits for the view to
        // become visible.
        await(() -> name.isShown());
        assertEquals("Asha Sharma", name.getText().toString());
        // Fifteen tiles paired in order with fifteen screens; the first tile pairs with
        // MyProfileActivity, and the last, the fees tile, with FeesActivity.
        checkTiles(a, new int[]{R.id.iv_my_profile, R.id.iv_add_child, R.id.iv_holiday_list, R.id.iv_school, R.id.iv_result,
                        R.id.iv_syllabus, R.id.iv_attendance_student, R.id.iv_homework_student, R.id.iv_class_teacher_student,
                        R.id.iv_timetable_student, R.id.iv_noticeboard_student, R.id.iv_message_student,
                        R.id.iv_busroute_student, R.id.iv_notification_student, R.id.iv_fees_student},
                new Class<?>[]{MyProfileActivity.class, ViewChildren.class, StudentLeaveCalendar.class, SchoolActivity.class,
                        StudentResultList.class, SyllabusActivity.class, AttendanceActivity.class, HomeWorkActivity.class,
                        TeachersList.class, TimeTableActivity.class, NoticeBoardActivity.class, MesssageActivity.class,
                        BusRouteActivity.class, NotificationActivity.class, FeesActivity.class});

        // Two-element rows, such as the behaviour and thought items, must start a screen rather
        // than swap the frame. Home comes last, so the frame ends back on HomeFragment.
        checkDrawer(a, new Object[][]{
                {R.id.nav_studentbehaviou, StudentBehaviour.class}, {R.id.nav_news, NewsFragment.class, "News"},
                {R.id.nav_specialoffer, SpecialOfferFragment.class, "Special Offer"},
                {R.id.nav_assigment, AssignmentFragment.class, "Assignment"},
                {R.id.nav_complainfeedback, ComplainFeedbackFragment.class, "Complain / Feedback"},
                {R.id.nav_leaverequest, LeaveRequestFragment.class, "Leave Request"},
                {R.id.nav_achievement, AchivementFragment.class, "Achievement"}, {R.id.nav_gallery, GalleryFragment.class, "Gallery"},
                {R.id.nav_knowledge_bank, KnowledgeBankFragment.class, "Knowledge Bank"},
                {R.id.nav_toughtofday, ToughtOfTheDay.class}, {R.id.nav_rate_app_student, Intent.ACTION_VIEW},
                {R.id.nav_update_app_student, Intent.ACTION_VIEW}, {R.id.nav_fbLike_app_student, Intent.ACTION_VIEW},
                {R.id.nav_shareStudent, Intent.ACTION_CHOOSER}, {R.id.nav_home, HomeFragment.class, "Home"}});
    }

    @Test
    public void studentCountsDeviceBusPromptAndLogout() {
        loginStudent("101");
        MainActivity a = start("tok-101");
        TextView count = a.findViewById(R.id.unreadCount);
        await(() -> count.isShown());
        assertEquals("17", count.getText().toString());
        // Polls the stub server's store until a device row exists for student 101 with the token
        // that start() seeded.
        await(() -> server.store.first("devices", "usertype", "student", "userid", "101", "gcm_id", "tok-101") != null);
        // Only the first started service is checked, and it must be the bus location service.
        assertEquals(BusCurrentLoc.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());

        // The newest alert at this point is the bus prompt; its positive button must open the bus
        // route screen.
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BusRouteActivity.class.getName(), started(a));

        logout(a);
        // After logout, no device row remains for student 101, whatever its token.
        assertNull(server.store.first("devices", "usertype", "student", "userid", "101"));
    }

    @Test
    public void parentLogsOutAfterSwitchingChild() {
        loginStudent("101");
        context().getSharedPreferences("ah_firebase", 0).edit().putString("regId", "tok-101").commit();
        // The controller is kept so that the activity can later be paused and resumed with a
        // different saved student.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        await(() -> server.store.first("devices", "usertype", "student", "userid", "101", "gcm_id", "tok-101") != null);
        // The negative button dismisses the bus prompt without starting a screen, leaving the
        // activity in front.
        lastAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Switches the saved student id to 102, as picking another child would, while the activity
        // is still open.
        prefs().edit().putString("id", "102").commit();
        // The pause and resume cycle makes the activity run its resume path with the new id before
        // logout.
        c.pause().resume();
        logout(a);
        // The row registered for 101 with its token must be gone, even though the saved id is now
        // 102.
        assertNull(server.store.first("devices", "userid", "101", "gcm_id", "tok-101"));
    }

    @Test
    public void aSecondParentCanLogOutAfterTheFirst() {
        loginStudent("103");
        // Both parents register with an empty token, so two device rows share gcm_id "" and differ
        // only in userid.
        MainActivity second = start("");
        await(() -> server.store.first("devices", "userid", "103", "gcm_id", "") != null);
        lastAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Replaces the saved login with student 101 while the first activity is still alive.
        loginStudent("101");
        MainActivity first = start("");
        await(() -> server.store.first("devices", "userid", "101", "gcm_id", "") != null);
        lastAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The first parent logs out before the second. Each logout must still reach the pre-login
        // home and clear the type, although the two rows share a token.
        logout(first);
        logout(second);
    }

    /** The push service starts the app's receiver with a new token or a message. */
    private static void push(Intent intent) {
        // setAction changes the given intent and returns it. startCommand(0, 1) delivers it with
        // flags 0 and start id 1, as a single delivery from the system would.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent.setAction(FirebaseMessagingService.ACTION))
                .create().startCommand(0, 1);
    }

    @Test
    public void pushReceiverRegistersTheTokenAndPostsMessages() {
        loginStudent("102");
        MainActivity a = start("");
        // A NEW_TOKEN extra set to true makes the service take the token path instead of the
        // message path.
        push(new Intent().putExtra(FirebaseMessagingService.NEW_TOKEN, true));
        String token = context().getSharedPreferences("ah_firebase", 0).getString("regId", "");
        // Only the stored token's length is asserted, because its value is generated during the
        // run.
        assertEquals(36, token.length());
        // Subscription to the "global" topic is seen only through this log line under the
        // FirebaseMessaging tag.
        await(() -> ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(l -> l.msg.equals("subscribed to topic global")));
        // The newly generated token must also reach the server as student 102's device row.
        await(() -> server.store.first("devices", "userid", "102", "gcm_id", token) != null);

        // A title and message extra, with no token flag, is handled as a message push.
        push(new Intent().putExtra("title", "Result").putExtra("message", "Term results are out"));
        // The message push starts the behaviour screen from the open MainActivity and also shows a
        // toast.
        assertEquals(StudentBehaviour.class.getName(), started(a));
        assertEquals("Push notification: Term results are out", ShadowToast.getTextOfLatestToast());
        List<Notification> posted = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Term results are out", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // contentIntent is a PendingIntent; its saved intent is the one a tap on the notification
        // would deliver.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ResultActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent is replayed into a new ResultActivity, whose back control must lead to
        // MainActivity.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, tap).setup().get();
        result.findViewById(R.id.iv_backlogin).performClick();
        assertEquals(MainActivity.class.getName(), started(result));
    }

    @Test
    public void teacherHomeDrawerCountsDeviceAndLogout() {
        loginTeacher("201");
        MainActivity a = start("tok-201");
        // For a teacher, the frame must hold HomeTeacherFragment before the counts and tiles are
        // checked.
        await(() -> shown(a) instanceof HomeTeacherFragment);
        TextView count = a.findViewById(R.id.unreadCount);
        await(() -> count.isShown());
        assertEquals("9", count.getText().toString());
        await(() -> server.store.first("devices", "usertype", "teacher", "userid", "201", "gcm_id", "tok-201") != null);
        // Only checks that some service was started; the teacher path does not pin which one.
        assertTrue(shadowOf(a).getNextStartedService() != null);

        // Nine teacher tiles paired in order with nine screens.
        checkTiles(a, new int[]{R.id.iv_attendance_teacher, R.id.iv_homework_teacher, R.id.iv_syllabus_teacher,
                        R.id.iv_classview_teacher, R.id.iv_timetable_teacher, R.id.iv_noticeboard_teacher,
                        R.id.iv_message_teacher, R.id.iv_leaverequest_teacher, R.id.iv_assignment_teacher},
                new Class<?>[]{AttendanceTeacherActivity.class, DailyHomeWorkScreen.class, SyllabusTeacherActivity.class,
                        ClassViewActivity.class, TimeTableTeacherActivity.class, NoticeboardTeacherActivity.class,
                        MessageTeacherActivity.class, TeacherSentNotificationList.class, DailyAssignment.class});
        // The leave row has two elements, so it must start LeaveRequsetStudentActivity. Home comes
        // last so that logout begins from the teacher home.
        checkDrawer(a, new Object[][]{
                {R.id.nav_myprofile_teacher, MyProfileTeacherFragment.class, "My Profile"},
                {R.id.nav_notificaiton_teacher, NotificaionTeacherFragment.class, "Notification"},
                {R.id.nav_news_teacher, NewsTeacherFragment.class, "News"},
                {R.id.nav_specialoffer_teacher, SpecialOfferTeacherFragment.class, "Special Offer"},
                {R.id.nav_gallery_teacher, GalleryFragment.class, "Gallery"},
                {R.id.nav_achievement_teacher, AchievementTeacherFragment.class, "Achievement"},
                {R.id.leave_nav, LeaveRequsetStudentActivity.class}, {R.id.nav_rate_app, Intent.ACTION_VIEW},
                {R.id.nav_likefb_app, Intent.ACTION_VIEW}, {R.id.nav_update_app, Intent.ACTION_VIEW},
                {R.id.nav_share_teacher, Intent.ACTION_CHOOSER}, {R.id.nav_home_teacher, HomeTeacherFragment.class, "Home"}});
        logout(a);
    }
}
