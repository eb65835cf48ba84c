/*
 * Collects a fee amount and month from the user and starts an online payment. onCreate sets up the
 * toolbar, then init reads the country string resource and the logged-in id, requests gateway keys
 * from the server and shows the gateway cards that suit the country. Tapping the eSewa button goes
 * through onClick to eSewaPayment, which launches the eSewa SDK activity with a transaction URL
 * and receives its outcome in onActivityResult. completeToConfirmToKhati posts a payment token to
 * the server's verify endpoint and, on success, calls sendTransactionToServer. feeInDecimal and
 * feeMonth are shared state, filled from the amount field and the month spinner.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.utility.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * creating class FeePaymentGateway
 * extending class AppCompatActivity
 * implementing OnClickListener
 */

public class FeePaymentGateway extends AppCompatActivity implements View.OnClickListener {

    AppCompatActivity mActivity;
    private EditText feeAmount;
    private EditText feeDescription;
    private Toolbar feePaymentToolbar;
    private Spinner monthSpinner;
    private Request apiService;
    /**
     * Holds the spinner's current text. It stays empty until the spinner first reports a
     * selection, and the literal "Month" is treated as no month chosen.
     */
    private String feeMonth = "";
    String TAG = getClass().getName();
    private CardView khaltiLL;
    private String countryName;
    private Button esewa_button;
    private CardView esewaLL;
    /**
     * Trimmed amount text as typed. It is refreshed on each click and each validation, and the
     * verification callback reads it again when reporting the transaction.
     */
    private String feeInDecimal="";
    /**
     * Relative path appended to the server_url string resource to form the token verification
     * endpoint.
     */
    private String khaltiPaymentUrl = "api/payment/verify/";
    private  String studentId = "";
    /**
     * Request code passed to startActivityForResult, so the eSewa result (code 121) can be told
     * apart in onActivityResult.
     */
    private static final int REQUEST_CODE_PAYMENT = 121;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_payment_gateway);
        setToolbar();
        init();
    }

    private void init() {
        mActivity = FeePaymentGateway.this;
        countryName = getResources().getString(R.string.app_country);
        studentId = Utils.getSharedPrefLoginID(mActivity);
        Log.e(TAG, "studentId " + studentId);

        apiService = ApiClient.getClient().create(Request.class);
        // Runs before the views are looked up; it depends only on mActivity, which is already set
        // above.
        getPaymentGatewayKeys();
        feeAmount = (EditText)  findViewById(R.id.feeAmount);
        feeDescription = (EditText) findViewById(R.id.feeDescription);
        feePaymentToolbar = (Toolbar) findViewById(R.id.feePaymentToolbar);
        monthSpinner = (Spinner) findViewById(R.id.monthSpinner);
        khaltiLL = (CardView) findViewById(R.id.khaltiLL);
        esewaLL = (CardView) findViewById(R.id.esewaLL);
        esewa_button =  (Button) findViewById(R.id.esewa_button);
        // Keeps feeMonth in step with whatever the spinner currently shows.
        monthSpinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        eSewaInit();
        esewa_button.setOnClickListener(this);

        // The match is by substring. A value containing "india" shows no gateway cards, "nepal" or
        // "all" shows both, and any other value leaves the cards at their layout visibility.
        if (countryName.contains("india")) {
            // no online gateways are shown for india
        } else if (countryName.contains("nepal")) {
            khaltiLL.setVisibility(View.VISIBLE);
            esewaLL.setVisibility(View.VISIBLE);
        } else if (countryName.contains("all")) {
            khaltiLL.setVisibility(View.VISIBLE);
            esewaLL.setVisibility(View.VISIBLE);

        }
    }

    /**
     *  creating method proceedToKhaltiPayment to process the fee through Khalti
     */

    private void proceedToKhaltiPayment() {
        // The amount is checked before the month, so a blank amount is reported even when no month
        // is chosen either.
        feeInDecimal = feeAmount.getText().toString().trim();
        if (feeInDecimal.isEmpty()){
            Utils.showToastShort(mActivity, "Please enter the fee amount");
        }else if (feeMonth.equals("Month")){
            Utils.showToastShort(mActivity, "Please select month");
        }else{

          khaltiPayment();
        }


    }

    /**
     *  creating method setToolbar to set the toolbar
     */

    private void setToolbar() {
        // The toolbar is looked up here because setToolbar runs before init; init looks it up
        // again.
        feePaymentToolbar =  (Toolbar)findViewById(R.id.feePaymentToolbar);
        feePaymentToolbar.setTitle("Online Fee Payment");
        feePaymentToolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        feePaymentToolbar.setSubtitleTextColor(getResources().getColor(R.color.White));
        feePaymentToolbar.setNavigationIcon(R.drawable.back);
        feePaymentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeePaymentGateway.this.finish();
            }
        });
    }

    /**
     *  creating Class CustomOnItemSelectedListener
     *  implementing OnItemSelectedListener from class
     */

    private class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         *  creating method onItemSelected to handle the selection
         */

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // Stores the displayed text of the chosen item, so a placeholder entry such as "Month"
            // lands in feeMonth just like a real month.
            feeMonth = adapterView.getItemAtPosition(pos).toString();
            Log.e(TAG, "feeMonth " + feeMonth);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private void getPaymentGatewayKeys() {
        Log.e(TAG , "getPaymentGatewayKeys");

        final ProgressDialog dialog = Utils.showProgress(mActivity,Utils.loading, Utils.please_wait);
        Utils.dismissProgress(mActivity,dialog);
       // The country query value is written into the URL and does not follow countryName.
       String updateUrl = getString(R.string.server_url) + "api/paymentapi.aspx?type=getkeys&country=nepal";

        Ion.with( mActivity)
                .load(updateUrl)
                .asJsonObject()


                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {

                        // Ion passes either an exception or a result. On error only the stack
                        // trace is printed and nothing is shown to the user.
                        if (e == null) {

                            Log.e(TAG, "result " + result.toString());
                            Utils.dismissProgress(mActivity, dialog);




                        } else {

                            e.printStackTrace();
                        }
                    }
                });

    }



    private void showPdfInApp() {

        // Looks for a fixed file name at the root of external storage and hands it to any
        // installed PDF viewer through ACTION_VIEW. If no viewer exists, ActivityNotFoundException
        // is caught below.
        File pdfFile = new File(Environment.getExternalStorageDirectory(), "july2017.pdf");
        try {

            if (pdfFile.exists()) {
                Uri path = Uri.fromFile(pdfFile);
                Intent objIntent = new Intent(Intent.ACTION_VIEW);
                objIntent.setDataAndType(path, "application/pdf");
                objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(objIntent);
            } else {
                Toast.makeText(mActivity, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e)

        {
            Toast.makeText(mActivity, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    private void khaltiPayment() {
        Log.e(TAG,"khaltiPayment");


        try

        {
            // throws if the amount is not a whole number
            Integer.parseInt(feeInDecimal);
            HashMap config = new HashMap();
            config.put("merchant_extra", "This is extra data");

        } catch (Exception e) {

            e.printStackTrace();

            // A non-integer amount such as "12.5" makes parseInt throw NumberFormatException,
            // which ends here and is only logged.
            Utils.showLog(FeePaymentGateway.class, "here is exception");

        }
    }

    private void completeToConfirmToKhati(final HashMap<String, Object> data, long amt) {

        // The token is turned into text and stripped of every double quote, so a JSON-quoted value
        // loses its surrounding quotes before it is posted.
        final String token = data.get("token").toString().replaceAll("\"", "");

        Ion.with(mActivity)
                .load(getString(R.string.server_url) + khaltiPaymentUrl)
                .addHeader("Authorization", Utils.clientKeySecretTest)
                .setBodyParameter("token", token)
                .setBodyParameter("amount", String.valueOf(amt))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {

                        Log.e(TAG, "completeToConfirmToKhati response " + result);
                        // A reply with "idx" counts as success and leads to reporting the
                        // transaction. A reply with "detail" has that text shown with quotes
                        // removed. Any other reply is ignored without a message.
                        if (result.has("idx")) {
                            Utils.showToastShort(mActivity, "Transaction completed");
                                sendTransactionToServer(feeInDecimal, studentId,token);

                        } else if (result.has("detail")){
                            Utils.showToastShort(mActivity, result.get("detail").toString().replaceAll("\"",""));
                        }
                    }
                });

    }

    private void sendTransactionToServer(String feeInDecimal, String studentId, String token) {
        Log.e(TAG,"sendTransactionToServer");

        String updateUrl = getString(R.string.server_url) + "API/PaymentAPI.aspx?type=makepayment&sid=1&transid=1dfsasgvare1&token=sdfvsfd&gatewayname=ESeva&month=February&paymenttype=cash&amount=4000&description=payment";

        Ion.with( mActivity)
                .load(updateUrl)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e == null) {
                            Log.e(TAG, "result sendTransaction " + result.toString());
                        } else {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {

        // The amount is read again on every click, so the latest text in the field is used.
        feeInDecimal = feeAmount.getText().toString().trim();
        if (view.getId() == R.id.esewa_button){

            if(!feeInDecimal.isEmpty()){
                eSewaPayment(feeInDecimal);

            }else{

                Utils.showToastShort(mActivity, "Please enter the amount");
            }
        }

    }

    private void eSewaPayment(String feeInDecimal) {

        Log.e(TAG,"eSewaPayment ");

      // Integer.parseInt throws NumberFormatException for text like "12.5". Leading zeros are
      // dropped, so "0500" becomes 500 in the URL.
      String url = getString(R.string.server_url) + "mobile/transaction?productId=121&amount=" + Integer.parseInt(feeInDecimal);
      // The transaction URL travels as the Intent data, and the SDK activity's result comes back
      // through onActivityResult with REQUEST_CODE_PAYMENT.
      startActivityForResult(new Intent(this, ESewaPaymentActivity.class).setData(Uri.parse(url)), REQUEST_CODE_PAYMENT);
    }

    private void eSewaInit() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment outcome is only logged here; no other code acts on it.
        Log.e(TAG, "requestCode " + requestCode  +" resultCode "+resultCode+" data "+data.toString());
    }
}
