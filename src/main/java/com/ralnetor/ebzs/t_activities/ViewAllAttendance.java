/*
 * Lists the students held in FillAttendance.studentJsonList, lets the user give every student the
 * same status with one radio choice, and after two confirmations sends every student's status in a
 * single request. onCreate calls init before showDataViaStaticJson because the adapter is attached
 * to the list that init binds. The submission chain is static, so it reaches the id and the REST
 * service through the static fields tid and apiService. It builds its payload from the "status"
 * and "date" fields of the JSON array, and a server answer of "1" closes the screen.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.ViewAllAttendanceAdapter;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.model.TeacherStudentAttandanceUpdateResponse;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllAttendance extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    /**
     * Static so the static submission methods can read it. Starts as "0", and onCreate replaces it
     * with the teacher's "tid" or the admin's "clientId". For any other login type it keeps the
     * value it last held, which may come from an earlier instance of this screen.
     */
    static String tid = "0";
    String bid;
    String cid;
    String sid;
    /**
     * Static for the same reason as tid: the dialog handlers inside the static methods pass it to
     * the request. It is created in init.
     */
    static Request apiService;
    ImageView iv_backlogin;
    Button btn_done;
    Button btn_cancel;
    RecyclerView listView;
    /**
     * Each status has a word tag, which is stored in statusList, and a code, which is stored on
     * the student beans: present 1, absent 0, leave 2, late 3.
     */
    public static String ABSENT_TAG = "absent";
    public static String ABSENT_TAG_VALUE = "0";
    public static String LEAVE_TAG = "leave";
    public static String LEAVE_TAG_VALUE = "2";
    public static String LATE_TAG = "late";
    public static String LATE_TAG_VALUE = "3";
    public static String PRESENT_TAG = "present";
    public static String PRESENT_TAG_VALUE = "1";
    public static String EMPTY_TAG = "";
    /**
     * Static and mutable. It starts empty and is overwritten with the chosen code on each radio
     * change, so a screen opened later starts with the last code chosen.
     */
    public static String DEFAULT_TAG_VALUE = "";

    ViewAllAttendanceAdapter allAttendanceAdapter;
    private AppCompatActivity mActivity;
    /**
     * One bean per JSON entry that parsed without error, appended by showDataViaStaticJson.
     */
    ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> arrayList = new ArrayList<>();
    private String TAG = getClass().getSimpleName();
    /**
     * One bean per student whose only field is a word tag. It is pre-filled with empty tags in
     * init and rebuilt on each radio change.
     */
    ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> statusList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_attendance);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        mActivity = this;
        // Teachers are identified by "tid" and admins by "clientId".
        if (Utils.getLoginType(mActivity).equals("teacher")) {
            tid = sharedPreferences.getString("tid", "");
        } else if (Utils.getLoginType(mActivity).equals("admin")) {
            tid = sharedPreferences.getString("clientId", "");
        }
        // Must run before showDataViaStaticJson, which attaches the adapter to the listView bound
        // here.
        init();
        // The launching intent must carry extras; these three ids are read here.
        cid = getIntent().getExtras().getString("classid");
        bid = getIntent().getExtras().getString("batchid");
        sid = getIntent().getExtras().getString("sectionid");
        cid = getIntent().getExtras().getString("classid");
        getIntent().getBooleanExtra("viewAllOrPreview", true);
        // An empty status means the adapter starts with no bulk tag applied.
        showDataViaStaticJson("");

    }

    private void setAdapterForList(ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> arrayList, String status) {
        allAttendanceAdapter = new ViewAllAttendanceAdapter(mActivity, arrayList, status, statusList, DEFAULT_TAG_VALUE);
        listView.setAdapter(allAttendanceAdapter);
    }

    /**
     * Copies each JSON entry into a bean. An entry missing any key throws a JSONException, which
     * is logged and skips only that student. With zero entries, no adapter is attached.
     */
    private void showDataViaStaticJson(String status) {

        int length = FillAttendance.studentJsonList.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject studentJSONObject = FillAttendance.studentJsonList.getJSONObject(i);
                    String sid = studentJSONObject.getString("sid");
                    String sName = studentJSONObject.getString("sName");
                    String sImage = studentJSONObject.getString("sImage");
                    String sAddmission = studentJSONObject.getString("sAddmission");
                    String astatus = studentJSONObject.getString("status");
                    studentJSONObject.getString("date");
                    TeacherAttendanceStudentDetailsResponse.ResultBean resultBean = new TeacherAttendanceStudentDetailsResponse.ResultBean();
                    resultBean.setAdmissionno(sAddmission);
                    resultBean.setAstatus(astatus);
                    resultBean.setImgurl(sImage);
                    resultBean.setStudentname(sName);
                    resultBean.setStudentid(sid);
                    arrayList.add(resultBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            setAdapterForList(arrayList, status);
        }


    }

    public void init() {
        apiService = ApiClient.getClient().create(Request.class);
        // Adds one empty-tag bean per student, so the adapter has a status slot for every row
        // before any radio button is pressed.
        if (FillAttendance.studentJsonList != null) {
            for (int i = 0; i < FillAttendance.studentJsonList.length(); i++) {
                TeacherAttendanceStudentDetailsResponse.ResultBean resultBean = new TeacherAttendanceStudentDetailsResponse.ResultBean();
                resultBean.setAstatus(EMPTY_TAG);
                statusList.add(resultBean);
            }
        }


        btn_done = (Button) findViewById(R.id.btn_done);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        listView = (RecyclerView) findViewById(R.id.listView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RadioGroup rg_attendance = (RadioGroup) findViewById(R.id.rg_attendance);
        rg_attendance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses a fresh list so the tags from the previous choice do not pile up.
                statusList = new ArrayList<>();
                String status = "";
                String current_tag = "";
                // A checked id that matches none of the four, such as -1 after the group is
                // cleared, leaves the tag and code empty.
                if (checkedId == R.id.radio_present) {
                    current_tag = PRESENT_TAG;
                    status = PRESENT_TAG_VALUE;
                    DEFAULT_TAG_VALUE = PRESENT_TAG_VALUE;
                } else if (checkedId == R.id.radio_late) {
                    current_tag = LATE_TAG;
                    status = LATE_TAG_VALUE;
                    DEFAULT_TAG_VALUE = LATE_TAG_VALUE;
                } else if (checkedId == R.id.radio_absent) {
                    current_tag = ABSENT_TAG;
                    status = ABSENT_TAG_VALUE;
                    DEFAULT_TAG_VALUE = ABSENT_TAG_VALUE;
                } else if (checkedId == R.id.radio_leave) {
                    current_tag = LEAVE_TAG;
                    status = LEAVE_TAG_VALUE;
                    DEFAULT_TAG_VALUE = LEAVE_TAG_VALUE;
                }
                // For example, choosing Late with three students gives statusList three beans
                // tagged "late" and sets each student bean's status to "3".
                for (int i = 0; i < arrayList.size(); i++) {
                    TeacherAttendanceStudentDetailsResponse.ResultBean resultBean = new TeacherAttendanceStudentDetailsResponse.ResultBean();
                    resultBean.setAstatus(current_tag);
                    statusList.add(resultBean);
                    arrayList.get(i).setAstatus(status);
                }

                // A new adapter replaces the old one, so the bulk tag and the default code reach
                // every row.
                allAttendanceAdapter = new ViewAllAttendanceAdapter(mActivity, arrayList, current_tag, statusList, DEFAULT_TAG_VALUE);
                listView.setAdapter(allAttendanceAdapter);
                // Scrolls through each position in turn and notifies the adapter each time, ending
                // at the last row.
                for (int i = 0; i < statusList.size(); i++) {
                    listView.scrollToPosition(i);
                    allAttendanceAdapter.notifyDataSetChanged();
                }
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertForSubmission(mActivity);
            }
        });

    }

    /**
     * Asks for two confirmations in a row, and declining either one closes the dialog without
     * sending anything. The progress dialog cannot be cancelled and stays up until the request's
     * callback dismisses it.
     */
    private static void showAlertForSubmission(final Activity activity) {
        new android.app.AlertDialog.Builder(activity)
                .setTitle("Attendance")
                .setCancelable(false)
                .setMessage("Did you complete the attendance ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new android.app.AlertDialog.Builder(activity)
                                .setTitle("Attendance")
                                .setCancelable(false)
                                .setMessage("Do you want to sync attendance ?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                                        progressDialog.setMessage("Please wait...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();

                                        submitAttendanceToServer(activity, tid, apiService, progressDialog);

                                    }
                                })
                                .setNegativeButton(android.R.string.no, null).show();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

    /**
     * The toast appears as soon as the request is enqueued or the submission is refused, before
     * any server answer, because the request runs asynchronously.
     */
    public static void submitAttendanceToServer(Activity activity, String tid, Request apiService, ProgressDialog progressDialog) {

        submitAllAttendance(activity, tid, apiService, progressDialog);

        Toast.makeText(activity, Utils.att_syncing, Toast.LENGTH_SHORT).show();

    }

    private static void
    submitAllAttendance(Activity activity, String tid, Request apiService, ProgressDialog progressDialog) {
        // The payload is "sid|status" pairs joined by commas. For example, student 12 present and
        // student 15 absent give "12|1,15|0".
        String allAttendance = "";
        int i = 0;
        String date = "";
        for (int j = 0; j < FillAttendance.studentJsonList.length(); j++) {
            try {
                JSONObject studentJSONObject = FillAttendance.studentJsonList.getJSONObject(j);
                String currentStudentId = studentJSONObject.getString("sid");
                String astatus = studentJSONObject.getString("status");
                // Overwritten on each entry, so the date sent is the one from the last entry whose
                // date was read.
                date = studentJSONObject.getString("date");
                String idAndStatus = currentStudentId + "|" + astatus;
                if (!allAttendance.isEmpty()) {
                    allAttendance = allAttendance + "," + idAndStatus;
                } else {
                    allAttendance = allAttendance + idAndStatus;
                }
                i++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // i counts the fully parsed entries, so a single failed entry refuses the whole submission
        // with an alert. With an empty array, both counts are 0, and an empty payload and empty
        // date are sent.
        if (i == FillAttendance.studentJsonList.length()) {
            connectToServer(0, tid, allAttendance, date, activity, apiService, progressDialog);
        } else {
            progressDialog.dismiss();
            Utils.DisplayAlert(activity, Utils.not_process, false);
        }

    }

    private static void connectToServer(int type, String tid, String allStudentAtt, String date, final Activity activity, Request apiService, final ProgressDialog progressDialog) {
        // Sends the action name, the id, the joined pairs and the date as one request.
        Call<TeacherStudentAttandanceUpdateResponse> call = apiService.UpdateAttendance("tstudentattupdatenew", tid, allStudentAtt, date);
        call.enqueue(new Callback<TeacherStudentAttandanceUpdateResponse>() {
            @Override
            public void onResponse(Call<TeacherStudentAttandanceUpdateResponse> call, Response<TeacherStudentAttandanceUpdateResponse> response) {
                // A body of "1" shows the synced alert and closes the screen. Any other status
                // shows a short toast, and a missing body, such as an HTTP error answer, shows an
                // alert. The progress dialog is dismissed on every path.
                if (response.body() != null) {
                    if (response.body().getStatus().equals("1")) {
                        Utils.DisplayAlert(activity, Utils.att_synced, false);
                        progressDialog.dismiss();
                        activity.finish();
                    } else {
                        progressDialog.dismiss();
                        Utils.showToastShort(activity, Utils.not_process);
                    }
                } else {
                    progressDialog.dismiss();
                    Utils.DisplayAlert(activity, Utils.not_process, false);
                }
            }

            @Override
            public void onFailure(Call<TeacherStudentAttandanceUpdateResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utils.DisplayAlert(activity, Utils.not_process, false);
            }
        });

    }


}
