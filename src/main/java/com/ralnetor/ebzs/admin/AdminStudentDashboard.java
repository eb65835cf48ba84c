/*
 * Shows one student's profile and a grid of shortcuts for an administrator. The student id arrives
 * as the "sid" extra. getStudentDetails uses it with the "studentdetails" action, and
 * setStudentDetails fills and reveals the profile card from a successful response. Every tile
 * forwards the same id as "sid". Most tiles start a separate activity. The assignment and feedback
 * tiles instead swap a fragment into the header container on the back stack. While a fragment is
 * showing, the back icon is hidden and the title changes; onBackPressed uses the hidden icon as
 * its cue to restore both.
 */
package com.ralnetor.ebzs.admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.fragments.AssignmentFragment;
import com.ralnetor.ebzs.fragments.ComplainFeedbackFragment;
import com.ralnetor.ebzs.model.StudentDetails;
import com.ralnetor.ebzs.s_activities.FeesActivity;
import com.ralnetor.ebzs.s_activities.HomeWorkActivity;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.s_activities.NotificationActivity;
import com.ralnetor.ebzs.s_activities.StudentLeaveCalendar;
import com.ralnetor.ebzs.s_activities.StudentResultList;
import com.ralnetor.ebzs.s_activities.SyllabusActivity;
import com.ralnetor.ebzs.s_activities.TimeTableActivity;
import com.ralnetor.ebzs.t_activities.AttendanceActivity;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminStudentDashboard extends AppCompatActivity implements View.OnClickListener {
    /**
     * onCreate overwrites this with the "sid" extra. If the caller sent no such extra,
     * getStringExtra yields null, and that null is what gets requested and forwarded.
     */
    private String studentId = "";
    private AppCompatActivity mActivity;
    private Request apiService;
    private String mTAG=getClass().getSimpleName();
    private ImageView admIv_schoollogo;
    private TextView admStudentName;
    private TextView admStudentFathername;
    private TextView admClassNSec;
    private TextView admStudentRollno;
    private TextView admStudentPhone;
    /**
     * Besides closing the screen, this icon's visibility records state: GONE means a fragment
     * opened by setFragmentOnMain is on screen.
     */
    private ImageView iv_backloginAdm;
    private LinearLayout adminProfileLL;
    /**
     * The header title. It switches between the dashboard string and the title of the fragment
     * being shown.
     */
    private TextView dashText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_student_dashboard);
        // The id is read before init, because init may call getStudentDetails straight away.
        studentId=getIntent().getStringExtra("sid");
        init();
    }

    private void init() {
        mActivity=AdminStudentDashboard.this;
        apiService = ApiClient.getClient().create(Request.class);
        admStudentName=(TextView)findViewById(R.id.admStudentName);
        admClassNSec=(TextView)findViewById(R.id.admClassNSec);
        admStudentRollno=(TextView)findViewById(R.id.admstudentrollNumber);
        admStudentFathername=(TextView)findViewById(R.id.admstudentfatherName);
        admStudentPhone=(TextView)findViewById(R.id.admStudentPhone);
        dashText=(TextView)findViewById(R.id.dashText);
        admIv_schoollogo=(ImageView)findViewById(R.id.admIv_schoollogo);
        iv_backloginAdm=(ImageView)findViewById(R.id.iv_backloginAdm);
        adminProfileLL=(LinearLayout) findViewById(R.id.adminProfileLL);
        LinearLayout myCalendarLL=(LinearLayout)findViewById(R.id.myCalendarLL);
        LinearLayout adminResultLL=(LinearLayout)findViewById(R.id.adminResultLL);
        LinearLayout admSyllabus=(LinearLayout)findViewById(R.id.admSyllabus);
        LinearLayout admAttendanceLL=(LinearLayout)findViewById(R.id.admAttendanceLL);
        LinearLayout iv_homework_studentLL=(LinearLayout)findViewById(R.id.iv_homework_studentLL);
        LinearLayout iv_fees_studentLL=(LinearLayout)findViewById(R.id.iv_fees_studentLL);
        LinearLayout iv_timetable_studentLL=(LinearLayout)findViewById(R.id.iv_timetable_studentLL);
        LinearLayout iv_noticeboard_studentLL=(LinearLayout)findViewById(R.id.iv_noticeboard_studentLL);
        LinearLayout iv_message_studentLL=(LinearLayout)findViewById(R.id.iv_message_studentLL);
        LinearLayout iv_notification_studentLL=(LinearLayout)findViewById(R.id.iv_notification_studentLL);
        LinearLayout admFeedbackLL=(LinearLayout)findViewById(R.id.admFeedbackLL);
        LinearLayout admAssignmentLL=(LinearLayout)findViewById(R.id.admAssignmentLL);
        // Every tile and the back icon share the single onClick switch below.
        admAssignmentLL.setOnClickListener(this);
        admFeedbackLL.setOnClickListener(this);
        iv_notification_studentLL.setOnClickListener(this);
        iv_noticeboard_studentLL.setOnClickListener(this);
        iv_message_studentLL.setOnClickListener(this);
        iv_timetable_studentLL.setOnClickListener(this);
        iv_fees_studentLL.setOnClickListener(this);
        iv_homework_studentLL.setOnClickListener(this);
        admAttendanceLL.setOnClickListener(this);
        admSyllabus.setOnClickListener(this);
        adminResultLL.setOnClickListener(this);
        iv_backloginAdm.setOnClickListener(this);
        myCalendarLL.setOnClickListener(this);
        // When offline, only a toast is shown and nothing retries later, so the profile card stays
        // as the layout first draws it.
        if(Connectivity.isConnected(mActivity)){
            getStudentDetails( );
        }
        else
            Utils.showToastShort(mActivity,Utils.no_internet);
    }
    /**
     * Shows a progress dialog and enqueues the details request. On status "1", setStudentDetails
     * fills the card. On a failure, the dialog is closed and no message is shown.
     */
    private void getStudentDetails() {

        final  ProgressDialog progress =  Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        Log.e(mTAG,"studentId "+studentId);
        Call<StudentDetails> call =apiService.getStudentDetails("studentdetails", studentId);
        call.enqueue(new Callback<StudentDetails>() {
            @Override
            public void onResponse(Call<StudentDetails> call, Response<StudentDetails> response) {
                Utils.dismissProgress(mActivity,progress);
                // Only status "1" fills and shows the profile; any other status, or no body (an
                // HTTP error), leaves adminProfileLL hidden.
                if(response.body() != null && response.body().getStatus().equals("1")){
                    StudentDetails studentDetails = response.body();
                    setStudentDetails(studentDetails);
                }
                else
                    Utils.dismissProgress(mActivity,progress);
            }

            @Override
            public void onFailure(Call<StudentDetails> call, Throwable t) {
                progress.dismiss();
            }
        });
    }

    /**
     * Makes the profile card visible, loads the student image and fills the text fields. It runs
     * on the main thread because Retrofit on Android delivers callbacks there.
     */
    private void setStudentDetails(StudentDetails studentDetails) {
        adminProfileLL.setVisibility(View.VISIBLE);
        String imageURL = studentDetails.getChildimg();
        // Only spaces are escaped, so a file name such as "my photo.jpg" loads as
        // "my%20photo.jpg". Other characters are passed through unchanged.
        final String img = imageURL.replaceAll(" ", "%20");
        try {
            // An empty URL skips both the image load and the click listener, so the image view
            // keeps whatever the layout gives it. Picasso uses the same placeholder for loading
            // and for errors.
            if (!img.isEmpty()) {
                Picasso.with(mActivity).load(img).placeholder(R.mipmap.noimageavailable).error(R.mipmap.noimageavailable).into(admIv_schoollogo);
                // The full-screen viewer receives the same encoded URL that Picasso loaded.
                admIv_schoollogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.openFullImage(mActivity, img);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        admStudentName.setText(studentDetails.getName());

       // For example, course "10" and section "A" give "10, A".
       String classNSec=studentDetails.getCorsename() + ", " + studentDetails.getSectionname();
        admClassNSec.setText(classNSec);
        admStudentFathername.setText(studentDetails.getFather_name());
        admStudentRollno.setText(studentDetails.getRollno());
        admStudentPhone.setText(studentDetails.getF_Phone());

    }

    @Override
    public void onClick(View view) {
        // Each id leads to exactly one destination. Activities get the student id as the "sid"
        // extra, and fragments get it through putArg.
        switch (view.getId()){
            case R.id.admAssignmentLL:
                AssignmentFragment assignmentFragment =new AssignmentFragment();
                // Both fragment tiles pass false for the "unread" flag.
                putArg(assignmentFragment,false);
                setFragmentOnMain(assignmentFragment,"ASSIGNMENT");
                break;
            case R.id.admAttendanceLL:
                Intent intentAttendance = new Intent(mActivity, AttendanceActivity.class);
                intentAttendance.putExtra("sid", studentId);
                startActivity(intentAttendance);
                break;
            case R.id.admFeedbackLL:
                ComplainFeedbackFragment complainFeedbackFragment =new ComplainFeedbackFragment();
                putArg(complainFeedbackFragment,false);
                setFragmentOnMain(complainFeedbackFragment,"Message to School");
                break;
            case R.id.admSyllabus:
                Intent intent = new Intent(mActivity, SyllabusActivity.class);
                intent.putExtra("sid", studentId);
                startActivity(intent);
                break;
            case R.id.adminResultLL:
                Intent results = new Intent(mActivity, StudentResultList.class);
                results.putExtra("sid", studentId);
                startActivity(results);
                break;

            case R.id.iv_backloginAdm:
                finish();
                break;
            case R.id.iv_fees_studentLL:
                Intent intentFee = new Intent(mActivity, FeesActivity.class);
                intentFee.putExtra("sid", studentId);
                startActivity(intentFee);
                break;
            case R.id.iv_homework_studentLL:
                Intent intentHomework = new Intent(mActivity, HomeWorkActivity.class);
                intentHomework.putExtra("sid", studentId);
                startActivity(intentHomework);
                break;
            case R.id.iv_message_studentLL:
                Intent intentMessage = new Intent(mActivity, MesssageActivity.class);
                intentMessage.putExtra("sid", studentId);
                startActivity(intentMessage);
                break;
            case R.id.iv_noticeboard_studentLL:
                Intent intentNotice = new Intent(mActivity, NoticeBoardActivity.class);
                intentNotice.putExtra("sid", studentId);
                startActivity(intentNotice);
                break;
            case R.id.iv_notification_studentLL:
                Intent notification = new Intent(mActivity, NotificationActivity.class);
                notification.putExtra("sid", studentId);
                startActivity(notification);
                break;
            case R.id.iv_timetable_studentLL:
                Intent intentTimetable = new Intent(mActivity, TimeTableActivity.class);
                intentTimetable.putExtra("sid", studentId);
                startActivity(intentTimetable);
                break;
            case R.id.myCalendarLL:
                Intent calendar = new Intent(mActivity, StudentLeaveCalendar.class);
                calendar.putExtra("sid", studentId);
                startActivity(calendar);
                break;
        }
    }


    /**
     * Sets "unread" and "sid" on a newly created fragment. It has to run before the fragment is
     * added, since arguments cannot be set once it is attached and its state is saved.
     */
    private void putArg(Fragment fragment, boolean isUnRead) {
        Bundle bundle=new Bundle();
        bundle.putBoolean("unread",isUnRead);
        bundle.putString("sid",studentId);
        fragment.setArguments(bundle);
    }
    /**
     * Hides the back icon to mark overlay mode, sets the title, and replaces the header
     * container's content with a fade. Adding the transaction to the back stack lets Back remove
     * the fragment. commitAllowingStateLoss commits even after the activity's state has been
     * saved, but then the change may not survive a restore.
     */
    private void setFragmentOnMain(Fragment fragment,String title) {
        iv_backloginAdm.setVisibility(View.GONE);
        dashText.setText(title);
        FragmentManager fragmentManager =getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Both fragments are added under the same tag, "TAG".
        fragmentTransaction.replace(R.id.top_headerRL, fragment, "TAG");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * super pops the fragment if one is on the back stack, or otherwise finishes the activity.
     * After that, a hidden back icon means an overlay was just removed, so the icon and the
     * dashboard title are restored. For example, Assignment sets the title to "ASSIGNMENT"; Back
     * pops that fragment and the title returns to the dashboard string.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (iv_backloginAdm.getVisibility() == View.GONE){
            iv_backloginAdm.setVisibility(View.VISIBLE);
            dashText.setText(getResources().getString(R.string.st_dashboard));

        }
    }
}
