/*
 * Helpers the teacher screen tests share on top of AppTest. They start screens with Robolectric,
 * host a fragment in a bare activity, read list rows, and pick spinner choices so that answers
 * arriving late don't undo the pick.
 */
package com.ralnetor.ebzs.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.ebzs.AppTest;

import org.robolectric.Robolectric;

/** Helpers of the teacher screens' tests: starting screens, hosting fragments, rows and pickers. */
abstract class TeacherTestBase extends AppTest {

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be looked up at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A screen showing the fragment, with the "unread" argument the main screen gives it. */
    static AppCompatActivity host(Fragment fragment, boolean unread) {
        Bundle args = new Bundle();
        args.putBoolean("unread", unread);
        fragment.setArguments(args);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        android.widget.FrameLayout frame = new android.widget.FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        // replace needs a container id, hence the generated one. commitNow builds the fragment's
        // view before returning, and the activity is returned so a caller can remove the fragment
        // again.
        activity.getSupportFragmentManager().beginTransaction().replace(frame.getId(), fragment).commitNow();
        return activity;
    }

    /** The class name of the screen the activity started last. */
    static Intent started(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call gives
        // the next started intent, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Returning -1 when there is no adapter tells an unloaded list apart from a loaded empty
        // one, which gives 0.
        return adapter == null ? -1 : adapter.getCount();
    }

    static View row(ListView list, int position) {
        // The adapter builds a fresh view with nothing to reuse; this is not the row shown on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tapRow(ListView list, int position) {
        // The position is passed as the row id too, so an item-click listener gets the same number
        // for both.
        list.performItemClick(row(list, position), position, position);
    }

    /** Waits for the spinner's choices (with the "--SELECT--" row), then picks the one at the position as a user would. */
    static void pick(Spinner spinner, int choices, int position) {
        // An answer landing after the selection may replace the choices or move the selection, so
        // each try checks again after awaitAnswers. For example, pick(spinner, 3, 2) waits for
        // three rows and selects the third.
        for (int tries = 0; tries < 5; tries++) {
            await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == choices);
            spinner.setSelection(position);
            awaitAnswers();
            if (spinner.getSelectedItemPosition() == position && spinner.getAdapter().getCount() == choices) return;
        }
        throw new AssertionError("the choice did not stay picked");
    }

    /** The app's own calls, for what the student side reads of what a teacher adds or sends. */
    static com.ralnetor.ebzs.Rest.Request api() {
        return com.ralnetor.ebzs.Rest.ApiClient.getClient().create(com.ralnetor.ebzs.Rest.Request.class);
    }

    /** Today as the attendance table keeps dates. */
    static String today() {
        // Locale.US keeps the digits ASCII whatever the default locale. Day 5 of month 3 gives
        // 05/03, then the four-digit year.
        return new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.util.Date());
    }
}
