/*
 * Shows the teacher home screen: a version label and a set of icons, each opening one teacher
 * activity. onCreateView inflates the layout and calls init once. init reads the shared
 * preferences and logs two values from them, fills the version text from the package info, and
 * gives each icon its own anonymous listener that starts the matching activity. The fragment makes
 * no network calls and holds no state beyond a few view references.
 */
package com.ralnetor.ebzs.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.t_activities.AttendanceTeacherActivity;
import com.ralnetor.ebzs.t_activities.ClassViewActivity;
import com.ralnetor.ebzs.t_activities.DailyAssignment;
import com.ralnetor.ebzs.t_activities.DailyHomeWorkScreen;
import com.ralnetor.ebzs.t_activities.MessageTeacherActivity;
import com.ralnetor.ebzs.t_activities.NoticeboardTeacherActivity;
import com.ralnetor.ebzs.t_activities.SyllabusTeacherActivity;
import com.ralnetor.ebzs.t_activities.TeacherSentNotificationList;
import com.ralnetor.ebzs.t_activities.TimeTableTeacherActivity;

/**
 * All setup happens once in init when the view is created; nothing is refreshed on resume.
 */
public class HomeTeacherFragment extends Fragment {
private ImageView  iv_assignment;

    private Button checkUpdate;
    /**
     * Log tag taken from the runtime class name.
     */
    private String mTAG=getClass().getName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_teacher, container, false);

        init(view);
        return view;
    }

    public void init(View view) {


        // Same preference file that HomeFragment uses for the student id.
        SharedPreferences sharedPreferences =getActivity().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);

        TextView versionText=(TextView)view.findViewById(R.id.tversiontext) ;
        // Returns "" when no "name" entry exists; the value is only written to the log.
        String login= sharedPreferences.getString("name", "");
        Log.e(mTAG,"pref login name  "+login);
        String password= sharedPreferences.getString("", "");
        Log.e(mTAG,"pref login "+password);
        try {
            // Reads this app's own package info with flags 0; a versionName of "1.2" shows as "App
            // Version: 1.2".
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = packageInfo.versionName;

            versionText.setText("App Version: " + version);
            Log.e(mTAG," version "+version);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkUpdate=(Button)view.findViewById(R.id.checkUpdate);
        ImageView iv_attendance_teacher = (ImageView) view.findViewById(R.id.iv_attendance_teacher);
        ImageView iv_homework_teacher = (ImageView) view.findViewById(R.id.iv_homework_teacher);
        ImageView iv_syllabus_teacher = (ImageView) view.findViewById(R.id.iv_syllabus_teacher);
        ImageView iv_classview_teacher = (ImageView) view.findViewById(R.id.iv_classview_teacher);
        ImageView iv_timetable_teacher = (ImageView) view.findViewById(R.id.iv_timetable_teacher);
        ImageView iv_noticeboard_teacher = (ImageView) view.findViewById(R.id.iv_noticeboard_teacher);
        ImageView iv_message_teacher = (ImageView) view.findViewById(R.id.iv_message_teacher);
        ImageView iv_leaverequest_teacher = (ImageView) view.findViewById(R.id.iv_leaverequest_teacher);
        iv_assignment=(ImageView)view.findViewById(R.id.iv_assignment_teacher);
        // Each listener below starts one activity with a new intent and no extras.
        iv_attendance_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), AttendanceTeacherActivity.class);
                startActivity(intent);

            }
        });
        iv_homework_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), DailyHomeWorkScreen.class);
                startActivity(intent);

            }
        });
        iv_syllabus_teacher  .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SyllabusTeacherActivity.class);
                startActivity(intent);

            }
        });
        iv_classview_teacher  .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ClassViewActivity.class);
                startActivity(intent);

            }
        });
        iv_timetable_teacher  .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), TimeTableTeacherActivity.class);
                startActivity(intent);

            }
        });
        iv_noticeboard_teacher  .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), NoticeboardTeacherActivity.class);
                startActivity(intent);

            }
        });
        iv_message_teacher  .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MessageTeacherActivity.class);
                startActivity(intent);

            }
        });
        iv_leaverequest_teacher  .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon starts its screen through the host activity instead of the fragment's
                // own startActivity; both simply launch TeacherSentNotificationList.
                getActivity().startActivity(new Intent(getActivity(), TeacherSentNotificationList.class));
            }
        });
        // Kept in a field rather than a local variable, but it is wired the same way as the other
        // icons.
        iv_assignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DailyAssignment.class);
                startActivity(intent);
            }
        });
    }
}
