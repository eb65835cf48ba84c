/*
 * Static helpers shared by the academic screen tests, layered over AppTest's login, stub server
 * and await helpers. start runs a screen through Robolectric's lifecycle, and rows and row read an
 * AdapterView once it holds an expected count. findText searches a view tree, while pickDate and
 * dialogText drive and read the latest dialog. stored and fetch read back what the stub server
 * holds or serves.
 */
package com.ralnetor.ebzs.academic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnetor.ebzs.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** What the academic screens' tests share: starting screens, reading lists, picking dates. */
abstract class AcademicTest extends AppTest {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the screen has sent its
        // first requests by the time it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** Waits until the list shows the given number of rows. */
    static Adapter rows(AdapterView<?> list, int count) {
        // Both conditions are needed because a screen may set its adapter before its data arrives.
        // A non-null adapter alone could still show zero rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list.getAdapter();
    }

    /** The row view the list's adapter makes for the position. */
    static View row(AdapterView<?> list, int position) {
        // A null convertView forces a fresh row view each call. Passing the list as parent gives
        // the row the list's layout parameters.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first text view under root whose text contains the words, or null. */
    static TextView findText(View root, String words) {
        // Depth-first, pre-order search: the root itself is tested first, then children in index
        // order. The first match in that order wins, so a parent TextView shadows any later
        // sibling.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(words)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view that opens a date picker and sets the date there (month from 1). */
    static void pickDate(View opener, int year, int month, int day) {
        opener.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so a caller's month 12 becomes 11 here.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks posted by the positive click. The screen has
        // therefore handled the new date before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view in the dialog shown last. */
    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity from) {
        // Each call returns the next started intent not yet read from this activity.
        return shadowOf(from).getNextStartedActivity();
    }

    static Map<String, Object> stored(String table, String... keyValues) {
        // keyValues alternate column and value, as in ("studentid", "101"). The result is the
        // first matching row, or null when none matches, as the callers' await loops expect.
        return server.store.first(table, keyValues);
    }

    static String fetch(String url) throws Exception {
        // try-with-resources closes the stream even if reading fails, and the whole body is
        // decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
