/*
 * Shows a list of thoughts fetched over Retrofit and opens one in a popup when it is tapped.
 * onCreate calls init, which wires the back icon and list taps and then calls callAPI, but only
 * when a connection exists. callAPI chooses the per-student or the public request by studentId and
 * rebuilds the adapter from the answer. A tap always opens the dialog from the shared list field.
 * When online and logged in, the tap also calls clickOnItem, which posts the read mark and then
 * refetches the list. Each successful answer replaces list, so a tapped position refers to the
 * rows the adapter was last built with.
 */
package com.ralnetor.ebzs.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.ToughtListAdapter;
import com.ralnetor.ebzs.model.StudentThoughtReadResponse;
import com.ralnetor.ebzs.model.StudentThoughtResponse;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Thought of the day, started as an activity: the student's thoughts with read state when logged
 * in, the school's public thoughts otherwise; a tap shows the thought and marks it read.
 */
public class ToughtOfTheDay extends AppCompatActivity {

    /**
     * Built once in init, every request this screen makes goes through this Retrofit service.
     */
    Request apiService;
    SharedPreferences sharedPreferences;
    ImageView iv_backlogin;
    ListView listView;
    ToughtListAdapter toughtListAdapter;
    /**
     * Rows behind the adapter. Each successful answer replaces this list, a bad status clears it,
     * and a tap reads from it by position.
     */
    ArrayList<StudentThoughtResponse.ResultBean> list = new ArrayList<>();
    /**
     * Stays "0" unless the preferences hold an "id" key. callAPI treats "0" as logged out and
     * falls back to the public request.
     */
    String studentId = "0";
    AppCompatActivity mActivity;
    /**
     * Shown only while callAPI's request runs, and dismissed in both of its callbacks.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tought);
        init();
    }

    public void init() {
        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        // studentId changes only when the "id" key exists, so a user without one keeps "0" and
        // gets the public list.
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        listView = (ListView) findViewById(R.id.listview_tought);
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }

        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opens from the cached row before any network call, so it shows even
                // when offline or logged out.
                openDialog(list.get(position).getTitle(), list.get(position).getDesc());
                // The read mark needs both a connection and a non-empty login flag. Without them
                // the tap only displays the thought.
                if (Connectivity.isConnected(mActivity) && !Utils.getSharedPrefIsLogin(mActivity).equals("")) {
                    clickOnItem(position);
                }
            }
        });

        // Starting offline shows a toast and leaves the list empty; nothing here retries later.
        if (Connectivity.isConnected(mActivity)) {
            callAPI();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
    }

    private void callAPI() {
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        Call<StudentThoughtResponse> call;
        // Before login the school's public thoughts are fetched by the school id.
        if (!studentId.equals("0")) {
            call = apiService.getTought("THOUGHT", studentId);
        } else {
            call = apiService.getToughtPublic("THOUGHT", getResources().getString(R.string.school_id));
        }
        call.enqueue(new Callback<StudentThoughtResponse>() {
            @Override
            public void onResponse(Call<StudentThoughtResponse> call, Response<StudentThoughtResponse> response) {
                Utils.dismissProgress(mActivity, progress);
                // Status is compared as an int here, while clickOnItem compares its read answer
                // with the text "1".
                if (response.body() != null && response.body().getStatus() == 1) {
                    list = response.body().getResult();
                    setListAdapter();
                } else {
                    // Clearing and rebinding removes any rows shown before, and then the alert
                    // explains the empty list.
                    list.clear();
                    setListAdapter();
                    displayAlert(Utils.no_result);
                }
            }

            @Override
            public void onFailure(Call<StudentThoughtResponse> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                // On a transport failure the rows already shown stay on screen and only the alert
                // appears.
                displayAlert(Utils.not_process);
            }
        });
    }

    /**
     * Marks the thought read and reloads the list, so the read icon comes from the server.
     */
    private void clickOnItem(final int position) {
        // The row id is taken from list at tap time. The position is final so the nested refetch
        // can scroll back to it.
        apiService.getToughtRead("THOUGHTread", studentId, list.get(position).getId()).enqueue(new Callback<StudentThoughtReadResponse>() {
            @Override
            public void onResponse(Call<StudentThoughtReadResponse> call, Response<StudentThoughtReadResponse> response) {
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // The refetch always uses getTought with studentId, never the public request.
                    apiService.getTought("THOUGHT", studentId).enqueue(new Callback<StudentThoughtResponse>() {
                        @Override
                        public void onResponse(Call<StudentThoughtResponse> call, Response<StudentThoughtResponse> response) {
                            if (response.body() != null && response.body().getStatus() == 1) {
                                list = response.body().getResult();
                                setListAdapter();
                                // A new adapter resets the scroll position, so the tapped position
                                // is selected again to keep that row in view.
                                listView.setSelection(position);
                            }
                        }

                        @Override
                        public void onFailure(Call<StudentThoughtResponse> call, Throwable t) {
                            // A failure in either step is only printed, so the list keeps its old
                            // read state.
                            t.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<StudentThoughtReadResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * A new adapter is built on every call instead of notifying the old one, because list may now
     * be a different ArrayList object.
     */
    private void setListAdapter() {
        toughtListAdapter = new ToughtListAdapter(mActivity, list);
        listView.setAdapter(toughtListAdapter);
    }

    public void openDialog(String title, String message) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setTitle(title);
        TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
        // The description is rendered as HTML, so tags in it show as formatting rather than text.
        info.setText(Html.fromHtml(message));
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void displayAlert(String message) {
        // Built on the activity itself, with the app name as title and one neutral button that
        // only dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
