/*
 * Lets a teacher or an admin choose a batch, class and section through three chained spinners,
 * load the students that match, tick some of them, and send those students a one-way or two-way
 * notification. init reads the login type and stored id, then callSpinners fetches the batches and
 * at once the classes of the first batch. Picking a class fetches its sections, and picking a
 * section calls callStudentList, which fills the list through setAdapterWithCheck. Ticks live in
 * the adapter's static mChecked, keyed by row position in shownStudentList, so search, select-all
 * and submit all clear or read it against that list. Submit joins the ticked ids, asks for a
 * title, body and type in a dialog, and on success ends the activity with RESULT_OK.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.NotifyToStudentAdapter;
import com.ralnetor.ebzs.admin.model.AdminBranchBean;
import com.ralnetor.ebzs.model.TeacherAttendanceBatchNoDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceClassDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceSectionDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.View.inflate;
import static com.ralnetor.ebzs.utility.Utils.dismissProgress;
import static com.ralnetor.ebzs.utility.Utils.showProgress;
import static com.ralnetor.ebzs.utility.Utils.showToastLong;
import static com.ralnetor.ebzs.utility.Utils.showToastShort;

public class NotificationToStudent extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private String mTAG = getClass().getSimpleName();
    private Spinner spinner_batchno, spinner_class, spinner_section;
    private ListView listView;
    private ImageView list_back;
    private Request apiService;
    /**
     * The full result of the latest student request; search filters from it, and onCheckedChanged
     * uses its size to enable or disable cbAll.
     */
    ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> allStudentList = new ArrayList<>();
    // The rows the list shows: allStudentList, or a search's matches. mChecked positions are rows of this list.
    ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> shownStudentList = new ArrayList<>();
    /**
     * The spinner labels, each with "--SELECT--" at index 0, so spinner position p maps to index p
     * - 1 of the matching arrayList* bean list.
     */
    List<String> batchno = new ArrayList<>();
    List<String> classe = new ArrayList<>();
    List<String> section = new ArrayList<>();
    /**
     * Bean lists from the latest responses; each onResponse swaps the reference for the response's
     * own list.
     */
    ArrayList<TeacherAttendanceBatchNoDetailsResponse.ResultBean> arrayListbatchno = new ArrayList<>();
    ArrayList<TeacherAttendanceClassDetailsResponse.ResultBean> arrayListclass = new ArrayList<>();
    ArrayList<TeacherAttendanceSectionDetailsResponse.ResultBean> arrayListsection = new ArrayList<>();
    private ProgressDialog progress;
    /**
     * selectedBatchId always holds the first batch's id (set in setBatchOnSpinner), and
     * selectedClassId holds the class chosen in the class spinner; both are sent with the section
     * request.
     */
    String selectedBatchId, selectedClassId, selectedSectionId;
    private NotifyToStudentAdapter tcstudentAdapter;
    private SharedPreferences pref;
    /**
     * The "tid" preference for a teacher or "clientId" for an admin; submitDataAPI overwrites it
     * with the "aid" preference for an admin.
     */
    private String tid = "";
    private CheckBox cbAll;
    private EditText searchStudent;
    /**
     * Passed to each new adapter; it is false for a freshly loaded list and true after a
     * select-all change.
     */
    private boolean doCheck = true;
    /**
     * Static and read by onCheckedChanged, which rebuilds the list only while it is true; a tap on
     * cbAll sets it to true.
     */
    public static boolean isAdapterSet = true;
    Context mActivity;
    /**
     * Holds "teacher", "admin" or stays empty, and chooses which API variant each request uses.
     */
    String mLoginType = "";
    /**
     * The id of the first branch from callBranchAPI, sent with the admin student request; it stays
     * empty until that reply arrives.
     */
    private String adminBranchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_to_student);
        init();
    }

    private void init() {
        // This is set first because the login-type checks below cast it to Activity.
        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        listView = (ListView) findViewById(R.id.tcStudentList);
        list_back = (ImageView) findViewById(R.id.backTc);
        Button btnsubmit = (Button) findViewById(R.id.submitStudent);
        cbAll = (CheckBox) findViewById(R.id.cbAll);
        // mChecked is static and outlives earlier instances of this screen, so ticks left from a
        // previous visit are cleared on open.
        if (NotifyToStudentAdapter.mChecked != null) {
            NotifyToStudentAdapter.mChecked.clear();
        }
        list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spinner_batchno = (Spinner) findViewById(R.id.tcBatch);
        spinner_class = (Spinner) findViewById(R.id.tcClass);
        spinner_section = (Spinner) findViewById(R.id.tcSection);
        pref = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        // The login type picks the preference key for tid. For any other type, tid and mLoginType
        // both stay empty.
        if (Utils.getLoginType((Activity) mActivity).equals("teacher")) {
            tid = pref.getString("tid", "");
            mLoginType = "teacher";
        } else if (Utils.getLoginType((Activity) mActivity).equals("admin")) {
            tid = pref.getString("clientId", "");
            mLoginType = "admin";
            // The branch request runs alongside callSpinners, so adminBranchName fills in only
            // when its own reply comes back.
            if (Connectivity.isConnected(mActivity)) {
                callBranchAPI();
            }
        }
        // Without a connection no spinner data is loaded and no message is shown.
        if (Connectivity.isConnected(mActivity)) {
            callSpinners();
        }


        // A user tap passes through here and sets isAdapterSet; a setChecked call from code only
        // reaches onCheckedChanged.
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAdapterSet = true;
            }
        });
        cbAll.setOnCheckedChangeListener(this);

        btnsubmit.setOnClickListener(this);
        searchStudent = (EditText) findViewById(R.id.searchStudent);
        // Each text change refilters the list. The query is lowercased to match the lowercased
        // names.
        searchStudent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                searchEnable(true);
                searchValuesAndUpdateAdapter(charSequence.toString().toLowerCase());
                Log.e(mTAG, "onTextChan  charSequence " + charSequence + " start " + start + " count " + count);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Select-all and search stay disabled until setStudentOnListView shows a loaded list.
        cbAllIsEnableOrDisable(false);
        searchEnable(false);
    }

    private void callBranchAPI() {
        // Asks for the admin's branches using the clientId stored in tid.
        Call<AdminBranchBean> call = apiService.getAdminBranch("adminbranchname", tid);
        Log.e(mTAG, "tid " + tid);
        call.enqueue(new Callback<AdminBranchBean>() {
            @Override
            public void onResponse(Call<AdminBranchBean> call, Response<AdminBranchBean> response) {
                // A null body is ignored without a message. A status of "1" takes the id of the
                // first result as the branch name.
                if (response.body() != null) {
                    if (response.body().getStatus().equals("1")) {
                        adminBranchName = response.body().getResult().get(0).getId();
                    } else {
                        Utils.showToastShort(mActivity, Utils.no_recored);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdminBranchBean> call, Throwable t) {
                t.printStackTrace();
                Utils.showToastShort(mActivity, Utils.not_process);
            }
        });
    }

    /**
     * Builds the rows whose decoded, lowercased name contains the query and shows them in place of
     * the current rows. It does nothing until an adapter exists, and an empty query matches every
     * student because contains("") is true.
     */
    private void searchValuesAndUpdateAdapter(String query) {
        ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> arrayList = new ArrayList<>();
        if (tcstudentAdapter != null) {
            // Ticks are kept by row position, so those of the rows shown before are cleared.
            NotifyToStudentAdapter.mChecked.clear();
            for (TeacherAttendanceStudentDetailsResponse.ResultBean student : allStudentList) {
                // The name is lowercased and then passed through Html.fromHtml, so HTML entities
                // in a name are decoded before matching. For example, "a&amp;b" matches the query
                // "a&b".
                String filteredName = String.valueOf(Html.fromHtml(student.getStudentname().toLowerCase()));
                if (filteredName.contains(query)) {
                    Log.e(mTAG, "bean text " + filteredName + " charSequence " + query);
                    arrayList.add(student);
                }
                setAdapterWithCheck(false, arrayList);
                tcstudentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the batches for the login type, and in the same pass attaches the class and section
     * listeners, before any response has arrived.
     */
    public void callSpinners() {
        Call<TeacherAttendanceBatchNoDetailsResponse> call = null;
        if (mLoginType.equals("teacher")) {
            call = apiService.getAttendacneBatchNo("tBatchNo", tid);
        } else if (mLoginType.equals("admin")) {
            call = apiService.getAttendacneBatchNoAdmin("tBatchNo",tid,"admin");
        }
        call.enqueue(new Callback<TeacherAttendanceBatchNoDetailsResponse>() {
            @Override
            public void onResponse(Call<TeacherAttendanceBatchNoDetailsResponse> call, Response<TeacherAttendanceBatchNoDetailsResponse> response) {
                if (response.body() != null) {
                    // The status is compared as a number here, while the student response compares
                    // it as the string "1".
                    if (response.body().getStatus() == 1) {
                        Log.e(mTAG, " tBatchNo " + response);
                        dismissProgress(mActivity, progress);
                        // Both lists are cleared before refilling so that a repeated call does not
                        // add duplicates.
                        batchno.clear();
                        arrayListbatchno.clear();
                        batchno.add(0, "--SELECT--");
                        // The response's list replaces the cleared one, which keeps label index i
                        // + 1 matched to bean index i.
                        arrayListbatchno = response.body().getResult();
                        for (int i = 0; i < response.body().getResult().size(); i++) {
                            batchno.add(response.body().getResult().get(i).getBatchno());
                        }
                        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, batchno);
                        spinner_batchno.setAdapter(mAdapter);
                        // Classes are fetched only when at least one batch came back. Any status
                        // other than 1 just dismisses the progress dialog and leaves the old
                        // spinner adapter.
                        if (arrayListbatchno.size() > 0) {
                            setBatchOnSpinner();
                        }
                    } else {
                        dismissProgress(mActivity, progress);
                    }
                }
            }

            // Loads the classes of the first batch
            private void setBatchOnSpinner() {
                progress = showProgress(mActivity, Utils.loading, Utils.please_wait);
                // The first batch from the response is used straight away, without waiting for a
                // spinner choice; it runs only when the result list has a batch.
                selectedBatchId = arrayListbatchno.get(0).getId();
                Call<TeacherAttendanceClassDetailsResponse> call = null;
                if (mLoginType.equals("teacher")) {
                    // The teacher variant sends the teacher id, and the admin variant also sends
                    // the literal "admin".
                    call = apiService.getAttendacneClass("tclass", tid, selectedBatchId);
                } else if (mLoginType.equals("admin")) {
                    call = apiService.getAttendacneClassAdmin("tclass",tid,selectedBatchId,"admin");
                }
                call.enqueue(new Callback<TeacherAttendanceClassDetailsResponse>() {
                    @Override
                    public void onResponse(Call<TeacherAttendanceClassDetailsResponse> call, Response<TeacherAttendanceClassDetailsResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getStatus() == 1) {
                                dismissProgress(mActivity, progress);
                                Log.e(mTAG, " setBatchOnSpinner " + response);
                                // The bean list and labels are rebuilt together, with the
                                // placeholder first, so class position p reads arrayListclass
                                // index p - 1.
                                arrayListclass.clear();
                                classe.clear();
                                arrayListclass = response.body().getResult();
                                classe.add(0, "--SELECT--");
                                for (int i = 0; i < response.body().getResult().size(); i++) {
                                    classe.add(response.body().getResult().get(i).getCorsename());
                                }
                                ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, classe);
                                spinner_class.setAdapter(mAdapter);
                            } else {
                                // Any status other than 1 empties the bean list, rebinds the class
                                // spinner to the current labels and shows a no-result toast.
                                dismissProgress(mActivity, progress);
                                arrayListclass.clear();
                                ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, classe);
                                spinner_class.setAdapter(mAdapter);
                                Utils.showToastLong(mActivity, Utils.no_result);
                            }
                        } else {
                            // A null body only closes the progress dialog.
                            dismissProgress(mActivity, progress);
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherAttendanceClassDetailsResponse> call, Throwable t) {
                        // On a network failure the class bean list is emptied the same way as for
                        // a status other than 1, and a could-not-process toast is shown.
                        dismissProgress(mActivity, progress);
                        arrayListclass.clear();
                        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, classe);
                        spinner_class.setAdapter(mAdapter);
                        Utils.showToastLong(mActivity, Utils.not_process);
                    }
                });
            }

            @Override
            public void onFailure(Call<TeacherAttendanceBatchNoDetailsResponse> call, Throwable t) {
                Utils.showToastLong(mActivity, Utils.not_process);
            }
        });

        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and triggers no request. For example, picking the
                // third entry (position 2) reads arrayListclass index 1.
                int selectedPosition = spinner_class.getSelectedItemPosition();
                Log.e(mTAG, "mOldPosition  " + selectedPosition);
                if (selectedPosition != 0) {
                    progress = showProgress(mActivity, Utils.loading, Utils.please_wait);
                    selectedClassId = arrayListclass.get(position - 1).getId();

                    Call<TeacherAttendanceSectionDetailsResponse> call = null;
                    if (mLoginType.equals("teacher")) {
                        // The teacher request sends tid with the batch and class; the admin
                        // request sends only the batch and class ids.
                        call = apiService.getAttendacneSection("tclasssection", tid, selectedBatchId, selectedClassId);
                    } else if (mLoginType.equals("admin")) {
                        call = apiService.getAdminSectionList("adminsectionname", selectedBatchId, selectedClassId);
                    }
                    call.enqueue(new Callback<TeacherAttendanceSectionDetailsResponse>() {
                        @Override
                        public void onResponse(Call<TeacherAttendanceSectionDetailsResponse> call, Response<TeacherAttendanceSectionDetailsResponse> response) {
                            if (response.body() != null) {
                                Log.e(mTAG, "section response " + response);
                                if (response.body().getStatus() == 1) {
                                    dismissProgress(mActivity, progress);
                                    // The section beans and labels are rebuilt in step, with the
                                    // placeholder at index 0, which callStudentList relies on.
                                    arrayListsection.clear();
                                    section.clear();
                                    arrayListsection = response.body().getResult();
                                    section.add(0, "--SELECT--");
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        section.add(response.body().getResult().get(i).getSemesterno());
                                    }
                                    ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(mAdapter);
                                } else {
                                    // On any status other than 1 the section spinner is reduced to
                                    // just the placeholder, so callStudentList cannot go on until
                                    // a valid section loads.
                                    dismissProgress(mActivity, progress);
                                    section.clear();
                                    section.add(0, "--SELECT--");
                                    arrayListsection.clear();
                                    ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(mAdapter);
                                    Utils.showToastLong(mActivity, Utils.no_result);
                                }
                            } else {
                                dismissProgress(mActivity, progress);
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherAttendanceSectionDetailsResponse> call, Throwable t) {
                            // A failure also leaves only the placeholder in the section spinner.
                            progress.dismiss();
                            section.clear();
                            section.add(0, "--SELECT--");
                            arrayListsection.clear();
                            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, section);
                            spinner_section.setAdapter(mAdapter);
                            Utils.showToastLong(mActivity, Utils.not_process);
                        }
                    });
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs for every selection, the placeholder included; callStudentList turns down section
        // position 0 with a toast.
        spinner_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                callStudentList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void callStudentList() {
        Log.e(mTAG, "callStudentList");
        // This stays 0 when no batch labels were loaded, and the request is then refused.
        int batchPosition = 0;
        if (batchno.size() > 0) {
            // The batch spinner position, with the placeholder counted as the first batch (the
            // one setBatchOnSpinner loaded the classes of), so it is non-zero whenever batches
            // exist. The batch id is then read at arrayListbatchno index batchPosition - 1.
            batchPosition = Math.max(spinner_batchno.getSelectedItemPosition(), 1);
        }
        // Class and section position 0 is the placeholder, which fails the check below.
        int classPosition = spinner_class.getSelectedItemPosition();
        int sectionPosition = spinner_section.getSelectedItemPosition();
        Log.e(mTAG, "pos " + batchPosition + " " + classPosition + " " + sectionPosition);

        // All three positions must be non-zero. For example, class position 2 and section position
        // 1 read arrayListclass index 1 and arrayListsection index 0.
        if (batchPosition != 0 && classPosition != 0 && sectionPosition != 0) {

            progress = showProgress(mActivity, Utils.loading, Utils.please_wait);
            String batchid = arrayListbatchno.get(batchPosition - 1).getId();
            String classid = arrayListclass.get(classPosition - 1).getId();
            String sectionid = arrayListsection.get(sectionPosition - 1).getId();
            Log.e(mTAG, "tid " + tid + " batchid " + batchid + " classid " + classid + " sectionid " + sectionid);
            Call<TeacherAttendanceStudentDetailsResponse> call = null;
            if (mLoginType.equals("teacher")) {
                call = apiService.getTeacherAttendancestudentdetails("tsectionstudent", tid, batchid, classid, sectionid);
            } else if (mLoginType.equals("admin")) {
                // The admin request also sends adminBranchName, which is empty if the branch reply
                // has not come back yet.
                call = apiService.getAdminStudent("admingetstudent", tid, adminBranchName, batchid, classid, sectionid);
            }
            call.enqueue(new Callback<TeacherAttendanceStudentDetailsResponse>() {
                @Override
                public void onResponse(Call<TeacherAttendanceStudentDetailsResponse> call, Response<TeacherAttendanceStudentDetailsResponse> response) {
                    if (response.body() != null) {
                        Log.e(mTAG, " getStatus " + response);
                        // Here the status is compared as the string "1".
                        if (response.body().getStatus().equals("1")) {
                            dismissProgress(mActivity, progress);
                            // The list is replaced, so a later search filters the new students and
                            // not the old ones.
                            allStudentList = response.body().getResult();
                            setStudentOnListView();
                        } else {
                            dismissProgress(mActivity, progress);
                            Utils.showToastLong(mActivity, Utils.no_result);
                        }
                    } else {
                        dismissProgress(mActivity, progress);
                        Utils.showToastLong(mActivity, Utils.not_process);
                    }
                }

                @Override
                public void onFailure(Call<TeacherAttendanceStudentDetailsResponse> call, Throwable t) {
                    dismissProgress(mActivity, progress);
                    Log.v(mTAG, "  onFailure ");
                    t.printStackTrace();
                    Utils.showToastLong(mActivity, Utils.not_process);
                }
            });
        } else {
            Utils.showToastShort(mActivity, "Select some value ! ");
        }
    }

    /**
     * Resets ticks and select-all for a newly fetched list, then shows every student with nothing
     * ticked.
     */
    private void setStudentOnListView() {
        cbAllIsEnableOrDisable(true);
        searchEnable(true);
        if (NotifyToStudentAdapter.mChecked != null) {
            NotifyToStudentAdapter.mChecked.clear();
        }
        dismissProgress(mActivity, progress);
        // Unchecking can fire onCheckedChanged, which may build an adapter over the old rows; the
        // setAdapterWithCheck call below replaces it, and doCheck is lowered after that listener
        // has run.
        cbAll.setChecked(false);
        doCheck = false;
        setAdapterWithCheck(false, allStudentList);
    }

    /**
     * Toggles the enabled state and both focus flags together, so the field takes no input or
     * focus until a list is loaded.
     */
    private void searchEnable(boolean b) {
        Log.e(mTAG, "value of b " + b);
        searchStudent.setEnabled(b);
        searchStudent.setFocusable(b);
        searchStudent.setFocusableInTouchMode(b);
    }

    private void cbAllIsEnableOrDisable(boolean b) {
        cbAll.setEnabled(b);
    }

    private void handleClickValue(View v, int position) {
        showToastLong(mActivity, "m here");
    }


    /**
     * shownStudentList becomes the same list the adapter holds, so position i in mChecked and row
     * i refer to the same student. Each call builds a new adapter and passes it the initial tick
     * state, cbAll, doCheck and the list view.
     */
    private void setAdapterWithCheck(boolean isChecked, ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> students) {
        shownStudentList = students;
        tcstudentAdapter = new NotifyToStudentAdapter(mActivity, students, isChecked, cbAll, doCheck,listView);
        listView.setAdapter(tcstudentAdapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // cbAll is enabled only while the last fetch returned at least one student, and a null
        // list counts as empty.
        int size = getArrayListSize(allStudentList);
        if (size < 1) {
            cbAllIsEnableOrDisable(false);
        } else {
            cbAllIsEnableOrDisable(true);
        }
        // Changes made from code while isAdapterSet is false leave the list as it is.
        if (isAdapterSet) {
            doCheck = true;
            // Select-all covers the rows shown; the adapter ticks it once they are all ticked.
            setAdapterWithCheck(isChecked, shownStudentList);
            // Scroll to the end of the list so every row gets bound with the new check state
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // Ticks every millisecond for up to five seconds. Each tick scrolls toward the
                    // last row until the last visible position equals the final index, then
                    // cancels; with 30 rows shown the target is position 29.
                    new CountDownTimer(5000, 1) {
                        @Override
                        public void onTick(long l) {
                            if ((getArrayListSize(shownStudentList) - 1) != listView.getLastVisiblePosition()) {
                                listView.smoothScrollToPosition(getArrayListSize(shownStudentList) - 1);
                            } else {
                                cancel();
                            }

                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();
                }
            });

        }
    }

    /**
     * A null list counts as size 0, so callers need no null check.
     */
    private int getArrayListSize(ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> list) {
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        return size;
    }

    /**
     * Handles the submit button: it joins the ids of ticked rows with commas and opens the message
     * dialog. For example, if rows 0 and 2 are ticked with ids 11 and 15, totalIds becomes
     * "11,15".
     */
    @Override
    public void onClick(View view) {
        int sparseArraySize = NotifyToStudentAdapter.mChecked.size();
        Log.e(mTAG, "sparseArraySize " + sparseArraySize);
        StringBuilder totalIds = new StringBuilder();
        // Only rows now shown are walked, so ticks are read against the filtered list when a
        // search is active.
        int size = getArrayListSize(shownStudentList);
        for (int i = 0; i < size; i++) {
            // Entry i of mChecked is read as the state of row i of the rows shown, the list the
            // adapter stores its entries by.
            boolean bitval = NotifyToStudentAdapter.mChecked.get(i);
            if (bitval) {
                Log.e(mTAG, "studentId " + shownStudentList.get(i).getStudentid());
                // A comma goes before every id except the first, so the string has no leading or
                // trailing separator.
                if (totalIds.length() > 0) {
                    totalIds.append(",").append(shownStudentList.get(i).getStudentid());
                } else {
                    totalIds.append(shownStudentList.get(i).getStudentid());
                }
                Log.e(mTAG, "totalIds " + totalIds);
            }
        }
        // The dialog opens when mChecked holds any entry; otherwise a select-student toast is
        // shown.
        if (sparseArraySize > 0) {
            openAlertBox(totalIds.toString());
        } else {
            showToastLong(mActivity, getString(R.string.select_student));
        }
    }

    /**
     * Collects the title, body and notification type for the comma-joined student ids. The
     * dialog can only be closed with its buttons.
     */
    private void openAlertBox(String studentIds) {
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        // The dialog's layout is inflated by hand so that the buttons, fields and type selectors
        // below can be wired directly.
        View view = inflate(mActivity, R.layout.contact_us_dialog, null);
        Button contactSubmit = (Button) view.findViewById(R.id.contactSubmit);
        Button contacCancel = (Button) view.findViewById(R.id.contactCancel);
        EditText contTitle = (EditText) view.findViewById(R.id.contTitle);
        EditText contBody = (EditText) view.findViewById(R.id.contBody);
        TextView twoWay = (TextView) view.findViewById(R.id.twoWay);
        TextView oneWay = (TextView) view.findViewById(R.id.oneWay);
        // Notification type: "1" one way, "2" two way
        final String[] tagValue = {""};
        contBody.setHint("Please write your message here");
        // Choosing a type sets tagValue and highlights the chosen option while dimming the other;
        // with neither chosen, tagValue stays empty and submitContacting refuses to send.
        oneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagValue[0] = "1";
                oneWay.setBackgroundColor(getResources().getColor(R.color.policy));
                twoWay.setBackgroundColor(getResources().getColor(R.color.graph_layout));
            }
        });


        twoWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagValue[0] = "2";
                twoWay.setBackgroundColor(getResources().getColor(R.color.policy));
                oneWay.setBackgroundColor(getResources().getColor(R.color.graph_layout));
            }
        });

        // Zero padding lets the inflated layout fill the dialog.
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        alertDialog.show();
        contacCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes one second after Cancel is tapped, and no request is sent.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 1000);

            }
        });

        contactSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = contTitle.getText().toString().trim();
                String body = contBody.getText().toString().trim();
                // Both trimmed fields must be non-empty; otherwise a field-empty toast is shown
                // and the dialog stays open.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body)) {
                    submitContacting(title, body, alertDialog, studentIds, tagValue);
                } else {
                    showToastShort(mActivity, Utils.field_empty);
                }
            }
        });

    }

    /**
     * Checks in order that tid is set, that there is a connection and that a type was chosen, and
     * only then opens a progress dialog and sends. Each failed check shows its own toast and
     * leaves the dialog open.
     */
    private void submitContacting(String title, String body, AlertDialog alertDialog, String studentIds, String[] tagValue) {
        showToastShort(mActivity, "submitContacting...");
        if (TextUtils.isEmpty(tid)) {
            showToastShort(mActivity, Utils.not_process);
        } else {
            if (Connectivity.isConnected(mActivity)) {
                if (!TextUtils.isEmpty(tagValue[0])) {
                    // The progress dialog is handed to submitDataAPI, which dismisses it whatever
                    // the outcome.
                    ProgressDialog pDialog = showProgress(mActivity, Utils.loading, Utils.please_wait);
                    submitDataAPI(title, body, alertDialog, pDialog, studentIds, tagValue);
                } else {
                    showToastLong(mActivity, "Please select notification type either one way or two way");
                }
            } else {
                showToastShort(mActivity, Utils.no_internet);
            }
        }
    }

    private void submitDataAPI(String title, String body, AlertDialog alertDialog, ProgressDialog pDialog, String studentIds, String[] tagValue) {
        showToastShort(mActivity, "Notification Sending ...");
        // For an admin the sender id is the "aid" preference, with "aid" as its default, and it
        // stays in tid after this call.
        if (mLoginType.equals("admin")) {
            tid = pref.getString("aid", "aid");
        }
        // studentIds holds the comma-joined ids, and tagValue[0] is "1" for one way or "2" for
        // two way.
        Call<AdminBranchBean> call = apiService.sendTeacherNotification("tnotificationsend", tid, title, body, "", studentIds, tagValue[0]);
        Log.e(mTAG, "tid " + tid);
        call.enqueue(new Callback<AdminBranchBean>() {
            @Override
            public void onResponse(Call<AdminBranchBean> call, Response<AdminBranchBean> response) {
                if (response.body() != null) {
                    Log.e(mTAG, " response " + response);
                    // A NullPointerException while reading the response, for example from a null
                    // status, is reported the same way as a failed send.
                    try {
                        if (response.body().getStatus().equals("1")) {
                            dismissProgress(mActivity, pDialog);
                            // The message dialog closes only on status "1"; on any other result it
                            // stays open so the send can be tried again.
                            alertDialog.dismiss();
                            Utils.showToastLong(mActivity, "Notification sent successfully ...");
                            closeMyPage();
                        } else {
                            dismissProgress(mActivity, pDialog);
                            Utils.showToastShort(mActivity, Utils.not_process);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        dismissProgress(mActivity, pDialog);
                        Utils.showToastShort(mActivity, Utils.not_process);
                    }
                } else {
                    dismissProgress(mActivity, pDialog);
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            }

            @Override
            public void onFailure(Call<AdminBranchBean> call, Throwable t) {
                t.printStackTrace();
                dismissProgress(mActivity, pDialog);
                Utils.showToastShort(mActivity, Utils.not_process);
            }
        });
    }

    /**
     * After one second, sets RESULT_OK with an empty intent and finishes, so the calling screen
     * sees that a notification was sent.
     */
    private void closeMyPage() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 1000);
    }

}
