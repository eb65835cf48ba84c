/*
 * Lets a teacher pick a batch, class and section from three spinners, then opens a SyllabusTeacher
 * fragment with the chosen ids. Loading is chained through Retrofit callbacks: init reads the
 * teacher id from preferences and fetches batches, a successful batch load fetches classes for the
 * first batch, and picking a class fetches sections for that batch and class. Each spinner's label
 * list starts with a "--SELECT--" placeholder, so a spinner position is one more than the index in
 * the matching result list. The shared progress field is reassigned by each request and dismissed
 * by that request's callbacks.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.fragments.SyllabusTeacher;
import com.ralnetor.ebzs.model.TeacherAttendanceBatchNoDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceClassDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceSectionDetailsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyllabusTeacherActivity extends AppCompatActivity {

    private Spinner spinnerTbatchno;
    private Spinner spinnerTclass;
    private Spinner spinnerTsection;
    private Request apiService;
    private Button btnTok;
    ProgressDialog progress;
    SharedPreferences sharedPreferences;
    /**
     * Sent as the teacher id in every request; it stays "0" only when preferences have no "tid"
     * entry.
     */
    String tid = "0";
    ImageView iv_backlogin;
    /**
     * Set by the batch callback and the class listener and read by later requests; the section
     * request reuses selectedBatchId, so the batch load must finish before a class can be picked.
     */
    String selectedBatchId, selectedClassId, selectedSectionId;
    String TAG = getClass().getSimpleName();
    /**
     * Label lists behind the three spinner adapters; once loaded, index 0 holds "--SELECT--", so
     * label i belongs to result entry i-1.
     */
    List<String> batchno = new ArrayList<>();
    List<String> classe = new ArrayList<>();
    List<String> section = new ArrayList<>();
    /**
     * Result lists from the last successful response of each request; the callbacks replace these
     * references with the response lists rather than copying into them.
     */
    ArrayList<TeacherAttendanceBatchNoDetailsResponse.ResultBean> arrayListbatchno = new ArrayList<TeacherAttendanceBatchNoDetailsResponse.ResultBean>();
    ArrayList<TeacherAttendanceClassDetailsResponse.ResultBean> arrayListclass = new ArrayList<TeacherAttendanceClassDetailsResponse.ResultBean>();
    ArrayList<TeacherAttendanceSectionDetailsResponse.ResultBean> arrayListsection = new ArrayList<TeacherAttendanceSectionDetailsResponse.ResultBean>();
    Button btn_ok;

    public SyllabusTeacherActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_syllabus_teacher);
        setToolbar();
        init();
    }

    private void hideActionBar() {
        getSupportActionBar().hide();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.syllabusTtoolbar);
        toolbar.setTitle("Teacher Syllabus");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.White));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragmentOrActivity();

            }
        });
    }

    private void closeFragmentOrActivity() {
        // Pops one back-stack entry when one exists, such as the fragment added by
        // setFragmentOnMain; otherwise it falls through to the activity's default back handling.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the contents of linearlayout_top_ and adds the change to the back stack so the
     * navigation icon can pop back to the selection form; commitAllowingStateLoss lets the commit
     * go through even after state has been saved, though the change may then be lost on restore.
     */
    private void setFragmentOnMain(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.linearlayout_top_, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }



    public void init() {
        spinnerTbatchno = findViewById(R.id.spinnerTbatchno);
        spinnerTclass = findViewById(R.id.spinnerTclass);
        spinnerTsection = findViewById(R.id.spinnerTsection);
        // The service is created before any request below uses it.
        apiService = ApiClient.getClient().create(Request.class);
        btnTok=findViewById(R.id.btnTok);
        // Shown before the batch request and dismissed by either batch callback.
        progress = ProgressDialog.show(SyllabusTeacherActivity.this, "Loading", "Please wait..", true);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        ///////////////   Get Teacher ID from Shared Preference     /////////////////////
        if (sharedPreferences.contains("tid")) {
            // The "" default is not reached here because contains() was checked first.
            tid = sharedPreferences.getString("tid", "");
        }
        ///////////////////////  Call Api to get Batch no. of Teacher   /////////////////////

        Call<TeacherAttendanceBatchNoDetailsResponse> batchCall = apiService.getAttendacneBatchNo("tBatchNo", tid);
        // The request runs asynchronously, so the class listener below is registered before any
        // batch data has arrived.
        batchCall.enqueue(new Callback<TeacherAttendanceBatchNoDetailsResponse>() {
            @Override
            public void onResponse(Call<TeacherAttendanceBatchNoDetailsResponse> call, Response<TeacherAttendanceBatchNoDetailsResponse> response) {
                // Dismissed first so the dialog closes even when the body is null or the status is
                // not 1; in those cases the batch spinner gets no adapter.
                progress.dismiss();
                if (response.body() != null && response.body().getStatus() == 1) {
                    batchno.clear();
                    arrayListbatchno.clear();
                    batchno.add(0, "--SELECT--");
                    // The response list replaces the cleared one and labels are appended in the
                    // same order; for two batches the spinner shows the placeholder, then the
                    // first and second batch numbers.
                    arrayListbatchno = response.body().getResult();
                    for (int i = 0; i < response.body().getResult().size(); i++) {
                        batchno.add(response.body().getResult().get(i).getBatchno());
                    }
                    ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(SyllabusTeacherActivity.this, R.layout.spinner_row, batchno);
                    spinnerTbatchno.setAdapter(listAdapter);

                    if (arrayListbatchno.size() > 0) {
                        setBatchOnSpinner();
                    }
                }
            }

            // Runs only after a status-1 batch response with at least one batch, and uses the
            // first batch returned.
            private void setBatchOnSpinner() {
                // A second dialog for the class request, stored in the same field as the batch
                // dialog that was just dismissed.
                progress = ProgressDialog.show(SyllabusTeacherActivity.this, "Loading", "Please wait..", true);
                // Kept in a field because the section request sent when a class is picked needs it
                // too.
                selectedBatchId = arrayListbatchno.get(0).getId();
                ///////////////////////   Api to get Class name of Teacher  //////////////////

                Call<TeacherAttendanceClassDetailsResponse> classCall = apiService.getAttendacneClass("tclass", tid, selectedBatchId);
                classCall.enqueue(new Callback<TeacherAttendanceClassDetailsResponse>() {
                    @Override
                    public void onResponse(Call<TeacherAttendanceClassDetailsResponse> call, Response<TeacherAttendanceClassDetailsResponse> response) {
                        progress.dismiss();
                        if (response.body() != null) {
                            if (response.body().getStatus() == 1) {
                                arrayListclass.clear();
                                classe.clear();
                                arrayListclass = response.body().getResult();
                                // The placeholder at 0 makes class spinner position p map to
                                // arrayListclass entry p-1, which both the class listener and
                                // btnOK rely on.
                                classe.add(0, "--SELECT--");
                                for (int i = 0; i < response.body().getResult().size(); i++) {
                                    classe.add(response.body().getResult().get(i).getCorsename());
                                }
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SyllabusTeacherActivity.this, R.layout.spinner_row, classe);
                                spinnerTclass.setAdapter(arrayAdapter);
                            } else {
                                // The result list is emptied but the label list is neither cleared
                                // nor refilled here, so the adapter shows whatever classe already
                                // holds.
                                arrayListclass.clear();
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SyllabusTeacherActivity.this, R.layout.spinner_row, classe);
                                spinnerTclass.setAdapter(arrayAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherAttendanceClassDetailsResponse> call, Throwable t) {
                        progress.dismiss();
                        // Same outcome as a non-success status: the result list is emptied and the
                        // spinner is rebound to the current labels.
                        arrayListclass.clear();
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SyllabusTeacherActivity.this, R.layout.spinner_row, classe);
                        spinnerTclass.setAdapter(arrayAdapter);
                    }
                });

            }

            @Override
            public void onFailure(Call<TeacherAttendanceBatchNoDetailsResponse> call, Throwable t) {

                // On a failed batch request only the dialog closes; no class request follows.
                progress.dismiss();
            }
        });


        spinnerTclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the placeholder, which is also what the spinner reports when a new
                // adapter is set, so no request goes out until a real class is chosen.
                if (spinnerTclass.getSelectedItemPosition() != 0) {
                    progress = ProgressDialog.show(SyllabusTeacherActivity.this, "Loading", "Please wait..", true);
                    // Example: with classes A and B loaded, picking B gives position 2, so the id
                    // comes from arrayListclass entry 1.
                    selectedClassId = arrayListclass.get(position - 1).getId();
                    // Combines the batch id stored by setBatchOnSpinner with the chosen class.
                    Call<TeacherAttendanceSectionDetailsResponse> sectionCall = apiService.getAttendacneSection("tclasssection", tid, selectedBatchId, selectedClassId);
                    sectionCall.enqueue(new Callback<TeacherAttendanceSectionDetailsResponse>() {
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
                                        // Section labels come from getSemesterno, while btnOK
                                        // sends the ids kept in arrayListsection.
                                        section.add(response.body().getResult().get(i).getSemesterno());
                                    }
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SyllabusTeacherActivity.this, R.layout.spinner_row, section);
                                    spinnerTsection.setAdapter(arrayAdapter);
                                } else {
                                    // A non-success status resets the section labels to just the
                                    // placeholder, so no earlier section stays selectable.
                                    section.clear();
                                    section.add(0, "--SELECT--");
                                    arrayListsection.clear();
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SyllabusTeacherActivity.this, R.layout.spinner_row, section);
                                    spinnerTsection.setAdapter(arrayAdapter);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherAttendanceSectionDetailsResponse> call, Throwable t) {
                            progress.dismiss();
                            // As with a non-success status, only the placeholder remains.
                            section.clear();
                            section.add(0, "--SELECT--");
                            arrayListsection.clear();
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SyllabusTeacherActivity.this, R.layout.spinner_row, section);
                            spinnerTsection.setAdapter(arrayAdapter);
                        }
                    });

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Public with a single View parameter, which fits a layout onClick handler; it only forwards
     * to btnOK.
     */
    public void toSyllabus(View view) {
        btnOK();
    }

    private void btnOK() {

        // Spinner positions include the placeholder, so 0 means nothing was chosen for class and
        // section.
        int batchPosition = spinnerTbatchno.getSelectedItemPosition();
        int classPosition = spinnerTclass.getSelectedItemPosition();
        int sectionPosition = spinnerTsection.getSelectedItemPosition();

        // The batch list is only loaded for the first batch, so the batch spinner must stay on position 0
        if (batchPosition != 0 || classPosition == 0 || sectionPosition == 0) {

            Toast.makeText(SyllabusTeacherActivity.this, "Select some value ! ", Toast.LENGTH_LONG).show();

        } else {

            // Reached only when batchPosition is 0, so this reads the first batch, the one the
            // classes were loaded for.
            String BatchId=arrayListbatchno.get(batchPosition).getId();
            // Offset by one for the placeholder: class position 2 and section position 1 read
            // arrayListclass entry 1 and arrayListsection entry 0.
            String classID=arrayListclass.get(classPosition-1).getId();
            String SectionId=arrayListsection.get(sectionPosition-1).getId();

            SyllabusTeacher syllabusTeacher = new SyllabusTeacher();

            // The three ids reach the fragment as string arguments under the keys batchid, classid
            // and sectionid.
            Bundle bundle = new Bundle();
            bundle.putString("batchid", BatchId);
            bundle.putString("classid", classID);
            bundle.putString("sectionid", SectionId);
            syllabusTeacher.setArguments(bundle);

            // Shown over the form and added to the back stack, so the navigation icon returns to
            // the spinners.
            setFragmentOnMain(syllabusTeacher);
        }
    }

}
