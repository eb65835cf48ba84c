/*
 * Checks that a fee whose fine is a decimal string opens its details with the value shown as
 * given. When the receipt request fails, the screen instead shows the no-record alert.
 */
package com.ralnetor.ebzs.feesbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.FeesActivity;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** A fee with an amount in decimals, and a receipt the server answers with an error. */
public class FeeAnswersTest extends AppTest {

    @Test
    public void aFeeWithDecimalAmountsOpensAndAFailedReceiptShowsTheAlert() {
        loginStudent("101");
        // Fee row 1's fine becomes "100.50", which the detail pane must show unchanged next to its
        // label.
        server.store.update("fees", "fine", "100.50", "id", "1");
        FeesActivity a = Robolectric.buildActivity(FeesActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.feeList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        FeesTest.tapRow(list, 0);
        await(() -> a.findViewById(R.id.feeReceip) != null);
        assertEquals("100.50\nFine", FeesTest.text(a.getWindow().getDecorView(), R.id.fineBal));

        // Taking Feereceipt down makes the receipt tap below get an error answer.
        down("Feereceipt");
        a.findViewById(R.id.feeReceip).performClick();
        awaitAnswers();
        assertEquals(Utils.no_recored, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
