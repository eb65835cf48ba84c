/*
 * Shared steps for the admin tests: loginAdmin writes the preferences of a logged-in admin, and
 * hosted, layout and pick build screens and bring them to the state the tests assert on. The main
 * looper is idled after each step that posts work, so fragment transactions, dialogs and selection
 * callbacks have run before a test reads the views.
 */
package com.ralnetor.ebzs.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Spinner;

import com.ralnetor.ebzs.AppTest;

import org.robolectric.Robolectric;

/** The admin tests' login (the seed's admin, school 1) and the steps they share. */
public abstract class AdminTestBase extends AppTest {

    static void loginAdmin() {
        savePrefs("", "true", "type", "admin", "aid", "1", "name", "Everest Bright Zenith School", "clientId", "1");
    }

    /** The tab's fragment as AdminHome's pager shows it, in an activity of its own. */
    static AppCompatActivity hosted(Fragment tab) {
        loginAdmin();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commit() only schedules the transaction, so idle() runs it before the fragment's views
        // are laid out.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        idle();
        layout(host);
        return host;
    }

    static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the one-slot array carries the intent out of
        // the wait.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out, as a frame would, so pagers fill and spinners tell their selection. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // EXACTLY fixes the window at 1080 by 1920 whatever the content asks for, so every test
        // lays out the same screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** Waits for the spinner's choices from the server, then picks one. */
    static void pick(Activity a, int spinnerId, int count, int position) {
        Spinner spinner = a.findViewById(spinnerId);
        // The count must match exactly, or the wait never ends; the first layout lets the spinner
        // settle on its initial choice before setSelection, and the second lets it report the new
        // one.
        await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        layout(a);
        spinner.setSelection(position);
        layout(a);
    }
}
