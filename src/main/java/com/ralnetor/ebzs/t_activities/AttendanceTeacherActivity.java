/*
 * Lets a teacher pick a batch, a class and a section from three spinners, each filled from a
 * Retrofit request, then fetches that section's students and opens FillAttendance with them. The
 * batch request runs first, and on success it chains a class request for the first batch returned.
 * Choosing a class sends the section request, and the OK button sends the student request using
 * the chosen positions. Each label list starts with a "--SELECT--" placeholder while its bean list
 * does not, so spinner position p maps to bean index p - 1. The shared progress field always holds
 * the most recently shown dialog, and each callback dismisses that dialog.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.TeacherAttendanceBatchNoDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceClassDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceSectionDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Holds label lists shown in the spinners next to the bean lists they came from; the two lists of
 * each level are kept one apart by the placeholder, and the id of the chosen row is read from the
 * bean list.
 */
public class AttendanceTeacherActivity extends AppCompatActivity {
    Spinner spinner_batchno, spinner_class, spinner_section;
    AppCompatActivity mActivity;
    SharedPreferences sharedPreferences;
    ProgressDialog progress;
    /**
     * Stays "0" unless the preferences hold a "tid" entry; it is sent as the teacher id with every
     * request.
     */
    String tid = "0";
    String TAG = getClass().getName();
    Request apiService;
    List<String> batchno = new ArrayList<>();
    List<String> classe = new ArrayList<>();
    List<String> section = new ArrayList<>();
    /**
     * selectedBatchId is set only in setBatchOnSpinner and selectedClassId only in the class
     * listener; the section and student requests read them later.
     */
    String selectedBatchId, selectedClassId;
    /**
     * These lists are replaced by the response's own lists on success, so clearing them first only
     * empties the list about to be dropped.
     */
    ArrayList<TeacherAttendanceBatchNoDetailsResponse.ResultBean> arrayListbatchno = new ArrayList<>();
    ArrayList<TeacherAttendanceClassDetailsResponse.ResultBean> arrayListclass = new ArrayList<>();
    ArrayList<TeacherAttendanceSectionDetailsResponse.ResultBean> arrayListsection = new ArrayList<>();
    ImageView iv_backlogin;
    Button btn_ok;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_teacher);
        init();
    }

    /**
     * Runs once from onCreate after setContentView, because every findViewById below needs the
     * inflated layout; it starts the batch request and registers both listeners.
     */
    public void init() {

        mActivity = this;

        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        spinner_batchno = (Spinner) findViewById(R.id.spinner_batchno);
        spinner_class = (Spinner) findViewById(R.id.spinner_class);
        spinner_section = (Spinner) findViewById(R.id.spinner_section);
        // One Request proxy is shared by all four requests on this screen.
        apiService = ApiClient.getClient().create(Request.class);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        // The dialog stays up until the batch request answers or fails.
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);


        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        Log.e(TAG, "login is " + sharedPreferences.getString("", ""));
        // If the key is missing, tid keeps its "0" default rather than taking the empty fallback.
        if (sharedPreferences.contains("tid"))
            tid = sharedPreferences.getString("tid", "");

        // The "tBatchNo" action asks for the teacher's batches; the class and section chains below
        // start only from this callback.
        apiService.getAttendacneBatchNo("tBatchNo", tid).enqueue(new Callback<TeacherAttendanceBatchNoDetailsResponse>() {
            @Override
            public void onResponse(Call<TeacherAttendanceBatchNoDetailsResponse> call, Response<TeacherAttendanceBatchNoDetailsResponse> response) {
                if (response.body() != null) {
                    // Only status 1 fills the spinner; any other status just closes the dialog and
                    // leaves the batch spinner without rows.
                    if (response.body().getStatus() == 1) {
                        Utils.dismissProgress(mActivity, progress);
                        batchno.clear();
                        arrayListbatchno.clear();
                        // Placeholder at index 0, so batch label 1 is arrayListbatchno bean 0,
                        // label 2 is bean 1, and so on.
                        batchno.add(0, "--SELECT--");
                        arrayListbatchno = response.body().getResult();
                        for (int i = 0; i < response.body().getResult().size(); i++) {
                            batchno.add(response.body().getResult().get(i).getBatchno());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AttendanceTeacherActivity.this, R.layout.spinner_row, batchno);
                        spinner_batchno.setAdapter(adapter);
                        // Reached only after a successful batch load, so the class request always
                        // follows the batch list.
                        setBatchOnSpinner();


                    } else {
                        Utils.dismissProgress(mActivity, progress);
                    }

                } else {
                    // An error answer has no body; it is handled as a failed request.
                    onFailure(call, new HttpException(response));
                }
            }

            // Loads the classes of the first batch returned
            private void setBatchOnSpinner() {
                // Replaces the progress field, so the class callbacks dismiss this new dialog
                // rather than the batch one.
                progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
                // Always the first bean's id, whatever the user later picks in the batch spinner;
                // the OK button sends this same id.
                selectedBatchId = arrayListbatchno.get(0).getId();
                apiService.getAttendacneClass("tclass", tid, selectedBatchId).enqueue(new Callback<TeacherAttendanceClassDetailsResponse>() {
                    @Override
                    public void onResponse(Call<TeacherAttendanceClassDetailsResponse> call, Response<TeacherAttendanceClassDetailsResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getStatus() == 1) {
                                Utils.dismissProgress(mActivity, progress);
                                arrayListclass.clear();
                                classe.clear();
                                arrayListclass = response.body().getResult();
                                // Same placeholder offset: class spinner position p is
                                // arrayListclass.get(p - 1).
                                classe.add(0, "--SELECT--");
                                for (int i = 0; i < response.body().getResult().size(); i++) {
                                    classe.add(response.body().getResult().get(i).getCorsename());
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(AttendanceTeacherActivity.this, R.layout.spinner_row, classe);
                                spinner_class.setAdapter(adapter);


                            } else {
                                // The spinner is rebuilt from the current labels and a no-result
                                // toast is shown instead of new rows.
                                Utils.dismissProgress(mActivity, progress);
                                arrayListclass.clear();
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(AttendanceTeacherActivity.this, R.layout.spinner_row, classe);
                                spinner_class.setAdapter(adapter);
                                Utils.showToastLong(mActivity, Utils.no_result);
                            }
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherAttendanceClassDetailsResponse> call, Throwable t) {
                        // Network or HTTP failure of the class request ends the same way as an
                        // empty result, but with the not-processed message.
                        Utils.dismissProgress(mActivity, progress);
                        arrayListclass.clear();
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AttendanceTeacherActivity.this, R.layout.spinner_row, classe);
                        spinner_class.setAdapter(adapter);
                        Utils.showToastLong(mActivity, Utils.not_process);
                    }
                });

            }

            @Override
            public void onFailure(Call<TeacherAttendanceBatchNoDetailsResponse> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.showToastLong(mActivity, Utils.not_process);
            }
        });

        // A new selection at position i above 0 loads sections for class i - 1 under
        // selectedBatchId; for example, position 2 sends arrayListclass.get(1).getId().
        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the placeholder, so picking it sends no request and leaves the
                // sections as they were.
                if (spinner_class.getSelectedItemPosition() != 0) {
                    progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
                    selectedClassId = arrayListclass.get(i - 1).getId();

                    // The "tclasssection" action needs the teacher, batch and class ids together.
                    apiService.getAttendacneSection("tclasssection", tid, selectedBatchId, selectedClassId).enqueue(new Callback<TeacherAttendanceSectionDetailsResponse>() {
                        @Override
                        public void onResponse(Call<TeacherAttendanceSectionDetailsResponse> call, Response<TeacherAttendanceSectionDetailsResponse> response) {
                            if (response.body() != null) {
                                if (response.body().getStatus() == 1) {
                                    Utils.dismissProgress(mActivity, progress);
                                    arrayListsection.clear();
                                    section.clear();
                                    arrayListsection = response.body().getResult();
                                    section.add(0, "--SELECT--");
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        // Section labels come from each bean's semester number,
                                        // again after the placeholder.
                                        section.add(response.body().getResult().get(i).getSemesterno());
                                    }
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AttendanceTeacherActivity.this, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(adapter);


                                } else {
                                    Utils.dismissProgress(mActivity, progress);
                                    // Reset to only the placeholder so the labels match the
                                    // cleared bean list and the section position falls back to 0.
                                    section.clear();
                                    section.add(0, "--SELECT--");
                                    arrayListsection.clear();
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AttendanceTeacherActivity.this, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(adapter);
                                    Utils.showToastLong(mActivity, Utils.no_result);
                                }
                            } else {
                                onFailure(call, new HttpException(response));
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherAttendanceSectionDetailsResponse> call, Throwable t) {
                            // Dismisses the dialog directly rather than through
                            // Utils.dismissProgress as the other callbacks do.
                            progress.dismiss();
                            // The old labels go with the old ids, as after an empty result.
                            section.clear();
                            section.add(0, "--SELECT--");
                            arrayListsection.clear();
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AttendanceTeacherActivity.this, R.layout.spinner_row, section);
                            spinner_section.setAdapter(adapter);
                            Utils.showToastLong(mActivity, Utils.not_process);
                        }
                    });
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions are read at click time, so they reflect whatever the spinners show
                // now, including 0 for the placeholder.
                final int batchPosition = spinner_batchno.getSelectedItemPosition();
                final int classPosition = spinner_class.getSelectedItemPosition();
                final int sectionPosition = spinner_section.getSelectedItemPosition();

                // The non-short-circuit | evaluates all three comparisons; the toast shows if any
                // one is true. Classes are loaded for the first batch only, so the batch may stay
                // at "--SELECT--" or be that first batch; a spinner left without rows is at -1.
                if (batchPosition > 1 | classPosition <= 0 | sectionPosition <= 0) {
                    Utils.showToastShort(mActivity, "Select some value ! ");
                } else {
                    progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
                    // The first batch, whose classes were loaded, as in setBatchOnSpinner.
                    final String batchid = selectedBatchId;
                    // Position minus one undoes the placeholder offset; class position 3 reads
                    // arrayListclass.get(2).
                    final String classid = arrayListclass.get(classPosition -1).getId();
                    // Likewise, section position 1 reads the first section bean.
                    final String sectionid = arrayListsection.get(sectionPosition -1).getId();
                    Call<TeacherAttendanceStudentDetailsResponse> call;
                    // The "tsectionstudent" action returns the students of the chosen batch, class
                    // and section.
                    call = apiService.getTeacherAttendancestudentdetails("tsectionstudent", tid, batchid, classid, sectionid);
                    Log.e(TAG, "tid " + tid + " batchid " + batchid + " classid " + classid + " sectionid " + sectionid);

                    call.enqueue(new Callback<TeacherAttendanceStudentDetailsResponse>() {
                        @Override
                        public void onResponse(Call<TeacherAttendanceStudentDetailsResponse> call, Response<TeacherAttendanceStudentDetailsResponse> response) {
                            if (response.body() != null) {
                                // Status is compared here as the string "1", while the other three
                                // responses compare an int.
                                if (response.body().getStatus().equals("1")) {
                                    Utils.dismissProgress(mActivity, progress);
                                    ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> studentList = response.body().getResult();
                                    Intent intent = new Intent(AttendanceTeacherActivity.this, FillAttendance.class);
                                    // The ArrayList goes through the Serializable putExtra
                                    // overload; the three ids travel with it so FillAttendance
                                    // knows which section the list belongs to.
                                    intent.putExtra("MyClass", studentList);
                                    intent.putExtra("batchid", batchid);
                                    intent.putExtra("classid", classid);
                                    intent.putExtra("sectionid", sectionid);
                                    startActivity(intent);
                                } else {
                                    Utils.dismissProgress(mActivity, progress);
                                    Utils.showToastLong(mActivity, Utils.no_result);
                                }
                            } else {
                                // Unlike the earlier chains, an empty body here is not passed to
                                // onFailure; it closes the dialog and shows the not-processed
                                // toast directly.
                                Utils.dismissProgress(mActivity, progress);
                                Utils.showToastLong(mActivity, Utils.not_process);
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherAttendanceStudentDetailsResponse> call, Throwable t) {
                            Log.v(TAG, "  onFailure ");
                            // The stack trace is printed before the toast so the failure cause
                            // reaches the log.
                            t.printStackTrace();
                            Utils.dismissProgress(mActivity, progress);
                            Utils.showToastLong(mActivity, Utils.not_process);
                        }
                    });
                }


            }
        });


    }

}
