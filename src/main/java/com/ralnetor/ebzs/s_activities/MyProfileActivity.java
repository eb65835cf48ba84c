/*
 * Shows the profile for the student id saved under "id". Each onResume fetches it from the server
 * when connected and writes it to MyProfileTable; offline, it reads the kept row instead.
 * setStudentDetails fills the header views and rebuilds the pager from the tab count of the tab
 * layout. It links the pager and the tabs in both directions. The tab fragment is added in
 * onCreate, before any details can arrive.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.PagerAdapter;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.MyProfileTable;
import com.ralnetor.ebzs.fragments.MyChildFragment;
import com.ralnetor.ebzs.model.StudentDetails;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile of the student whose "id" is saved (a parent's chosen child): the server's copy when
 * online, kept in MyProfileTable, or the kept copy offline. MyChildFragment's two icon tabs switch
 * the pager between the parents' details and the home address (PagerAdapter).
 */
public class MyProfileActivity extends AppCompatActivity {

    private AppCompatActivity mActivity;
    private Request apiService;
    private MyProfileTable mTable;
    private ViewPager pager;
    private TextView studentName, classNSec, rollNumber, teacherName;
    private ImageView iv_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        mTable = (MyProfileTable) AppDB.getInstance(mActivity).getTableObject("profile_children_table");
        pager = (ViewPager) findViewById(R.id.pager);
        studentName = (TextView) findViewById(R.id.studentName);
        classNSec = (TextView) findViewById(R.id.classNSec);
        rollNumber = (TextView) findViewById(R.id.rollNumber);
        teacherName = (TextView) findViewById(R.id.teacherName);
        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        // commitNow runs the add immediately instead of queuing it, so the fragment is attached
        // before onResume can reach setStudentDetails, which looks up its tab layout.
        getSupportFragmentManager().beginTransaction().add(R.id.frameTabs, new MyChildFragment()).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id is read on every resume rather than once, so a changed "id" is picked up when the
        // screen returns; a missing key gives an empty id.
        SharedPreferences sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        String studentId = sharedPreferences.getString("id", "");
        if (Connectivity.isConnected(mActivity)) {
            getStudentDetails(studentId);
        } else {
            StudentDetails details = mTable.getOneData(mActivity, studentId);
            // A miss is detected by a null id on the returned object, so this path calls getId()
            // on whatever getOneData returns.
            if (details.getId() != null) {
                setStudentDetails(details);
            } else {
                Utils.showToastLong(mActivity, Utils.no_recored);
            }
        }
    }

    private void getStudentDetails(String studentId) {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getStudentDetails("studentdetails", studentId).enqueue(new Callback<StudentDetails>() {
            @Override
            public void onResponse(Call<StudentDetails> call, Response<StudentDetails> response) {
                Utils.dismissProgress(mActivity, progress);
                StudentDetails details = response.body();
                // The status is compared as the string "1"; a null body falls through to the
                // no-result alert.
                if (details != null && details.getStatus().equals("1")) {
                    setStudentDetails(details);
                    // The table is written only on success and after the views are filled, so a
                    // failed call leaves the kept copy unchanged.
                    mTable.insertAndUpdateData(details, mActivity);
                } else {
                    Utils.DisplayAlert(mActivity, Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(Call<StudentDetails> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.DisplayAlert(mActivity, Utils.not_process, false);
            }
        });
    }

    private void setStudentDetails(StudentDetails details) {
        studentName.setText(details.getName());
        // For example, a course "V" and a section "A" read "V, A"; a null part prints as "null"
        // through string concatenation.
        classNSec.setText(details.getCorsename() + ", " + details.getSectionname());
        rollNumber.setText("Roll No: " + details.getRollno());
        teacherName.setText("Class teacher: " + details.getTeachername());
        // An image is loaded only for a non-empty path, after its whitespace is removed; otherwise
        // the view keeps what it already showed.
        if (details.getChildimg() != null && !details.getChildimg().isEmpty()) {
            Utils.loadImageThumb(mActivity, Utils.removeWhiteSpaces(details.getChildimg()), iv_profile);
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The pager gets one page per tab, built from these details; the adapter is replaced on
        // each call, so the pages show the latest data.
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), details));
        // Clearing the old listeners first keeps repeated calls, one per resume, from stacking
        // duplicate links between the pager and the tabs.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}
