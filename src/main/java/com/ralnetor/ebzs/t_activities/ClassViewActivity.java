/*
 * Lets the user pick a batch, class and section from three dropdowns filled by chained Retrofit
 * calls, then opens the attendance view for that choice. init loads the batch list, and its
 * success handler calls setBatchOnSpinner, which loads the classes of the first batch returned;
 * picking a class then loads that class's sections. Each dropdown keeps a label list with a
 * "--SELECT--" placeholder at index 0 beside the server's result list, so spinner position p maps
 * to result index p - 1. The Ok button reads the three spinner positions and passes tid and the
 * chosen ids to ViewAttendancActivity.
 */
package com.ralnetor.ebzs.t_activities;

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
import com.ralnetor.ebzs.model.TeacherAttendanceBatchNoDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceClassDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceSectionDetailsResponse;
import com.ralnetor.ebzs.s_activities.ViewAttendancActivity;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ClassViewActivity extends AppCompatActivity {

    Spinner spinner_batchno,spinner_class,spinner_section;
    SharedPreferences sharedPreferences;
    /**
     * Sent with every request; it stays "0" when the preferences hold no "tid" key.
     */
    String tid="0";
    Button btn_ok;
    /**
     * A single field holds the dialog shown last: every request shows a fresh dialog into it, and
     * each callback dismisses whatever the field holds at that moment.
     */
    ProgressDialog progress;
    /**
     * Spinner labels: index 0 is the placeholder, so after a successful load each list is one
     * longer than its matching result list.
     */
    List<String> batchno = new ArrayList<String>();
    List<String> classe = new ArrayList<String>();
    List<String> section = new ArrayList<String>();
    /**
     * selectedBatchId is set only in setBatchOnSpinner, to the first batch's id; selectedClassId
     * is set on each class pick and sent with the section request.
     */
    String selectedBatchId,selectedClassId,selectedSectionId;
    ImageView iv_backlogin;
    Request apiService;
    AppCompatActivity mActivity;
    /**
     * Each successful response replaces these lists rather than refilling them, so they hold the
     * response's own list object; the clear() before each reassignment empties the previous list.
     */
    ArrayList<TeacherAttendanceBatchNoDetailsResponse.ResultBean>arrayListbatchno=new ArrayList<>();
    ArrayList<TeacherAttendanceClassDetailsResponse.ResultBean>arrayListclass=new ArrayList<>();
    ArrayList<TeacherAttendanceSectionDetailsResponse.ResultBean>arrayListsection=new ArrayList<>();

    private String mTAG = getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_class_view);

        mActivity=this;
        // Without a connection init never runs, so no views are looked up, no listeners are set,
        // and the back arrow and Ok button do nothing.
        if (Connectivity.isConnected(mActivity)) {
            init();
        } else {
            Utils.showToastLong(mActivity, Utils.no_internet);
        }

    }


    public void init() {
        iv_backlogin=(ImageView)findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

       btn_ok=(Button)findViewById(R.id.btn_ok);
        spinner_batchno=(Spinner)findViewById(R.id.spinner_batchno);
        spinner_class=(Spinner)findViewById(R.id.spinner_class);
        spinner_section=(Spinner)findViewById(R.id.spinner_section) ;
        apiService = ApiClient.getClient().create(Request.class);
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        sharedPreferences=getSharedPreferences("prefMaxconnectapp",MODE_PRIVATE);
        // The contains check means the "" default is never used; without the key, tid keeps "0".
        if (sharedPreferences.contains("tid")) {
            tid = sharedPreferences.getString("tid", "");
        }
        // First request of the chain; the class request is issued only from its success branch, so
        // classes are always requested for a batch list that has already loaded.
        apiService.getAttendacneBatchNo("tBatchNo",tid).enqueue(new Callback<TeacherAttendanceBatchNoDetailsResponse>() {
            @Override
            public void onResponse(Call<TeacherAttendanceBatchNoDetailsResponse> call, Response<TeacherAttendanceBatchNoDetailsResponse> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        Utils.dismissProgress(mActivity, progress);
                        batchno.clear();
                        arrayListbatchno.clear();
                        batchno.add(0, "--SELECT--");
                        arrayListbatchno = response.body().getResult();
                        for (int j = 0; j < response.body().getResult().size(); j++) {
                            batchno.add(response.body().getResult().get(j).getBatchno());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ClassViewActivity.this, R.layout.spinner_row, batchno);
                        spinner_batchno.setAdapter(adapter);
                        // Loads classes for the first batch straight away; changing the batch
                        // spinner later starts no request.
                        setBatchOnSpinner();
                    } else {
                        Utils.dismissProgress(mActivity, progress);
                        Utils.showToastShort(mActivity, Utils.no_result);
                    }
                } else {
                    // A null body, as Retrofit gives for an HTTP error status, is routed to
                    // onFailure so the dialog is dismissed and the same message is shown.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<TeacherAttendanceBatchNoDetailsResponse> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.showToastShort(mActivity, Utils.not_process);
            }
        });

     spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
           // Position 0 is the placeholder, so picking it sends no request. Example: with classes
           // [A, B] the labels are [--SELECT--, A, B], and position 2 reads arrayListclass.get(1),
           // which is class B.
           if(spinner_class.getSelectedItemPosition()!=0){
             progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
               selectedClassId=arrayListclass.get(i-1).getId();
             // selectedBatchId comes from setBatchOnSpinner, so these sections always belong to
             // the first batch.
             apiService.getAttendacneSection("tclasssection",tid, selectedBatchId,selectedClassId).enqueue(new Callback<TeacherAttendanceSectionDetailsResponse>() {
                 @Override
                 public void onResponse(Call<TeacherAttendanceSectionDetailsResponse> call, Response<TeacherAttendanceSectionDetailsResponse> response) {
                     if (response.body()!=null){
                      if (response.body().getStatus()==1){
                          Utils.dismissProgress(mActivity,progress);
                          arrayListsection.clear();
                          section.clear();
                          arrayListsection=response.body().getResult();
                          section.add(0,"--SELECT--");
                          for (int j=0;j<response.body().getResult().size();j++){
                              section.add(response.body().getResult().get(j).getSemesterno());
                          }
                          ArrayAdapter<String> adapter=new ArrayAdapter<String>(ClassViewActivity.this,R.layout.spinner_row,section);
                          spinner_section.setAdapter(adapter);
                      }else{
                          // Any status other than 1 leaves only the placeholder and empties the
                          // ids, so the section spinner sits at 0 and Ok does nothing.
                          Utils.dismissProgress(mActivity,progress);
                          Utils.showToastLong(mActivity,Utils.no_result);
                          section.clear();
                          section.add(0,"--SELECT--");
                          arrayListsection.clear();
                          ArrayAdapter<String> adapter=new ArrayAdapter<String>(ClassViewActivity.this,R.layout.spinner_row,section);
                          spinner_section.setAdapter(adapter);

                      }
                     }else{
                         onFailure(call,new HttpException(response));
                     }
                 }

                 @Override
                 public void onFailure(Call<TeacherAttendanceSectionDetailsResponse> call, Throwable t) {
                     Utils.dismissProgress(mActivity,progress);
                     // The old labels go with the old ids, as after an empty result.
                     section.clear();
                     section.add(0,"--SELECT--");
                     arrayListsection.clear();
                     Utils.showToastLong(mActivity,Utils.not_process);
                     ArrayAdapter<String> adapter=new ArrayAdapter<String>(ClassViewActivity.this,R.layout.spinner_row,section);
                     spinner_section.setAdapter(adapter);


                 }
             });
           }


         }

         @Override
         public void onNothingSelected(AdapterView<?> adapterView) {
          Utils.showToastLong(mActivity,Utils.not_process);


         }
     });

     btn_ok.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
          int batchposition=spinner_batchno.getSelectedItemPosition();
          int classposition=spinner_class.getSelectedItemPosition();
          int sectionposition=spinner_section.getSelectedItemPosition();
          // Navigation needs class and section past their placeholders (a spinner left without
          // rows is at -1) and the batch spinner at position 0 or on the first batch. The batch id
          // is then that first batch's, the one used to load the classes.
          if (batchposition<=1&&classposition>0&&sectionposition>0){
              // If any check fails, the click does nothing and shows no message. Each handler
              // resets a label list and its result list together, so a position p > 0 has a
              // matching result at p - 1. The class id here is read from the spinner position, not
              // from selectedClassId.
              String batchid=selectedBatchId;
              // Class and section positions drop one for the placeholder.
              String classid=arrayListclass.get(classposition-1).getId();
              String sectionid=arrayListsection.get(sectionposition-1).getId();
              Intent intent=new Intent(ClassViewActivity.this,ViewAttendancActivity.class);
              intent.putExtra("tid",tid);
              intent.putExtra("batchid",batchid);
              intent.putExtra("classid",classid);
              intent.putExtra("sectionid",sectionid);
              startActivity(intent);

          }


         }
     });



    }

    /**
     * Called only from the batch success handler, after arrayListbatchno has been filled. It loads
     * the classes of the first entry and fills the class spinner; loading sections is left to the
     * class listener.
     */
    private void setBatchOnSpinner() {
        // The batch dialog was dismissed just before this call, so this shows a second dialog for
        // the class request.
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        selectedBatchId = arrayListbatchno.get(0).getId();
        apiService.getAttendacneClass("tclass",tid,selectedBatchId).enqueue(new Callback<TeacherAttendanceClassDetailsResponse>() {
            @Override
            public void onResponse(Call<TeacherAttendanceClassDetailsResponse> call, Response<TeacherAttendanceClassDetailsResponse> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        Utils.dismissProgress(mActivity, progress);
                        arrayListclass.clear();
                        classe.clear();
                        arrayListclass=response.body().getResult();
                        classe.add(0,"--SELECT--");
                        for (int j=0;j<response.body().getResult().size();j++){
                            classe.add(response.body().getResult().get(j).getCorsename());
                        }
                        ArrayAdapter<String>adapter=new ArrayAdapter<String>(ClassViewActivity.this,R.layout.spinner_row,classe);
                        spinner_class.setAdapter(adapter);
                    } else {
                        // This method runs once per init, so classe is still empty here. The class
                        // spinner therefore gets no rows and sits at -1, which keeps Ok inert.
                        Utils.dismissProgress(mActivity, progress);
                        Utils.showToastShort(mActivity, Utils.no_result);
                        arrayListclass.clear();
                        ArrayAdapter<String>adapter=new ArrayAdapter<String>(ClassViewActivity.this,R.layout.spinner_row,classe);
                        spinner_class.setAdapter(adapter);
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<TeacherAttendanceClassDetailsResponse> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                // classe is empty at this point, so the spinner shows only the placeholder at
                // position 0, which the class listener ignores.
                classe.add(0,"--SELECT--");
                Utils.showToastShort(mActivity, Utils.not_process);
                arrayListclass.clear();
                ArrayAdapter<String>adapter=new ArrayAdapter<String>(ClassViewActivity.this,R.layout.spinner_row,classe);
                spinner_class.setAdapter(adapter);

            }
        });


    }


}
