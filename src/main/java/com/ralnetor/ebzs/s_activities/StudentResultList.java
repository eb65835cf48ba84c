/*
 * Shows the exams that have results for a student and opens ResultWeb with the ids of the exam
 * tapped. init binds the views, reads the student id from preferences and, when online, requests
 * the result list. Each response replaces list and sets a new ResultListAdapter, and an empty or
 * failed response binds an empty list. Back navigation, from either the arrow or the system key,
 * goes through Utils.pushBack with Utils.pushValue, which onCreate takes from the notification
 * extra when present.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.ResultListAdapter;
import com.ralnetor.ebzs.model.ResultListBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.NotificationUtils;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentResultList extends AppCompatActivity {
    public ListView listView;
    ResultListAdapter resultAdapter;
    ArrayList<ResultListBean.ResultBean> list = new ArrayList<>();
    Request apiService;
    ProgressDialog progress;
    /**
     * Stays "0" when preferences hold no "id"; for admin logins callAPI replaces it with the "sid"
     * extra.
     */
    String studentId = "0";
    SharedPreferences sharedPreferences;
    String TAG = this.getClass().getName();
    private AppCompatActivity mActivity;
    ImageView iv_backlogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_result_list);
        init();

        // Set after init has run, but pushValue is read only on back navigation, which comes
        // later.
        if (getIntent().hasExtra(NotificationUtils.mNotification)) {
            Utils.pushValue = getIntent().getStringExtra(NotificationUtils.mNotification);
        }
    }

    public void init() {
        mActivity = this;
        listView = (ListView) findViewById(R.id.resultListView);

        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin_result);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.pushBack(mActivity, Utils.pushValue);
            }
        });
        apiService = ApiClient.getClient().create(Request.class);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        if (Connectivity.isConnected(mActivity))
            callAPI();
        else Utils.showToastShort(mActivity, Utils.no_internet);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline taps do nothing and show no message.
                if (Connectivity.isConnected(mActivity)) {
                    clickOnItemList(position);
                }
            }
        });
    }

    /**
     * Copies the ids that identify the tapped exam into extras for ResultWeb. position indexes
     * list, which is the list behind the current adapter.
     */
    private void clickOnItemList(int position) {
        String examName = list.get(position).getExam_Name();
        String ExamnameId = list.get(position).getExamnameid();
        String ExamtypeId = list.get(position).getExamtypeid();
        String branchId = list.get(position).getBranchid();
        String Batchid = list.get(position).getBatchid();
        String Classid = list.get(position).getClassid();
        String Sectionid = list.get(position).getSectionid();
        String SchoolId = list.get(position).getSchoolid();

        Intent intent=new Intent(mActivity,ResultWeb.class);
        intent.putExtra("schoolid", SchoolId);
        intent.putExtra("branchid", branchId);
        intent.putExtra("batchid", Batchid);
        intent.putExtra("classid", Classid);
        intent.putExtra("sectionid", Sectionid);
        intent.putExtra("examtypeid", ExamtypeId);
        intent.putExtra("examnameid", ExamnameId);
        intent.putExtra("examname", examName);
        // Passes on the resolved id (the admin's chosen student, or the logged-in one), so
        // ResultWeb asks about the same student.
        intent.putExtra("sid", studentId);
        startActivity(intent);

    }

    private void setAdapterList() {
        resultAdapter = new ResultListAdapter(mActivity, list);
        listView.setAdapter(resultAdapter);
    }

    @Override
    public void onBackPressed() {
        // The usual back handling runs first, then pushBack with the stored notification value.
        super.onBackPressed();
        Utils.pushBack(mActivity, Utils.pushValue);
    }

    public void displayAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();

    }

    //method for pick list of result from 'ResultListBean'
    private void callAPI() {
         // An admin looks at another student's results, passed in the "sid" extra.
         if(Utils.getLoginType(mActivity).equals("admin")) {
            studentId = getIntent().getStringExtra("sid");
        }
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getStudentResult("ResultlistDetails", studentId).enqueue(new Callback<ResultListBean>() {
            @Override
            public void onResponse(Call<ResultListBean> call, Response<ResultListBean> response) {
                Utils.dismissProgress(mActivity, progress);
                Log.e(TAG, "reposnse " + response);
                // A null body or any status other than "1" counts as no results.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    if (list.size() > 0) {
                        list.clear();
                    }
                    // The field now points to the response's own list; setAdapterList binds a new
                    // adapter to it.
                    list = response.body().getResult();
                    setAdapterList();
                } else {
                    Utils.dismissProgress(mActivity, progress);
                    displayAlert(Utils.no_result);
                    // Emptying the list and binding it again clears rows left over from an earlier
                    // load.
                    list.clear();
                    setAdapterList();
                }
            }

            @Override
            public void onFailure(Call<ResultListBean> call, Throwable t) {
                // A network failure is treated like an empty answer: the no-result alert and an
                // empty list.
                Utils.dismissProgress(mActivity, progress);
                displayAlert(Utils.no_result);
                list.clear();
                setAdapterList();
            }
        });
    }
}
