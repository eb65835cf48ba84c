/*
 * Every load goes through loadList, which replaces the list field and builds a new adapter: once
 * at start and again after each confirmed read report. The teacher id comes from shared
 * preferences under "tid", and the progress dialog is created only once, in init. The reload after
 * a read brings fresh read flags from the server and, when unread sorting is on, a new order.
 */
package com.ralnetor.ebzs.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.NewsListTeacherAdapter;
import com.ralnetor.ebzs.model.TeacherMessageREad;
import com.ralnetor.ebzs.model.TeacherNewsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * This fragment shows the list of news for a teacher, like SpecialOfferTeacherFragment.
 * Unread rows can be sorted to the top. When user clicks on a row, a dialog with the
 * details is displayed and the row is marked as read.
 */

public class NewsTeacherFragment extends Fragment {

    ProgressDialog progress;
    Request apiService;
    SharedPreferences sharedPreferences;
    public ListView listView;
    NewsListTeacherAdapter listAdapter;
    ArrayList<TeacherNewsResponse.ResultBean> list = new ArrayList<>();
    /**
     * Stays "0" when no "tid" is stored and is sent as is.
     */
    String tid = "0";
    private boolean isShowUnRead = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_teacher, container, false);
        init(rootView);
        return rootView;
    }

    public void init(View v) {
        // MainActivity always passes "unread"; it only decides whether rows are sorted by their read value.
        isShowUnRead = getArguments().getBoolean("unread", false);
        listView = (ListView) v.findViewById(R.id.listview_newsteacher);
        apiService = ApiClient.getClient().create(Request.class);
        // Shown only here; loadList dismisses it on every answer, including later reloads.
        progress = ProgressDialog.show(getActivity(), "Loading", "Please wait..", true);
        sharedPreferences = getActivity().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("tid")) {
            tid = sharedPreferences.getString("tid", "");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Enqueued before the popup opens, but the answer comes later, so the popup shows
                // data from the current list.
                apiService.getNewsRead("tnewsread", tid, list.get(position).getId()).enqueue(new Callback<TeacherMessageREad>() {
                    @Override
                    public void onResponse(Call<TeacherMessageREad> call, Response<TeacherMessageREad> response) {
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            // Reloads the whole list rather than patching the row, so the read
                            // flag comes from the server.
                            loadList();
                        }
                    }

                    // A failed read report is ignored; the popup is still shown and the list is
                    // not reloaded.
                    @Override
                    public void onFailure(Call<TeacherMessageREad> call, Throwable t) {

                    }
                });
                // Read synchronously here, before any reload can replace the list.
                openDialog(list.get(position).getMessagetitle(), list.get(position).getMessagedesc());
            }
        });
        // First load; the click listener is already set, but there are no rows until this call
        // answers.
        loadList();
    }

    private void loadList() {
        apiService.getNewTeacher("tnews", tid).enqueue(new Callback<TeacherNewsResponse>() {
            @Override
            public void onResponse(Call<TeacherNewsResponse> call, Response<TeacherNewsResponse> response) {
                progress.dismiss();
                // Status is compared with the number 1, unlike the String status of the read
                // reply.
                if (response.body() != null && response.body().getStatus() == 1) {
                    list = response.body().getResult();
                    if (isShowUnRead) {
                        sortUnreadRows();
                    }
                } else {
                    // On a missing body or another status, the list is emptied and still rebound
                    // below, so old rows vanish.
                    list.clear();
                    displayAlert("No result found !");
                }
                // A new adapter on every load, built after the optional sort so it shows the final
                // order.
                listAdapter = new NewsListTeacherAdapter(getActivity(), list);
                listView.setAdapter(listAdapter);
            }

            @Override
            public void onFailure(Call<TeacherNewsResponse> call, Throwable t) {
                // On network failure the old adapter stays, and the alert is the same as for an
                // empty reply.
                progress.dismiss();
                displayAlert("No result found !");
            }
        });
    }

    /**
     * Sorts ascending by getIsread(), so rows with "0" come before rows with "1".
     */
    private void sortUnreadRows() {
        // Collections.sort is stable, so "1","0","1" becomes "0","1","1" with equal rows kept in
        // server order.
        Collections.sort(list, new Comparator<TeacherNewsResponse.ResultBean>() {
            public int compare(TeacherNewsResponse.ResultBean v1, TeacherNewsResponse.ResultBean v2) {
                return v1.getIsread().compareTo(v2.getIsread());
            }
        });
    }

    public void displayAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
     * Title and description are shown as plain text; OK only closes the dialog.
     */
    public void openDialog(String title, final String message) {
        final Dialog dialog = new Dialog(getActivity());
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
