/*
 * Shows the signed-in student's class teacher. init reads the student id from "prefMaxconnectapp",
 * then either fetches the teacher from the server when online or, when offline, shows a toast and
 * the row cached for that id in ClassTeacherTable. A successful fetch displays the first result
 * and writes it to the cache, so later offline visits show the last fetched teacher. The tchrLL
 * card is made visible only by setProfileData and is hidden when the server call fails or returns
 * a status other than 1.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.ralnetor.ebzs.db.ClassTeacherTable;
import com.ralnetor.ebzs.model.ClassTeacher;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassTeacherActivity extends AppCompatActivity {
    Request apiService;
    TextView txt_phone_value, txt_email_value, txt_address_value, txt_teachername, txt_website_value;
    /**
     * Stays "0" when the preferences hold no "id", and that value is then used for both the
     * request and the cache lookup.
     */
    String studentId = "0";
    ClassTeacherTable mTable;
    SharedPreferences sharedPreferences;
    ImageView iv_backlogin, iv_classteacher_profile;
    private String mTAG = getClass().getName();
    ProgressDialog progress;
    private AppCompatActivity mActivity;
    private LinearLayout tchrLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_class_teacher);
        init();
        // Attached after init because init is what assigns iv_backlogin.
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void init() {
        mActivity = this;
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        apiService = ApiClient.getClient().create(Request.class);
        // The table is fetched by its name string and cast, so the name must map to a
        // ClassTeacherTable.
        mTable = (ClassTeacherTable) AppDB.getInstance(mActivity).getTableObject("my_classTeacher_table");
        tchrLL = (LinearLayout) findViewById(R.id.tchrLL);
        txt_teachername = (TextView) findViewById(R.id.txt_teachername);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        txt_phone_value = (TextView) findViewById(R.id.txt_phone_value);
        txt_email_value = (TextView) findViewById(R.id.txt_email_value);
        txt_address_value = (TextView) findViewById(R.id.txt_address_value);
        iv_classteacher_profile = (ImageView) findViewById(R.id.iv_classteacher_profile);
        txt_website_value = (TextView) findViewById(R.id.txt_website_value);
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        // Either the network or the cache is used, never both. When online, the cache is not read
        // even while the request is pending.
        if (Connectivity.isConnected(mActivity)) {
            callAPI();
        } else {
            // Offline: show the cached class teacher
            Utils.showToastShort(mActivity, Utils.no_internet);
            // A null result means nothing is cached for this id, so the card keeps its layout
            // visibility.
            ClassTeacher.ResultBean mData = mTable.getOneData(mActivity, studentId);
            if (mData != null) {
                setProfileData(mData);
            }
        }
    }

    private void callAPI() {
        // Kept in a field so that both callbacks can dismiss it.
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getClassTeacher("CLASSTEACHER", studentId).enqueue(new Callback<ClassTeacher>() {
            @Override
            public void onResponse(Call<ClassTeacher> call, Response<ClassTeacher> response) {
                Utils.dismissProgress(mActivity, progress);
                if (response.body() != null && response.body().getStatus() == 1) {
                    // Only the first teacher in the result list is shown and cached.
                    ClassTeacher.ResultBean mData = response.body().getResult().get(0);
                    if (mData != null) {
                        setProfileData(mData);
                        // Saved after display, so the offline branch in init later shows this same
                        // teacher.
                        mTable.insertAndUpdateData(mData, mActivity);
                    }
                } else {
                    // Hides the card so that empty labels are not shown when there is no teacher
                    // data.
                    tchrLL.setVisibility(View.GONE);
                    Utils.dismissProgress(mActivity, progress);
                }
            }

            @Override
            public void onFailure(Call<ClassTeacher> call, Throwable t) {
                tchrLL.setVisibility(View.GONE);
                Utils.dismissProgress(mActivity, progress);
            }
        });
    }

    private void setProfileData(ClassTeacher.ResultBean result_profile) {
        tchrLL.setVisibility(View.VISIBLE);
        // Concatenating with "" turns whatever getPhoneno returns into a String, so setText
        // receives text.
        txt_phone_value.setText("" + result_profile.getPhoneno());
        txt_address_value.setText(result_profile.getAddress());
        txt_teachername.setText(result_profile.getTeachername());
        txt_email_value.setText(result_profile.getSchoolname());
        txt_website_value.setText(result_profile.getPhoneno());
        // The image and its click-to-enlarge listener are set up only when an image path exists.
        // An empty path leaves the view as it already was.
        if (!result_profile.getImg_teacher().isEmpty()) {
            // Spaces are URL-encoded, for example "a b.jpg" becomes "a%20b.jpg". The preview also
            // goes through removeWhiteSpaces, while the full-image view gets this encoded path
            // without that second step.
            final String path = result_profile.getImg_teacher().replaceAll(" ", "%20");
            String img_path = Utils.removeWhiteSpaces(path);

            Utils.loadImagePreviewFull(mActivity, img_path, iv_classteacher_profile);
            iv_classteacher_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.openFullImage(mActivity, path);
                }
            });
        }
    }
}
