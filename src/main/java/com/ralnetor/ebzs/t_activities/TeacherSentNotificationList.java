/*
 * Lists the notifications sent by the signed-in teacher or admin and lets them open
 * NotificationToStudent to send another. init wires the views, shows a progress dialog, picks the
 * sender id from preferences by login type and only then calls callListAPI, so the id and type are
 * set before the request is built. The callbacks dismiss the dialog and either bind a new
 * TSentNotificationAdapter or show an alert. When the send screen returns RESULT_OK, init runs
 * again, which shows a new dialog and reloads the list.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.TSentNotificationAdapter;
import com.ralnetor.ebzs.model.SentTeacherNotificationModel;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherSentNotificationList extends AppCompatActivity {

    AppCompatActivity mActivity;
    Request apiService;
    ProgressDialog progress;
    public static int SENT_REQ_CODE = 202;
    public ListView listView;
    TSentNotificationAdapter messagelistadapter;
    ArrayList<SentTeacherNotificationModel.ResultBean> list = new ArrayList<>();
    /**
     * Stays "0" when the login type is neither teacher nor admin, and mLoginType then stays empty;
     * both values are sent in the list request.
     */
    String tid = "0";
    ImageView iv_backlogin;
    String TAG = getClass().getName();
    SharedPreferences sharedPreferences;
    private String mLoginType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_sent_notification_list);
        init();
    }
    private void callListAPI() {
        // The sender id and login type set in init decide whose sent notifications the server
        // returns.
        Call<SentTeacherNotificationModel> call = apiService.getTeacherSentNotification("snotificationlist",tid,mLoginType);
        call.enqueue(new Callback<SentTeacherNotificationModel>() {
            @Override
            public void onResponse(Call<SentTeacherNotificationModel> call, Response<SentTeacherNotificationModel> response) {
                Log.e(TAG, "response " + response);
                // Status arrives as a string, and only "1" counts as success; an error answer
                // has no body.
                if (response.body() != null && response.body().getStatus().equals("1")) {

                    // The old list is emptied before the reference is replaced by the response
                    // list.
                    if(list!=null){
                        list.clear();
                    }
                    Utils.dismissProgress(mActivity,progress);
                    list = response.body().getResult();
                    setAdaptervalues();

                } else {
                    Utils.dismissProgress(mActivity,progress);
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, false);
                }

            }

            @Override
            public void onFailure(Call<SentTeacherNotificationModel> call, Throwable t) {
                // Dismisses the dialog directly instead of through Utils.dismissProgress as the
                // response path does.
                progress.dismiss();
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);

            }
        });
    }
    private void setAdaptervalues() {

        messagelistadapter = new TSentNotificationAdapter(mActivity, list);
        listView.setAdapter(messagelistadapter);

    }

    private void init() {

        mActivity = this;
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin_sent);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.sentNotificationList);
        TextView sendNotification = (TextView) findViewById(R.id.sendNotification);
        apiService = ApiClient.getClient().create(Request.class);
        // Dismissed by the callbacks of the request that init sends at its end.
        progress = ProgressDialog.show(mActivity, Utils.loading, Utils.please_wait, true);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);

        // Teachers are identified by the stored "tid" and admins by "clientId"; a missing key
        // yields an empty string.
        if (Utils.getLoginType(mActivity).equals("teacher")) {
            mLoginType = "teacher";
            tid = sharedPreferences.getString("tid", "");
        } else if (Utils.getLoginType(mActivity).equals("admin")) {
            mLoginType = "admin";
            tid = sharedPreferences.getString("clientId", "");
        }

        sendNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, NotificationToStudent.class);
                // Started for a result so that onActivityResult runs when the send screen closes.
                startActivityForResult(intent,SENT_REQ_CODE);
            }
        });
        // Called last so that tid and mLoginType are already chosen.
        callListAPI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (SENT_REQ_CODE==202) {

            if (resultCode == RESULT_OK) {
                // Rerunning init finds the views again, sets the click listeners again and sends a
                // fresh list request.
                init();
            }
        }

    }
}
