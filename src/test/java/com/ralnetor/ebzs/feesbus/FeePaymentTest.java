/*
 * Tests the online payment screen reached from the fees list. It loads the gateway keys from the
 * server, checks the typed amount and starts the gateway activity for a result. logged searches
 * the screen's log lines, which is how the test sees both the server answer and the result
 * handling. gatewayStarted drains the queue of activities started for a result until it finds the
 * gateway's.
 */
package com.ralnetor.ebzs.feesbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.FeePaymentGateway;
import com.ralnetor.ebzs.s_activities.FeesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Online payment: the gateway keys from the server, the amount check, and the hand-off to the gateway. */
public class FeePaymentTest extends AppTest {

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FeePaymentGateway.class.getName())) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** The gateway's screen the activity started for a result, if any. */
    private static ShadowActivity.IntentForResult gatewayStarted(Activity a) {
        // Each call removes one queued intent, so intents for other activities are consumed and
        // skipped, and a later call never sees them again.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (i.intent.getComponent().getClassName().equals(ESewaPaymentActivity.class.getName())) return i;
        }
        return null;
    }

    private static FeePaymentGateway open() {
        loginStudent("101");
        FeesActivity fees = Robolectric.buildActivity(FeesActivity.class).setup().get();
        fees.findViewById(R.id.payOnline).performClick();
        // The pay button's intent is reused, so the payment screen gets the same extras it would
        // get in the app.
        Intent next = shadowOf(fees).getNextStartedActivity();
        return Robolectric.buildActivity(FeePaymentGateway.class, next).setup().get();
    }

    @Test
    public void paymentGoesToTheGatewayWhichAnswersUnpaid() {
        FeePaymentGateway a = open();
        // the keys come from the server through server_url
        await(() -> logged("\"gatewayname\":\"eSewa\""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.esewaLL).getVisibility());

        ((EditText) a.findViewById(R.id.feeAmount)).setText("2500");
        a.findViewById(R.id.esewa_button).performClick();
        ShadowActivity.IntentForResult sent = gatewayStarted(a);
        // The request code the screen starts the gateway with must come back in the result log
        // checked below.
        assertEquals(121, sent.requestCode);
        assertEquals(ESewaPaymentActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertTrue(sent.intent.getDataString().endsWith("amount=2500"));

        Activity gateway = Robolectric.buildActivity(ESewaPaymentActivity.class, sent.intent).setup().get();
        // Finishing without setting a result gives RESULT_CANCELED, value 0, which the log line
        // below expects.
        gateway.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gateway).getResultCode());
        // Delivers the gateway's result back to the payment screen, as the system does when the
        // gateway returns.
        shadowOf(a).receiveResult(sent.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        assertTrue(logged("requestCode 121 resultCode 0"));
    }

    @Test
    public void anEmptyAmountIsRefused() {
        FeePaymentGateway a = open();
        a.findViewById(R.id.esewa_button).performClick();
        assertEquals("Please enter the amount", ShadowToast.getTextOfLatestToast());
        // An empty amount must not reach the gateway at all.
        assertNull(gatewayStarted(a));
    }
}
