/*
 * Shows one student's notifications. When connected they come from the server; offline, the rows
 * cached in NotificationTableSorT under the same id are shown. The id is the saved "id", "0" if
 * none is saved, or the "sid" extra for admin logins. A successful fetch replaces the list, may
 * sort it by read state, rebuilds the adapter and writes the rows to the table. Tapping a row
 * always opens its text. When online with a saved login, it also sends a read call and fetches the
 * list again.
 */
package com.ralnetor.ebzs.s_activities;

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
import com.ralnetor.ebzs.adapter.NotificationListAdaapter;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.NotificationTableSorT;
import com.ralnetor.ebzs.model.NotificationRead;
import com.ralnetor.ebzs.model.NotificationResponse;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the student's notifications, caches them in the notification table for offline use;
 * tapping a notification shows it and marks it read on the server. The adapter's rows take the
 * replies to two-way notifications.
 */
public class NotificationActivity extends AppCompatActivity {

    /** The read type sent for a notification, also used by the list adapter. */
    public static String mNotificationread = "NOTIFICATIONread";

    Request apiService;
    SharedPreferences sharedPreferences;
    ImageView iv_backlogin;
    ListView listView;
    NotificationListAdaapter notificationListAdaapter;
    /**
     * Always replaced by the latest fetch or cache read, never merged, so the click listener
     * indexes exactly what is shown.
     */
    ArrayList<NotificationResponse.ResultBean> list = new ArrayList<>();
    /**
     * Stays "0" when no "id" is saved and the login is not admin.
     */
    String studentId = "0";
    AppCompatActivity mActivity;
    /**
     * Only callAPI assigns this, and its callbacks dismiss it.
     */
    ProgressDialog progress;
    private NotificationTableSorT mTable;
    /**
     * Comes from the "unread" extra; only lists from the server are sorted, and the cached list
     * keeps the table's order.
     */
    private boolean isShowUnRead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        init();
    }

    public void init() {
        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        listView = (ListView) findViewById(R.id.listview_notification);
        isShowUnRead = getIntent().getBooleanExtra("unread", false);

        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        // Admin logins open another student's notifications by the "sid" extra.
        if (Utils.getLoginType(mActivity).equals("admin")) {
            // Runs after the saved id is read, so for an admin the Intent's student replaces the
            // preferences value.
            studentId = getIntent().getStringExtra("sid");
        }
        // The lookup is cast to NotificationTableSorT, so the name has to resolve to that type or
        // the cast throws ClassCastException.
        mTable = (NotificationTableSorT) AppDB.getInstance(mActivity).getTableObject("notification_table");

        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog uses the row's own title and text, so it opens offline too; only the
                // read call needs a connection and a non-empty login flag.
                openDialog(list.get(position).getMessagetitle(), list.get(position).getMessagedesc());
                if (Connectivity.isConnected(mActivity) && !Utils.getSharedPrefIsLogin(mActivity).equals("")) {
                    clickOnItem(position);
                }
            }
        });

        if (Connectivity.isConnected(mActivity)) {
            callAPI();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);
            // Offline, the cached rows for this id are bound after the toast, with no alert.
            list = mTable.getAllData(mActivity, studentId);
            setListAdapter();
        }
    }

    private void callAPI() {
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.getNotification("NOTIFICATION", studentId).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // Both callbacks dismiss the progress dialog first, so it never outlives the
                // request.
                Utils.dismissProgress(mActivity, progress);
                // This status is an int compared with 1, while the read call compares its status
                // with the string "1".
                if (response.body() != null && response.body().getStatus() == 1) {
                    list = response.body().getResult();
                    if (isShowUnRead) {
                        sortUnreadRows();
                    }
                    setListAdapter();
                    // Caching happens only after a successful fetch, so a failed or empty reply
                    // keeps the last good rows for offline use.
                    mTable.insertAndUpdateData(list, mActivity, studentId);
                } else {
                    // Clearing and rebinding removes earlier rows from the screen before the
                    // no-result alert.
                    list.clear();
                    setListAdapter();
                    displayAlert(Utils.no_result);
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                displayAlert(Utils.not_process);
            }
        });
    }

    /**
     * Marks the notification read and reloads the list, so the read icon comes from the server.
     */
    private void clickOnItem(final int position) {
        // The id is read from the tapped row of the current list; position is final so the reload
        // can return to it.
        apiService.NotifctionRead(mNotificationread, studentId, list.get(position).getId()).enqueue(new Callback<NotificationRead>() {
            @Override
            public void onResponse(Call<NotificationRead> call, Response<NotificationRead> response) {
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // The fetch runs only after the read call returns status "1"; any other reply
                    // leaves the list and its read state unchanged.
                    apiService.getNotification("NOTIFICATION", studentId).enqueue(new Callback<NotificationResponse>() {
                        @Override
                        public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                            if (response.body() != null && response.body().getStatus() == 1) {
                                list = response.body().getResult();
                                if (isShowUnRead) {
                                    sortUnreadRows();
                                }
                                setListAdapter();
                                // Rebuilding the adapter resets the scroll, so the list is moved
                                // back to the tapped index.
                                listView.setSelection(position);
                                mTable.insertAndUpdateData(list, mActivity, studentId);
                            }
                        }

                        @Override
                        public void onFailure(Call<NotificationResponse> call, Throwable t) {
                            // A failed reload is only logged, and the screen keeps its list.
                            t.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<NotificationRead> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void setListAdapter() {
        // Unlike the message and notice screens, this adapter also receives the ListView itself; a
        // new adapter is built because the list field is a new object on every load.
        notificationListAdaapter = new NotificationListAdaapter(mActivity, list, studentId, listView);
        listView.setAdapter(notificationListAdaapter);
    }

    private void sortUnreadRows() {
        Collections.sort(list, new Comparator<NotificationResponse.ResultBean>() {
            public int compare(NotificationResponse.ResultBean v1, NotificationResponse.ResultBean v2) {
                // Orders rows by the natural String order of isread; Collections.sort is stable,
                // so rows with equal values keep the server's order.
                return v1.getIsread().compareTo(v2.getIsread());
            }
        });
    }

    public void openDialog(String title, String message) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setTitle(title);
        TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
        // The text is parsed as HTML, so markup in a notification renders instead of appearing as
        // tags.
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
        // The title is always the app name, and the single neutral button only closes the alert.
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
