/*
 * Lists a student's complaints and feedback and lets the user send a new one. init picks the
 * student id, shows a progress dialog and loads the list. The submit button posts the text from
 * the edit field, and after a "1" status it loads the list again with the same handling.
 * complainsFeedbacs, studentId and progress are shared state: each request opens a new progress
 * dialog in the same field, and its callback dismisses it. Every answer without status 1 binds an
 * empty list and shows a no-records alert; network failures show an alert and leave the list as it
 * was.
 */
package com.ralnetor.ebzs.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.ComplainFeedBackadapter;
import com.ralnetor.ebzs.model.AddComplain;
import com.ralnetor.ebzs.model.ComplainsFeedbac;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplainFeedbackFragment extends Fragment {

    EditText edt_complain_feedback;
    Request apiService;
    Button btn_addfeedback;
    /**
     * Starts as "" so a non-admin login without an "id" preference still sends an empty id rather
     * than null.
     */
    String studentId = "";
    ComplainFeedBackadapter complainFeedBackadapter;
    ListView listview_complain;
    ArrayList<ComplainsFeedbac.ResultBean> complainsFeedbacs = new ArrayList<>();
    SharedPreferences sharedPreferences;
    ProgressDialog progress;
    String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_complain_feedback, container, false);
        init(v);

        return v;
    }


    public void init(View V) {
        edt_complain_feedback = (EditText) V.findViewById(R.id.edt_feedback_complain);
        apiService = ApiClient.getClient().create(Request.class);
        listview_complain = (ListView)V. findViewById(R.id.listview_complain);
        sharedPreferences = getActivity(). getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        // An admin login takes the id from the "sid" argument; any other login uses its own "id"
        // from preferences.
        if(Utils.getLoginType(getActivity()).equals("admin"))
        {
            studentId = getArguments().getString("sid");
        }
        else
        {
            if (sharedPreferences.contains("id")) {
                studentId = sharedPreferences.getString("id", "");
            }
        }
        // Logs the chosen id at error level.
        Log.e(TAG, "studentId " + studentId);
        btn_addfeedback = (Button) V.findViewById(R.id.btn_addfeedback);
        progress = ProgressDialog.show (getActivity(), Utils.loading,
                Utils.please_wait, true);

        // A response without a body (an HTTP error) takes the no-records branch.
        apiService.getComplain("COMPLAIN", studentId).enqueue(new Callback<ComplainsFeedbac>() {

            @Override
            public void onResponse(Call<ComplainsFeedbac> call, Response<ComplainsFeedbac> response) {
                progress.dismiss();
                if (response.body() != null && response.body().getStatus() == 1) {
                    // Clears the list the current adapter holds before the reference is swapped
                    // for the server's list and a new adapter is bound.
                    complainsFeedbacs.clear();
                    complainsFeedbacs = response.body().getResult();
                    complainFeedBackadapter = new ComplainFeedBackadapter(getActivity(), complainsFeedbacs);
                    listview_complain.setAdapter(complainFeedBackadapter);

                }
                else
                {
                    // An HTTP error or a status other than 1 leaves an empty list on screen along
                    // with the alert.
                    complainsFeedbacs.clear();
                    complainFeedBackadapter = new ComplainFeedBackadapter(getActivity(), complainsFeedbacs);
                    listview_complain.setAdapter(complainFeedBackadapter);
                    DisplayAlert(Utils.no_recored);


                }

            }

            @Override
            public void onFailure(Call<ComplainsFeedbac> call, Throwable t) {
                progress.dismiss();
                // A network failure only alerts; the rows already shown are kept.
                DisplayAlert(Utils.not_process);

            }
        });


        btn_addfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces the progress field with a new dialog, so this request's callbacks
                // dismiss the dialog opened here.
                progress = ProgressDialog.show (getActivity(), Utils.loading,
                        Utils.please_wait, true);

                // Whatever is in the edit field is sent as is, including empty text.
                apiService.addComplain("ADDCOMPLAIN", studentId, edt_complain_feedback.getText().toString()).enqueue(new Callback<AddComplain>() {
                    @Override
                    public void onResponse(Call<AddComplain> call, Response<AddComplain> response) {
                        progress.dismiss();
                        // The field is cleared on every server answer, good or bad, before the
                        // status is checked; only a network failure keeps the text.
                        edt_complain_feedback.setText("");
                        // The add answer gives its status as the text "1", while the list answer
                        // uses the int 1.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            DisplayAlert("Your Complain and Feedback has been sent successfully !");
                            // The progress dialog for the reload opens while the success alert is
                            // still showing.
                            progress = ProgressDialog.show (getActivity(), Utils.loading,
                                    Utils.please_wait, true);

                            apiService.getComplain("COMPLAIN", studentId).enqueue(new Callback<ComplainsFeedbac>() {
                                @Override
                                public void onResponse(Call<ComplainsFeedbac> call, Response<ComplainsFeedbac> response) {
                                    progress.dismiss();
                                    if (response.body() != null && response.body().getStatus() == 1) {
                                        complainsFeedbacs.clear();
                                        complainsFeedbacs = response.body().getResult();
                                        complainFeedBackadapter = new ComplainFeedBackadapter(getActivity(), complainsFeedbacs);
                                        listview_complain.setAdapter(complainFeedBackadapter);

                                    }
                                    else
                                    {
                                        complainsFeedbacs.clear();
                                        complainFeedBackadapter = new ComplainFeedBackadapter(getActivity(), complainsFeedbacs);
                                        listview_complain.setAdapter(complainFeedBackadapter);
                                        DisplayAlert(Utils.no_recored);


                                    }

                                }

                                @Override
                                public void onFailure(Call<ComplainsFeedbac> call, Throwable t) {
                                    progress.dismiss();
                                    DisplayAlert(Utils.not_process);

                                }
                            });

                        } else {
                            DisplayAlert(Utils.not_process);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddComplain> call, Throwable t) {
                        progress.dismiss();
                        DisplayAlert(Utils.not_process);
                    }
                });
            }
        });

        // Makes the field focusable on its first touch; returning false lets the touch go on to
        // the normal edit handling.
        edt_complain_feedback.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    /**
     * Alert without a title that can be cancelled by Back or by tapping outside; OK cancels it.
     */
    public void DisplayAlert(String msgg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msgg);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


}
