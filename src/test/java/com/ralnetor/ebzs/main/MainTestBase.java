/*
 * Shared helpers for the main-area tests, built on AppTest's await and context. They read the
 * app's saved login preferences, take the next started intent, read the newest non-progress alert,
 * and search a view tree for a view of a given class.
 */
package com.ralnetor.ebzs.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.ralnetor.ebzs.AppTest;

import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of this area's tests: the activity a screen started, the shown alert's message. */
abstract class MainTestBase extends AppTest {

    static SharedPreferences prefs() {
        // "prefMaxconnectapp" is the preference file the app keeps its login in; keys such as
        // type, id, tid and email are read from it.
        return context().getSharedPreferences("prefMaxconnectapp", 0);
    }

    /** Waits for the screen to start another and gives the started screen's class name. */
    static String started(Activity a) {
        // Peeks first so that the wait does not consume the intent; the following get call then
        // removes it, and the next call to this helper sees only later starts.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Chooser and view intents have no component, so their action is returned instead, for
        // example Intent.ACTION_VIEW.
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** Waits for an alert other than a progress dialog and gives its message. */
    static String alert() {
        // A ProgressDialog is itself an alert dialog, so it is skipped; otherwise a loading dialog
        // could be read in place of the real message.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Whether the view tree holds a view of the class. */
    static boolean has(View v, Class<?> type) {
        // A depth-first search that returns true at the first match; the root view counts as a
        // match too.
        if (type.isInstance(v)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), type)) return true;
            }
        }
        return false;
    }
}
