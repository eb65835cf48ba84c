/*
 * Loads the logged-in teacher's leave requests once, when the screen opens, and shows them in a
 * list. init sends a single "tviewleave" request with the teacher ID from shared preferences and
 * keeps the call in a field so onDestroy can cancel it. A successful response replaces the list
 * and builds a new LeaverequestTeacherListAdapter from it.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.LeaverequestTeacherListAdapter;
import com.ralnetor.ebzs.model.TeacherLeaveResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveRequestViewAllTeacher extends Activity
{
    ListView listview_leaverequst;
    Request apiService;
    LeaverequestTeacherListAdapter listAdapter;
    SharedPreferences sharedPreferences;
    ArrayList<TeacherLeaveResponse.ResultBean> teacherleave = new ArrayList<>();
    ProgressDialog progress;
    ImageView iv_backlogin;
    /**
     * Stays "0" when preferences hold no "tid" key, and that default is then sent.
     */
    String tid = "0";
    /**
     * Kept as a field rather than a local so onDestroy can cancel the request still in flight.
     */
    Call<TeacherLeaveResponse> call;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaverequsetviewallteacher);
        init();
    }

    public void init()
    {
        listview_leaverequst = (ListView) findViewById(R.id.listview_leaverequst);
        apiService = ApiClient.getClient().create(Request.class);
        iv_backlogin=(ImageView)findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The indeterminate dialog shows while the single request runs; both callbacks dismiss it.
        progress = ProgressDialog.show(LeaveRequestViewAllTeacher.this, "Loading", "Please wait..", true);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        // The contains check keeps the "0" default; without it a missing key would send an empty
        // string.
        if (sharedPreferences.contains("tid"))
        {
            tid = sharedPreferences.getString("tid", "");
        }
        call = apiService.getTeacherLeaveResponse("tviewleave", tid);
        call.enqueue(new Callback<TeacherLeaveResponse>()
        {
            @Override
            public void onResponse(Call<TeacherLeaveResponse> call, Response<TeacherLeaveResponse> response)
            {
                // The dialog closes first, whatever the body holds.
                progress.dismiss();
                if(response.body()!=null)
                {
                    // A missing body or a status other than 1 leaves the list empty and shows no
                    // message.
                    if(response.body().getStatus()==1)
                    {
                        // The adapter is built from the response's own list.
                        teacherleave=response.body().getResult();
                        listAdapter = new LeaverequestTeacherListAdapter(LeaveRequestViewAllTeacher.this,teacherleave);
                        listview_leaverequst.setAdapter(listAdapter);
                    }
                }
            }
            @Override
            public void onFailure(Call<TeacherLeaveResponse>call, Throwable t)
            {
                // String.valueOf turns a null message into the text "null", so the log call gets a
                // non-null string.
                Log.e("err",String.valueOf(t.getMessage()));
                progress.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // A list still loading goes with the screen: its call is cancelled (Retrofit then calls
        // onFailure) and its dialog closed.
        call.cancel();
        progress.dismiss();
        super.onDestroy();
    }
}
