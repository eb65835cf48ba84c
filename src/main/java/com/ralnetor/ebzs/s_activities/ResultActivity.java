/*
 * Lets a student pick an exam type and then an exam name from two spinners filled from the server,
 * then opens ResultViewActivity for that pair. On start it shows a blocking progress dialog and
 * requests the types for the student id kept in shared preferences. The types fill the first
 * spinner, and each selection there requests the names for that type to refill the second. The
 * search button maps both selected positions back into the bean lists, so each spinner's string
 * list and bean list must stay index-aligned. Back, by key or image, goes through Utils.pushBack
 * with any push value captured at start.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.ExamName;
import com.ralnetor.ebzs.model.ExamType;
import com.ralnetor.ebzs.utility.NotificationUtils;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultActivity extends AppCompatActivity {

    /**
     * Sent as the student id in both requests; stays "0" unless preferences hold an "id" entry.
     */
    String studentId = "0";
    String examnameid = "0", examtypeid = "0";
    /**
     * Display strings backing the two spinner adapters; the entry at index i is the name of the
     * bean at index i in the matching bean list, which the search button relies on.
     */
    List<String> examname = new ArrayList<>(), examtype = new ArrayList<>();
    Spinner spinner_examtype, spinner_examname;
    Request apiService;
    SharedPreferences sharedPreferences;
    Button btn_result_search;
    ProgressDialog progress;
    /**
     * Replaced wholesale by each successful response's result list, so after a reload it holds the
     * server's list rather than the one created here.
     */
    ArrayList<ExamName.ResultBean> examNameArrayList = new ArrayList<>();
    ArrayList<ExamType.ResultBean> examTypeArrayList = new ArrayList<>();
    ImageView iv_backlogin;
    boolean isSelected = true;
    private String mTAG = getClass().getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_result);
        init();
    }

    public void init() {
        //for Push
        if (getIntent().hasExtra(NotificationUtils.mNotification)) {
            // Kept in a static on Utils so both back handlers below can hand it to pushBack when
            // the screen closes.
            Utils.pushValue = getIntent().getStringExtra(NotificationUtils.mNotification);
        }

        spinner_examtype = (Spinner) findViewById(R.id.spinner_examtype);
        spinner_examname = (Spinner) findViewById(R.id.spinner_examname);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);

        //for Push
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.pushBack(ResultActivity.this, Utils.pushValue);
            }
        });
        btn_result_search = (Button) findViewById(R.id.btn_result_search);
        apiService = ApiClient.getClient().create(Request.class);
        // Indeterminate and shown before the type request; both type callbacks dismiss it, so a
        // network error does not leave the screen blocked.
        progress = ProgressDialog.show(this, "Loading", "Please wait..", true);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }

        // Asynchronous: Retrofit delivers the callbacks on the main thread after init returns, so
        // the selection listener set further down is already in place when the adapter is
        // attached.
        apiService.getExamType("ExamType", studentId).enqueue(new Callback<ExamType>() {
            @Override
            public void onResponse(Call<ExamType> call, Response<ExamType> response) {
                progress.dismiss();
                // A null body or any status other than 1 leaves the type spinner empty, so nothing
                // is selected and no exam names are requested.
                if (response.body() != null && response.body().getStatus() == 1) {
                    examTypeArrayList = response.body().getResult();
                    for (int i = 0; i < response.body().getResult().size(); i++) {
                        // Appends to examtype without clearing it; the strings line up with
                        // examTypeArrayList because this runs once per activity.
                        examtype.add(response.body().getResult().get(i).getExamtypename());
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(ResultActivity.this, R.layout.spinner_row, examtype);
                    spinner_examtype.setAdapter(arrayAdapter);
                }
            }

            @Override
            public void onFailure(Call<ExamType> call, Throwable t) {
                progress.dismiss();
            }
        });

        spinner_examtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                // every call loads the chosen type's exam names, the first too: it selects the first
                // type once the types arrive, which the user may keep
                if (isSelected) {
                    // position indexes examTypeArrayList because the adapter was built from
                    // examtype in the same order; e.g. position 2 sends the id of
                    // examTypeArrayList.get(2) as the type id.
                    examtypeid = examTypeArrayList.get(position).getId();
                    apiService.getExamName("ExamName", studentId, examtypeid).enqueue(new Callback<ExamName>() {
                        @Override
                        public void onResponse(Call<ExamName> call, Response<ExamName> response) {
                            progress.dismiss();
                            // Both lists are emptied before the outcome is checked, so a rejected
                            // reply never leaves names from the previous type behind.
                            examNameArrayList.clear();
                            examname.clear();
                            if (response.body() != null && response.body().getStatus() == 1) {
                                examNameArrayList = response.body().getResult();
                                for (int i = 0; i < response.body().getResult().size(); i++) {
                                    examname.add(response.body().getResult().get(i).getExamname());
                                }
                                ArrayAdapter arrayAdapter = new ArrayAdapter(ResultActivity.this, R.layout.spinner_row, examname);
                                spinner_examname.setAdapter(arrayAdapter);
                            } else {
                                // An empty adapter clears the name spinner, making its selected
                                // position INVALID_POSITION so the search button does nothing.
                                progress.dismiss();
                                examname.clear();
                                ArrayAdapter arrayAdapter = new ArrayAdapter(ResultActivity.this, R.layout.spinner_row, examname);
                                spinner_examname.setAdapter(arrayAdapter);
                            }
                        }

                        @Override
                        public void onFailure(Call<ExamName> call, Throwable t) {
                            progress.dismiss();
                            // Same clearing as a rejected response, so a network failure also
                            // disables the search until another type is picked.
                            examname.clear();
                            ArrayAdapter arrayAdapter = new ArrayAdapter(ResultActivity.this, R.layout.spinner_row, examname);
                            spinner_examname.setAdapter(arrayAdapter);
                        }
                    });
                }
                isSelected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_result_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int examtypePosition = spinner_examtype.getSelectedItemPosition();
                int examnamePosition = spinner_examname.getSelectedItemPosition();

                // INVALID_POSITION means a spinner has no items, e.g. before the types arrive or
                // after a type yields no names; the tap is then ignored without a message.
                if (examtypePosition != AdapterView.INVALID_POSITION && examnamePosition != AdapterView.INVALID_POSITION) {
                    // Ids come from the bean lists and the label from examname at the same
                    // positions, which is why each pair of lists is filled in one loop.
                    String examname_id = examNameArrayList.get(examnamePosition).getId();
                    String examtype_id = examTypeArrayList.get(examtypePosition).getId();
                    Intent i = new Intent(ResultActivity.this, ResultViewActivity.class);
                    i.putExtra("examnameid", examname_id);
                    i.putExtra("examtypeid", examtype_id);
                    // This extra travels on: ResultViewActivity later forwards its whole intent to
                    // ResultWeb, where it becomes the exmname query parameter.
                    i.putExtra("examname", examname.get(examnamePosition));
                    startActivity(i);
                }
            }
        });
    }

    //for Push
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // pushBack runs after the default back handling has begun finishing this activity; the
        // image button calls only pushBack.
        Utils.pushBack(ResultActivity.this, Utils.pushValue);
    }
}
