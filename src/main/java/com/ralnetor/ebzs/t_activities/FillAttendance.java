/*
 * Guides a teacher or admin through marking attendance one student at a time, then hands off to
 * ViewAllAttendance to sync or preview. onCreate reads the student list and the class, batch and
 * section ids from the launching Intent and shows the first student. Each status button calls
 * displayNexxtStudentDetails, which appends a JSON record to the static studentJsonList, advances
 * position, and then either shows the next student or opens the submission dialog. The view-all
 * tile rebuilds the list with blank statuses before opening ViewAllAttendance.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FillAttendance extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_backlogin;
    ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> resultBeen = new ArrayList<>();
    /**
     * Index into resultBeen of the student on screen. It only ever increases, and at 0 it triggers
     * a fresh studentJsonList.
     */
    int position = 0;
    ImageView iv_student_profile;
    /**
     * Static, so it keeps the last value across instances. It holds the teacher id or the client
     * id depending on login type, stays at its prior value for any other login type, and is passed
     * to submitAttendanceToServer.
     */
    static String tid = "0";
    SharedPreferences sharedPreferences;
    private LinearLayout viewAllAttendance;
    TextView tv_viewall;
    private String TAG = getClass().getName();
    TextView txt_studentname, txt_seatnumber;
    Button btn_present;
    Button btn_absent;
    Button btn_late;
    Button btn_leave;
    String cid, sid, bid;
    private AppCompatActivity mActivity;
/**
 * Records collected so far, one JSON object per marked student. It is public static so code
 * outside this activity can reach it, and it is replaced in onCreate, at position 0 and in
 * viewAll(true).
 */
public   static JSONArray studentJsonList;
    Request apiService;

    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillattendance);

        // Must run before the login check below, because it sets mActivity and binds the views
        // that the rest of onCreate uses.
        init();

        // A new array on each launch so records from an earlier session are not carried over.
        studentJsonList = new JSONArray();
        apiService = ApiClient.getClient().create(Request.class);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        if (Utils.getLoginType(mActivity).equals("teacher")) {

            tid = sharedPreferences.getString("tid", "");
        } else if (Utils.getLoginType(mActivity).equals("admin")) {
            tid = sharedPreferences.getString("clientId", "");
        }



        // The launching Intent must supply "MyClass"; the size check below calls size() on it
        // directly.
        resultBeen = (ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean>) getIntent()
                .getSerializableExtra("MyClass");

        cid = getIntent().getExtras().getString("classid");
        bid = getIntent().getExtras().getString("batchid");
        sid = getIntent().getExtras().getString("sectionid");

        tv_viewall = (TextView) findViewById(R.id.tv_viewall);



        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // With an empty list nothing is shown. The first button press then skips recording and
        // goes straight to the submission dialog.
        if (resultBeen.size() > 0) {
            TeacherAttendanceStudentDetailsResponse.ResultBean student = resultBeen.get(position);
            txt_seatnumber.setText(student.getAdmissionno());

            txt_studentname.setText(Html.fromHtml(student.getStudentname()));
            // An empty URL falls back to the bundled placeholder. Here the URL is used as given,
            // while changeStudent strips whitespace first.
            if (!student.getImgurl().equals("")) {
                Picasso.with(mActivity).load(student.getImgurl())
                        .placeholder(R.mipmap.noimageavailable).error(R.mipmap.noimageavailable).into(iv_student_profile);
            } else {
                Picasso.with(mActivity).load(R.mipmap.noimageavailable)
                        .placeholder(R.mipmap.noimageavailable).error(R.mipmap.noimageavailable).into(iv_student_profile);

            }

        }


    }


    /**
     * For example, with three students the third press stores the third record, sets position to 3
     * and shows the dialog. Any further press finds position equal to size, stores nothing and
     * reopens the dialog.
     */
    public void displayNexxtStudentDetails(String status) {
        // Starting from the first student drops any records left by viewAll(true) or an earlier
        // pass.
        if (position == 0) {
            studentJsonList = new JSONArray();
        }

        Log.e(TAG, "displayNexxtStudentDetails studentJsonList " + studentJsonList.length());

        Log.e(TAG, "student size " + resultBeen.size() + "position " + position);

        if (position < resultBeen.size()) {//loop all Students belong to particular class or section


            Log.e(TAG, "student position" + position);

             /*Current Date*/
            Calendar c = Calendar.getInstance();
            // Calendar months are zero-based, hence the +1. Values are not zero-padded, so
            // single-digit months and days stay one digit in the month-day-year string.
            String activeDate = ((c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-"
                    + c.get(Calendar.YEAR));


            try {

                JSONObject studentObject = new JSONObject();
                studentObject.put("sid", resultBeen.get(position).getStudentid());
                studentObject.put("sName", resultBeen.get(position).getStudentname());
                studentObject.put("sImage", resultBeen.get(position).getImgurl());
                studentObject.put("sAddmission", resultBeen.get(position).getAdmissionno());
                studentObject.put("status", status);
                studentObject.put("date", activeDate);
                Log.e(TAG, " studentObject " + studentObject);
                studentJsonList.put(studentObject);
                Log.e(TAG,"studentJsonList size "+studentJsonList.length());

                // Advanced only after the record is stored. If put throws, position stays put and
                // the same student remains on screen.
                position++;
                if (position < resultBeen.size()) {//loop all Students belong to particular class or section
                    changeStudent(resultBeen.get(position));
                } else {
                    askForSubmission(mActivity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            askForSubmission(mActivity);
        }

    }

    /**
     * Sync shows a progress dialog and hands it, tid and apiService to ViewAllAttendance's static
     * submit method. Preview opens ViewAllAttendance with the marks recorded so far.
     */
    private void askForSubmission(Activity activity) {

        new AlertDialog.Builder(activity)
                .setTitle("Attendance")
                .setMessage("Do you want to sync attendance or preview?")
                .setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage(Utils.please_wait);
                        progressDialog.show();
                        ViewAllAttendance.submitAttendanceToServer(activity, tid, apiService, progressDialog);
                    }
                })
                .setNegativeButton("Preview", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        viewAll(false);
                    }
                }).show();

    }

    /**
     * True rebuilds studentJsonList with an empty status for every student, discarding marks made
     * so far. False leaves the list as recorded, for preview.
     */
    private void viewAll(boolean viewAllOrPreview) {
        Log.e(TAG, "type " + viewAllOrPreview);

        Calendar c = Calendar.getInstance();
        String activeDate = ((c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-"
                + c.get(Calendar.YEAR));
        if (viewAllOrPreview) {
            studentJsonList = new JSONArray();
            for (int i = 0; i < resultBeen.size(); i++) {

                try {

                    JSONObject studentObject = new JSONObject();
                    studentObject.put("sid", resultBeen.get(i).getStudentid());
                    studentObject.put("sName", resultBeen.get(i).getStudentname());
                    studentObject.put("sImage", resultBeen.get(i).getImgurl());
                    studentObject.put("sAddmission", resultBeen.get(i).getAdmissionno());
                    studentObject.put("status", "");
                    studentObject.put("date", activeDate);


                    studentJsonList.put(studentObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // The same extra keys this activity received are passed on, plus the mode flag.
        Intent intent = new Intent(mActivity, ViewAllAttendance.class);
        intent.putExtra("MyClass", resultBeen);
        intent.putExtra("batchid", bid);
        intent.putExtra("classid", cid);
        intent.putExtra("sectionid", sid);
        intent.putExtra("viewAllOrPreview", viewAllOrPreview);

        startActivity(intent);

    }


    /**
     * Shows the given student after a status is recorded. Whitespace is stripped from the image
     * URL before Utils loads it, and an empty URL shows the placeholder.
     */
    private void changeStudent(TeacherAttendanceStudentDetailsResponse.ResultBean  sResult) {


        txt_seatnumber.setText(sResult.getAdmissionno());


        txt_studentname.setText(Html.fromHtml(sResult.getStudentname()));

        if (!sResult.getImgurl().isEmpty()) {
            Utils.loadImagePreviewFull(mActivity, Utils.removeWhiteSpaces(sResult.getImgurl()),iv_student_profile);

        } else {
            Picasso.with(mActivity).load(R.mipmap.noimageavailable)
                    .placeholder(R.mipmap.noimageavailable).error(R.mipmap.noimageavailable).into(iv_student_profile);

        }


    }


    /**
     * Needs setContentView to have run, since findViewById looks up views in the inflated layout.
     * This activity handles all four status buttons and the view-all tile in onClick.
     */
    public void init() {
        mActivity = this;
        viewAllAttendance = (LinearLayout) findViewById(R.id.viewAllAttendance);
        tv_viewall = (TextView) findViewById(R.id.tv_viewall);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_student_profile = (ImageView) findViewById(R.id.iv_student_profile);
        txt_studentname = (TextView) findViewById(R.id.txt_studentname);
        txt_seatnumber = (TextView) findViewById(R.id.txt_seatnumber);
        btn_present = (Button) findViewById(R.id.btn_present);
        btn_absent = (Button) findViewById(R.id.btn_absent);
        btn_late = (Button) findViewById(R.id.btn_late);
        btn_leave = (Button) findViewById(R.id.btn_leave);


        btn_present.setOnClickListener(this);
        btn_absent.setOnClickListener(this);
        btn_late.setOnClickListener(this);
        btn_leave.setOnClickListener(this);
        viewAllAttendance.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // These are the status codes written into each record: present "1", absent "0", leave "2",
        // late "3".
        switch (v.getId()) {
            case R.id.btn_present:
                displayNexxtStudentDetails("1");
                break;
            case R.id.btn_absent:
                displayNexxtStudentDetails("0");
                break;
            case R.id.btn_late:
                displayNexxtStudentDetails("3");
                break;
            case R.id.btn_leave:
                displayNexxtStudentDetails("2");
                break;
            case R.id.viewAllAttendance:
                viewAll(true);
                break;
        }
    }
}
