/*
 * Shows the student home screen: a profile card for the current student and a grid of icons that
 * open other screens. onCreateView inflates the layout and calls init, which looks up the views,
 * opens the shared preferences, builds the Retrofit service, gets the profile table, and registers
 * this fragment as the click listener for the icons. Each onResume reads the stored student id.
 * When online, getStudentDetails fetches the details, fills the card through setStudentDetails and
 * writes them to the table; when offline, the card is filled from that table. onClick maps each
 * icon id to the activity it starts. loadAnimIcons attaches a SparkBg animation to each tile
 * frame, and AsyncLoadAnim shows a dialog while a background thread sleeps.
 */
package com.ralnetor.ebzs.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.MyProfileTable;
import com.ralnetor.ebzs.model.StudentDetails;
import com.ralnetor.ebzs.s_activities.BusRouteActivity;
import com.ralnetor.ebzs.s_activities.FeesActivity;
import com.ralnetor.ebzs.s_activities.HomeWorkActivity;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
import com.ralnetor.ebzs.s_activities.MyProfileActivity;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.s_activities.NotificationActivity;
import com.ralnetor.ebzs.s_activities.SchoolActivity;
import com.ralnetor.ebzs.s_activities.StudentLeaveCalendar;
import com.ralnetor.ebzs.s_activities.StudentResultList;
import com.ralnetor.ebzs.s_activities.SyllabusActivity;
import com.ralnetor.ebzs.s_activities.TeachersList;
import com.ralnetor.ebzs.s_activities.TimeTableActivity;
import com.ralnetor.ebzs.s_activities.ViewChildren;
import com.ralnetor.ebzs.t_activities.AttendanceActivity;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.spark_bg.SparkBg;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for all icons registered in init; onClick tells them apart by
 * view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view kept from onCreateView so onResume can look up homeView again.
     */
    View view;
    /*=========  PROFILE VIEW  ========================*/
    private TextView studentName, classNSec, rollNumber, fatherName, studentPhone;
    /**
     * Shows the image from the details' getChildimg value; setStudentDetails also makes a tap on
     * it open that image full size.
     */
    private ImageView iv_schoollogo;

    /*=========  ANIM SPARK ICONS  ========================*/
    private SparkBg mSparkProfile, mSparkAddChild, mSparkCalendar, mSparkResult, mSparkSchool, mSparkFees;
    private SparkBg mSparkSyllabus, mSparkAttendance, mSparkHomework, mSparkTeachers, mSparkTimeTable;
    private SparkBg mSparkNoticeBoard, mSparkBusRoute, mSparkMessage, mSparkNotifications;

    /**
     * Tile containers that loadAnimIcons hands to SparkBg builders; they get no click listeners.
     */
    private LinearLayout frameMyProfile, frameAddChild, frameMyCalendar, frameResult, frameSchool, frameSyllabus,
            frameAttendance, frameHomework, frameFees, frameTeachers, frameTimeTable, frameNoticeBoard,
            frameBusRoute, frameMessage, frameNotifications;
    /**
     * Made visible by setStudentDetails, so the card shows once details from the server or the
     * cache are applied.
     */
    private LinearLayout profileLL;
    /**
     * Local store of profile rows. A successful fetch writes to it, and it is read when the device
     * is offline.
     */
    private MyProfileTable mTable;
    Request apiService;
    private ScrollView homeView;
    /**
     * Dialog opened by getStudentDetails and dismissed in every onResponse and onFailure branch.
     */
    ProgressDialog progress;
    SharedPreferences sharedPreferences;
    /**
     * Holds "0" until onResume finds an "id" entry in preferences. It is sent to the server and
     * used as the cache lookup key.
     */
    String studentId = "0";
    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getName();

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        init(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The value is read only when the key exists; otherwise studentId keeps its previous
        // value, which is "0" on the first resume.
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        // The online path is asynchronous: the card is filled later, in the callback. The offline
        // path fills it at once from the cache.
        if (Connectivity.isConnected(getActivity())) {
            getStudentDetails();
        } else {
            setStudentDetails(mTable.getOneData(getActivity(), studentId));
        }

        // homeView is made visible on every resume, whichever branch ran and before any network
        // reply arrives.
        view.findViewById(R.id.homeView).setVisibility(View.VISIBLE);


    }

    private void getStudentDetails() {
        // Shown before the request is queued; each callback branch below dismisses it.
        progress = Utils.showProgress(getContext(), Utils.loading, Utils.please_wait);

        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the callbacks can touch views directly.
        Call<StudentDetails> call = apiService.getStudentDetails("studentdetails", studentId);
        call.enqueue(new Callback<StudentDetails>() {
            @Override
            public void onResponse(@NonNull Call<StudentDetails> call, @NonNull Response<StudentDetails> response) {
                StudentDetails details;
                // An empty body dismisses the progress dialog and shows a toast.
                if (response.body() != null) {
                    Utils.dismissProgress(getActivity(), progress);

                    // Only status "1" fills the card and updates the cache; any other status just
                    // closes the dialog and leaves the card as it was.
                    if (response.body().getStatus().equals("1")) {
                        details = response.body();
                        setStudentDetails(details);
                        // The cache is written after the card is set, so a later offline resume
                        // shows the most recent successful fetch.
                        mTable.insertAndUpdateData(details, getActivity());
                    } else {
                        Utils.dismissProgress(getActivity(), progress);
                    }
                } else {
                    Utils.dismissProgress(getActivity(), progress);
                    Utils.showToastShort(getActivity(), Utils.not_process);
                }
            }


            @Override
            public void onFailure(@NonNull Call<StudentDetails> call, @NonNull Throwable t) {
                // On a network failure the stack trace is printed and the dialog closed; the card
                // is left unchanged and no toast is shown.
                t.printStackTrace();
                Utils.dismissProgress(getActivity(), progress);
            }
        });
    }


    /*===================  SET STUDENT DETAILS  ==========================*/
    private void setStudentDetails(StudentDetails details) {
        profileLL.setVisibility(View.VISIBLE);

        // Each space becomes %20 so the value can be used as a URL, for example "my pic.jpg"
        // becomes "my%20pic.jpg". The click listener below captures this encoded string.
        String img = details.getChildimg().replaceAll(" ", "%20");

        // Any exception from the image load or listener setup is printed and swallowed, so the
        // text fields below are still filled.
        try {
            // With an empty image string nothing is loaded and no new listener is set, so any
            // earlier image and listener stay in place.
            if (!img.isEmpty()) {
                Log.e(TAG, "img " + img);
                Utils.loadImagePreviewFull(getActivity(), Utils.removeWhiteSpaces(img), iv_schoollogo);
                iv_schoollogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.openFullImage(getActivity(), img);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        studentName.setText(details.getName());

        fatherName.setText(details.getFather_name());
        rollNumber.setText(details.getRollno());
        // Joins class and section with a comma, for example "VII" and "B" give "VII, B".
        String setLabel = details.getCorsename() + ", " + details.getSectionname();
        classNSec.setText(setLabel);

        studentPhone.setText(details.getF_Phone());

    }

    /**
     * Must run before onResume: it sets sharedPreferences, apiService and mTable, which onResume
     * and getStudentDetails read without null checks.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void init(View view) {

        // The same "prefMaxconnectapp" file is read by HomeTeacherFragment; onResume reads the
        // "id" entry from it.
        sharedPreferences = getActivity().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        getActivity().getApplicationContext().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);

        // The Request interface is turned into a callable service using the Retrofit instance from
        // ApiClient.
        apiService = ApiClient.getClient().create(Request.class);

        // The object stored under "profile_children_table" must be a MyProfileTable; any other
        // type makes this cast throw ClassCastException.
        mTable = (MyProfileTable) AppDB.getInstance(getActivity()).getTableObject("profile_children_table");


        /*  ICON ID  */
        ImageView syllabusIcon = (ImageView) view.findViewById(R.id.iv_syllabus);
        ImageView profileIcon = (ImageView) view.findViewById(R.id.iv_my_profile);
        ImageView addChildIcon = (ImageView) view.findViewById(R.id.iv_add_child);
        ImageView holidayListIcon = (ImageView) view.findViewById(R.id.iv_holiday_list);
        ImageView resultIcon = (ImageView) view.findViewById(R.id.iv_result);
        ImageView schoolIcon = (ImageView) view.findViewById(R.id.iv_school);
        // No listener is set here; setStudentDetails adds one once an image value is known.
        iv_schoollogo = (ImageView) view.findViewById(R.id.iv_schoollogo);
        ImageView attendanceIcon = (ImageView) view.findViewById(R.id.iv_attendance_student);
        ImageView homeworkIcon = (ImageView) view.findViewById(R.id.iv_homework_student);
        ImageView feesIcon = (ImageView) view.findViewById(R.id.iv_fees_student);
        ImageView classTeacherIcon = (ImageView) view.findViewById(R.id.iv_class_teacher_student);
        ImageView timetableIcon = (ImageView) view.findViewById(R.id.iv_timetable_student);
        ImageView noticeBoardIcon = (ImageView) view.findViewById(R.id.iv_noticeboard_student);
        ImageView messageIcon = (ImageView) view.findViewById(R.id.iv_message_student);
        ImageView busRouteIcon = (ImageView) view.findViewById(R.id.iv_busroute_student);
        ImageView notificationIcon = (ImageView) view.findViewById(R.id.iv_notification_student);

        homeView = (ScrollView) view.findViewById(R.id.homeView);
        /*  PROFILE VIEW ID  */
        studentName = (TextView) view.findViewById(R.id.studentName);
        classNSec = (TextView) view.findViewById(R.id.classNSec);
        rollNumber = (TextView) view.findViewById(R.id.rollNumber);
        fatherName = (TextView) view.findViewById(R.id.fatherName);
        studentPhone = (TextView) view.findViewById(R.id.studentPhone);
        profileLL = (LinearLayout) view.findViewById(R.id.profileLL);


        /*  ANIM FRAME ID  */
        frameMyProfile = (LinearLayout) view.findViewById(R.id.frameMyProfile);
        frameAddChild = (LinearLayout) view.findViewById(R.id.frameAddChild);
        frameMyCalendar = (LinearLayout) view.findViewById(R.id.frameMyCalendar);
        frameResult = (LinearLayout) view.findViewById(R.id.frameResult);
        frameSchool = (LinearLayout) view.findViewById(R.id.frameSchool);
        frameSyllabus = (LinearLayout) view.findViewById(R.id.frameSyllabus);
        frameAttendance = (LinearLayout) view.findViewById(R.id.frameAttendance);
        frameHomework = (LinearLayout) view.findViewById(R.id.frameHomework);
        frameFees = (LinearLayout) view.findViewById(R.id.frameFees);
        frameTeachers = (LinearLayout) view.findViewById(R.id.frameTeachers);
        frameTimeTable = (LinearLayout) view.findViewById(R.id.frameTimeTable);
        frameNoticeBoard = (LinearLayout) view.findViewById(R.id.frameNoticeBoard);
        frameMessage = (LinearLayout) view.findViewById(R.id.frameMessage);
        frameBusRoute = (LinearLayout) view.findViewById(R.id.frameBusRoute);
        frameNotifications = (LinearLayout) view.findViewById(R.id.frameNotifications);


        // Every icon listed here has a case in onClick. A new icon needs both a registration here
        // and a case there.
        profileIcon.setOnClickListener(this);
        addChildIcon.setOnClickListener(this);
        holidayListIcon.setOnClickListener(this);
        schoolIcon.setOnClickListener(this);
        resultIcon.setOnClickListener(this);
        syllabusIcon.setOnClickListener(this);

        attendanceIcon.setOnClickListener(this);
        homeworkIcon.setOnClickListener(this);
        feesIcon.setOnClickListener(this);
        classTeacherIcon.setOnClickListener(this);
        timetableIcon.setOnClickListener(this);
        noticeBoardIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        busRouteIcon.setOnClickListener(this);
        notificationIcon.setOnClickListener(this);

    }

    /**
     * Builds one SparkBg per tile frame, each with a 1000 ms duration and the same animation list.
     * It needs init to have set the frames and homeView first.
     */
    private void loadAnimIcons() {
        mSparkCalendar = new SparkBg.Builder()
                .setView(frameMyCalendar).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();

        mSparkAddChild = new SparkBg.Builder()
                .setView(frameAddChild).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        mSparkProfile = new SparkBg.Builder()
                .setView(frameMyProfile).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();

        mSparkSyllabus = new SparkBg.Builder()
                .setView(frameSyllabus).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        mSparkSchool = new SparkBg.Builder()
                .setView(frameSchool).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        mSparkResult = new SparkBg.Builder()
                .setView(frameResult).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        mSparkAttendance = new SparkBg.Builder()
                .setView(frameAttendance).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        mSparkHomework = new SparkBg.Builder()
                .setView(frameHomework).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        mSparkFees = new SparkBg.Builder()
                .setView(frameFees).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();


        mSparkTeachers = new SparkBg.Builder()
                .setView(frameTeachers).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        mSparkTimeTable = new SparkBg.Builder()
                .setView(frameTimeTable).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();

        mSparkNoticeBoard = new SparkBg.Builder()
                .setView(frameNoticeBoard).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        mSparkMessage = new SparkBg.Builder()
                .setView(frameMessage).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();

        mSparkBusRoute = new SparkBg.Builder()
                .setView(frameBusRoute).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        mSparkNotifications = new SparkBg.Builder()
                .setView(frameNotifications).setDuration(1000).setAnimList(R.drawable.anim_green_purple)
                .build();
        // Shows the scroll view once every animation object has been built.
        homeView.setVisibility(View.VISIBLE);

    }


    @SuppressLint("StaticFieldLeak")
    private class AsyncLoadAnim extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        private String resp;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
                // A missing or non-numeric param, or a negative product that makes sleep throw,
                // lands in the catch; resp then holds the exception message. Values above 2147483
                // seconds wrap around in the int multiplication.
                int time = Integer.parseInt(params[0]) * 1000;

                Thread.sleep(time);
                resp = "Slept for " + params[0] + " seconds";
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            // Returns the result text, which onPostExecute receives but does not use.
            return resp;
        }


        @Override
        protected void onPreExecute() {
            // The dialog is created here so that onPostExecute can dismiss the same instance.
            progressDialog = ProgressDialog.show(getActivity(),
                    Utils.loading,
                    Utils.please_wait);

        }


        /**
         * Receives the "Sleeping..." text on the main thread but has no body, so nothing changes
         * on screen.
         */
        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog whatever the result text, so it also closes after the error path.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_my_profile:
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            case R.id.iv_add_child:
                startActivity(new Intent(getActivity(), ViewChildren.class));
                break;
            case R.id.iv_holiday_list:
                startActivity(new Intent(getActivity(), StudentLeaveCalendar.class));
                break;
            case R.id.iv_school:
                startActivity(new Intent(getActivity(), SchoolActivity.class));
                break;
            case R.id.iv_result:
                startActivity(new Intent(getActivity(), StudentResultList.class));
                break;
            case R.id.iv_syllabus:
                startActivity(new Intent(getActivity(), SyllabusActivity.class));
                break;
            case R.id.iv_attendance_student:
                startActivity(new Intent(getActivity(), AttendanceActivity.class));
                break;
            case R.id.iv_homework_student:
                Intent intentHomeWork = new Intent(getActivity(), HomeWorkActivity.class);
                // The homework and notice board screens get an "unread" extra set to false; every
                // other screen here is started without extras.
                intentHomeWork.putExtra("unread", false);
                startActivity(intentHomeWork);
                break;
            case R.id.iv_class_teacher_student:
                startActivity(new Intent(getActivity(), TeachersList.class));
                break;
            case R.id.iv_timetable_student:
                startActivity(new Intent(getActivity(), TimeTableActivity.class));
                break;
            case R.id.iv_noticeboard_student:
                Intent intentNotice = new Intent(getActivity(), NoticeBoardActivity.class);
                intentNotice.putExtra("unread", false);
                startActivity(intentNotice);
                break;
            case R.id.iv_message_student:
                startActivity(new Intent(getActivity(), MesssageActivity.class));
                break;
            case R.id.iv_busroute_student:
                startActivity(new Intent(getActivity(), BusRouteActivity.class));
                break;
            case R.id.iv_notification_student:
                startActivity(new Intent(getActivity(), NotificationActivity.class));
                break;
            case R.id.iv_fees_student:
                startActivity(new Intent(getActivity(), FeesActivity.class));

                break;
        }
    }
}
