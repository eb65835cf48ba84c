/*
 * Shows one student's homework. init picks the student id, then either calls the server or, when
 * offline, reads the rows saved under that id; both paths end in setHomeworkAdapter, which wraps
 * arrayList in a new adapter. A successful server answer replaces arrayList, is written to the
 * local table under the student id and, when the screen is opened with the "unread" extra, is
 * sorted so unread rows come first. Tapping a row opens its text in a dialog at once while a
 * read-marking call runs, and only when that call succeeds are the row's flag, its table copy and
 * the view updated.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.ralnetor.ebzs.adapter.HomeworkListAdapter;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.StudentHomeWorkTable;
import com.ralnetor.ebzs.model.HomeWorkRead;
import com.ralnetor.ebzs.model.Homework;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the student's homework, fetched from the server when online and kept in the local table
 * for offline viewing; a tap marks the homework read on the server and opens its text.
 */
public class HomeWorkActivity extends AppCompatActivity {
    /** The read-marking call's type for homework. */
    public static String mHomeworkread = "homeworkread";

    ListView listview_homework;
    ImageView iv_backlogin;
    Request apiService;
    HomeworkListAdapter homeworkListAdapter;
    /**
     * The list the adapter shows. It is replaced by the server list or by table rows, and cleared
     * in place on failure, so the adapter must be rebuilt after each replacement.
     */
    ArrayList<Homework.ResultBean> arrayList = new ArrayList<>();
    String studentId = "";
    SharedPreferences sharedPreferences;
    StudentHomeWorkTable mTable;
    AppCompatActivity mActivity;
    /**
     * Set from the "unread" extra; only the server path applies it, so offline rows keep the order
     * the table returns.
     */
    private boolean isShowUnRead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homework);
        init();
    }

    public void init() {
        mActivity = this;
        isShowUnRead = getIntent().getBooleanExtra("unread", false);
        listview_homework = (ListView) findViewById(R.id.listview_homework);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        apiService = ApiClient.getClient().create(Request.class);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        // Admin logins view another student's homework, whose id arrives as the "sid" extra.
        if (Utils.getLoginType(mActivity).equals("admin")) {
            studentId = getIntent().getStringExtra("sid");
        } else {
            studentId = sharedPreferences.getString("id", "");
        }
        // Fetched once and reused for three things: saving the server list, reading rows offline,
        // and updating one row after it is marked read.
        mTable = (StudentHomeWorkTable) AppDB.getInstance(mActivity).getTableObject(StudentHomeWorkTable.TABLE_NAME);

        listview_homework.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Read by position from arrayList, which is the same object the adapter was given,
                // so positions match; the item is captured as final for use inside the callback.
                final Homework.ResultBean item = arrayList.get(position);
                apiService.HomeworkRead(mHomeworkread, studentId, item.getId()).enqueue(new Callback<HomeWorkRead>() {
                    @Override
                    public void onResponse(Call<HomeWorkRead> call, Response<HomeWorkRead> response) {
                        // Only a non-null body with status "1" counts. Any other answer, and
                        // onFailure, leave the row unread locally, so the next tap tries to mark
                        // it again.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            // The flag is changed on the shared bean itself, so the adapter's list
                            // sees the change and the table row is updated from that same object.
                            item.setIsread("1");
                            mTable.updateSingleBean(item, mActivity, studentId);
                            // Needed because the bean was changed in place; without it the view
                            // would keep drawing the old read state.
                            homeworkListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeWorkRead> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
                // Runs right after enqueue, so the dialog opens whether or not the read call later
                // succeeds.
                openDialog(item.getHomeworktitle(), item.getHomeworkdesc());
            }
        });

        // The data source is chosen once, when the screen is created; coming back online later
        // does not start a fetch.
        if (Connectivity.isConnected(mActivity)) {
            callAPI();
        } else {
            // Offline, the rows saved for this student are shown instead.
            Utils.showToastShort(mActivity, Utils.no_internet);
            arrayList = mTable.getAllData(mActivity, studentId);
            setHomeworkAdapter();
        }
    }

    private void callAPI() {
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getHomework("homework", studentId).enqueue(new Callback<Homework>() {
            @Override
            public void onResponse(Call<Homework> call, Response<Homework> response) {
                Utils.dismissProgress(mActivity, progress);
                // Here status is an int compared with ==, unlike the String "1" of the
                // read-marking answer.
                if (response.body() != null && response.body().getStatus() == 1) {
                    arrayList = response.body().getResult();
                    // Saved for offline use under this student id before any sort is applied.
                    mTable.insertAndUpdateData(arrayList, mActivity, studentId);
                    if (isShowUnRead) {
                        sortUnreadRows();
                    }
                } else {
                    // Clears the list in place, so the screen shows an empty list beside the
                    // alert.
                    arrayList.clear();
                    displayAlert(Utils.no_result);
                }
                setHomeworkAdapter();
            }

            @Override
            public void onFailure(Call<Homework> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                // A failed call shows an empty list, not the rows saved in the table.
                arrayList.clear();
                setHomeworkAdapter();
                displayAlert(Utils.not_process);
            }
        });
    }

    private void setHomeworkAdapter() {
        // A new adapter is built on each load rather than a refresh, since arrayList may now be a
        // different object from the one the old adapter holds.
        homeworkListAdapter = new HomeworkListAdapter(mActivity, arrayList, studentId);
        listview_homework.setAdapter(homeworkListAdapter);
    }

    /** Unread rows ("0") first, as a notification about unread homework opens this screen. */
    private void sortUnreadRows() {
        Collections.sort(arrayList, new Comparator<Homework.ResultBean>() {
            @Override
            public int compare(Homework.ResultBean first, Homework.ResultBean second) {
                // Plain string order puts "0" before "1", so flags 1,0,1,0 become 0,0,1,1.
                // Collections.sort is stable, so rows with the same flag keep the server's order.
                return first.getIsread().compareTo(second.getIsread());
            }
        });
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

    public void openDialog(String title, String msg) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setTitle(title);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_info);
        // The description is rendered as HTML, so tags in it become formatting instead of showing
        // as text.
        text.setText(Html.fromHtml(msg));
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
