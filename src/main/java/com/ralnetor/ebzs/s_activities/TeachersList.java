/*
 * Shows the teachers of the logged-in student in a ListView. onCreate calls init, which wires the
 * back button and row clicks, builds the Retrofit service, reads the student id from the
 * "prefMaxconnectapp" preferences and calls callAPI only when connected. Offline it shows a toast
 * and the list stays empty. callAPI enqueues a "TEACHERS" request whose callbacks either replace
 * the list field with the returned results or clear it. Both paths end in setAdapterList, so the
 * adapter and the row-click handler read the same list.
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
import com.ralnetor.ebzs.adapter.TeachersListAdapter;
import com.ralnetor.ebzs.model.TeachersListBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeachersList extends AppCompatActivity {

    private ListView listView;
    ImageView list_back;
    AppCompatActivity mActivity;
    /**
     * Shared by the adapter and the row-click handler, which looks rows up by position; on success
     * it is swapped for the response's list.
     */
    private ArrayList<TeachersListBean.Result> list = new ArrayList<>();
    private String mTAG = TeachersList.class.getSimpleName();
    private Request apiService;
    private String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_list);

        init();
    }

    public void init() {
        Log.e(mTAG, "Teachers");
        mActivity = this;
        listView = findViewById(R.id.teachersLV);
        list_back = findViewById(R.id.backTeachers);

        list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The class teacher's row opens the class teacher's full contact details.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any flag value other than exactly "1" leaves the click without effect.
                if (list.get(position).getIsclassteacher().equals("1"))
                    startActivity(new Intent(mActivity, ClassTeacherActivity.class));
            }
        });

        // Must exist before callAPI runs, which init ensures by building it before the
        // connectivity check.
        apiService = ApiClient.getClient().create(Request.class);
        // The student id comes from the "id" key and stays "" when absent,
        // so the request then goes out with an empty id.
        SharedPreferences preferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        if (preferences.contains("id")) {
            studentId = preferences.getString("id", "");
        }
        if (Connectivity.isConnected(mActivity))
            callAPI();
        else
            Utils.showToastShort(mActivity, Utils.no_internet);
    }

    private void callAPI() {
        Log.e(mTAG, "studentId " + studentId);
        // Shown before the request is enqueued; each callback dismisses it before it touches the
        // list.
        final ProgressDialog progress =
                Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getTeachersList("TEACHERS", studentId).enqueue(new Callback<TeachersListBean>() {
            @Override
            public void onResponse(Call<TeachersListBean> call, Response<TeachersListBean> response) {
                Utils.dismissProgress(mActivity, progress);

                Log.e(mTAG, "response " + response);
                Log.e(mTAG, "status " + (response.body() != null ? response.body().getStatus() : null));
                // A status of "1" means success. Any other value, or no body (an HTTP error),
                // clears the previous list and shows a "no result" alert.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // Replaces the reference rather than filling the old list, so setAdapterList
                    // must run next for the adapter to show the new rows.
                    list = response.body().getResult();
                    Log.e(mTAG, "list size " + list.size());
                    setAdapterList();
                } else {
                    Utils.dismissProgress(mActivity, progress);
                    displayAlert(Utils.no_result);
                    // The list starts empty, so a first answer without teachers gives the adapter an
                    // empty list (a null one would crash its count). It is cleared and the adapter
                    // rebuilt with the same reference.
                    if (list != null)
                        list.clear();

                    setAdapterList();
                }
            }

            @Override
            public void onFailure(Call<TeachersListBean> call, Throwable t) {
                // A network or parsing failure takes the same path as a rejected status: an alert,
                // a cleared list and an empty adapter.
                Utils.dismissProgress(mActivity, progress);
                displayAlert(Utils.no_result);
                if (list != null)
                    list.clear();

                setAdapterList();
            }
        });
    }

    /**
     * Builds a dialog titled with the app name whose only button, a neutral "OK", just dismisses
     * it.
     */
    public void displayAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void setAdapterList() {
        // A new adapter is built on every call, bound to whatever list the field holds at that
        // moment.
        TeachersListAdapter adapter = new TeachersListAdapter(mActivity, list);
        listView.setAdapter(adapter);
    }
}
