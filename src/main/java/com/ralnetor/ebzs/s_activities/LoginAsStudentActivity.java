/*
 * Takes a QR code from the text field or the scanner's result and sends it, with a school id, to
 * the student login call. A status of "1" stores the returned student in the shared preferences
 * and replaces the whole task with FlashLogin. The search and other-login buttons only open their
 * screens. Each login call shows a progress dialog, and both callbacks dismiss it before doing
 * anything else.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.common_activities.LoginActivity;
import com.ralnetor.ebzs.model.UserModel;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.UtilsAPI;
import com.ralnetor.ebzs.utility.ZBarScannerActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Student or parent login by the student's QR code, typed here or scanned (the scanner's student
 * login flow gives the code back). A known code saves the login as SplashAcitivity does and opens the school's flash
 * screen, which leads to the home screen.
 */
public class LoginAsStudentActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatActivity mActivity;
    private Request apiService;
    private SharedPreferences sharedPreferences;
    private EditText edt_qrcode;
    /**
     * Request code that links the scanner's reply to onActivityResult; a result with any other
     * code is ignored there.
     */
    private static final int SCAN_QR_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_as_student);
        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        // This is the same preferences file the message, notice, notification and profile screens
        // read the student "id" from; toHome writes the login into it.
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        edt_qrcode = (EditText) findViewById(R.id.edt_qrcode);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.btn_search_school).setOnClickListener(this);
        findViewById(R.id.btn_other_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String qrCode = edt_qrcode.getText().toString().trim();
                // The text is trimmed first, so a field holding only spaces counts as empty and no
                // call is made.
                if (qrCode.isEmpty()) {
                    Utils.showToastShort(mActivity, Utils.field_empty);
                } else {
                    callStudentLogin(qrCode);
                }
                break;
            case R.id.btn_scan:
                Intent scan = new Intent(mActivity, ZBarScannerActivity.class);
                // The "login" extra selects the scanner's student login flow, which returns the
                // code to this screen.
                scan.putExtra("value", "login");
                startActivityForResult(scan, SCAN_QR_CODE);
                break;
            case R.id.btn_search_school:
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.btn_other_login:
                startActivity(new Intent(mActivity, LoginActivity.class));
                break;
        }
    }

    /** The scanner's student login flow gives the scanned code back as "qrcode". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan (any result other than RESULT_OK) or a missing Intent leaves both the
        // field and the login untouched.
        if (requestCode == SCAN_QR_CODE && resultCode == RESULT_OK && data != null) {
            edt_qrcode.setText(data.getStringExtra("qrcode"));
            // The scanned code is shown in the field and then used to log in at once, without
            // waiting for the login button.
            callStudentLogin(data.getStringExtra("qrcode"));
        }
    }

    private void callStudentLogin(String qrCode) {
        // The main app package uses a wildcard school id, as SplashAcitivity does
        String id = getApplicationContext().getPackageName().equals(Utils.maxconnectPackage)
                ? "%" : getString(R.string.school_id);
        // The dialog is held in a final local so that each callback dismisses the dialog that
        // belongs to this call.
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.SignInParticularSchool(UtilsAPI.schoolStudentLogin, qrCode, id).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                Utils.dismissProgress(mActivity, progress);
                // Retrofit gives a null body for an unsuccessful HTTP reply, so a null body and
                // any status other than "1" both end in the invalid-code alert.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    toHome(response.body());
                } else {
                    Utils.DisplayAlert(mActivity, "Invalid QR code. " + Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                // onFailure covers network and conversion errors, so it shows the generic
                // not-processed message rather than blaming the code.
                Utils.DisplayAlert(mActivity, Utils.not_process, false);
            }
        });
    }

    private void toHome(UserModel stud) {
        // apply() saves asynchronously; "id" is the key the other student screens read as the
        // student id, and "type" is set to "student" for this kind of login.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("type", "student");
        editor.putString("", "true");
        editor.putString("id", stud.getId());
        editor.putString("name", stud.getName());
        editor.putString("qrCode", stud.getQrcode());
        editor.apply();
        Intent i = new Intent(mActivity, FlashLogin.class);
        // NEW_TASK with CLEAR_TASK clears this screen and everything below it, so Back from the
        // next screen cannot return to the login; finish() also ends this instance.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
