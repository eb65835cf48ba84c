/*
 * Fetches the teacher's achievement list once, while the view is being built, and binds it to the
 * list view. The teacher id comes from shared preferences under "tid", the call goes through the
 * Retrofit client, and a blocking progress dialog covers the wait. A missing body, a status other
 * than 1 and a network failure all leave the list empty and show the same alert.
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
import com.ralnetor.ebzs.adapter.AchievementListAdapter;
import com.ralnetor.ebzs.model.Achievement;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * This fragment shows the school's achievements to a teacher. Achievements have no read call, so
 * the "unread" argument MainActivity passes is not used. A tap shows the whole entry in a dialog.
 */

public class AchievementTeacherFragment extends Fragment {

    ProgressDialog progress;
    Request apiService;
    SharedPreferences sharedPreferences;
    public ListView listView;
    AchievementListAdapter achievementListAdapter;
    ArrayList<Achievement.ResultBean> list = new ArrayList<>();
    /**
     * Stays "0" when no "tid" is saved, and that value is then sent to the server.
     */
    String tid = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_achievement_teacher, container, false);
        init(rootView);
        return rootView;
    }

    public void init(View v) {
        listView = (ListView) v.findViewById(R.id.listview_achievementteacher);
        apiService = ApiClient.getClient().create(Request.class);
        // Indeterminate dialog shown before the request; both callbacks dismiss it.
        progress = ProgressDialog.show(getActivity(), "Loading", "Please wait..", true);
        sharedPreferences = getActivity().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("tid")) {
            tid = sharedPreferences.getString("tid", "");
        }

        // Registered before the data arrives. No adapter is set yet, so there are no rows to tap
        // until the reply is bound.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field list, which the success callback replaces, so positions match
                // the adapter built from that same list.
                openDialog(list.get(position).getTitle(), list.get(position).getDesc());
            }
        });

        // Sends the literal "tachievement" with the teacher id. init returns at once, and the list
        // is filled later in onResponse.
        apiService.getAchievementList("tachievement", tid).enqueue(new Callback<Achievement>() {
            @Override
            public void onResponse(Call<Achievement> call, Response<Achievement> response) {
                progress.dismiss();
                // A null body is checked first, so getStatus is only read on a real reply, and it
                // must equal the number 1.
                if (response.body() != null && response.body().getStatus() == 1) {
                    list = response.body().getResult();
                    achievementListAdapter = new AchievementListAdapter(getActivity(), list);
                    listView.setAdapter(achievementListAdapter);
                } else {
                    displayAlert("No result found !");
                }
            }

            @Override
            public void onFailure(Call<Achievement> call, Throwable t) {
                progress.dismiss();
                // A failed call shows the same text as an empty reply, so the user cannot tell
                // them apart.
                displayAlert("No result found !");
            }
        });
    }

    public void displayAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // Every alert is titled with the app_name string resource.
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
     * Builds a fresh dialog from dialog_popup on each tap; the OK button only dismisses it.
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
