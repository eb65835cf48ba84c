/*
 * Shows a student's syllabus as an expandable list of subjects, each opening to its descriptions.
 * When online, init calls callAPI, and a successful response goes to setListWithAdapter, which
 * groups the rows, binds the adapter and writes the rows to the SyllabusTable cache under the
 * student id. When offline, rows read back from that cache go through the same method, so they are
 * grouped and written again. Failed or empty responses show an alert and leave the list as it was.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.ExpandableListAdapter;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.SyllabusTable;
import com.ralnetor.ebzs.model.SyllabusBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyllabusActivity extends AppCompatActivity {


    Request apiService;
    SharedPreferences sharedPreferences;
    ImageView iv_backlogin;
    ExpandableListView expListView;
    ExpandableListAdapter expListAdapter;
    /**
     * Maps each subject name to its descriptions; LinkedHashMap keeps subjects in the order they
     * first appear.
     */
    Map<String, List<String>> SyllabusCollection;
    List<String> childList;
    /**
     * Stays "0" without a stored "id"; an admin's "sid" extra replaces it before any fetch or
     * cache read.
     */
    String studentId = "0";
    List<String> groupList;
    AppCompatActivity mActivity;
    private SyllabusTable mTable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_syllabus);
        init();

    }

    /**
     * Each subject becomes a group with its descriptions as children. A repeated subject name adds
     * its description to the earlier group.
     */
    private void setListWithAdapter(ArrayList<SyllabusBean.ResultBean> list) {
        SyllabusCollection = new LinkedHashMap<>();
        groupList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            childList = SyllabusCollection.get(list.get(i).getSubname());
            if (childList == null) {
                childList = new ArrayList<>();
                groupList.add(list.get(i).getSubname());
            }
            childList.add(list.get(i).getDescription());
            SyllabusCollection.put(list.get(i).getSubname(), childList);
            // Each row is tagged with the student id so that the cache keeps it under that
            // student, matching the getAllData lookup.
            list.get(i).setUserId(studentId);
        }


        expListAdapter = new ExpandableListAdapter(this, groupList, SyllabusCollection);
        expListView.setAdapter(expListAdapter);
        // The cache is written after the list is shown, so an empty result still rebinds an empty
        // list first.
        mTable.insertAndUpdateData(list,mActivity, studentId);
    }

    /**
     * Converts dp to pixels, rounding to nearest: 10 at density 1.5 gives
     * 15.5 truncated to 15.
     */
    public int getPixelsFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    public void init() {
        mActivity = this;
        expListView = (ExpandableListView) findViewById(R.id.laptop_list);
        apiService = ApiClient.getClient().create(Request.class);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);

        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        // The syllabus table is looked up by name and cast; init must set it before either path
        // calls setListWithAdapter.
        mTable=(SyllabusTable)AppDB.getInstance(mActivity).getTableObject("syllabus_table");
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view,
                                        int groupPosition, int childPosition, long id) {

                final String selected = (String) expListAdapter.getChild(groupPosition, childPosition);
                // Returning true marks the child click as handled.
                return true;
            }
        });

        if (Connectivity.isConnected(mActivity)) {
            callAPI();
        } else {
            Utils.showToastShort(mActivity,Utils.no_internet);
            // Offline, the cached rows of the student are shown instead: an admin's chosen student
            // ("sid"), as callAPI fetches, else the stored student id.
            if (Utils.getLoginType(mActivity).equals("admin")) {
                studentId = getIntent().getStringExtra("sid");
            }
            setListWithAdapter(mTable.getAllData(mActivity,studentId));
        }

    }

    private void callAPI() {
         // Admin logins fetch another student's syllabus from the "sid" extra, as the offline
         // path above reads its cache.
         if(Utils.getLoginType(mActivity).equals("admin")) {
            studentId = getIntent().getStringExtra("sid");
        }
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        Call<SyllabusBean> responceCall = apiService.getSyllabusDetails("SYLLABUS", studentId);
        responceCall.enqueue(new Callback<SyllabusBean>() {

            @Override
            public void onResponse(Call<SyllabusBean> call, Response<SyllabusBean> response) {
                Utils.dismissProgress(mActivity, progress);
                // Status is compared as a number here, and any value other than 1, or a null body,
                // shows the no-result alert.
                if (response.body() != null && response.body().getStatus() == 1) {

                    ArrayList<SyllabusBean.ResultBean> arrayList = response.body().getResult();
                    setListWithAdapter(arrayList);
                } else {
                    displayAlert(Utils.no_result);

                }
            }

            @Override
            public void onFailure(Call<SyllabusBean> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                // A network failure shows a different message from an empty result, and no cached
                // data is loaded here.
                displayAlert(Utils.not_process);
            }
        });
    }

    public void displayAlert(String message) {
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
