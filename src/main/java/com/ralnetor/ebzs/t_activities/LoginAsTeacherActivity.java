/*
 * Signs a teacher in. The button handler checks that both fields are filled. callTeacherLogin then
 * sends the email, password and a school id through the Retrofit Request service. The asynchronous
 * callback either stores the teacher's details in shared preferences and opens MainActivity on a
 * fresh task, or shows an alert. The stored "tid" is the key MessageTeacherActivity and
 * NoticeboardTeacherActivity later read to fetch this teacher's lists. A progress dialog covers
 * the call, and both callback paths dismiss it before doing anything else.
 */
package com.ralnetor.ebzs.t_activities;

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
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.model.TeacherLoginResponse;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.UtilsAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Teacher login by email and password. A login the server accepts is saved as SplashAcitivity
 * saves it (type, email, password, tid, name), so the splash signs in again on the next start.
 */
public class LoginAsTeacherActivity extends AppCompatActivity {

    private AppCompatActivity mActivity;
    private Request apiService;
    private SharedPreferences sharedPreferences;
    private EditText edt_email, edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_as_teacher);
        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        // The same preferences file that the teacher list screens read "tid" from, so the values
        // written after login are visible there.
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed, so an email of only spaces counts as empty. The
                // password is sent exactly as typed, spaces included.
                String email = edt_email.getText().toString().trim();
                String password = edt_password.getText().toString();
                if (email.isEmpty() || password.isEmpty()) {
                    Utils.showToastShort(mActivity, Utils.field_empty);
                } else {
                    callTeacherLogin(email, password);
                }
            }
        });
    }

    /**
     * Returns as soon as the call is queued; the outcome arrives later on the main thread through
     * onResponse or onFailure.
     */
    private void callTeacherLogin(final String mEmail, final String mPass) {
        // The main app package uses a wildcard school id, as SplashAcitivity does
        String id = getApplicationContext().getPackageName().equals(Utils.maxconnectPackage)
                ? "%" : getString(R.string.school_id);
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getTeacherLogin(UtilsAPI.schoolTeacherLogin, mEmail, mPass, id).enqueue(new Callback<TeacherLoginResponse>() {
            @Override
            public void onResponse(Call<TeacherLoginResponse> call, Response<TeacherLoginResponse> response) {
                Utils.dismissProgress(mActivity, progress);
                TeacherLoginResponse teacher = response.body();
                // Retrofit gives a null body for a non-2xx reply, so HTTP errors end in the same
                // alert as a rejected login. Only status "1" counts as success.
                if (teacher != null && teacher.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("", "true");
                    editor.putString("type", "teacher");
                    editor.putString("email", mEmail);
                    editor.putString("password", mPass);
                    editor.putString("tid", teacher.getId());
                    editor.putString("name", teacher.getName());
                    // commit() writes synchronously, so the values are stored before MainActivity
                    // starts and reads them.
                    editor.commit();
                    Intent i = new Intent(mActivity, MainActivity.class);
                    // These flags clear the login screen and everything beneath it from the back
                    // stack, so Back from MainActivity leaves the app instead of returning here.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    Utils.DisplayAlert(mActivity, "Invalid email or password. " + Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(Call<TeacherLoginResponse> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                // Reached on a network or parsing failure, not on a rejected login, which arrives
                // in onResponse.
                Utils.DisplayAlert(mActivity, Utils.not_process, false);
            }
        });
    }
}
