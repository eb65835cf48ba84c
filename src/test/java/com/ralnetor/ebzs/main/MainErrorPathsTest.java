/*
 * Tests the main screen's error paths. With school details and unread messages down and the token
 * delete answering non-JSON, a student's home still loads without a stuck loading dialog. Logout
 * then shows its progress dialog and ends with a toast. A push arriving while a teacher's home is
 * open switches it to the notifications fragment, and the gallery's back icon finishes its screen.
 */
package com.ralnetor.ebzs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.common_activities.FullScreenViewActivity;
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.fragments.NotificaionTeacherFragment;
import com.ralnetor.ebzs.utility.MyFirebaseMessagingService;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen when the server answers an error or a call fails, a teacher's push, and the full-screen gallery's back icon. */
public class MainErrorPathsTest extends MainTestBase {

    /** The last shown of MainActivity's own (support library) alerts. */
    private static AlertDialog lastAlert() {
        AlertDialog last = null;
        // Keeps the last shown support-library AlertDialog, skipping the platform ProgressDialog
        // and any other dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) last = (AlertDialog) d;
        }
        return last;
    }

    @Test
    public void aStudentsHomeOutlivesServerErrorsAndAFailedLogoutClosesItsDialog() {
        down("schooldetails");
        down("unreadmsglist");
        // deletegcm answers text that is not JSON, so the logout call cannot parse its answer.
        server.on("deletegcm", req -> "not json");
        loginStudent("101");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitAnswers();
        assertFalse(loadingShown());
        assertEquals(View.GONE, a.findViewById(R.id.unreadNotify).getVisibility());

        AlertDialog mapPrompt = lastAlert();
        // The first alert after opening is the map prompt, which is dismissed with its negative
        // button before logout.
        mapPrompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        await(() -> lastAlert() != mapPrompt && lastAlert().isShowing());
        // The number of dialogs shown so far is the index the next shown dialog will take.
        int shown = ShadowDialog.getShownDialogs().size();
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Utils.not_process.equals(ShadowToast.getTextOfLatestToast()));
        // The dialog shown right after confirming is the progress dialog, and nothing is left
        // loading after the failure.
        assertTrue(ShadowDialog.getShownDialogs().get(shown) instanceof ProgressDialog);
        assertFalse(loadingShown());
    }

    @Test
    public void aPushWhileATeachersHomeIsOpenShowsTheTeachersNotifications() {
        loginTeacher("201");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitAnswers();
        // The messaging service is started by hand with a push carrying a title and a message.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(FirebaseMessagingService.ACTION)
                .putExtra("title", "Staff").putExtra("message", "Meeting at 3")).create().startCommand(0, 1);
        await(() -> a.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof NotificaionTeacherFragment);
        assertEquals("Notification", a.getSupportActionBar().getTitle());
        // The push is handled inside the open screen, with no new activity started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theFullScreenGallerysBackIconClosesIt() {
        FullScreenViewActivity a = Robolectric.buildActivity(FullScreenViewActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        a.findViewById(R.id.iv_backlogin_gallary).performClick();
        assertTrue(a.isFinishing());
    }
}
