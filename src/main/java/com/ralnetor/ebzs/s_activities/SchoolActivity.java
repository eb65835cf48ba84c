/*
 * Shows one school's profile (name, address, email, phone, website and logo) on a screen with a
 * back button. On start it reads the user id from shared preferences. When the device is online it
 * asks the server for the profile, shows it and stores it in the local school table. When offline
 * it shows the stored copy instead. Which request is sent depends on whether a login value is
 * saved: a logged-in user gets their own school, and anyone else gets a public profile picked by a
 * resource id.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.MySchoolTable;
import com.ralnetor.ebzs.model.SchoolDetails;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolActivity extends AppCompatActivity {

    ImageView iv_backlogin,iv_school_logo;
    AppCompatActivity mActivity;
    Request apiService;
    ProgressDialog progress;
    SharedPreferences sharedPreferences;
    MySchoolTable mySchoolTable;
    TextView txt_schoolname, txt_address_value,txt_email_value, txt_phone_value, txt_website_value;
    private LinearLayout schoolLL;
    /**
     * Stays "0" when no id is saved in preferences; this value goes into the per-user request and
     * is used to look up the cached row.
     */
    String studentId ="0";
    private String mTAG = this.getClass().getName();
    private String mschooldetails = "schooldetails";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_school);
        init();
    }

    public void init(){
        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        // Local cache of school profiles, written after each successful fetch and read when the
        // device is offline.
        mySchoolTable = (MySchoolTable) AppDB.getInstance(mActivity).getTableObject("my_school_table");
        schoolLL = findViewById(R.id.schoolLL);
        iv_school_logo = findViewById(R.id.iv_school_logo);
        txt_schoolname = findViewById(R.id.txt_schoolname);
        txt_address_value = findViewById(R.id.txt_address_value);
        txt_phone_value = findViewById(R.id.txt_phone_value);
        txt_website_value = findViewById(R.id.txt_website_value);
        iv_backlogin = findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        txt_email_value = findViewById(R.id.txt_email_value);
        if (sharedPreferences.contains("id"))
            studentId = sharedPreferences.getString("id","");
        if(Connectivity.isConnected(mActivity))
            callAPI();
        else {
            Utils.showToastShort(mActivity, Utils.no_internet);
            // Offline path: the stored profile for this user is used, and a record without an id
            // counts as nothing stored, so no data is filled in.
            SchoolDetails schoolDetails = mySchoolTable.getOneData(mActivity, studentId);
            if(schoolDetails.getId()!=null)
                setDataUsingBean(schoolDetails);
        }

    }

    private void callAPI() {
        Call<SchoolDetails> schooldetails;
        progress = Utils.showProgress(mActivity,Utils.loading,Utils.please_wait);
        // A non-empty login value selects the per-user request; an empty one selects the public
        // profile request.
        if (!Utils.getSharedPrefIsLogin(mActivity).equals(""))
            schooldetails = apiService.getSchoolDetails(mschooldetails , studentId);
        else {
            String schoolId = getResources().getString(R.string.school_id);
            // Under the package named by Utils.maxconnectPackage, the resource school id is
            // replaced by a fixed one.
            if (getApplicationContext().getPackageName().equals(Utils.maxconnectPackage))
                schoolId ="16";
            schooldetails = apiService.getSchoolDetailsPublic( "schoolprofile" , schoolId);
        }
        schooldetails.enqueue(new Callback<SchoolDetails>() {
            @Override
            public void onResponse(Call<SchoolDetails> call, retrofit2.Response<SchoolDetails> response) {
                Utils.dismissProgress(mActivity,progress);
                // Success here is the string status "1". A missing body or any other status shows
                // the no-result alert and leaves the fields untouched.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    SchoolDetails schoolDetails = response.body();
                    // The bean is tagged with the current user id before it is shown and written
                    // to the table.
                    schoolDetails.setUserId(studentId);
                    setDataUsingBean(schoolDetails);
                    //insert into sql
                    mySchoolTable.insertAndUpdateData(schoolDetails, mActivity);
                }else {
                    Utils.dismissProgress(mActivity,progress);
                    displayAlert(Utils.no_result);
                }
            }
            @Override
            public void onFailure(Call<SchoolDetails> call, Throwable t) {
                Utils.dismissProgress(mActivity,progress);
                displayAlert(Utils.not_process);
            }
        });
    }

    /**
     * Makes the profile section visible and fills each field from the bean. The logo is loaded
     * only for a non-empty image value, with white space stripped from it first.
     */
    private void setDataUsingBean(SchoolDetails schoolDetails) {
        schoolLL.setVisibility(View.VISIBLE);
        txt_address_value.setText(schoolDetails.getAddress());
        txt_email_value.setText(schoolDetails.getEmail());
        txt_schoolname.setText(schoolDetails.getSchoolname());
        txt_phone_value.setText(schoolDetails.getPhone());
        txt_website_value.setText(schoolDetails.getWebsite());
        if (schoolDetails.getSchoolimg()!=null && !schoolDetails.getSchoolimg().isEmpty()){
            Utils.loadImagePreviewFull(mActivity, Utils.removeWhiteSpaces(schoolDetails.getSchoolimg()), iv_school_logo);
        }
    }

    /**
     * Modal message titled with the app name; its single OK button only dismisses it.
     */
    public void displayAlert(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(msg);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

}
