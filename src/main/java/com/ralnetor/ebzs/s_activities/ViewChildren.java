/*
 * Shows the children linked to the id stored under "id" in the "prefMaxconnectapp" preferences, in
 * a ListView backed by ViewChildrenAdapter. On every resume it fetches the list from the server
 * when connected and saves the result into ViewChildrenTable; offline, it reads the saved rows
 * from that table instead. resultList is the data handed to each new adapter, so setListAdapter
 * must run after the list is replaced. Opening a profile writes the chosen child into the same
 * preferences before starting MyProfileActivity.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.ViewChildrenAdapter;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.MyProfileTable;
import com.ralnetor.ebzs.db.ViewChildrenTable;
import com.ralnetor.ebzs.model.ViewChildrenBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewChildren extends AppCompatActivity {

    AppCompatActivity mActivity;
    private Request apiService;
    private ListView listviewChildren;
    private ViewChildrenAdapter childrenAdapter;
    private ViewChildrenTable mTable;
    private MyProfileTable myProfileTable;

    ArrayList<ViewChildrenBean.ResultBean> resultList = new ArrayList<>();

    private String TAG = getClass().getName();

    /**
     * Starts empty and keeps its last value when the preferences hold no "id" key.
     */
    String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_children);

        mActivity = this;
        setToolbar();
        initView();
    }

    private void setToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.childrenToolbar);
        mToolbar.setTitle("Children Profile");
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.mipmap.backicon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // Both tables come by name from the AppDB singleton and are handed to every adapter built
        // in setListAdapter.
        myProfileTable = (MyProfileTable) AppDB.getInstance(mActivity).getTableObject("profile_children_table");
        mTable = (ViewChildrenTable) AppDB.getInstance(mActivity).getTableObject("view_children_table");
        listviewChildren = (ListView) findViewById(R.id.listviewChildren);
        apiService = ApiClient.getClient().create(Request.class);
    }


    /**
     * Goes on when the profile for this id is already in the local table or the device is online;
     * the toast appears only when neither holds.
     */
    private void openProfile(String id, String name) {
        if (myProfileTable.isPresent(id)) {
            mGotoProfile(id, name);
        } else {
            if (Connectivity.isConnected(mActivity)) {
                mGotoProfile(id, name);
            } else {
                Utils.showToastLong(mActivity, Utils.no_recored);
            }
        }
    }

    private void mGotoProfile(String id, String name) {
        // Writes the same "id" key that getChildren and getChildrenData read, so the next onResume
        // of this screen loads children for the chosen child's id.
        SharedPreferences sharedPreferences = this.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("type", "student");
        editor.putString("id", id);
        editor.putString("name", name);
        editor.apply();
        startActivity(new Intent(mActivity, MyProfileActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list reloads after AddChildActivity or a
        // profile screen closes.
        checkInternet();
    }

    private void checkInternet() {
        if (Connectivity.isConnected(mActivity)) {
            getChildren();
        } else {
            // Offline, the list shows only what the last successful fetch saved for this id.
            getChildrenData();
        }
    }

    private void getChildrenData() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        resultList = mTable.getAllData(mActivity, studentId);
        setListAdapter();
    }

    private void getChildren() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        // Every callback branch below dismisses this dialog.
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getChildren("viewchild", studentId).enqueue(new Callback<ViewChildrenBean>() {
            @Override
            public void onResponse(Call<ViewChildrenBean> call, Response<ViewChildrenBean> response) {
                if (response.body() != null) {
                    Utils.dismissProgress(mActivity, progress);
                    if (response.body().getStatus() == 1) {
                        // Clears the list the current adapter still holds; the field then points
                        // at the response's list, which the new adapter picks up.
                        resultList.clear();
                        resultList = response.body().getResult();
                        setListAdapter();
                        // Saved under the same studentId that getChildrenData later passes to
                        // getAllData offline.
                        mTable.insertAndUpdateData(resultList, mActivity, studentId);
                    } else {
                        // A status other than 1 empties the shown list and leaves the saved table
                        // untouched.
                        resultList.clear();
                        setListAdapter();
                        Utils.DisplayAlert(mActivity, Utils.no_recored, false);
                    }
                } else {
                    Utils.dismissProgress(mActivity, progress);
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            }

            @Override
            public void onFailure(Call<ViewChildrenBean> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.DisplayAlert(mActivity, Utils.not_process, false);
            }
        });
    }


    private void setListAdapter() {
        // A new adapter is built each time because resultList may now be a different list object
        // than the old adapter holds.
        childrenAdapter = new ViewChildrenAdapter(mActivity, resultList, mTable, myProfileTable);
        listviewChildren.setAdapter(childrenAdapter);
        childrenAdapter.notifyDataSetChanged();
    }


    /**
     * Adding a child needs a connection; offline only a short toast is shown.
     */
    public void open(View view) {
        if (Connectivity.isConnected(mActivity)) {
            Intent intent = new Intent(mActivity, AddChildActivity.class);
            startActivity(intent);
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
    }
}
