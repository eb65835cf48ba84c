/*
 * Login screen for canteen accounts. It requires email and password, then sends both through the
 * Retrofit Request interface with action "canteenlogin". On status "1" it saves the account into
 * the shared preferences file and opens the canteen home as a fresh task. A null body or any other
 * status shows a no-result alert, and a network failure shows a not-processed alert. The saved
 * "cid" is what the add-menu request sends as the canteen id.
 */
package com.ralnetor.ebzs.canteen;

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
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.canteen.model.CanteenLoginModel;
import com.ralnetor.ebzs.utility.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class CanteenLogin extends AppCompatActivity {

    AppCompatActivity mActivity;
    private String mTAG = getClass().getSimpleName();
    // UI references.
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    private SharedPreferences pref;
    Request apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnateen_login);
        initUI();
    }

    private void initUI() {
        mActivity = this;
        pref = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        apiService = ApiClient.getClient().create(Request.class);
        // Set up the login form.
        mEmailView = findViewById(R.id.canteenEmail);
        mPasswordView = findViewById(R.id.canteenPass);

        Button mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        // Keyboard Done or Enter on the password field submits the same way the button does.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {
        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Password is checked first, so when both fields are empty only the password shows an
        // error and takes focus.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        } else if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            userLoginTask();
        }
    }

    /**
     * The progress dialog is dismissed on every outcome before any navigation or alert. Both
     * values are trimmed before they are sent.
     */
    public void userLoginTask() {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        final String pass = mPasswordView.getText().toString().trim();
        final String email = mEmailView.getText().toString().trim();

        // Retrofit
        apiService.canteenSignIn("canteenlogin", email, pass).enqueue(new retrofit2.Callback<CanteenLoginModel>() {
            @Override
            public void onResponse(Call<CanteenLoginModel> call, Response<CanteenLoginModel> response) {
                progress.dismiss();
                if (response.body() != null && "1".equals(response.body().getStatus())) {
                    CanteenLoginModel result = response.body();
                    Log.e(mTAG, "before isLogin " + pref.getString("", ""));
                    toCanteenHome(result);
                    Log.e(mTAG, "after isLogin " + pref.getString("", ""));
                } else {
                    progress.dismiss();
                    Utils.DisplayAlert(mActivity, Utils.no_result, true);
                }
            }

            @Override
            public void onFailure(Call<CanteenLoginModel> call, Throwable t) {
                progress.dismiss();
                Utils.DisplayAlert(mActivity, Utils.not_process, true);
            }
        });
    }

    /**
     * Writes all keys in one editor and applies them before starting home, so the values are
     * queued before the next screen reads them. "type" becomes "canteen", and "cid" holds the
     * response id.
     */
    private void toCanteenHome(CanteenLoginModel response) {

        SharedPreferences.Editor edit = pref.edit();
        edit.putString("type", "canteen");
        edit.putString("", "true");
        edit.putString("cid", response.getId());
        edit.putString("name", response.getName());
        edit.apply();

        Intent intent = new Intent(this, CanteenHome.class);
        // NEW_TASK with CLEAR_TASK removes login from the back stack, and finish also ends this
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
