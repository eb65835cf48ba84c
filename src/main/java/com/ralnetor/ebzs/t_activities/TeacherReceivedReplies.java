/*
 * Shows the student replies to one notification in a list. onCreate calls init first because init
 * sets mActivity and the API service, which the connectivity check and the request both use. It
 * then reads the msgId extra and calls the API only when the device is connected and the id is
 * non-empty; otherwise it shows a toast. A successful response replaces the list and binds a new
 * adapter, and any other outcome closes the dialog and shows an alert.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.NotificationReplyTeacherAdapter;
import com.ralnetor.ebzs.model.NotificationReplyTeacherBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherReceivedReplies extends AppCompatActivity {

    AppCompatActivity mActivity;

    Request apiService;
    ProgressDialog progress;
    public ListView listView;

    ArrayList<NotificationReplyTeacherBean.Result> list = new ArrayList<>();

    String TAG=getClass().getName();

    ImageView iv_backlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_recieved_notifications);

        init();

        // Stays empty when the intent carries no msgId extra, which leads to the not_process toast
        // below.
        String msgId = "";

        if (getIntent().hasExtra("msgId"))
            msgId = getIntent().getStringExtra("msgId");

        if (Connectivity.isConnected(mActivity)) {
            if (!TextUtils.isEmpty(msgId)) {
                callMsgListAPI(msgId);

            } else {
                Utils.showToastLong(mActivity,Utils.not_process);
            }
        } else {
            Utils.showToastLong(mActivity,Utils.no_internet);
        }

    }

    private void init() {
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin_rcv);
        listView = (ListView) findViewById(R.id.rcvNotificationList);

        // Must be set before onCreate's connectivity check and before any callback, since all of
        // them pass mActivity.
        mActivity = this;

        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        apiService = ApiClient.getClient().create(Request.class);

    }
    private void callMsgListAPI(String msgId) {

        // Every callback path closes this dialog through Utils.dismissProgress.
        progress = ProgressDialog.show(mActivity, Utils.loading, Utils.please_wait, true);
        Call<NotificationReplyTeacherBean> call = apiService.getReplyFromStudent("notificationstudentlistreply",msgId);
        call.enqueue(new Callback<NotificationReplyTeacherBean>() {
            @Override
            public void onResponse(Call<NotificationReplyTeacherBean> call, Response<NotificationReplyTeacherBean> response) {
                Log.e(TAG,"response "+response);
                // Status arrives as a string, and only "1" counts as success; an error answer
                // has no body.
                if (response.body() != null && response.body().getStatus().equals("1")) {

                    Utils.dismissProgress(mActivity,progress);
                    // The response list replaces the field, and setAdaptervalues binds it.
                    list=response.body().getResult();
                    setAdaptervalues();

                } else {
                    Utils.dismissProgress(mActivity, progress);
                    // Reached both for a missing body and for any status other than "1".
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, false);
                }
            }

            @Override
            public void onFailure(Call<NotificationReplyTeacherBean> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);

            }
        });
    }
    private void setAdaptervalues() {
        // A new adapter is created on each load instead of an existing one being updated.
        NotificationReplyTeacherAdapter adapter = new NotificationReplyTeacherAdapter(mActivity,list);
        listView.setAdapter(adapter);

    }
}
