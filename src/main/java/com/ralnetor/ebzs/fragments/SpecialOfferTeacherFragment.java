/*
 * Shows the special offers for a teacher id, taken from preferences, in a list, and opens a detail
 * dialog when a row is tapped. onCreateView only inflates the layout; init does the rest in order:
 * it reads the "unread" argument, shows a progress dialog, reads the teacher id, installs the
 * click listener, and then starts the first load. Each load replaces the shared list field, can
 * sort it by read flag, and wraps it in a new adapter. A tap sends a read mark and, if that
 * succeeds, reloads the whole list. No connectivity check or local cache is used, so an offline
 * start ends in the failure alert.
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
import android.util.Log;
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
import com.ralnetor.ebzs.adapter.SpecialofferListTeacherAdapter;
import com.ralnetor.ebzs.model.TeacherMessageREad;
import com.ralnetor.ebzs.model.TeacherSpecialOfferResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * This fragment shows the list of special offers for a teacher.
 * Unread offers can be sorted to the top. When user clicks on a row, a dialog with the
 * offer details is displayed and the offer is marked as read.
 */

public class SpecialOfferTeacherFragment extends Fragment {

    /**
     * Shown once in init and dismissed by the first load's callbacks; the reload after a read mark
     * dismisses it again.
     */
    ProgressDialog progress;
    Request apiService;
    SharedPreferences sharedPreferences;
    /**
     *listView : listview
     *list : offers shown in the listview
     *specialofferListAdapter : for setting adapter for listview
     *tid : teacher id if logged in as a teacher
     *TAG : name of the class
     */
    public ListView listView;
    SpecialofferListTeacherAdapter specialofferListAdapter;
    ArrayList<TeacherSpecialOfferResponse.ResultBean> list = new ArrayList<>();
    /**
     * Stays "0" when the preferences hold no "tid", and that "0" is still sent as the teacher id
     * in both requests.
     */
    String tid = "0";
    String TAG = getClass().getName();
    /**
     * Set from the "unread" argument in init; when true, every successful load is sorted by read
     * flag.
     */
    private boolean isShowUnRead = false;
    /*
    * onResponse(): the data from api is given to the list.
    * sortUnreadRows : to sort the item on the basis of the status
    * init() is called by onCreateView
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_special_offer_teacher, container, false);
        init(rootView);
        return rootView;
    }
    /*
*initialising all the view of the fragment page
    */
    public void init(View v) {
        // getArguments() must return a bundle, so the fragment has to be created with arguments or
        // init throws a NullPointerException.
        isShowUnRead = getArguments().getBoolean("unread", false);
        Log.e(TAG, "isShowUnRead " + isShowUnRead);
        listView = (ListView) v.findViewById(R.id.listview_specialofferteacherteacher);
        apiService = ApiClient.getClient().create(Request.class);

        // Shown before any request is sent and before the teacher id is read, so the dialog covers
        // the whole first load.
        progress = ProgressDialog.show(getActivity(), "Loading", "Please wait..", true);
        sharedPreferences = getActivity().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);

        // Same preferences file the student fragment uses, but read under the "tid" key.
        if (sharedPreferences.contains("tid")) {
            tid = sharedPreferences.getString("tid", "");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Both calls are asynchronous, so the dialog below opens before the read mark or
                // the reload completes.
                Call<TeacherMessageREad> calls = apiService.getOfferRead("tofferread", tid, list.get(position).getId());
                calls.enqueue(new Callback<TeacherMessageREad>() {
                    @Override
                    public void onResponse(Call<TeacherMessageREad> call, Response<TeacherMessageREad> response) {
                        // Only a parsed body with the string status "1" triggers the reload; any
                        // other answer leaves the list unchanged.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            Call<TeacherSpecialOfferResponse> reloadCall = apiService.getTeacherSpecialOffer("toffer", tid);
                            reloadCall.enqueue(new Callback<TeacherSpecialOfferResponse>() {
                                @Override
                                public void onResponse(Call<TeacherSpecialOfferResponse> call, Response<TeacherSpecialOfferResponse> response) {
                                    progress.dismiss();
                                    // Same handling as the first load: status 1 replaces and
                                    // optionally sorts the list, anything else empties it and
                                    // shows the alert.
                                    if (response.body() != null && response.body().getStatus() == 1) {
                                        list = response.body().getResult();
                                        Log.e("list", list.size() + "");

                                        if (isShowUnRead) {
                                            sortUnreadRows();
                                        }
                                        specialofferListAdapter = new SpecialofferListTeacherAdapter(getActivity(), list);
                                        listView.setAdapter(specialofferListAdapter);
                                    } else {
                                        list.clear();
                                        specialofferListAdapter = new SpecialofferListTeacherAdapter(getActivity(), list);
                                        listView.setAdapter(specialofferListAdapter);
                                        progress.dismiss();
                                        displayAlert("No result found !");
                                    }
                                }

                                @Override
                                public void onFailure(Call<TeacherSpecialOfferResponse> call, Throwable t) {
                                    progress.dismiss();
                                    displayAlert("No result found !");
                                }
                            });
                        }
                    }

                    // A failed read mark shows nothing, and the detail dialog still opens.
                    @Override
                    public void onFailure(Call<TeacherMessageREad> call, Throwable t) {

                    }
                });

                // Title and text come from the row at the tapped index of the list as it is at tap
                // time, before any reload replaces it.
                openDialog(list.get(position).getMessagetitle(), list.get(position).getMessagedesc());
            }
        });

        // The first load starts only after the listener is set, so taps are handled as soon as
        // rows appear.
        Call<TeacherSpecialOfferResponse> call = apiService.getTeacherSpecialOffer("toffer", tid);
        call.enqueue(new Callback<TeacherSpecialOfferResponse>() {
            @Override
            public void onResponse(Call<TeacherSpecialOfferResponse> call, Response<TeacherSpecialOfferResponse> response) {
                progress.dismiss();
                // Success needs a parsed body and an integer status of 1; otherwise the current
                // list is cleared so the view shows no rows under the alert.
                if (response.body() != null && response.body().getStatus() == 1) {
                    list = response.body().getResult();
                    Log.e("list", list.size() + "");

                    if (isShowUnRead) {
                        sortUnreadRows();
                    }
                    // A new adapter is made for each load instead of updating the old one, so it
                    // always holds the current list object.
                    specialofferListAdapter = new SpecialofferListTeacherAdapter(getActivity(), list);
                    listView.setAdapter(specialofferListAdapter);
                } else {
                    list.clear();
                    specialofferListAdapter = new SpecialofferListTeacherAdapter(getActivity(), list);
                    listView.setAdapter(specialofferListAdapter);
                    progress.dismiss();
                    displayAlert("No result found !");
                }
            }

            @Override
            public void onFailure(Call<TeacherSpecialOfferResponse> call, Throwable t) {
                // A failed request leaves the list empty or as it was and only shows the alert.
                progress.dismiss();
                displayAlert("No result found !");
            }
        });

    }

    /**
     * Sorts in place in ascending order of getIsread(); the sort is stable, so rows with equal
     * flags keep their server order.
     */
    private void sortUnreadRows() {
        Collections.sort(list, new Comparator<TeacherSpecialOfferResponse.ResultBean>() {
            public int compare(TeacherSpecialOfferResponse.ResultBean v1, TeacherSpecialOfferResponse.ResultBean v2) {
                return v1.getIsread().compareTo(v2.getIsread());
            }
        });
    }

    /**
     * This method shows an alert dialog with the given message.
     */
    public void displayAlert(String message) {
        // Uses getActivity() and resources, so it needs the fragment to be attached when a
        // callback calls it.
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
     * This method display a dialog containing the information of complete offer
     * dialog : which displays complete offer
     * title : title of the dialog
     * message : which display the detailed message
     * dialog_ok : OK button to dismiss the dialog
     * */
    public void openDialog(String title, final String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setTitle(title);
        TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
        // Unlike the student fragment, the text is set as plain text, so any HTML tags in the
        // message appear literally.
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
