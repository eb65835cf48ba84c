/*
 * Signs an administrator in. Login can be triggered by the Done key on the password field or by
 * the button; both check connectivity first, then run attemptLogin, which requires both fields to
 * be non-empty before userLoginTask sends them through Retrofit with the "adminlogin" action. A
 * response with status "1" goes to toAdminDashBoard. That method stores the session in the
 * "prefMaxconnectapp" preferences and opens AdminHome in a new task. Tapping the header simply
 * closes this screen.
 */
package com.ralnetor.ebzs.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.admin.model.AdminLoginModel;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminLogin extends AppCompatActivity {

    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    /**
     * The Retrofit service is built once in initUI from the shared ApiClient. All calls on it are
     * enqueued asynchronously.
     */
    Request apiService;
    /**
     * This preference file is shared with AdminHome, which reads back the school name stored here.
     */
    private SharedPreferences pref;
    private String mTAG = getClass().getSimpleName();
    AppCompatActivity mActivity;
    private ScrollView adminSV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);
        initUI();
    }

    /**
     * FOCUS_DOWN scrolls to the bottom of the form, which keeps the fields in
     * view when the email box is tapped.
     */
    private void scrollToBottom() {
        adminSV.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void initUI() {
        mActivity = this;
        pref = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        apiService = ApiClient.getClient().create(Request.class);
        mEmailView = (AutoCompleteTextView) findViewById(R.id.adminEmail);
        mPasswordView = (EditText) findViewById(R.id.adminPass);
        adminSV = (ScrollView) findViewById(R.id.adminSV);
        RelativeLayout loginheader = (RelativeLayout) findViewById(R.id.header_admin);
        // Tapping the header finishes this activity and returns to whatever screen opened it.
        loginheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button mEmailSignInButton = (Button) findViewById(R.id.adminLoginButton);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers the Enter key from a hardware keyboard. Returning true consumes
                // the action; any other action returns false so the default handling still runs.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    // Connectivity is checked before validation, so when offline the toast appears
                    // even if the fields are empty.
                    if (Connectivity.isConnected(mActivity)) {
                        attemptLogin();
                    } else
                        Utils.showToastLong(mActivity, Utils.no_internet);
                    return true;
                }
                return false;
            }
        });
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.isConnected(mActivity)) {
                    attemptLogin();
                } else
                    Utils.showToastLong(mActivity, Utils.no_internet);
            }
        });

        mEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToBottom();
            }
        });

    }

    /**
     * Earlier errors are cleared first. Only one field gets an error at a time: if both are empty,
     * only the email field is marked and focused. Each field is checked only for being empty, not
     * for its format.
     */
    private void attemptLogin() {

        mEmailView.setError(null);
        mPasswordView.setError(null);
        String emailId = mEmailView.getText().toString();
        String user_pass = mPasswordView.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(emailId)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (TextUtils.isEmpty(user_pass)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // login_error field.
            focusView.requestFocus();
        } else {
            userLoginTask();
        }
    }

    public void userLoginTask() {

        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // The values are trimmed only here. attemptLogin tests the untrimmed text, so a field
        // holding only spaces passes validation and is sent as an empty string.
        Call<AdminLoginModel> call = apiService.adminSignIn("adminlogin", mEmailView.getText().toString().trim(), mPasswordView.getText().toString().trim());
        call.enqueue(new Callback<AdminLoginModel>() {
            @Override
            public void onResponse(Call<AdminLoginModel> call, Response<AdminLoginModel> response) {
                progress.dismiss();
                // Status "1" is the only success value; any other status, or no body (an HTTP
                // error), shows the no-result alert and stays on this screen.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    AdminLoginModel adminLoginModel = response.body();
                    Log.e(mTAG, "before isLogin " + pref.getString("", ""));
                    toAdminDashBoard(adminLoginModel);
                    Log.e(mTAG, "after isLogin " + pref.getString("", ""));
                } else {
                    progress.dismiss();
                    Utils.DisplayAlert(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(Call<AdminLoginModel> call, Throwable t) {
                // Reached when the request cannot complete or the body cannot be parsed. The
                // progress dialog is closed before the not_process alert is shown.
                progress.dismiss();
                Utils.DisplayAlert(mActivity, Utils.not_process, true);

            }
        });
    }

    /**
     * Saves the session under "type", "aid", "name" and "clientId", taken from the model's id,
     * school name and client id. apply updates the in-memory preferences at once, so AdminHome can
     * read them while the write to disk finishes in the background. The cleared task plus finish
     * means Back from AdminHome cannot return to this login screen.
     */
    private void toAdminDashBoard(AdminLoginModel adminLoginModel) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "admin");
        editor.putString("", "true");
        editor.putString("aid", adminLoginModel.getId());
        editor.putString("name", adminLoginModel.getSchoolname());
        editor.putString("clientId", adminLoginModel.getCid());
        editor.apply();
        Intent intent = new Intent(AdminLogin.this, AdminHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
