/*
 * Shows a list of special offers for a student, or for the school when no student id is stored,
 * and opens a detail dialog when a row is tapped. onCreateView runs init, reads the "unread"
 * argument and the stored id, then either fetches offers through callAPI or, when offline, reads
 * the cached rows from the local offer table. Every load replaces the shared list field and
 * rebuilds the adapter through setListAdapter. A successful online load is written back to the
 * table. Tapping a row while online and logged in sends a read mark and then reloads the list from
 * the server.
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
import android.text.Html;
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
import com.ralnetor.ebzs.adapter.SpecialofferListAdapter;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.StudentOfferTable;
import com.ralnetor.ebzs.model.SpecialOffer;
import com.ralnetor.ebzs.model.SpecialOfferRead;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * This fragment shows the list of special offers. When online the offers are loaded
 * from the api and cached in the local table, otherwise the cached offers are shown.
 * Unread offers can be sorted to the top. When user clicks on a row, a dialog with the
 * offer details is displayed and the offer is marked as read.
 */

public class SpecialOfferFragment extends Fragment {

    /**
     * Shown by callAPI and dismissed from both its callbacks and from the reload callback in
     * clickOnItem.
     */
    ProgressDialog progress;
    Request apiService;
    SharedPreferences sharedPreferences;
    Context mContext;
    /**
     *listView : listview
     *list : offers shown in the listview
     *specialofferListAdapter : for setting adapter for listview
     *studentId : student id if logged in, "0" otherwise
     *TAG : name of the class
     * mTable  : local database table of offers
     */
    public ListView listView;
    SpecialofferListAdapter specialofferListAdapter;
    ArrayList<SpecialOffer.ResultBean> list = new ArrayList<>();
    /**
     * Keeps "0" when the preferences hold no "id", and that value makes callAPI use the public,
     * school-wide request.
     */
    String studentId = "0";
    String TAG = getClass().getName();
    private StudentOfferTable mTable;
    /**
     * Set from the "unread" argument; when true, each online load is sorted by read flag before
     * display.
     */
    private boolean isShowUnRead = false;
    /*
    *callAPI() : gets the data from api and adds it to the listview
    *clickOnItem() : marks an item which user has viewed as read and reloads the list
    * init() is called by onCreateView
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_special_offer, container, false);
        init(rootView);
        // getArguments() must return a bundle here, so the fragment has to be created with
        // arguments or this line throws a NullPointerException.
        isShowUnRead = getArguments().getBoolean("unread", false);
        Log.e(TAG, "isShowUnRead " + isShowUnRead);
        // contains() is checked first, so the "" default only applies if the key exists but is
        // read back as absent; a missing key leaves studentId as "0".
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        // Offline, the cached rows for this student id are shown as stored, without
        // sortUnreadRows, so the unread flag has no effect on this path.
        if (Connectivity.isConnected(mContext)) {
            callAPI();
        } else {
            Utils.showToastShort(mContext, Utils.no_internet);
            list = mTable.getAllData(mContext, studentId);
            setListAdapter();
        }
        return rootView;
    }

    /**
     * Sends one request asynchronously; the list and adapter change only inside the callbacks, on
     * a later pass of the main thread.
     */
    private void callAPI() {
        progress = Utils.showProgress(mContext, Utils.loading, Utils.please_wait);

        Call<SpecialOffer> call;
        // A stored student id selects the per-student request; otherwise the school id string
        // resource is sent to the public request.
        if (!studentId.equals("0")) {
            call = apiService.getSpecialOffer("SPECIALOFFER", studentId);
        } else {
            String schoolId = getResources().getString(R.string.school_id);
            call = apiService.getSpecialOfferPublic("SPECIALOFFER", schoolId);
        }
        call.enqueue(new Callback<SpecialOffer>() {
            @Override
            public void onResponse(Call<SpecialOffer> call, Response<SpecialOffer> response) {
                Utils.dismissProgress(mContext, progress);
                // Success needs both a parsed body and a status of exactly 1; any other status, or
                // a body that failed to parse, falls to the empty-list branch.
                if (response.body() != null && response.body().getStatus() == 1) {
                    list = response.body().getResult();
                    Log.e("list", list.size() + "");
                    if (isShowUnRead) {
                        sortUnreadRows();
                    }
                    setListAdapter();
                    // The cache is written after the adapter is set, so the table receives the
                    // sorted list when isShowUnRead is true.
                    mTable.insertAndUpdateData(list, mContext, studentId);

                } else {
                    // Empties whatever list is current, so rows from an earlier load disappear and
                    // the alert shows over an empty list view.
                    list.clear();
                    setListAdapter();
                    Utils.dismissProgress(mContext, progress);
                    displayAlert(Utils.no_result);
                }
            }

            @Override
            public void onFailure(Call<SpecialOffer> call, Throwable t) {
                // A network or parsing failure leaves the previous list and adapter in place and
                // only shows the alert.
                Utils.dismissProgress(mContext, progress);
                displayAlert(Utils.no_result);
            }
        });
    }

    /**
     * A new adapter is built on every call rather than notifying the old one, so it always wraps
     * the current list field.
     */
    private void setListAdapter() {
        specialofferListAdapter = new SpecialofferListAdapter(getActivity(), list);
        listView.setAdapter(specialofferListAdapter);
    }

    /**
     * Sorts in place in ascending order of getIsread(); Collections.sort is stable, so rows with
     * equal flags keep the server's order.
     */
    private void sortUnreadRows() {
        Collections.sort(list, new Comparator<SpecialOffer.ResultBean>() {
            public int compare(SpecialOffer.ResultBean v1, SpecialOffer.ResultBean v2) {
                return v1.getIsread().compareTo(v2.getIsread());
            }
        });
    }
    /*
*initialising all the view of the fragment page
    */

    public void init(View v) {

        mContext = getActivity();
        // Same preferences file the teacher fragment reads; the "id" key stored here decides which
        // request is sent.
        sharedPreferences = mContext.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        // The table object is looked up by name and cast, so the registered object must be a
        // StudentOfferTable.
        mTable = (StudentOfferTable) AppDB.getInstance(mContext).getTableObject("student_offer_table");
        apiService = ApiClient.getClient().create(Request.class);
        listView = (ListView) v.findViewById(R.id.listview_specialoffer);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog opens on every tap, even offline, using the row's values at the
                // moment of the tap.
                openDialog(list.get(position).getTitle(), list.get(position).getDesc());
                // The read mark is only sent when online and when the login preference is not an
                // empty string; otherwise the tap only shows the dialog.
                if (Connectivity.isConnected(mContext) && !Utils.getSharedPrefIsLogin(mContext).equals("")) {
                    clickOnItem(position);
                }
            }
        });

    }

    /**
     * Two chained requests: the read mark first, and only if it reports success, a reload of the
     * student's offers.
     */
    private void clickOnItem(final int position) {

        Call<SpecialOfferRead> calls = apiService.SpecialOfferRead("SPECIALOFFERread", studentId, list.get(position).getId());
        calls.enqueue(new Callback<SpecialOfferRead>() {
            @Override
            public void onResponse(Call<SpecialOfferRead> call, Response<SpecialOfferRead> response) {
                // This response's status is compared as the string "1", while the list response is
                // compared with the integer 1.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // The reload always uses the per-student request, and its result is not
                    // written to the local table.
                    Call<SpecialOffer> reloadCall = apiService.getSpecialOffer("SPECIALOFFER", studentId);
                    reloadCall.enqueue(new Callback<SpecialOffer>() {
                        @Override
                        public void onResponse(Call<SpecialOffer> call, Response<SpecialOffer> response) {
                            Utils.dismissProgress(mContext, progress);
                            if (response.body() != null && response.body().getStatus() == 1) {
                                list = response.body().getResult();
                                Log.e(TAG, list.size() + "");
                                if (isShowUnRead) {
                                    sortUnreadRows();
                                }
                                setListAdapter();
                                // Scrolls back to the tapped index after the adapter is replaced;
                                // if sorting moved rows, a different offer may now sit at that
                                // index.
                                listView.setSelection(position);

                            } else {
                                list.clear();
                                setListAdapter();
                                Utils.dismissProgress(mContext, progress);
                                displayAlert(Utils.no_result);
                            }
                        }

                        @Override
                        public void onFailure(Call<SpecialOffer> call, Throwable t) {
                            Utils.dismissProgress(mContext, progress);
                            displayAlert(Utils.no_result);
                        }
                    });
                }
            }

            // A failed read mark shows nothing and leaves the list unchanged.
            @Override
            public void onFailure(Call<SpecialOfferRead> call, Throwable t) {

            }
        });
    }

    /**
     * This method shows an alert dialog with the given message.
     */

    public void displayAlert(String message) {
        // Built with getActivity(), so it can only be called while the fragment is attached to an
        // activity.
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
        // The offer description is read as HTML, so tags in it are rendered instead of shown as
        // text.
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


}
