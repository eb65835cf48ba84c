// Stand-in for the eSewa payment gateway's payment screen, which needs the gateway's servers and a
// wallet: billing, so it never takes a payment. FeePaymentGateway starts it for a result with the
// payment URL it builds as the intent's data; it shows the payment asked for and answers unpaid
// (RESULT_CANCELED, with EXTRA_RESULT_MESSAGE) however it is left. Only a test's own call to
// setPaidForTest(true) makes it answer paid (RESULT_OK).
package com.esewa.android.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ESewaPaymentActivity extends Activity {
    public static final String EXTRA_RESULT_MESSAGE = "com.esewa.android.sdk.payment.RESULT_MESSAGE";

    private static boolean paidForTest;

    /** For a test only: the answer the next payments get. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = String.valueOf(getIntent().getData());
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("eSewa payment (stand-in, takes no payment)\n" + url);
        setContentView(text);
        Intent answer = new Intent().setData(getIntent().getData());
        if (paidForTest) {
            setResult(RESULT_OK, answer.putExtra(EXTRA_RESULT_MESSAGE, "Payment made: " + url));
        } else {
            setResult(RESULT_CANCELED, answer.putExtra(EXTRA_RESULT_MESSAGE, "Payment not made: the gateway is a stand-in"));
        }
    }
}
