/*
 * Fetches the logged-in student's leave requests once in onCreate, using the id saved in
 * preferences, and shows them as an expandable list. On a non-null answer with status "1",
 * showRequests builds one group label per request and six detail lines under it. Any other answer,
 * or a failed call, shows only a toast and leaves the list empty. Both callbacks dismiss the
 * progress dialog before doing anything else.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.ExpandableListAdapter;
import com.ralnetor.ebzs.model.StudentLeaveResponse;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The student's leave requests, one group a request (its reason), its children the type, dates,
 * days, approval, address and contact number.
 */
public class LeaveRequestViewAllStudent extends AppCompatActivity {
    ExpandableListView listview_leaverequst;
    ImageView iv_backlogin;
    Request apiService;
    AppCompatActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_view_all_student);
        mActivity = this;
        listview_leaverequst = (ExpandableListView) findViewById(R.id.listview_leaverequst);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        apiService = ApiClient.getClient().create(Request.class);
        // Same preference file and key as HomeWorkActivity uses for a student id; a missing id
        // falls back to an empty string.
        String studentid = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE).getString("id", "");
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getStudentLeaveResponse("sviewleave", studentid).enqueue(new Callback<StudentLeaveResponse>() {
            @Override
            public void onResponse(Call<StudentLeaveResponse> call, Response<StudentLeaveResponse> response) {
                Utils.dismissProgress(mActivity, progress);
                // Status is a String in this answer, so it is compared with equals.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    showRequests(response.body().getResult());
                } else {
                    Utils.showToastShort(mActivity, Utils.no_result);
                }
            }

            @Override
            public void onFailure(Call<StudentLeaveResponse> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.showToastShort(mActivity, Utils.not_process);
            }
        });
    }

    private void showRequests(ArrayList<StudentLeaveResponse.ResultBean> requests) {
        List<String> groupList = new ArrayList<>();
        // LinkedHashMap keeps insertion order, matching groupList, so each group lines up with its
        // children in the adapter.
        Map<String, List<String>> collection = new LinkedHashMap<>();
        for (int i = 0; i < requests.size(); i++) {
            StudentLeaveResponse.ResultBean leave = requests.get(i);
            // Numbered, so two requests with one reason stay two groups.
            String group = (i + 1) + ". Leave for : " + leave.getReason();
            // For example, a second request with reason "Fever" becomes the group "2. Leave for :
            // Fever", with its six detail lines in this order.
            List<String> details = new ArrayList<>();
            details.add("Leave type : " + leave.getLeavedetails());
            details.add("StartDate : " + leave.getStartdate() + " EndDate : " + leave.getEnddate());
            details.add("No. of days : " + leave.getNoofdays());
            // Only the exact string "1" shows YES; any other value, including "0" or an empty
            // string, shows NO.
            details.add("Is approved : " + (leave.getIsapproved().equals("1") ? "YES" : "NO"));
            details.add("Address : " + leave.getAddress());
            details.add("ContactNumber : " + leave.getContactno());
            groupList.add(group);
            collection.put(group, details);
        }
        // A new adapter is built from the two collections on each call; an empty request list
        // gives no groups.
        listview_leaverequst.setAdapter(new ExpandableListAdapter(mActivity, groupList, collection));
    }
}
