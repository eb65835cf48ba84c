/*
 * Each spinner pairs a text list, with a "--SELECT--" placeholder at position 0, with a list of
 * result beans, so spinner position p maps to bean p - 1. Requests chain through Retrofit
 * callbacks: the batch callback starts the class request, a class pick starts the section request,
 * and the submit reads selectedBatchId plus the class and section positions that chain leaves
 * behind. One progress field serves every request; each request stores its new dialog there, and
 * each callback dismisses whatever dialog the field holds when it runs.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.TeacherAssignmentAddResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceBatchNoDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceClassDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceSectionDetailsResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Teacher form for adding an assignment. Batches load for the stored tid, then classes for the
 * first batch, or for the batch picked. Sections load when a class is picked, and the search
 * button submits.
 */
public class AddAssignmentWorkActivity extends Activity {
    ImageView iv_backlogin;
    Button btn_search;
    EditText txt_title, et_text;
    ImageView iv_bold, iv_italic, iv_underline, iv_justify, iv_left, iv_center, iv_list, iv_list2;
    TextView txt_selectdate;
    /**
     * Built near the end of init; the date label's click listener only runs after init returns, so
     * the dialog exists by then.
     */
    DatePickerDialog datePickerDialog_todaydate;
    Spinner spinner_batchno, spinner_class, spinner_section;
    Request apiService;
    /**
     * Shared by all requests; a newer dialog replaces the reference before an older callback
     * dismisses it.
     */
    ProgressDialog progress;
    SharedPreferences sharedPreferences;
    /**
     * Starts as "0" and is replaced by the stored "tid" before the batch request; every request
     * sends it.
     */
    String tid = "0";
    /**
     * Text shown in the three spinners, rebuilt with the placeholder first on each response.
     */
    List<String> batchno = new ArrayList<>();
    List<String> classe = new ArrayList<>();
    List<String> section = new ArrayList<>();
    /**
     * Replaced by each response's result list; index i lines up with spinner position i + 1.
     */
    ArrayList<TeacherAttendanceBatchNoDetailsResponse.ResultBean> arrayListbatchno = new ArrayList<>();
    ArrayList<TeacherAttendanceClassDetailsResponse.ResultBean> arrayListclass = new ArrayList<>();
    ArrayList<TeacherAttendanceSectionDetailsResponse.ResultBean> arrayListsection = new ArrayList<>();
    /**
     * selectedBatchId is set only in setBatchOnSpinner and selectedClassId only in the class
     * listener.
     */
    String selectedBatchId, selectedClassId, selectedSectionId;
    private String mTAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addassignment);
        init();
    }


    /**
     * Views and the Retrofit service are bound first, because the listeners and the batch request
     * below use them; the batch request at the end starts the whole load chain.
     */
    public void init() {
        et_text = findViewById(R.id.et_text);
        txt_title = findViewById(R.id.txt_title);
        txt_selectdate = findViewById(R.id.txt_selectdate);
        iv_backlogin = findViewById(R.id.iv_backlogin);
        spinner_batchno = findViewById(R.id.spinner_batchno);
        spinner_class = findViewById(R.id.spinner_class);
        spinner_section = findViewById(R.id.spinner_section);
        iv_bold = findViewById(R.id.iv_bold);
        iv_italic = findViewById(R.id.iv_italic);
        iv_underline = findViewById(R.id.iv_underline);
        iv_justify = findViewById(R.id.iv_justify);
        iv_left = findViewById(R.id.iv_left);
        iv_center = findViewById(R.id.iv_center);
        iv_list = findViewById(R.id.iv_list);
        iv_list2 = findViewById(R.id.iv_list2);
        btn_search = findViewById(R.id.btn_search);
        // Builds the Request interface from the shared Retrofit client; every call in this screen
        // goes through it.
        apiService = ApiClient.getClient().create(Request.class);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These positions count the placeholder, so position 1 is the first real class or
                // section.
                int classposition = spinner_class.getSelectedItemPosition();
                int sectionposition = spinner_section.getSelectedItemPosition();

                // A class and a section must be chosen (an empty spinner gives -1). The batch is the
                // one setBatchOnSpinner loaded the classes for.
                if (classposition > 0 && sectionposition > 0) {
                    progress = ProgressDialog.show(AddAssignmentWorkActivity.this, "Loading", "Please wait..", true);

                    // Taken from the last setBatchOnSpinner run, not from the batch spinner's
                    // position at submit time.
                    String batid = selectedBatchId;
                    // Position 3 in the class spinner maps to arrayListclass index 2, skipping the
                    // placeholder.
                    String classid = arrayListclass.get(classposition - 1).getId();
                    String secid = arrayListsection.get(sectionposition - 1).getId();
                    // The title is sent as typed, while the body text is trimmed.
                    String txttitle = txt_title.getText().toString();
                    String edittext = et_text.getText().toString().trim();
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, so 1 is added. Month index 2 with day 7 gives
                    // "3-7-" followed by the year; the picker's date, in the same shape, is sent
                    // when one was picked.
                    String date = txt_selectdate.length() > 0 ? txt_selectdate.getText().toString()
                            : (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "-" + calendar.get(Calendar.YEAR);
                    String path = "filepath";

                    // Arguments go in the order action, tid, batch, class, section, title, text,
                    // date, path.
                    apiService.TeacherAssignmentAddResponse("tASSIGNMENTadd", tid, batid, classid, secid, txttitle, edittext, date, path).enqueue(new Callback<TeacherAssignmentAddResponse>() {
                        @Override
                        public void onResponse(Call<TeacherAssignmentAddResponse> call, Response<TeacherAssignmentAddResponse> response) {
                            // Dismissed before the body check, so every outcome closes the dialog.
                            progress.dismiss();
                            // A null body only closes the dialog; no message is shown.
                            if (response.body() != null) {
                                // Here the status is compared as the string "1", while the loading
                                // responses compare an int.
                                if (response.body().getStatus().equals("1")) {
                                    Toast.makeText(AddAssignmentWorkActivity.this, "Added successfully", Toast.LENGTH_LONG).show();
                                    // Only success closes the form; on failure the entries stay
                                    // for another try.
                                    finish();
                                } else {
                                    Toast.makeText(AddAssignmentWorkActivity.this, "Not successfully Added", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherAssignmentAddResponse> call, Throwable t) {
                            // A failed call closes the dialog and leaves the form as it was, with
                            // no message.
                            progress.dismiss();
                        }
                    });
                }
            }
        });

        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_selectdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog_todaydate.show();
            }
        });

        Calendar calendar = Calendar.getInstance();

        // The picker opens on today's date, read once when init runs.
        datePickerDialog_todaydate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same month-day-year shape as the default in the submit, e.g. March 7 gives
                // "3-7-" and the year.
                txt_selectdate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Shown before the batch request and dismissed by its callback, success or failure.
        progress = ProgressDialog.show(AddAssignmentWorkActivity.this, "Loading", "Please wait..", true);

        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        // The contains check keeps "0" when nothing is stored; a stored key is read with "" as
        // fallback.
        if (sharedPreferences.contains("tid")) {
            tid = sharedPreferences.getString("tid", "");
        }

        apiService.getAttendacneBatchNo("tBatchNo", tid).enqueue(new Callback<TeacherAttendanceBatchNoDetailsResponse>() {
            @Override
            public void onResponse(Call<TeacherAttendanceBatchNoDetailsResponse> call, Response<TeacherAttendanceBatchNoDetailsResponse> response) {
                progress.dismiss();
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Both lists are cleared before rebuilding, so a repeated response does
                        // not append duplicate rows.
                        batchno.clear();
                        arrayListbatchno.clear();
                        batchno.add(0, "--SELECT--");
                        // The field now refers to the response's list, which the spinner positions
                        // map onto with a shift of one.
                        arrayListbatchno = response.body().getResult();
                        for (int i = 0; i < response.body().getResult().size(); i++) {
                            batchno.add(response.body().getResult().get(i).getBatchno());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAssignmentWorkActivity.this, R.layout.spinner_row, batchno);
                        spinner_batchno.setAdapter(adapter);
                        // Classes are requested as soon as batches arrive, without waiting for a
                        // batch selection; a batch picked later loads its own classes.
                        setBatchOnSpinner();
                        // Position 0 is the placeholder and is ignored, so choosing it keeps the
                        // classes already loaded.
                        spinner_batchno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (i != 0) {
                                    setBatchOnSpinner();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }
            }

            // Declared inside the batch callback, so only that callback and its listener reach it;
            // it needs arrayListbatchno to hold at least one bean, since index 0 is read while the
            // placeholder shows.
            private void setBatchOnSpinner() {
                // Replaces the shared dialog reference; the class callback below dismisses it.
                progress = ProgressDialog.show(AddAssignmentWorkActivity.this, "Loading", "Please wait..", true);
                // The batch picked in the batch spinner, or the first returned batch while it shows
                // the placeholder.
                selectedBatchId = arrayListbatchno.get(Math.max(spinner_batchno.getSelectedItemPosition() - 1, 0)).getId();
                apiService.getAttendacneClass("tclass", tid, selectedBatchId).enqueue(new Callback<TeacherAttendanceClassDetailsResponse>() {
                    @Override
                    public void onResponse(Call<TeacherAttendanceClassDetailsResponse> call, Response<TeacherAttendanceClassDetailsResponse> response) {
                        progress.dismiss();
                        if (response.body() != null) {
                            if (response.body().getStatus() == 1) {
                                arrayListclass.clear();
                                classe.clear();
                                // The class spinner gets a new adapter, so a class must be picked
                                // again after each batch load.
                                arrayListclass = response.body().getResult();
                                classe.add(0, "--SELECT--");
                                for (int i = 0; i < response.body().getResult().size(); i++) {
                                    classe.add(response.body().getResult().get(i).getCorsename());
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAssignmentWorkActivity.this, R.layout.spinner_row, classe);
                                spinner_class.setAdapter(adapter);
                            } else {
                                arrayListclass.clear();
                                classe.clear();
                                classe.add(0, "--SELECT--");
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAssignmentWorkActivity.this, R.layout.spinner_row, classe);
                                spinner_class.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherAttendanceClassDetailsResponse> call, Throwable t) {
                        // A failed class request also resets the spinner to the placeholder alone.
                        progress.dismiss();
                        arrayListclass.clear();
                        classe.clear();
                        classe.add(0, "--SELECT--");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAssignmentWorkActivity.this, R.layout.spinner_row, classe);
                        spinner_class.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onFailure(Call<TeacherAttendanceBatchNoDetailsResponse> call, Throwable t) {
                progress.dismiss();
            }
        });

        // Section lists are replaced only here, on a class pick; reloading classes for another
        // batch does not reset them.
        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder at position 0 starts no request.
                if (spinner_class.getSelectedItemPosition() != 0) {
                    progress = ProgressDialog.show(AddAssignmentWorkActivity.this, "Loading", "Please wait..", true);
                    // i equals the checked position, so i - 1 indexes the bean list past the
                    // placeholder.
                    selectedClassId = arrayListclass.get(i - 1).getId();
                    // Sends the batch id left by the latest class load together with the chosen
                    // class.
                    apiService.getAttendacneSection("tclasssection", tid, selectedBatchId, selectedClassId).enqueue(new Callback<TeacherAttendanceSectionDetailsResponse>() {
                        @Override
                        public void onResponse(Call<TeacherAttendanceSectionDetailsResponse> call, Response<TeacherAttendanceSectionDetailsResponse> response) {
                            progress.dismiss();
                            if (response.body() != null) {
                                if (response.body().getStatus() == 1) {
                                    arrayListsection.clear();
                                    section.clear();
                                    // Section position p later maps to this list's index p - 1 in
                                    // the submit handler.
                                    arrayListsection = response.body().getResult();
                                    section.add(0, "--SELECT--");
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        section.add(response.body().getResult().get(i).getSemesterno());
                                    }
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAssignmentWorkActivity.this, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(adapter);
                                } else {
                                    arrayListsection.clear();
                                    section.clear();
                                    section.add(0, "--SELECT--");
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAssignmentWorkActivity.this, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(adapter);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherAttendanceSectionDetailsResponse> call, Throwable t) {
                            // A failed section request resets the section spinner to the
                            // placeholder alone.
                            progress.dismiss();
                            arrayListsection.clear();
                            section.clear();
                            section.add(0, "--SELECT--");
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAssignmentWorkActivity.this, R.layout.spinner_row, section);
                            spinner_section.setAdapter(adapter);
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

}
