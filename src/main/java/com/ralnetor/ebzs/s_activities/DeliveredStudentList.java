/*
 * Shows the students linked to one notification. onCreate runs init, which wires the back button,
 * builds the Retrofit service, opens a progress dialog and reads the notification id from the
 * "msgId" extra; callListAPI then asks the server for the list. A reply with status "1" replaces
 * the list field with the results, and setAdaptervalues binds them to the ListView. Any other
 * reply, or a network failure, closes the dialog and shows an alert instead. The dialog is opened
 * in init and closed only in these callbacks, so init must run before callListAPI.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.StudentListAdapter;
import com.ralnetor.ebzs.model.StudentListBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class DeliveredStudentList extends AppCompatActivity {
    Request apiService;
    ProgressDialog progress;
    AppCompatActivity mActivity;
    ImageView iv_backlogin ;
    public ListView listView;
    String  TAG = getClass().getName();
    private   String notificationId = "";
    ArrayList<StudentListBean.Result> list =  new ArrayList<>(); 
    SharedPreferences sharedPreferences ;
    StudentListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_noti_to_student_list);
        init();

callListAPI();



    }

    private void callListAPI() {
        // The call is queued asynchronously, and Retrofit on Android delivers both callbacks on
        // the main thread, so touching views inside them is allowed.
        apiService.getRecvList("notificationstudentlist",notificationId).enqueue(new Callback<StudentListBean>() {
            @Override
            public void onResponse(Call<StudentListBean> call, Response<StudentListBean> response) {
                // A null body, for example on an HTTP error status, takes the same no-result path
                // as a status other than "1".
                if(response.body() != null && response.body().getStatus().equals("1")){
                    Utils.dismissProgress(mActivity, progress);
                    list = response.body().getResults();
                    Log.e(TAG, "response " + response);
                Log.e(TAG,"list size " + list.size());
                    setAdaptervalues();
                }else{
                    Utils.dismissProgress(mActivity, progress);
                    Utils.dismisAlertOrNot(mActivity, Utils.no_result, false);
                }

            }

            @Override
            public void onFailure(Call<StudentListBean> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.dismisAlertOrNot(mActivity, Utils.not_process, false);


            }

        });

    }



    private void setAdaptervalues() {
        // A new adapter is built over the current list on every call, replacing whatever the
        // ListView showed before.
        StudentListAdapter adapter = new StudentListAdapter(mActivity, list);
        listView.setAdapter(adapter);


    }

    private void init() {
        mActivity = this;
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin_rcv);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.rcvNotificationList);
        apiService = ApiClient.getClient().create(Request.class);
        progress = ProgressDialog.show(mActivity, Utils.loading, Utils.please_wait, true);
        // Without the "msgId" extra the id stays empty, and the request is still sent with that
        // empty value.
        notificationId = getIntent().hasExtra("msgId") ? getIntent().getStringExtra("msgId") : "";
    }

}
