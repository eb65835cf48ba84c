/*
 * Hosts an admin menu of five tiles: two open activities directly, one swaps a notice fragment
 * into the frameFragment container, and two (attendance taking and viewing) reveal a cascading
 * branch, batch, class and section picker. Each picker stage is filled by a Retrofit call whose
 * success handler rebuilds a display list, with a placeholder at index 0, and a parallel bean
 * list. Choosing a real row then fires the next stage's call and installs the next spinner's
 * listener. The mode string set by the tapped tile decides at the section stage whether to open
 * the view activity at once or to fetch students first and then open the fill activity. The ids
 * chosen on the way are kept in fields and sent as intent extras with the client id read from
 * shared preferences.
 */
package com.ralnetor.ebzs.admin.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.admin.model.AdminBatchBean;
import com.ralnetor.ebzs.admin.model.AdminBranchBean;
import com.ralnetor.ebzs.admin.model.AdminClassBean;
import com.ralnetor.ebzs.admin.model.AdminSectionBean;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.s_activities.ViewAttendancActivity;
import com.ralnetor.ebzs.t_activities.DailyHomeWorkScreen;
import com.ralnetor.ebzs.t_activities.FillAttendance;
import com.ralnetor.ebzs.t_activities.TeacherSentNotificationList;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminTeacherFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag for every Log call here, taken from the runtime class's simple name.
     */
    private String mTAG = getClass().getSimpleName();

    /**
     * spinnerSelectionLL wraps the four spinners and is made visible only by the two attendance
     * tiles.
     */
    private LinearLayout admAttLL, admHomeworkLL, classviewAdminLL, spinnerSelectionLL, admSchoolNotice, admSelectiveNotice;
    private Spinner spinnerBranchAdm, spinnerBatchAdm, spinnerClassAdm, spinnerSectionAdm;

    /**
     * Retrofit service built in init; every network call in this fragment goes through it.
     */
    private Request apiService;

    /**
     * Captured from getActivity in init and used for dialogs, toasts, adapters and intents, so it
     * is only usable while the fragment is attached.
     */
    Context mActivity;
    /**
     * Client id from shared preferences, empty when none is stored; sent with the branch, batch
     * and student requests and as the "tid" extra.
     */
    private String cid = "";

    /**
     * Both arguments are ignored; the result is a plain instance with no arguments bundle.
     */
    public static AdminTeacherFragment newInstance(String title, int indicatorColor) {
        AdminTeacherFragment adminTeacherFragment = new AdminTeacherFragment();
        return adminTeacherFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_teacher_admin, container, false);
        // Must run before the view is returned, since onClick and the callbacks rely on the fields
        // it sets.
        init(view);
        return view;
    }

    private void init(View rootView) {
        mActivity = getActivity();
        apiService = ApiClient.getClient().create(Request.class);

        admAttLL = (LinearLayout) rootView.findViewById(R.id.admAttLL);
        admHomeworkLL = (LinearLayout) rootView.findViewById(R.id.admHomeworkLL);
        classviewAdminLL = (LinearLayout) rootView.findViewById(R.id.classviewAdminLL);
        spinnerSelectionLL = (LinearLayout) rootView.findViewById(R.id.spinnerSelectionLL);
        admSchoolNotice = (LinearLayout) rootView.findViewById(R.id.admSchoolNotice);
        admSelectiveNotice = (LinearLayout) rootView.findViewById(R.id.admSelectiveNotice);

        spinnerBranchAdm = (Spinner) rootView.findViewById(R.id.spinnerBranchAdm);
        spinnerBatchAdm = (Spinner) rootView.findViewById(R.id.spinnerBatchAdm);
        spinnerClassAdm = (Spinner) rootView.findViewById(R.id.spinnerClassAdm);
        spinnerSectionAdm = (Spinner) rootView.findViewById(R.id.spinnerSectionAdm);

        // Falls back to an empty id when the key is absent, and requests are then sent with that
        // empty value.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        cid = sharedPreferences.getString("clientId", "");

        // Spinners get no listener here; the cascade installs them one stage at a time.
        admAttLL.setOnClickListener(this);
        admHomeworkLL.setOnClickListener(this);
        classviewAdminLL.setOnClickListener(this);
        admSchoolNotice.setOnClickListener(this);
        admSelectiveNotice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case paints the tapped tile with a solid colour after resetting other tiles to the
        // myreactbg drawable.
        switch (v.getId()) {
            case R.id.admAttLL:
                admHomeworkLL.setBackgroundResource(R.drawable.myreactbg);
                classviewAdminLL.setBackgroundResource(R.drawable.myreactbg);
                admSchoolNotice.setBackgroundResource(R.drawable.myreactbg);
                admSelectiveNotice.setBackgroundResource(R.drawable.myreactbg);
                admAttLL.setBackgroundColor(mActivity.getResources().getColor(R.color.dot_light_screen3));

                // The branch list is fetched only when online; offline, the mode is still set and
                // the picker shown with whatever adapter it already had.
                if (Connectivity.isConnected(mActivity))
                    callBranchAPI();
                // Read later by the section listener, setStudentOnListView and startNewActivity to
                // pick the target screen.
                currentTAGValue = "takeAttendance";
                // Drops any notice fragment pushed earlier so it does not sit over the picker.
                clearPreviousFragment();
                spinnerSelectionLL.setVisibility(View.VISIBLE);
                break;

            case R.id.admHomeworkLL:
                admAttLL.setBackgroundResource(R.drawable.myreactbg);
                classviewAdminLL.setBackgroundResource(R.drawable.myreactbg);
                admSelectiveNotice.setBackgroundResource(R.drawable.myreactbg);
                admHomeworkLL.setBackgroundColor(mActivity.getResources().getColor(R.color.dot_light_screen3));
                spinnerSelectionLL.setVisibility(View.GONE);

                clearPreviousFragment();
                Intent i = new Intent(mActivity, DailyHomeWorkScreen.class);
                startActivity(i);

                break;

            case R.id.admSchoolNotice:
                admAttLL.setBackgroundResource(R.drawable.myreactbg);
                admHomeworkLL.setBackgroundResource(R.drawable.myreactbg);
                admSchoolNotice.setBackgroundResource(R.drawable.myreactbg);
                admSelectiveNotice.setBackgroundResource(R.drawable.myreactbg);
                admSchoolNotice.setBackgroundColor(mActivity.getResources().getColor(R.color.dot_light_screen3));
                spinnerSelectionLL.setVisibility(View.GONE);

                // Adds the notice fragment only when the back stack is empty, so repeated taps do
                // not stack copies; while it is shown, a second tap only repaints the tiles.
                if (getFragmentManager().getBackStackEntryCount() <= 0) {
                    schoolNoticeFragment();
                }
                break;

            case R.id.admSelectiveNotice:
                admAttLL.setBackgroundResource(R.drawable.myreactbg);
                admHomeworkLL.setBackgroundResource(R.drawable.myreactbg);
                admSchoolNotice.setBackgroundResource(R.drawable.myreactbg);
                admSelectiveNotice.setBackgroundResource(R.drawable.myreactbg);
                admSelectiveNotice.setBackgroundColor(mActivity.getResources().getColor(R.color.dot_light_screen3));
                spinnerSelectionLL.setVisibility(View.GONE);
                clearPreviousFragment();
                Intent intent = new Intent(getActivity(), TeacherSentNotificationList.class);
                startActivity(intent);
                break;

            case R.id.classviewAdminLL:
                admAttLL.setBackgroundResource(R.drawable.myreactbg);
                admHomeworkLL.setBackgroundResource(R.drawable.myreactbg);
                admSchoolNotice.setBackgroundResource(R.drawable.myreactbg);
                admSelectiveNotice.setBackgroundResource(R.drawable.myreactbg);
                classviewAdminLL.setBackgroundColor(mActivity.getResources().getColor(R.color.dot_light_screen3));

                // Same picker flow as taking attendance; only the mode value differs.
                if (Connectivity.isConnected(mActivity))
                    callBranchAPI();
                currentTAGValue = "viewAttendance";
                spinnerSelectionLL.setVisibility(View.VISIBLE);
                clearPreviousFragment();
                break;
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry synchronously; on an empty stack
     * it does nothing.
     */
    private void clearPreviousFragment() {
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Replaces the content of the frameFragment container with a new AdminSchoolNotice under a
     * tag.
     */
    private void schoolNoticeFragment() {
        Log.e(mTAG, "schoolNoticeFragment ");
        AdminSchoolNotice adminSchoolNotice = new AdminSchoolNotice();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Enter animation slide_up, exit animation spin_out.
        ft.setCustomAnimations(R.anim.slide_up, R.anim.spin_out);
        ft.replace(R.id.frameFragment, adminSchoolNotice, "adminSchoolNotice");
        // Recording the transaction is what makes the empty-stack check in onClick and
        // clearPreviousFragment work.
        ft.addToBackStack(null);
        ft.commit();
    }

    // spinner

    private void callBranchAPI() {
        // Shown before the request; every path of both callbacks dismisses it.
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // First stage of the cascade, keyed on the client id alone.
        Call<AdminBranchBean> adminBranchBeanCall = apiService.getAdminBranch("adminbranchname", cid);
        Log.e(mTAG, "cid " + cid);
        adminBranchBeanCall.enqueue(new Callback<AdminBranchBean>() {
            @Override
            public void onResponse(Call<AdminBranchBean> call, Response<AdminBranchBean> response) {

                // A null body only dismisses the dialog, with no toast.
                if (response.body() != null) {
                    if (response.body().getStatus().equals("1")) {
                        Utils.dismissProgress(mActivity, progress);

                        // Cleared before refilling so repeated tile taps do not pile up names.
                        branchListAdm.clear();
                        arrayListBranchAdm.clear();

                        // The placeholder shifts rows by one: spinner position p maps to bean p-1.
                        // With beans [A, B] the list is ["--BRANCH--", "A", "B"], and picking "B"
                        // at position 2 reads bean index 1.
                        branchListAdm.add(0, "--BRANCH--");
                        // Swaps in the response's list object; the clear above only emptied the
                        // previous one.
                        arrayListBranchAdm = response.body().getResult();
                        for (int i = 0; i < response.body().getResult().size(); i++) {
                            branchListAdm.add(response.body().getResult().get(i).getBranchname());
                        }

                        // A fresh adapter each time; the spinner's selection resets with it, and
                        // the next stage ignores position 0.
                        ArrayAdapter<String> spinnerModeAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_row, branchListAdm);
                        spinnerBranchAdm.setAdapter(spinnerModeAdapter);
                    } else {
                        Utils.dismissProgress(mActivity, progress);
                        Utils.showToastShort(mActivity, Utils.no_recored);
                    }
                } else {
                    Utils.dismissProgress(mActivity, progress);
                }
            }

            @Override
            public void onFailure(Call<AdminBranchBean> call, Throwable t) {
                t.printStackTrace();
                Utils.dismissProgress(mActivity, progress);
                Utils.showToastShort(mActivity, Utils.not_process);
            }
        });

        // Installed right after enqueue, before the adapter arrives in the callback; each call
        // replaces the previous listener.
        spinnerBranchAdm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores the position argument and rereads the spinner's selected position.
                setBatchOnSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Holds "", "takeAttendance" or "viewAttendance", set only by the two attendance tiles.
     */
    String currentTAGValue = "";

    /**
     * Students from the last successful student request; passed on as the "MyClass" extra.
     */
    ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> arrayList = new ArrayList<>();

    /**
     * Display lists for the four spinners, each starting with a placeholder label.
     */
    List<String> branchListAdm = new ArrayList<>();
    List<String> batchListAdm = new ArrayList<>();
    List<String> classListAdm = new ArrayList<>();
    List<String> sectionListAdm = new ArrayList<>();

    /**
     * Bean lists aligned with the display lists at an offset of one.
     */
    ArrayList<AdminBranchBean.ResultBean> arrayListBranchAdm = new ArrayList<>();
    ArrayList<AdminBatchBean.ResultBean> arrayListBatchAdm = new ArrayList<>();
    ArrayList<AdminClassBean.ResultBean> arrayListClassAdm = new ArrayList<>();
    ArrayList<AdminSectionBean.ResultBean> arrayListSectionAdm = new ArrayList<>();

    /**
     * Ids chosen in the cascade; selectedBranchAdm holds the branch bean's id, not its label.
     */
    private String selectedBranchAdm = "", selectedBatchIdAdm = "", selectedClassIdAdm = "", selectedSectionIdAdm = "";

    /**
     * On the placeholder row nothing happens; earlier lower-level choices and spinner contents
     * stay as they were.
     */
    private void setBatchOnSpinner() {
        if (spinnerBranchAdm.getSelectedItemPosition() != 0) {
            // Position minus one to skip the placeholder, as in the branch mapping.
            selectedBranchAdm = arrayListBranchAdm.get(spinnerBranchAdm.getSelectedItemPosition()-1).getId();

            // The batch request carries only the client id; the branch id is kept for the student
            // request.
            Call<AdminBatchBean> batchBeanCall = apiService.getAdminBatch("adminBatchNo", cid);
            Log.e(mTAG, "adminBatchNo cid " + cid);
            // No progress dialog at this stage, and a null body is ignored silently.
            batchBeanCall.enqueue(new Callback<AdminBatchBean>() {
                @Override
                public void onResponse(Call<AdminBatchBean> call, Response<AdminBatchBean> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("1")) {
                            batchListAdm.clear();
                            arrayListBatchAdm.clear();

                            batchListAdm.add(0, "--BATCH--");
                            arrayListBatchAdm = response.body().getResult();
                            for (int i = 0; i < response.body().getResult().size(); i++) {
                                batchListAdm.add(response.body().getResult().get(i).getBatchno());
                            }
                            ArrayAdapter<String> spinnerModeAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_row, batchListAdm);
                            spinnerBatchAdm.setAdapter(spinnerModeAdapter);
                        } else
                            Utils.showToastShort(mActivity, Utils.no_recored);
                    }
                }

                @Override
                public void onFailure(Call<AdminBatchBean> call, Throwable t) {
                    t.printStackTrace();
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            });

            // Reinstalled each time a branch is picked, replacing the previous listener.
            spinnerBatchAdm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    setClassOnSpinner();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Same pattern one level down: maps the batch row to its id and loads classes.
     */
    private void setClassOnSpinner() {
        if (spinnerBatchAdm.getSelectedItemPosition() != 0) {
            selectedBatchIdAdm = arrayListBatchAdm.get(spinnerBatchAdm.getSelectedItemPosition()-1).getId();

            // Classes are requested by the chosen batch id.
            Call<AdminClassBean> classBeanCall = apiService.getAdminClass("adminclassname", selectedBatchIdAdm);
            Log.e(mTAG, "adminclassname selectedBatchId " + selectedBatchIdAdm);
            classBeanCall.enqueue(new Callback<AdminClassBean>() {
                @Override
                public void onResponse(Call<AdminClassBean> call, Response<AdminClassBean> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("1")) {
                            classListAdm.clear();
                            arrayListClassAdm.clear();

                            classListAdm.add(0, "--CLASS--");
                            arrayListClassAdm = response.body().getResult();
                            for (int i = 0; i < response.body().getResult().size(); i++) {
                                classListAdm.add(response.body().getResult().get(i).getClassname());
                            }

                            ArrayAdapter<String> spinnerModeAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_row, classListAdm);
                            spinnerClassAdm.setAdapter(spinnerModeAdapter);
                        } else
                            Utils.showToastShort(mActivity, Utils.no_recored);
                    }
                }

                @Override
                public void onFailure(Call<AdminClassBean> call, Throwable t) {
                    t.printStackTrace();
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            });

            spinnerClassAdm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    setSectionOnSpinner();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Last loading stage; its listener chooses what happens once a section is picked.
     */
    private void setSectionOnSpinner() {
        if (spinnerClassAdm.getSelectedItemPosition() != 0) {
            selectedClassIdAdm = arrayListClassAdm.get(spinnerClassAdm.getSelectedItemPosition()-1).getId();

            // Sections need both the batch and the class id.
            Call<AdminSectionBean> sectionBeanCall = apiService.getAdminSection("adminsectionname", selectedBatchIdAdm, selectedClassIdAdm);
            Log.e(mTAG, "adminsectionname selectedClassId " + selectedClassIdAdm);
            sectionBeanCall.enqueue(new Callback<AdminSectionBean>() {
                @Override
                public void onResponse(Call<AdminSectionBean> call, Response<AdminSectionBean> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("1")) {
                            sectionListAdm.clear();
                            arrayListSectionAdm.clear();

                            sectionListAdm.add(0, "--SECTION--");
                            arrayListSectionAdm = response.body().getResult();
                            for (int i = 0; i < response.body().getResult().size(); i++) {
                                // Section labels come from each section bean's getBatchno value.
                                sectionListAdm.add(response.body().getResult().get(i).getBatchno());
                            }

                            ArrayAdapter<String> spinnerModeAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_row, sectionListAdm);
                            spinnerSectionAdm.setAdapter(spinnerModeAdapter);
                        } else
                            Utils.showToastShort(mActivity, Utils.no_recored);
                    }
                }

                @Override
                public void onFailure(Call<AdminSectionBean> call, Throwable t) {
                    t.printStackTrace();
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            });

            spinnerSectionAdm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // In view mode a real section row opens the view activity directly, passing
                    // arrayList as it currently stands.
                    if (currentTAGValue.equals("viewAttendance")) {
                        if (spinnerSectionAdm.getSelectedItemPosition() != 0) {
                            selectedSectionIdAdm = arrayListSectionAdm.get(spinnerSectionAdm.getSelectedItemPosition()-1).getId();
                            startNewActivity();
                        }
                    } else {
                        // Every other mode goes through the student request, which does its own
                        // placeholder check.
                        setStudentOnListView();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Fetches students for the full branch, batch, class and section selection, then opens the
     * next screen.
     */
    private void setStudentOnListView() {

        if (spinnerSectionAdm.getSelectedItemPosition() != 0) {

            selectedSectionIdAdm = arrayListSectionAdm.get(spinnerSectionAdm.getSelectedItemPosition()-1).getId();
            final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);

            // All five ids go in the request, in this order.
            Call<TeacherAttendanceStudentDetailsResponse> stuBodyCall = apiService.getAdminStudent("admingetstudent",
                    cid, selectedBranchAdm, selectedBatchIdAdm, selectedClassIdAdm, selectedSectionIdAdm);
            Log.e(mTAG, "admingetstudent cid " + cid + " selectedBranch " + selectedBranchAdm + " selectedBatchId " + selectedBatchIdAdm +
                                        " selectedClassId " + selectedClassIdAdm + " selectedSectionId " + selectedSectionIdAdm);
            stuBodyCall.enqueue(new Callback<TeacherAttendanceStudentDetailsResponse>() {

                @Override
                public void onResponse(Call<TeacherAttendanceStudentDetailsResponse> call, Response<TeacherAttendanceStudentDetailsResponse> response) {

                    if (response.body() != null) {

                        if (response.body().getStatus().equals("1")) {
                            // Emptied before the reference is replaced below.
                            if (arrayList.size() > 0)
                                arrayList.clear();
                            Utils.dismissProgress(mActivity, progress);
                            // Now refers to the response's list, which is what startNewActivity
                            // passes on.
                            arrayList = response.body().getResult();
                            Log.e(mTAG, " arrayList " + arrayList.size());
                            // Opens the next screen only when a tile has set a mode.
                            if (!currentTAGValue.isEmpty()) {
                                startNewActivity();
                            }
                        } else {
                            Utils.dismissProgress(mActivity, progress);
                            Utils.showToastShort(mActivity, Utils.no_recored);
                        }
                    } else {
                        Utils.dismissProgress(mActivity, progress);
                        // Unlike the other stages, a null body here also shows the failure toast.
                        Utils.showToastShort(mActivity, Utils.not_process);
                    }
                }

                @Override
                public void onFailure(Call<TeacherAttendanceStudentDetailsResponse> call, Throwable t) {
                    // Logged under a fixed tag rather than mTAG.
                    Log.v("ContentValues", "  onFailure ");
                    t.printStackTrace();
                    Utils.dismissProgress(mActivity, progress);
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            });
        }
    }

    /**
     * Picks the target activity from the mode and hands over the selection by key: "tid",
     * "MyClass", "batchid", "classid", "sectionid".
     */
    private void startNewActivity() {
        Intent i = null;
        if (currentTAGValue.equals("takeAttendance")) {
            i = new Intent(mActivity, FillAttendance.class);
        } else if (currentTAGValue.equals("viewAttendance")) {
            i = new Intent(mActivity, ViewAttendancActivity.class);
        }
        i.putExtra("tid", cid);     // Actually cid
        // An ArrayList goes through the Serializable overload of putExtra, so its elements must
        // serialize for the intent to be delivered.
        i.putExtra("MyClass", arrayList);
        i.putExtra("batchid", selectedBatchIdAdm);
        i.putExtra("classid", selectedClassIdAdm);
        i.putExtra("sectionid", selectedSectionIdAdm);
        // Launches the chosen attendance screen.
        startActivity(i);
    }
}
