/*
 * Shared helpers for the student information tests. They host a fragment in a blank
 * AppCompatActivity and read row counts and texts from ListView and RecyclerView. They also
 * simulate taps, cut network access and check read records in server.store. They keep no state of
 * their own; each call works only on the views passed in.
 */
package com.ralnetor.ebzs.studentinfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;

import org.robolectric.Robolectric;

/** Helpers of the student information screens' tests: hosting a fragment, reading and tapping rows. */
abstract class StudentInfoTestBase extends AppTest {

    /** A screen with the main screen's (frame) and the pre-login home's (frameAdd) fragment containers, showing the fragment. */
    static AppCompatActivity host(Fragment fragment, boolean preLogin) {
        // setup runs the activity through create, start and resume, so the fragment added below is
        // committed on a running screen.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        // Fragments that replace themselves into frame or frameAdd look the container up by this
        // id, so a wrong preLogin flag leaves their own transactions without a container.
        frame.setId(preLogin ? R.id.frameAdd : R.id.frame);
        activity.setContentView(frame);
        // commitNow attaches the fragment synchronously, so its views exist by the time host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().replace(frame.getId(), fragment).commitNow();
        return activity;
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // -1 marks a list with no adapter yet, kept apart from an empty adapter's 0.
        return adapter == null ? -1 : adapter.getCount();
    }

    /** The row view the list's adapter builds for the position. */
    static View row(ListView list, int position) {
        // A null convert view makes the adapter inflate a new row, so the returned view is not
        // attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tapRow(ListView list, int position) {
        // The position is passed as the row id too.
        list.performItemClick(row(list, position), position, position);
    }

    /** Lays the list out and taps the row at the position as a finger would. */
    static void tapRow(RecyclerView list, int position) {
        View child = rowView(list, position);
        // Targets the child's centre; a position outside the 480 by 1600 area has no laid-out
        // child, and child is then null.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 10 ms apart at the same point, which a RecyclerView row's click
        // handling sees as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lays the list out and gives the row view at the position. */
    static View rowView(RecyclerView list, int position) {
        // Measures and lays out at a fixed 480 by 1600 pixels because the list may never have been
        // laid out in the test, and without layout it has no child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, code that checks connectivity sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static boolean read(String kind, String studentId, String itemId) {
        // True only when the reads table holds a row matching all three fields.
        return server.store.first("reads", "kind", kind, "studentid", studentId, "itemid", itemId) != null;
    }
}
