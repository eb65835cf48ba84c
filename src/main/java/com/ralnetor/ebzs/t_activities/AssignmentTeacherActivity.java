/*
 * A teacher-side search screen narrows assignments by batch, class and section, plus a title and a
 * from/to date range, and opens a result screen with the rows the server returns. The lists
 * cascade. The batch response fills the batch spinner and starts a class request. Picking a class
 * starts a section request that reuses the stored batch id. The search button maps the chosen
 * class and section positions back to server ids. Each spinner shows a label list with a
 * "--SELECT--" placeholder at index 0, beside a row list without it, so label position p matches
 * row p-1.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.ralnetor.ebzs.model.TeacherAttendanceBatchNoDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceClassDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceSectionDetailsResponse;
import com.ralnetor.ebzs.model.TeacherShowAssignmentResponse;
import com.ralnetor.ebzs.s_activities.AssignmentResultActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentTeacherActivity extends Activity {

    /**
     * The three spinners fill in order: batch, then class, then section; each later list depends
     * on an id chosen in the earlier one.
     */
    Spinner spinner_batchno, spinner_class, spinner_section;
    EditText txt_title;
    TextView txt_fromdate, txt_todate;
    Request apiService;
    Button btn_search;
    /**
     * One field is shared by every request; each request assigns a new dialog here before it
     * starts, and its callbacks dismiss whichever dialog the field holds then.
     */
    ProgressDialog progress;
    ImageView iv_backlogin;
    SharedPreferences sharedPreferences;
    /**
     * Stays "0" when the preference has no "tid" key; this id is sent with all four requests.
     */
    String tid = "0";
    /**
     * Label lists for the spinner adapters; each is rebuilt with the placeholder at index 0
     * whenever its data arrives.
     */
    List<String> batchno = new ArrayList<>();
    List<String> classe = new ArrayList<>();
    List<String> section = new ArrayList<>();
    DatePickerDialog datePickerDialog_fromdate;
    DatePickerDialog datePickerDialog_todate;
    /**
     * Written in setBatchOnSpinner and read later by the section request and by the search, so it
     * always reflects the last batch whose classes were requested.
     */
    String selectedBatchId;
    String selectedClassId;
    String selectedSectionId;
    /**
     * Row lists parallel to the label lists but without the placeholder; the callbacks replace
     * them with the response's own list instead of filling them.
     */
    ArrayList<TeacherAttendanceBatchNoDetailsResponse.ResultBean> arrayListbatchno = new ArrayList<>();
    ArrayList<TeacherAttendanceClassDetailsResponse.ResultBean> arrayListclass = new ArrayList<>();
    ArrayList<TeacherAttendanceSectionDetailsResponse.ResultBean> arrayListsection = new ArrayList<>();

    FloatingActionButton floatingActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_assignment_teacher);

        init();
    }

    /**
     * Binds the views, builds both date dialogs and the API service, reads the teacher id, then
     * starts the batch request that begins the cascade.
     */
    public void init() {

        btn_search = findViewById(R.id.btn_search);
        floatingActionButton = findViewById(R.id.fab_addhomework);

        iv_backlogin = findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spinner_batchno = findViewById(R.id.spinner_batchno);
        spinner_class = findViewById(R.id.spinner_class);
        spinner_section = findViewById(R.id.spinner_section);
        txt_title = findViewById(R.id.txt_title);
        txt_fromdate = findViewById(R.id.txt_fromdate);
        txt_todate = findViewById(R.id.txt_todate);


        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned further down in init, but this listener only runs
                // on a click, after init has returned.
                datePickerDialog_todate.show();
            }
        });
        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog_fromdate.show();
            }
        });


        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with no extras; nothing on this screen is passed along.
                Intent intent = new Intent(AssignmentTeacherActivity.this, AddAssignmentWorkActivity.class);
                startActivity(intent);
            }
        });

        // Both pickers start on the current date when first opened.
        Calendar toCalendar = Calendar.getInstance();
        datePickerDialog_todate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, so 1 is added: monthOfYear 2 and dayOfMonth 5
                // give "3-5-" followed by the year, with no zero padding.
                txt_todate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
            }
        }, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar fromCalendar = Calendar.getInstance();
        datePickerDialog_fromdate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                txt_fromdate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
            }
        }, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));


        // One service instance is built here and reused by the batch, class, section and search
        // calls.
        apiService = ApiClient.getClient().create(Request.class);

        progress = ProgressDialog.show(this, "Loading",
                "Please wait..", true);

        // The teacher id is read before the first request because the batch call needs it.
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("tid")) {
            tid = sharedPreferences.getString("tid", "");
        }

        // "tBatchNo" selects the batch list for this teacher on the server side.
        apiService.getAttendacneBatchNo("tBatchNo", tid).enqueue(new Callback<TeacherAttendanceBatchNoDetailsResponse>() {
            @Override
            public void onResponse(Call<TeacherAttendanceBatchNoDetailsResponse> call, Response<TeacherAttendanceBatchNoDetailsResponse> response) {
                // Dismissed before the body is checked, so a null body or a non-1 status still
                // clears the dialog but leaves the spinner empty.
                progress.dismiss();
                if (response.body() != null) {
                    // Only status 1 fills the lists; any other status leaves the batch spinner as
                    // it was.
                    if (response.body().getStatus() == 1) {
                        batchno.clear();
                        arrayListbatchno.clear();
                        // Placeholder first, so label i maps to row i-1 in arrayListbatchno.
                        batchno.add(0, "--SELECT--");
                        arrayListbatchno = response.body().getResult();
                        for (int i = 0; i < response.body().getResult().size(); i++) {
                            batchno.add(response.body().getResult().get(i).getBatchno());
                        }
                        // The adapter wraps the label list itself; the spinner shows the labels
                        // built just above.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(AssignmentTeacherActivity.this, R.layout.spinner_row, batchno);
                        spinner_batchno.setAdapter(adapter);
                        // The class list is requested only after the batch list has arrived,
                        // because it needs a batch id; a batch picked later loads its own classes.
                        setBatchOnSpinner();
                        // The listener is attached only once batches exist, so a selection can
                        // never index an empty row list.
                        spinner_batchno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Choosing the placeholder keeps the classes already loaded
                                // instead of reloading those of the first batch.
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

            // Loads the classes of the batch picked, or of the first batch in the list while the
            // batch spinner shows the placeholder.
            private void setBatchOnSpinner() {
                // The dialog opened here replaces the field's reference; the class callbacks
                // dismiss this new one.
                progress = ProgressDialog.show(AssignmentTeacherActivity.this, "Loading",
                        "Please wait..", true);

                // The section request and the search reuse this id.
                selectedBatchId = arrayListbatchno.get(Math.max(spinner_batchno.getSelectedItemPosition() - 1, 0)).getId();
                // selectedBatchId was taken just above: label position 2 maps to row 1, and the
                // placeholder at position 0 gives max(-1, 0) = 0, the first row.
                apiService.getAttendacneClass("tclass", tid, selectedBatchId).enqueue(new Callback<TeacherAttendanceClassDetailsResponse>() {
                    @Override
                    public void onResponse(Call<TeacherAttendanceClassDetailsResponse> call, Response<TeacherAttendanceClassDetailsResponse> response) {
                        progress.dismiss();
                        if (response.body() != null) {
                            // On success both class lists are rebuilt, and setting a new adapter
                            // puts the class spinner back on its placeholder.
                            if (response.body().getStatus() == 1) {
                                arrayListclass.clear();
                                classe.clear();

                                arrayListclass = response.body().getResult();
                                classe.add(0, "--SELECT--");
                                for (int i = 0; i < response.body().getResult().size(); i++) {
                                    // The label shown for a class is its getCorsename value; the
                                    // id stays in arrayListclass at the same index minus one.
                                    classe.add(response.body().getResult().get(i).getCorsename());
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(AssignmentTeacherActivity.this, R.layout.spinner_row, classe);
                                spinner_class.setAdapter(adapter);

                            } else {
                                // A non-1 status leaves only the placeholder, so the search check
                                // on classPosition fails until a batch with classes is chosen.
                                arrayListclass.clear();
                                classe.clear();
                                classe.add(0, "--SELECT--");
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(AssignmentTeacherActivity.this, R.layout.spinner_row, classe);
                                spinner_class.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherAttendanceClassDetailsResponse> call, Throwable t) {
                        // A network failure is handled like a non-1 status: the rows are emptied
                        // and the labels go back to the placeholder alone.
                        progress.dismiss();
                        arrayListclass.clear();
                        classe.clear();
                        classe.add(0, "--SELECT--");
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(AssignmentTeacherActivity.this, R.layout.spinner_row, classe);
                        spinner_class.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onFailure(Call<TeacherAttendanceBatchNoDetailsResponse> call, Throwable t) {
                // A failed batch request only closes the dialog; the class spinner stays empty,
                // its position is -1, and the search shows "Select some value !".
                progress.dismiss();
            }
        });

        // A class chosen here starts the section request; the section list stays as it was until
        // that request answers.
        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the spinner's own position, which equals i here; position 0 is the
                // placeholder and sends no request.
                if (spinner_class.getSelectedItemPosition() != 0) {
                    progress = ProgressDialog.show(AssignmentTeacherActivity.this, "Loading",
                            "Please wait..", true);

                    // Label position 1 maps to row 0 of the class rows loaded for the current
                    // batch.
                    selectedClassId = arrayListclass.get(i - 1).getId();
                    // The section request carries the batch id from setBatchOnSpinner along with
                    // the chosen class id.
                    apiService.getAttendacneSection("tclasssection", tid, selectedBatchId, selectedClassId).enqueue(new Callback<TeacherAttendanceSectionDetailsResponse>() {
                        @Override
                        public void onResponse(Call<TeacherAttendanceSectionDetailsResponse> call, Response<TeacherAttendanceSectionDetailsResponse> response) {
                            progress.dismiss();
                            if (response.body() != null) {
                                if (response.body().getStatus() == 1) {
                                    arrayListsection.clear();
                                    section.clear();
                                    arrayListsection = response.body().getResult();
                                    section.add(0, "--SELECT--");
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        // Sections are labelled by getSemesterno; their ids stay
                                        // in arrayListsection, one index below the label.
                                        section.add(response.body().getResult().get(i).getSemesterno());
                                    }
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(AssignmentTeacherActivity.this, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(adapter);
                                } else {
                                    // A non-1 status resets the sections to the placeholder alone,
                                    // so a search cannot go ahead with sections from a previous
                                    // class.
                                    arrayListsection.clear();
                                    section.clear();
                                    section.add(0, "--SELECT--");
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(AssignmentTeacherActivity.this, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(adapter);
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<TeacherAttendanceSectionDetailsResponse> call, Throwable t) {
                            // A failed section request gets the same reset as a non-1 status.
                            progress.dismiss();
                            arrayListsection.clear();
                            section.clear();
                            section.add(0, "--SELECT--");
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(AssignmentTeacherActivity.this, R.layout.spinner_row, section);
                            spinner_section.setAdapter(adapter);
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The search needs a chosen class and section; the batch is not checked on its own because
        // classes only load after a batch request.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These are spinner positions, not ids (-1 while a spinner is empty). The ids are
                // looked up from the row lists below.
                int classPosition = spinner_class.getSelectedItemPosition();
                int sectionPosition = spinner_section.getSelectedItemPosition();
                // Both positions must be past the placeholder; an empty spinner gives -1 and also
                // fails this check.
                if (classPosition > 0 && sectionPosition > 0) {
                    progress = ProgressDialog.show(AssignmentTeacherActivity.this, "Loading",
                            "Please wait..", true);
                    // The batch the classes were loaded for in setBatchOnSpinner.
                    String batch_id = selectedBatchId;
                    // Class and section positions subtract 1 for the placeholder.
                    String class_id = arrayListclass.get(classPosition - 1).getId();
                    String section_id = arrayListsection.get(sectionPosition - 1).getId();
                    // The title and both date texts go to the server as shown on screen; dates
                    // picked in the dialogs are in month-day-year form.
                    String title = txt_title.getText().toString();
                    String fromdate = txt_fromdate.getText().toString();
                    String todate = txt_todate.getText().toString();

                    // "tASSIGNMENT" selects the assignment search; the ids and texts follow in the
                    // order the request method takes them.
                    apiService.getAssignmentList("tASSIGNMENT", tid, batch_id, class_id, section_id, title, fromdate, todate).enqueue(new Callback<TeacherShowAssignmentResponse>() {
                        @Override
                        public void onResponse(Call<TeacherShowAssignmentResponse> call, Response<TeacherShowAssignmentResponse> response) {
                            progress.dismiss();
                            if (response.body() != null) {
                                if (response.body().getStatus() == 1) {

                                    // The result list is put into the intent under the key
                                    // "MyClass" and the result screen is opened with it.
                                    ArrayList<TeacherShowAssignmentResponse.ResultBean> result = response.body().getResult();
                                    Intent intent = new Intent(AssignmentTeacherActivity.this, AssignmentResultActivity.class);
                                    intent.putExtra("MyClass", result);
                                    startActivity(intent);
                                } else {
                                    // Any status other than 1 is reported as no records, and the
                                    // screen stays open.
                                    Toast.makeText(AssignmentTeacherActivity.this, "No Records found !", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherShowAssignmentResponse> call, Throwable t) {
                            // A failed search only closes the dialog; no message is shown.
                            progress.dismiss();
                        }
                    });
                }else {
                    // Shown when the class or the section is still on its placeholder or the list
                    // is empty.
                    Toast.makeText(AssignmentTeacherActivity.this, "Select some value ! ", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
