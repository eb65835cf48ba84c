/*
 * Shows the students of one section after the admin narrows the choice through four linked
 * spinners: branch, batch, class and section. Each level's selection listener is attached only
 * after a real choice at the level above. Each real choice enqueues one Retrofit request, and its
 * reply fills the next spinner with a placeholder at position 0 followed by the returned names.
 * The ids picked along the way are kept in fields and sent together by setStudentOnListView.
 * Tapping a student in its list opens AdminStudentDashboard for that student. Spinner label lists
 * and bean lists stay aligned, offset by one for the placeholder.
 */
package com.ralnetor.ebzs.admin.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.admin.AdminStudentDashboard;
import com.ralnetor.ebzs.admin.adapter.StudentAdapter;
import com.ralnetor.ebzs.admin.model.AdminBatchBean;
import com.ralnetor.ebzs.admin.model.AdminBranchBean;
import com.ralnetor.ebzs.admin.model.AdminClassBean;
import com.ralnetor.ebzs.admin.model.AdminSectionBean;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminStudentFragment extends Fragment {
    /**
     * The students currently shown. Each successful load replaces it with the server's result, and
     * the item click listener reads it to find the tapped student's id.
     */
    ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> arrayList = new ArrayList<>();
    Context mActivity;
    /**
     * Label lists handed to the spinners. Each starts with a placeholder, so label i+1 belongs to
     * bean i of the matching result list below.
     */
    List<String> branchList = new ArrayList<>(),
            batchList = new ArrayList<>(),
            classList = new ArrayList<>(),
            sectionList = new ArrayList<>();
    /**
     * Each of these is replaced by the latest reply's result list, and spinner positions are
     * resolved against it.
     */
    ArrayList<AdminBranchBean.ResultBean> arrayListBranch = new ArrayList<>();
    ArrayList<AdminBatchBean.ResultBean> arrayListBatch = new ArrayList<>();
    ArrayList<AdminClassBean.ResultBean> arrayListClass = new ArrayList<>();
    ArrayList<AdminSectionBean.ResultBean> arrayListSection = new ArrayList<>();
    private String mTAG = getClass().getSimpleName();
    private Spinner spinnerBranch, spinnerBatch, spinnerClass, spinnerSection;
    private Request apiService;
    private ListView listView;
    /**
     * Ids chosen so far. Each is overwritten when its level is chosen again, and the student
     * request sends all four together with cid.
     */
    private String selectedBranch = "", selectedBatchId = "", selectedClassId = "", selectedSectionId = "";
    /**
     * Client id read from shared preferences in init, or empty when none is stored. It is sent
     * with the branch, batch and student requests.
     */
    private String cid = "";

    /**
     * Returns a new fragment with no arguments set.
     */
    public static AdminStudentFragment newInstance(String text, int position) {
        AdminStudentFragment fragmentFirst = new AdminStudentFragment();
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_admin, container, false);
        init(view);
        return view;
    }

    /**
     * Finds the views, creates the API service and reads the client id before the first request.
     * The branch request is made only when Connectivity reports a connection; otherwise every
     * spinner stays empty.
     */
    private void init(View view) {
        mActivity = getActivity();
        apiService = ApiClient.getClient().create(Request.class);
        listView = view.findViewById(R.id.adminStudentList);
        spinnerBranch = view.findViewById(R.id.spinnerBranch);
        spinnerBatch = view.findViewById(R.id.spinnerBatch);
        spinnerClass = view.findViewById(R.id.spinnerClass);
        spinnerSection = view.findViewById(R.id.spinnerSection);

        SharedPreferences sp = getActivity().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        cid = sp.getString("clientId", "");
        if (Connectivity.isConnected(mActivity)) {
            callBranchAPI();
        }
    }

    /**
     * Starts the chain. The branch list is fetched by client id, then a selection listener is
     * attached so that a choice in spinnerBranch leads on to the batch level.
     */
    private void callBranchAPI() {
        final ProgressDialog pd = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        Call<AdminBranchBean> serverCall = apiService.getAdminBranch("adminbranchname", cid);
        serverCall.enqueue(new Callback<AdminBranchBean>() {
            @Override
            public void onResponse(Call<AdminBranchBean> call, Response<AdminBranchBean> response) {
                if (response.body() != null) {
                    if (response.body().getStatus().equals("1")) {
                        // The progress dialog is dismissed on every path of this reply and in
                        // onFailure, so it does not outlive the request.
                        Utils.dismissProgress(mActivity, pd);
                        branchList.clear();
                        arrayListBranch.clear();
                        // With two branches named A and B, the labels become [--BRANCH--, A, B].
                        // Spinner position 2 then maps to arrayListBranch index 1.
                        branchList.add(0, "--BRANCH--");
                        // The list just cleared is dropped here, and the field now points at the
                        // reply's own list.
                        arrayListBranch = response.body().getResult();
                        for (int i = 0; i < response.body().getResult().size(); i++) {
                            branchList.add(response.body().getResult().get(i).getBranchname());
                        }
                        ArrayAdapter adapter = new ArrayAdapter(mActivity, R.layout.spinner_row, branchList);
                        spinnerBranch.setAdapter(adapter);

                    } else {
                        Utils.dismissProgress(mActivity, pd);
                        Utils.showToastShort(mActivity, Utils.no_recored);
                    }
                } else {
                    Utils.dismissProgress(mActivity, pd);
                }
            }

            @Override
            public void onFailure(Call<AdminBranchBean> call, Throwable t) {
                t.printStackTrace();
                Utils.dismissProgress(mActivity, pd);
                Utils.showToastShort(mActivity, Utils.not_process);
            }
        });
        // A selection of position 0, such as the placeholder shown when the adapter is first set,
        // is ignored by setBatchOnSpinner.
        spinnerBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setBatchOnSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setBatchOnSpinner() {
        // At position 0 no branch is chosen, so nothing is requested and the lower spinners keep
        // their current contents.
        if (spinnerBranch.getSelectedItemPosition() != 0) {
            // Position 0 is the placeholder entry, so data indices are shifted by one
            int branchIndex = spinnerBranch.getSelectedItemPosition();
            selectedBranch = arrayListBranch.get(branchIndex - 1).getId();

            // The batch request is keyed by cid alone. selectedBranch set above is only used
            // later, in the student request.
            Call<AdminBatchBean> serverCall = apiService.getAdminBatch("adminBatchNo", cid);
            serverCall.enqueue(new Callback<AdminBatchBean>() {
                @Override
                public void onResponse(Call<AdminBatchBean> call, Response<AdminBatchBean> response) {
                    // Unlike the branch step, no progress dialog is shown here, and a reply
                    // without a body is dropped without a message.
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("1")) {

                            batchList.clear();
                            arrayListBatch.clear();
                            batchList.add(0, "--BATCH--");
                            arrayListBatch = response.body().getResult();
                            for (int i = 0; i < response.body().getResult().size(); i++) {
                                batchList.add(response.body().getResult().get(i).getBatchno());

                            }
                            ArrayAdapter adapter = new ArrayAdapter(mActivity, R.layout.spinner_row, batchList);
                            spinnerBatch.setAdapter(adapter);
                        } else {
                            Utils.showToastShort(mActivity, Utils.no_recored);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AdminBatchBean> call, Throwable t) {
                    t.printStackTrace();
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            });
            // This listener is set again on every real branch choice. Each call replaces the
            // previous one, so only one is active.
            spinnerBatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    setClassOnSpinner();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Second level: resolves the chosen batch id, fetches the classes for that batch and then arms
     * the class spinner.
     */
    private void setClassOnSpinner() {
        // Same placeholder rule: position 0 is ignored, and position n selects arrayListBatch
        // element n-1.
        if (spinnerBatch.getSelectedItemPosition() != 0) {
            int index = spinnerBatch.getSelectedItemPosition();
            selectedBatchId = arrayListBatch.get(index - 1).getId();

            // Classes are requested by the chosen batch id only.
            Call<AdminClassBean> serverCall = apiService.getAdminClass("adminclassname", selectedBatchId);
            serverCall.enqueue(new Callback<AdminClassBean>() {
                @Override
                public void onResponse(Call<AdminClassBean> call, Response<AdminClassBean> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("1")) {

                            classList.clear();
                            arrayListClass.clear();
                            classList.add(0, "--CLASS--");
                            arrayListClass = response.body().getResult();
                            for (int i = 0; i < response.body().getResult().size(); i++) {
                                classList.add(response.body().getResult().get(i).getClassname());
                            }
                            ArrayAdapter adapter = new ArrayAdapter(mActivity, R.layout.spinner_row, classList);
                            spinnerClass.setAdapter(adapter);
                        } else {
                            Utils.showToastShort(mActivity, Utils.no_recored);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AdminClassBean> call, Throwable t) {
                    t.printStackTrace();
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            });
            spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    setSectionOnSpinner();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Third level: resolves the chosen class id, fetches its sections and then arms the section
     * spinner.
     */
    private void setSectionOnSpinner() {
        if (spinnerClass.getSelectedItemPosition() != 0) {
            int index = spinnerClass.getSelectedItemPosition();
            selectedClassId = arrayListClass.get(index - 1).getId();

            // Sections depend on both the batch id and the class id. The cascade guarantees a
            // batch was chosen before any class can be.
            Call<AdminSectionBean> serverCall = apiService.getAdminSection("adminsectionname", selectedBatchId, selectedClassId);
            serverCall.enqueue(new Callback<AdminSectionBean>() {
                @Override
                public void onResponse(Call<AdminSectionBean> call, Response<AdminSectionBean> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("1")) {

                            sectionList.clear();
                            arrayListSection.clear();
                            sectionList.add(0, "--SECTION--");
                            arrayListSection = response.body().getResult();
                            for (int i = 0; i < response.body().getResult().size(); i++) {
                                sectionList.add(response.body().getResult().get(i).getBatchno());
                            }
                            ArrayAdapter adapter = new ArrayAdapter(mActivity, R.layout.spinner_row, sectionList);
                            spinnerSection.setAdapter(adapter);
                        } else {
                            Utils.showToastShort(mActivity, Utils.no_recored);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AdminSectionBean> call, Throwable t) {
                    t.printStackTrace();
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            });
            // The last listener in the chain loads students each time a real section is chosen.
            spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    setStudentOnListView();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Final level: resolves the section id, requests the students matching all chosen ids, shows
     * them through a new StudentAdapter and makes each row open that student's dashboard.
     */
    private void setStudentOnListView() {
        if (spinnerSection.getSelectedItemPosition() != 0) {
            int index = spinnerSection.getSelectedItemPosition();
            selectedSectionId = arrayListSection.get(index - 1).getId();

            final ProgressDialog pd = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
            // Sends the client id together with the branch, batch, class and section ids chosen
            // through the spinners above.
            Call<TeacherAttendanceStudentDetailsResponse> serverCall = apiService.getAdminStudent("admingetstudent",cid, selectedBranch, selectedBatchId, selectedClassId, selectedSectionId);
            serverCall.enqueue(new Callback<TeacherAttendanceStudentDetailsResponse>() {
                @Override
                public void onResponse(Call<TeacherAttendanceStudentDetailsResponse> call, Response<TeacherAttendanceStudentDetailsResponse> response) {
                    if (response.body() != null) {
                        Log.e("ContentValues", " getStatus " + response);
                        if (response.body().getStatus().equals("1")) {
                            // The previous list is cleared before the field points at the new
                            // result. A new StudentAdapter is then built rather than updating the
                            // old one.
                            if (arrayList.size() > 0) {
                                arrayList.clear();
                            }
                            Utils.dismissProgress(mActivity, pd);
                            arrayList = response.body().getResult();
                            StudentAdapter adapter = new StudentAdapter(getActivity(), arrayList);
                            listView.setAdapter(adapter);
                        } else {
                            Utils.dismissProgress(mActivity, pd);
                            Utils.showToastShort(mActivity, Utils.no_recored);

                        }
                    } else {
                        Utils.dismissProgress(mActivity, pd);
                        Utils.showToastShort(mActivity, Utils.not_process);
                    }
                }

                @Override
                public void onFailure(Call<TeacherAttendanceStudentDetailsResponse> call, Throwable t) {
                    Log.v("ContentValues", "  onFailure ");
                    t.printStackTrace();
                    Utils.dismissProgress(mActivity, pd);
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            });

            // The clicked position indexes arrayList, the same list the adapter displays, so that
            // student's id is passed under the "sid" extra.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(mActivity, AdminStudentDashboard.class);
                    i.putExtra("sid", arrayList.get(position).getStudentid());
                    mActivity.startActivity(i);
                }
            });
        }
    }

}
