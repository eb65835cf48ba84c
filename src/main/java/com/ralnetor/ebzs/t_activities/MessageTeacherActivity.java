/*
 * Lists a teacher's messages. init wires the back button and row clicks, reads the teacher id
 * saved at login, and starts the first loadList. Each load replaces the list field with the
 * server's rows and sets a new adapter on it, sorting unread rows first when asked. Clicking a row
 * opens the message at once and, in parallel, posts a read mark for it. When the server confirms
 * the mark, the whole list is fetched again so the row's read state is refreshed. Alerts report an
 * empty result or a failed load.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.MessageListTeacherAdapter;
import com.ralnetor.ebzs.model.TeacherMessageREad;
import com.ralnetor.ebzs.model.TeacherMessageResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Shows the list of messages for a teacher. With the "unread" extra, unread rows are sorted to the
 * top. When user clicks on a row, a dialog with the details is displayed and the row is marked as read.
 */

public class MessageTeacherActivity extends AppCompatActivity {

    ProgressDialog progress;
    Request apiService;
    SharedPreferences sharedPreferences;
    public ListView listView;
    ImageView iv_backlogin;
    MessageListTeacherAdapter listAdapter;
    ArrayList<TeacherMessageResponse.ResultBean> list = new ArrayList<>();
    /**
     * Stays "0" when no login has stored a teacher id, and that value is then sent to the server
     * as is.
     */
    String tid = "0";
    private boolean isShowUnRead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_teacher);
        init();
    }

    public void init() {
        isShowUnRead = getIntent().getBooleanExtra("unread", false);
        listView = (ListView) findViewById(R.id.listview_messageteacher);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        apiService = ApiClient.getClient().create(Request.class);
        // Shown once here and dismissed by the first load's callback. Later reloads that follow a
        // read mark run without a visible progress dialog.
        progress = ProgressDialog.show(this, "Loading", "Please wait..", true);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("tid")) {
            tid = sharedPreferences.getString("tid", "");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes the list field as it is now, which is the list the current
                // adapter was built from.
                apiService.getMessageRead("tmessageread", tid, list.get(position).getId()).enqueue(new Callback<TeacherMessageREad>() {
                    @Override
                    public void onResponse(Call<TeacherMessageREad> call, Response<TeacherMessageREad> response) {
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            loadList();
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherMessageREad> call, Throwable t) {

                    }
                });
                // The dialog opens without waiting for the read call, so the message shows even if
                // the mark fails. A failed mark is ignored and the list is not reloaded.
                openDialog(list.get(position).getMessagetitle(), list.get(position).getMessagedesc());
            }
        });
        loadList();
    }

    private void loadList() {
        apiService.getTeacherMessage("tmessage", tid).enqueue(new Callback<TeacherMessageResponse>() {
            @Override
            public void onResponse(Call<TeacherMessageResponse> call, Response<TeacherMessageResponse> response) {
                progress.dismiss();
                if (response.body() != null && response.body().getStatus() == 1) {
                    // The field now points at the response's list, so later clicks and the unread
                    // sort work on these rows.
                    list = response.body().getResult();
                    if (isShowUnRead) {
                        sortUnreadRows();
                    }
                } else {
                    // Empties the rows left from an earlier load, so the adapter below shows an
                    // empty list behind the alert.
                    list.clear();
                    displayAlert("No result found !");
                }
                // A new adapter is set after both a good and an empty response, so the view always
                // shows the current list field.
                listAdapter = new MessageListTeacherAdapter(MessageTeacherActivity.this, list);
                listView.setAdapter(listAdapter);
            }

            @Override
            public void onFailure(Call<TeacherMessageResponse> call, Throwable t) {
                // A transport failure leaves the previous list and adapter in place and only shows
                // the alert.
                progress.dismiss();
                displayAlert("No result found !");
            }
        });
    }

    /**
     * Sorts ascending by getIsread(), so rows with "0" come before rows with "1".
     */
    private void sortUnreadRows() {
        Collections.sort(list, new Comparator<TeacherMessageResponse.ResultBean>() {
            public int compare(TeacherMessageResponse.ResultBean v1, TeacherMessageResponse.ResultBean v2) {
                return v1.getIsread().compareTo(v2.getIsread());
            }
        });
    }

    public void displayAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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

    /**
     * A plain dialog showing the title and full message text; its button only closes it and
     * changes no state.
     */
    public void openDialog(String title, final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setTitle(title);
        TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
        info.setText(message);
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
