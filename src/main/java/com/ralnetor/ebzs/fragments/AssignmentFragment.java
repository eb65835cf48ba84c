/*
 * Shows a student's assignments in a list and marks one as read when it is tapped. onCreateView
 * reads the "unread" flag and calls init. init picks the student id, shows a progress dialog and
 * asks the server for the list. A good answer replaces arrayList and binds a fresh adapter,
 * ordered by the isread value when the flag is set. A tap sends a read call for that row and opens
 * a dialog with its title and HTML description at once; if the read call returns "1", the list is
 * fetched again and scrolled back to the tapped row. arrayList, studentId and progress are shared
 * by every callback.
 */
package com.ralnetor.ebzs.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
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
import com.ralnetor.ebzs.adapter.AssignmentListAdapter;
import com.ralnetor.ebzs.model.StudentAssignmentResponse;
import com.ralnetor.ebzs.model.TeacherMessageREad;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentFragment extends Fragment {
    Request apiService;
    public String studentId;
    AssignmentListAdapter assignmentListAdapter;
    ListView listview_assignment;
    /**
     * Holds the full class name; nothing in the shown code reads it.
     */
    String TAG = getClass().getName();
    SharedPreferences sharedPreferences;
    /**
     * Starts empty, so the failure path can clear it before any answer has arrived; a good answer
     * replaces the reference with the server's list.
     */
    ArrayList<StudentAssignmentResponse.ResultBean> arrayList = new ArrayList<>();
    ProgressDialog progress;
    /**
     * Set from the "unread" argument; when true, each loaded list is sorted with sortUnreadRows
     * before it is bound.
     */
    private boolean isShowUnRead = false;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_assignments, container, false);
        // getArguments() must not be null here; a missing "unread" key gives false, which leaves
        // the server's order.
        isShowUnRead = getArguments().getBoolean("unread",false);
        init(v);
        return v;
    }

   /**
    * The order matters: the list view and apiService must exist before the request and click
    * listener use them, and progress must be shown before any callback dismisses it.
    */
   public void init(View v) {
        listview_assignment= (ListView)v. findViewById(R.id.listview_assignment);
       apiService = ApiClient.getClient().create(Request.class);
       sharedPreferences = getActivity(). getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        progress = ProgressDialog.show(getActivity(), Utils.loading,
                Utils.please_wait, true);
        // An admin login views another student, whose id comes from the "sid" argument; any other
        // login uses its own "id" from preferences, and if that key is absent studentId stays
        // null.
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
        // Only a body with status 1 replaces the list; a null body or other status leaves the
        // previous rows and adapter as they were. A fragment left before the answer came (no
        // activity any more) shows nothing.
        apiService.getStudentAssignmentResponse("ASSIGNMENT", studentId).enqueue(new Callback<StudentAssignmentResponse>() {
            @Override
            public void onResponse(Call<StudentAssignmentResponse> call, Response<StudentAssignmentResponse> response) {
                progress.dismiss();
                if (isAdded() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        arrayList = response.body().getResult();
                        if(isShowUnRead)
                        {
                            sortUnreadRows();
                        }
                        setAssignAdapter();
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentAssignmentResponse> call, Throwable t) {
                progress.dismiss();
                if (!isAdded()) {
                    return;
                }
                // On a network failure the old rows are dropped and an empty adapter is bound, so
                // the list shows nothing under the alert.
                arrayList.clear();
                setAssignAdapter();
                displayAlert(Utils.no_result);
            }
        });

        listview_assignment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // arrayList.get(position) is read when the tap happens, so the id sent belongs to
                // the row the user saw.
                apiService.getAssignmentRead("ASSIGNMENTread", studentId,arrayList.get(position).getId()).enqueue(new Callback<TeacherMessageREad>() {
                    @Override
                    public void onResponse(Call<TeacherMessageREad> call, Response<TeacherMessageREad> response) {
                        if (response.body() != null) {
                            // The read answer carries its status as the text "1", while the list
                            // answer uses the int 1.
                            if (response.body().getStatus().equals("1")) {
                                apiService.getStudentAssignmentResponse("ASSIGNMENT", studentId).enqueue(new Callback<StudentAssignmentResponse>() {
                                    @Override
                                    public void onResponse(Call<StudentAssignmentResponse> call, Response<StudentAssignmentResponse> response) {
                                        progress.dismiss();
                                        if (isAdded() && response.body() != null) {
                                            if (response.body().getStatus() == 1) {
                                                arrayList = response.body().getResult();
                                                if(isShowUnRead)
                                                {
                                                    sortUnreadRows();
                                                }
                                                setAssignAdapter();
                                                // A new adapter puts the list back at the top, so
                                                // the tapped position (captured as final) is
                                                // selected again to keep the row in view.
                                                listview_assignment.setSelection(position);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<StudentAssignmentResponse> call, Throwable t) {
                                        progress.dismiss();
                                        if (!isAdded()) {
                                            return;
                                        }
                                        arrayList.clear();
                                        setAssignAdapter();
                                        displayAlert("No result found !");
                                    }
                                });

                            }
                        }
                    }

                    // A failed read call changes nothing; the dialog below has already been opened
                    // either way.
                    @Override
                    public void onFailure(Call<TeacherMessageREad> call, Throwable t) {

                    }
                });
                // Runs right after the read call is queued, without waiting for it, so the dialog
                // appears even if marking as read fails.
                openDialog(arrayList.get(position).getTitle(),arrayList.get(position).getDesc());
            }
        });

   }

    /**
     * Builds a new adapter over whatever list arrayList points to at that moment; the cast needs
     * the host activity to be an AppCompatActivity.
     */
    private void setAssignAdapter() {
        assignmentListAdapter = new AssignmentListAdapter((AppCompatActivity) getActivity(), arrayList,studentId);
        listview_assignment.setAdapter(assignmentListAdapter);
    }

    /**
     * Collections.sort is stable, so rows with equal isread values keep the order the server sent;
     * the rest go in ascending order of getIsread's natural ordering.
     */
    private void sortUnreadRows() {
        Collections.sort(arrayList, new Comparator<StudentAssignmentResponse.ResultBean>() {
            @Override
            public int compare(StudentAssignmentResponse.ResultBean first, StudentAssignmentResponse.ResultBean second) {
                return first.getIsread().compareTo(second.getIsread());
            }
        });
    }


    /**
     * Plain alert titled with the app name; its single neutral OK button only dismisses it.
     */
    public void displayAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity()).create();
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
 * The message is passed through Html.fromHtml, so tags in the description are shown as formatting
 * rather than as text.
 */
public void openDialog(String  title,String msg)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setTitle(title);
        TextView text = (TextView)dialog.findViewById(R.id.dialog_info);
       text.setText(Html.fromHtml(msg));

        // if button is clicked, close the custom dialog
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
