/*
 * Links a child to the signed-in account by a QR code. The user either types the code and taps
 * submit, or taps the scan icon to open ZBarScannerActivity with "addchild" passed under the
 * "value" extra. Submit trims the text, rejects blank input with a toast, then sends the code with
 * the account id stored in "prefMaxconnectapp" to the server and reports the outcome in an alert.
 * The loading dialog is dismissed in both Retrofit callbacks, so it goes away whether the request
 * succeeds, is refused or fails.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.AddChildBean;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.ZBarScannerActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddChildActivity extends AppCompatActivity {
    EditText edt_qrcode_addchild;
    Button btn_submit_qrcode;
    private AppCompatActivity mActivity;
    String TAG = getClass().getName();
    Request apiService;
    ImageView iv_backlogin, iv_scanqrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_child);
        init();
    }

    /**
     * Must run before any click can reach submitChild, because it creates the apiService that
     * submitChild uses.
     */
    public void init() {
        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        btn_submit_qrcode = (Button) findViewById(R.id.btn_submit_qrcode);
        edt_qrcode_addchild = (EditText) findViewById(R.id.edt_qrcode_addchild);
        iv_scanqrcode = (ImageView) findViewById(R.id.iv_scanqrcode);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_scanqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mActivity, ZBarScannerActivity.class);
                i.putExtra("value", "addchild");
                startActivity(i);
            }
        });
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_submit_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a field holding only spaces count as empty. For example, "   "
                // becomes "", which shows the toast instead of sending a request.
                String qrcode = edt_qrcode_addchild.getText().toString().trim();
                if (!qrcode.isEmpty()) {
                    submitChild(qrcode);
                } else {
                    Utils.showToastShort(mActivity, "Please write QR code ");
                }
            }
        });
    }

    private void submitChild(String qrcode) {
        // The account id comes from the same preferences file that ClassTeacherActivity reads. If
        // the key is absent, id stays "" and the request is still sent.
        SharedPreferences sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        String id = "";
        if (sharedPreferences.contains("id")) {
            id = sharedPreferences.getString("id", "");
        }
        // The last argument makes the dialog indeterminate. Each callback below dismisses it
        // before showing its alert.
        final ProgressDialog progress = ProgressDialog.show(mActivity, "Loading", "Please wait..", true);
        // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
        // thread, so they can touch dialogs and views directly.
        apiService.addChildQRCode("addchild", id, qrcode).enqueue(new Callback<AddChildBean>() {
            @Override
            public void onResponse(Call<AddChildBean> call, Response<AddChildBean> response) {
                progress.dismiss();
                // Only the status string "1", compared ignoring case, counts as success; any other
                // value, no status or no body (an HTTP error) shows the failure alert.
                if (response.body() != null && "1".equalsIgnoreCase(response.body().getStatus())) {
                    Utils.DisplayAlert(mActivity, "Your child added successfully", false);
                } else {
                    Utils.DisplayAlert(mActivity, "child didn't add successfully", false);
                }
            }

            @Override
            public void onFailure(Call<AddChildBean> call, Throwable t) {
                progress.dismiss();
                // Reached when no usable HTTP response arrived, such as a network error or a body
                // that could not be parsed. A server answer with a non-"1" status goes to
                // onResponse instead.
                Utils.DisplayAlert(mActivity, "Not able to process your request,Please try again later", false);
            }
        });
    }
}
