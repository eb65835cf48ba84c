/*
 * Lets a teacher or admin filter homework through three chained spinners (batch, class, section),
 * plus an optional title and date range, and then opens a result screen with the matches. init
 * requests the batches when the screen opens. Choosing a batch requests its classes, and choosing
 * a class requests its sections; each response rebuilds one label list and replaces the next
 * spinner's adapter. Every filled label list starts with a "--SELECT--" placeholder, so spinner
 * position p maps to result index p - 1 and position 0 means nothing is chosen. The steps share
 * tid, the selected IDs and the progress field, and the search runs only when all three spinners
 * are past the placeholder.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.THomeworkBatch;
import com.ralnetor.ebzs.model.THomeworkClass;
import com.ralnetor.ebzs.model.THomeworkSection;
import com.ralnetor.ebzs.model.TeacherShowHomeWorkResponce;
import com.ralnetor.ebzs.s_activities.HomeWorkResultActivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkTeacherActivity extends AppCompatActivity {
    FloatingActionButton floatingActionButton;
    ImageView iv_backlogin;
    TextView txt_fromdate, txt_todate;
    /**
     * Holds the teacher ID for teacher logins or the client ID for admin logins, read from
     * preferences in init and again in each listener; it is later sent with the search.
     */
    String tid = "0";
    EditText txt_title;
    Spinner spinner_batchno, spinner_class, spinner_section;
    Request apiService;
    Button btn_search;
    SharedPreferences sharedPreferences;
    /**
     * Spinner labels: once filled, index 0 is the "--SELECT--" placeholder and index n + 1 labels
     * item n of the matching result list below.
     */
    List<String> batchno = new ArrayList<String>();
    List<String> classe = new ArrayList<String>();
    List<String> section = new ArrayList<String>();
    /**
     * One shared dialog reference: each request stores its new dialog here, and its callback
     * dismisses whatever this field holds when the callback runs.
     */
    ProgressDialog progress;
    /**
     * The batch ID is kept from the batch step because the section request needs both the batch
     * and the class ID.
     */
    String selectedClassId, selectedSectionId, selectedBatchId;
    /**
     * Result beans behind the spinners; each list is swapped for the response's list, and the
     * labels are built from that same list, so their order matches.
     */
    ArrayList<THomeworkBatch.ResultBean> arrayListbatchno = new ArrayList<>();
    ArrayList<THomeworkClass.ResultBean> arrayListclass = new ArrayList<>();
    ArrayList<THomeworkSection.ResultBean> arrayListsection = new ArrayList<>();
    AppCompatActivity mActivity;
    DatePickerDialog datePickerDialog_fromdate, datePickerDialog_todate;

    private String mTAG = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_homework_teacher);
        init();
    }

    public void init() {
        mActivity =HomeworkTeacherActivity.this;
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab_addhomework);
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
        // One Retrofit service instance serves every request sent from this screen.
        apiService = ApiClient.getClient().create(Request.class);
        btn_search = (Button) findViewById(R.id.btn_search);
        txt_fromdate = (TextView) findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) findViewById(R.id.txt_todate);
        txt_title = (EditText) findViewById(R.id.txt_title);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeworkTeacherActivity.this, AddHomeWorkActivity.class);
                startActivity(i);
            }
        });
        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers are created later in init, and init finishes before any click can
                // be handled, so they exist by the time this runs.
                datePickerDialog_fromdate.show();
            }
        });
        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog_todate.show();
            }
        });
        // Both pickers open on the date this screen was built, taken once from this calendar.
        Calendar calendar = Calendar.getInstance();
        datePickerDialog_todate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so 1 is added: month 2 and day 5 give "3-5-"
                // followed by the year, in month-day-year order with no zero padding.
                String date = (((month + 1) + "-" + dayOfMonth + "-" + year));
                txt_todate.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        datePickerDialog_fromdate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = (((month + 1) + "-" + dayOfMonth + "-" + year));
                txt_fromdate.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // This dialog is dismissed by the batch response, whatever its outcome.
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // The preferences hold the login IDs: "tid" for teachers and "clientId" for admins.
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        Call<THomeworkBatch> call;
        // The login type selects both the preference key and the endpoint variant; it is final so
        // the listeners below can reuse it.
        final String loginType = Utils.getLoginType(mActivity);
        if (loginType.equals("teacher")) {
            tid = sharedPreferences.getString("tid", "");
            // Teachers request batches by their own ID.
            call = apiService.getTHomeworkBatchNo("thomeworkBatchNo", tid);
        }
        else if (loginType.equals("admin")) {
            tid = sharedPreferences.getString("clientId", "");
            // Admins request batches with the client ID under a separate admin action.
            call = apiService.getTHomeworkBatchNoAdmin("adminBatchNohomework", tid);
        }
        else {
            call = null;
        }
        call.enqueue(new Callback<THomeworkBatch>() {
            @Override
            public void onResponse(Call<THomeworkBatch> call, Response<THomeworkBatch> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {

                        Utils.dismissProgress(mActivity, progress);
                        batchno.clear();
                        arrayListbatchno.clear();
                        // The placeholder goes in first so that spinner position p lines up with
                        // arrayListbatchno index p - 1.
                        batchno.add(0, "--SELECT--")
                        ;
                        // The field is replaced with the response's own list rather than refilled;
                        // the labels below read the same list, so both stay in step.
                        arrayListbatchno=response.body().getResult();
                        for (int i = 0; i < response.body().getResult().size(); i++) {
                            batchno.add(response.body().getResult().get(i).getBatchno());

                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeworkTeacherActivity.this, R.layout.spinner_row, batchno);
                        // The new adapter puts the placeholder at position 0; the listener below
                        // ignores any selection report for that position.
                        spinner_batchno.setAdapter(adapter);

                    } else {
                        Utils.dismissProgress(mActivity, progress);
                        // A status other than 1 leaves the batch spinner as it was and only shows
                        // a message.
                        Utils.showToastShort(mActivity, Utils.not_process);
                    }
                } else {
                    // A missing body only closes the dialog, with no message.
                    Utils.dismissProgress(mActivity, progress);
                }
            }

            @Override
            public void onFailure(Call<THomeworkBatch> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.showToastShort(mActivity, Utils.not_process);
            }
        });


        spinner_batchno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so no class request is sent for it; choosing
                // position 3 reads arrayListbatchno index 2.
                if(spinner_batchno.getSelectedItemPosition()!=0) {
                    progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
                    selectedBatchId = arrayListbatchno.get(spinner_batchno.getSelectedItemPosition() - 1).getId();

                    Call<THomeworkClass> call;
                    if (loginType.equals("teacher")) {
                        tid = sharedPreferences.getString("tid", "");
                        // The teacher class request sends the teacher ID with the batch ID.
                        call = apiService.getTHomeworkClass("thomeworkclass", tid, selectedBatchId);
                    }else if(loginType.equals("admin")){
                        tid = sharedPreferences.getString("clientId", "");
                        // The admin class request sends only the batch ID; tid is still refreshed
                        // so a later search uses the client ID.
                        call = apiService.getTHomeworkClassAdmin("adminclassname",  selectedBatchId);
                    }else{
                        call=null;
                    }call.enqueue(new Callback<THomeworkClass>() {
                        @Override
                        public void onResponse(Call<THomeworkClass> call, Response<THomeworkClass> response) {
                            if (response.body() != null) {
                                if (response.body().getStatus() == 1) {
                                    Utils.dismissProgress(mActivity, progress);
                                    arrayListclass.clear();
                                    classe.clear();
                                    // The cleared list is replaced by the response's list, which
                                    // gives the same index mapping as for batches.
                                    arrayListclass = response.body().getResult();
                                    classe.add(0, "--SELECT--")
                                    ;
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        classe.add(response.body().getResult().get(i).getCorsename());

                                    }
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeworkTeacherActivity.this, R.layout.spinner_row, classe);
                                    // Only the class spinner is rebuilt here; the section spinner
                                    // keeps its adapter until a class is chosen.
                                    spinner_class.setAdapter(adapter);
                                } else {
                                    Utils.dismissProgress(mActivity, progress);
                                    // The labels are reset to the placeholder along with the
                                    // emptied list, so no earlier class stays selectable.
                                    classe.clear();
                                    classe.add(0, "--SELECT--");
                                    arrayListclass.clear();
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeworkTeacherActivity.this, R.layout.spinner_row, classe);
                                    spinner_class.setAdapter(adapter);
                                    Utils.showToastShort(mActivity, Utils.no_result);
                                }
                            } else {
                                // A missing body leaves both class lists unchanged and shows the
                                // generic failure message.
                                Utils.dismissProgress(mActivity, progress);
                                Utils.showToastShort(mActivity, Utils.not_process);
                            }

                        }

                        @Override
                        public void onFailure(Call<THomeworkClass> call, Throwable t) {
                            // A failed call resets the class spinner exactly like a status other
                            // than 1, but shows the generic failure message instead of "no
                            // result".
                            Utils.dismissProgress(mActivity, progress);
                            classe.clear();
                            classe.add(0, "--SELECT--");
                            arrayListclass.clear();
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeworkTeacherActivity.this, R.layout.spinner_row, classe);
                            spinner_class.setAdapter(adapter);
                            Utils.showToastShort(mActivity, Utils.not_process);
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so no section request is sent for it.
                if(spinner_class.getSelectedItemPosition()!=0) {
                    progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
                    // The callback position equals the selected position, so class position 2
                    // reads arrayListclass index 1.
                    selectedClassId = arrayListclass.get(i - 1).getId();
                    Call<THomeworkSection> call;
                    if (loginType.equals("teacher")) {
                        tid = sharedPreferences.getString("tid", "");
                        // The teacher section request sends the teacher ID with the batch and
                        // class IDs; the admin request below sends only the two IDs.
                        call = apiService.getTHomeworkSection("thomeworkclasssection", tid, selectedBatchId, selectedClassId);
                    }else if(loginType.equals("admin")){
                        tid = sharedPreferences.getString("clientId", "");
                        call = apiService.getTHomeworkSectionAdmin("adminsectionname",  selectedBatchId,selectedClassId);
                    }else{
                        call=null;
                    }
                        call.enqueue(new Callback<THomeworkSection>() {
                            @Override
                            public void onResponse(Call<THomeworkSection> call, Response<THomeworkSection> response) {
                                if (response.body() != null) {
                                    if (response.body().getStatus() == 1) {
                                        Utils.dismissProgress(mActivity, progress);
                                        arrayListsection.clear();
                                        section.clear();
                                        arrayListsection = response.body().getResult();
                                        section.add(0, "--SELECT--")
                                        ;
                                        for (int i = 0; i < response.body().getResult().size(); i++) {
                                            // Each section's label is its semester number field.
                                            section.add(response.body().getResult().get(i).getSemesterno());

                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeworkTeacherActivity.this, R.layout.spinner_row, section);
                                        spinner_section.setAdapter(adapter);
                                    } else {
                                        Utils.dismissProgress(mActivity, progress);
                                        Utils.showToastLong(mActivity, Utils.no_result);
                                        // As with classes, the labels are reset to the placeholder
                                        // along with the emptied list.
                                        section.clear();
                                        section.add(0, "--SELECT--");
                                        arrayListsection.clear();
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeworkTeacherActivity.this, R.layout.spinner_row, section);
                                        spinner_section.setAdapter(adapter);

                                    }
                                } else {
                                    // A missing body leaves the section lists unchanged and only
                                    // shows the failure message.
                                    Utils.dismissProgress(mActivity, progress);
                                    Utils.showToastLong(mActivity, Utils.not_process);
                                }
                            }

                            @Override
                            public void onFailure(Call<THomeworkSection> call, Throwable t) {
                                // A failed call empties the section spinner down to the
                                // placeholder, so no section from an earlier class stays
                                // selectable.
                                Utils.dismissProgress(mActivity, progress);
                                section.clear();
                                section.add(0, "--SELECT--");
                                arrayListsection.clear();
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeworkTeacherActivity.this, R.layout.spinner_row, section);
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
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Positions are read when the button is clicked, so the lists filled by the most
              // recent responses supply the IDs.
              int batchPosition=spinner_batchno.getSelectedItemPosition();
                int classPosition=spinner_class.getSelectedItemPosition();
              int sectionPosition=spinner_section.getSelectedItemPosition();

                // All three spinners must be past the placeholder; position 0 in any of them
                // refuses the search with a toast.
                if (batchPosition!=0 && classPosition!=0 && sectionPosition!=0){

                    progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
                    // Each position maps to bean index p - 1: batch 2, class 1 and section 4 read
                    // indices 1, 0 and 3.
                    String batchid=arrayListbatchno.get(batchPosition-1).getId();
                    String clsid=arrayListclass.get(classPosition-1).getId();
                    String secid=arrayListsection.get(sectionPosition-1).getId();
                    // Title and dates are sent as whatever text the views hold; picked dates
                    // arrive in month-day-year form.
                    String title= txt_title.getText().toString();
                    String fromdate= txt_fromdate.getText().toString();
                    String todate= txt_todate.getText().toString();

                    // The search always uses the "thomework" action, with tid holding the teacher
                    // or client ID that the login type chose.
                    Call<TeacherShowHomeWorkResponce> call=apiService.getHomeworklist("thomework",tid,batchid,clsid,secid,title,fromdate,todate);
                    call.enqueue(new Callback<TeacherShowHomeWorkResponce>() {
                        @Override
                        public void onResponse(Call<TeacherShowHomeWorkResponce> call, Response<TeacherShowHomeWorkResponce> response) {
                            if (response.body()!=null){
                                Log.e(mTAG, "res " + response);
                                if(response.body().getStatus()==1 ){
                                    Utils.dismissProgress(mActivity, progress);
                                    ArrayList<TeacherShowHomeWorkResponce.ResultBean> arrayList=response.body().getResult();
                                    Intent i=new Intent(HomeworkTeacherActivity.this,HomeWorkResultActivity.class);
                                    // The ArrayList goes in as a Serializable extra under
                                    // "MyClass", so its beans must serialize for the Intent to be
                                    // sent.
                                    i.putExtra("MyClass", arrayList);
                                    startActivity(i);
                                }else {
                                    Utils.dismissProgress(mActivity, progress);
                                    // A status other than 1 stays on this screen and shows the "no
                                    // result" message.
                                    Utils.showToastShort(mActivity, Utils.no_result);
                                }
                            } else {
                                // A missing body only closes the dialog, with no message.
                                Utils.dismissProgress(mActivity, progress);
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherShowHomeWorkResponce> call, Throwable t) {
                            Utils.dismissProgress(mActivity, progress);
                            Utils.showToastShort(mActivity, Utils.not_process);
                        }
                    });
                }else {
                    Utils.showToastShort(mActivity, "Select some value ! ");
                }
            }
        });
    }
}
