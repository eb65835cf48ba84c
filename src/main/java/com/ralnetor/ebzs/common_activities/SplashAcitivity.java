/*
 * Shows a splash layout, then after two seconds decides where to go from the saved session. If the
 * stored login flag is "true", the login type picks the path. Student and teacher sessions log in
 * again through Retrofit with the saved QR code or email and password. Canteen and admin go
 * straight to their home screens, and anything else goes to the login screen. A successful login
 * rewrites the session and opens MainActivity. Any failure shows an alert that cannot be
 * cancelled, and its OK button opens the login screen and wipes all preferences.
 */
package com.ralnetor.ebzs.common_activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.admin.AdminHome;
import com.ralnetor.ebzs.canteen.CanteenHome;
import com.ralnetor.ebzs.model.TeacherLoginResponse;
import com.ralnetor.ebzs.model.UserModel;
import com.ralnetor.ebzs.s_activities.BeforeStudentLogin;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.UtilsAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashAcitivity extends Activity {

    /**
     * Holds this activity for the anonymous callbacks, where this would be the callback object.
     */
    Activity mActivity;
    private Request apiService;
    /**
     * Holds every session key read and written here. logoutAll clears the whole file.
     */
    SharedPreferences sharedPreferences;
    private String mTAG = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);

        // Read once, before the delay. The default "" fails the "true" check below and leads to
        // openLogin.
        final String isLogin = sharedPreferences.getString("", "");

        //Timer to start the next Activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isLogin.equals("true")) {
                    String type = Utils.getLoginType(mActivity);
                    Log.e(mTAG, "type " + type);
                    if (!type.isEmpty()) {
                        if (type.equals("student")) {
                            String qrCode = sharedPreferences.getString("qrCode", "");
                            Log.e(mTAG, "qrCode " + qrCode);
                            // A student session with no stored QR code cannot log in again, so it
                            // is ended.
                            if (TextUtils.isEmpty(qrCode)) {
                                openLogin();
                            } else {
                                callStudentLogin(qrCode);
                            }

                        } else if (type.equals("teacher")) {
                            String mEmail = sharedPreferences.getString("email", "");
                            String mPass = sharedPreferences.getString("password", "");
                            Log.e(mTAG, "mEmail " + mEmail);
                            // Both values must be present to try the teacher login. Otherwise the
                            // session is ended.
                            if (!TextUtils.isEmpty(mEmail) && !TextUtils.isEmpty(mPass)) {
                                callTeacherLogin(mEmail, mPass);
                            } else {
                                openLogin();
                            }

                        } else if (type.equals("canteen")) {
                            // Canteen and admin sessions open their home screens without asking
                            // the server.
                            startActivity(new Intent(mActivity, CanteenHome.class));
                            finish();
                        } else if (type.equals("admin")) {
                            startActivity(new Intent(mActivity, AdminHome.class));
                            finish();
                        } else {

                            openLogin();
                        }
                    } else {

                        openLogin();
                    }
                } else {

                    openLogin();
                }

            }
        }, 2000);
    }

    /**
     * Logs the student in again with the stored QR code. The school id sent is "%" or
     * R.string.school_id. A status of "1" counts as success. On Android, Retrofit runs enqueue
     * callbacks on the main thread, so the UI work inside them is allowed.
     */
    private void callStudentLogin(String qrcode) {
        final String appSchoolId = getString(R.string.school_id);
        String id;
        // The main app package uses a wildcard school id
        if (getApplicationContext().getPackageName().equals(Utils.maxconnectPackage)) {
            id = "%";
        } else {
            id = appSchoolId;
        }
        apiService.SignInParticularSchool(UtilsAPI.schoolStudentLogin, qrcode, id)
                .enqueue(new Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        // Retrofit gives a null body for non-2xx replies. This path shows both the
                        // alert and a toast.
                        if (response.body() != null) {
                            Log.e(mTAG, "respo " + response);
                            if (response.body().getStatus().equals("1")) {
                                UserModel stud = response.body();
                                // apply() updates the in-memory values at once, so the "after" log
                                // already shows "true" even though the disk write is still
                                // pending.
                                Log.e(mTAG, "before isLogin " + sharedPreferences.getString("", ""));
                                toHome(stud);
                                Log.e(mTAG, "after isLogin " + sharedPreferences.getString("", ""));
                            } else {
                                displayAlert(Utils.no_result);
                            }
                        } else {
                            displayAlert(Utils.no_result);
                            Utils.showToastShort(mActivity, Utils.not_process);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable t) {
                        displayAlert(Utils.no_result);
                    }
                });
    }

    /**
     * Saves the student session, overwriting id, name and qrCode with the server's values. apply()
     * writes to disk in the background, and the in-memory values are ready before callHomePage
     * runs.
     */
    private void toHome(UserModel stud) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("type", "student");
        editor.putString("", "true");
        editor.putString("id", stud.getId());
        editor.putString("name", stud.getName());
        editor.putString("qrCode", stud.getQrcode());
        editor.apply();
        callHomePage();
    }

    /**
     * The login screen is started first, then every preference is cleared so the next launch finds
     * no session, and then the splash closes.
     */
    private void openLogin() {
        Intent intent = new Intent(mActivity, BeforeStudentLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        logoutAll();
        finish();
    }

    /**
     * Removes every key, including stored credentials and the login type, not just the login flag.
     */
    private void logoutAll() {
        if (sharedPreferences != null) {
            sharedPreferences.edit().clear().apply();
        }
    }

    /**
     * Opens MainActivity with the clear flags, then finishes the splash so Back does not return to
     * it.
     */
    private void callHomePage() {
        Intent i = new Intent(mActivity, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Same school-id rule as the student path. On success, commit() writes the session to disk
     * before MainActivity opens, and the stored email and password are written back unchanged.
     */
    private void callTeacherLogin(final String mEmail, final String mPass) {
        final String appSchoolId = getString(R.string.school_id);
        String id;
        // The main app package uses a wildcard school id
        if (getApplicationContext().getPackageName().equals(Utils.maxconnectPackage)) {
            id = "%";
        } else {
            id = appSchoolId;
        }
        apiService.getTeacherLogin(UtilsAPI.schoolTeacherLogin, mEmail, mPass, id).enqueue(new Callback<TeacherLoginResponse>() {
            @Override
            public void onResponse(Call<TeacherLoginResponse> call, Response<TeacherLoginResponse> response) {
                Log.e(mTAG, "respo " + response);
                // Returns early so getStatus() is never called on a null body.
                if (response.body() == null) {
                    displayAlert(Utils.no_result);
                    return;
                }
                if (response.body().getStatus().equals("1")) {
                    TeacherLoginResponse teacher = response.body();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("", "true");
                    editor.putString("type", "teacher");
                    editor.putString("email", mEmail);
                    editor.putString("password", mPass);
                    editor.putString("tid", teacher.getId());
                    editor.putString("name", teacher.getName());
                    editor.commit();
                    callHomePage();

                } else {
                    displayAlert(Utils.no_result);
                }
            }

            @Override
            public void onFailure(Call<TeacherLoginResponse> call, Throwable t) {
                // Unlike the student path, a network failure here shows Utils.not_process instead
                // of Utils.no_result.
                displayAlert(Utils.not_process);
            }
        });
    }

    /**
     * The dialog cannot be cancelled and has only OK, which calls openLogin. So every failed login
     * ends the session and clears all preferences.
     */
    public void displayAlert(final String message) {
        AlertDialog alertDialog =
                new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openLogin();
                    }
                });
        alertDialog.show();
    }
}
