/*
 * Tests the fee list screen against the stub server's fee rows. It covers the list, a fee's detail
 * pane opened by tapping a row, the receipt opened from it, and the no-record alert when there is
 * nothing to show or the server fails. Rows are tapped with touch events because the list's click
 * listener reads touches, not clicks. text and tapRow are shared with FeeAnswersTest.
 */
package com.ralnetor.ebzs.feesbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.FeesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FeeBusApi;

/** The fee list, a fee's details and its receipt, from the server's fee rows. */
public class FeesTest extends AppTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the list's row at position as a finger would (RecyclerItemClickListener reads touches). */
    static void tapRow(RecyclerView list, int position) {
        // Lays the list out at 480 by 1600 first; without a layout no row views exist, and
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Aims at the row's centre: for example, a row at top 100 with height 200 gives y = 200.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point form a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void feeListOpensDetailsAndReceipt() {
        loginStudent("101");
        FeesActivity a = Robolectric.buildActivity(FeesActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.feeList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tapRow(list, 0);
        assertEquals("Baisakh 2083", text(list.getLayoutManager().findViewByPosition(0), R.id.feeMonth));

        tapRow(list, 1);
        // The receipt button appearing marks the details of row 1 as loaded.
        await(() -> a.findViewById(R.id.feeReceip) != null);
        assertEquals(View.GONE, a.findViewById(R.id.linearlayout_top_).getVisibility());
        assertEquals("Month Fee- 4500", text(a.getWindow().getDecorView(), R.id.monthlyFee));
        assertEquals("Paid- 4000", text(a.getWindow().getDecorView(), R.id.paidBal));
        // The balance amount is shown above its label, separated by a newline.
        assertEquals("650\nBalance", text(a.getWindow().getDecorView(), R.id.remainBal));
        assertEquals("18 May 2026", text(a.getWindow().getDecorView(), R.id.submittedDate));

        a.findViewById(R.id.feeReceip).performClick();
        await(() -> a.findViewById(R.id.detailLL) != null && a.findViewById(R.id.detailLL).getVisibility() == View.VISIBLE);
        View r = a.getWindow().getDecorView();
        assertEquals("R-2083-0144", text(r, R.id.payReceipt));
        assertEquals("Class 5 - A", text(r, R.id.studClassSec));
        RecyclerView particulars = a.findViewById(R.id.feeReceipList);
        assertEquals(3, particulars.getAdapter().getItemCount());
        // amounts of "0" keep their rows hidden
        assertEquals(View.VISIBLE, a.findViewById(R.id.discountLL).getVisibility());
        assertEquals("200", text(r, R.id.discountFee));
        assertEquals(View.GONE, a.findViewById(R.id.fineFeeLL).getVisibility());

        // Two back presses, one for each level opened above, return to the list with its top part
        // shown again.
        a.onBackPressed();
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_top_).getVisibility());
    }

    @Test
    public void adminSeesTheChosenStudentsFeesAndAStudentWithoutFeesGetsAnAlert() {
        // An admin login; the sid extra chooses whose fees the screen loads.
        savePrefs("", "true", "type", "admin", "id", "1");
        FeesActivity a = Robolectric.buildActivity(FeesActivity.class,
                new Intent(context(), FeesActivity.class).putExtra("sid", "102")).setup().get();
        RecyclerView list = a.findViewById(R.id.feeList);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // Student 104 gets the no-record alert checked below instead of a list.
        loginStudent("104");
        Robolectric.buildActivity(FeesActivity.class).setup();
        awaitAnswers();
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("No record"));
    }

    @Test
    public void aServerErrorShowsTheNoRecordAlert() {
        loginStudent("101");
        down("SubmitedFee");
        try {
            Robolectric.buildActivity(FeesActivity.class).setup();
            awaitAnswers();
            assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("No record"));
        } finally {
            // Registering the fee API again restores its stub answers for later tests.
            new FeeBusApi().register(server);
        }
    }
}
