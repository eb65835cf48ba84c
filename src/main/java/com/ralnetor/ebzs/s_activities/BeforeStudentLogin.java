/*
 * Landing screen shown before anyone signs in. It requests missing runtime permissions, and a
 * spinner opens the Student, Teacher or Admin login. Tiles either open public content (notice
 * board, gallery, news, offers, thought of the day, school profile, guide, rating) or send the
 * homework, attendance, calendar, result and timetable tiles to the student login. Gallery, news
 * and special offer are swapped into the frameAdd container as back-stack fragments, while the
 * rest start activities. A one-time ShowcaseView tour targets the guide header, and its show and
 * hide callbacks start and stop a blink on that header.
 */
package com.ralnetor.ebzs.s_activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.AdminLogin;
import com.ralnetor.ebzs.fragments.GalleryFragment;
import com.ralnetor.ebzs.fragments.NewsFragment;
import com.ralnetor.ebzs.fragments.SpecialOfferFragment;
import com.ralnetor.ebzs.fragments.ToughtOfTheDay;
import com.ralnetor.ebzs.t_activities.LoginAsTeacherActivity;
import com.ralnetor.ebzs.utility.NotificationUtils;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class BeforeStudentLogin extends AppCompatActivity implements View.OnClickListener, OnShowcaseEventListener {
    private AppCompatActivity mActivity;
    private String mTAG = getClass().getName();
    private ShowcaseView sv;
    private TextView tv_header_openNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_student_login);
        init();
    }

    private void init() {
        // Index 0 is a placeholder that setItemOnLoginMode ignores. Indexes 1 to 3 match that
        // method's cases.
        String loginModeArray[] = {"--SELECT--", "Student", "Teacher", "Admin"};
        mActivity = this;
        // A notification launch copies its string into the static Utils.pushValue. Without the
        // extra, whatever pushValue already held is left untouched.
        if (getIntent().hasExtra(NotificationUtils.mNotification)) {
            Utils.pushValue = getIntent().getStringExtra(NotificationUtils.mNotification);
        }
        tv_header_openNotice = (TextView) findViewById(R.id.tv_header_openNotice);
        // Called after mActivity is set, because the permission request is made against mActivity.
        permissionsPopup();
        Spinner loginMode = (Spinner) findViewById(R.id.loginMode);
        final LinearLayout pNoticeLL = (LinearLayout) findViewById(R.id.pNoticeLL);
        LinearLayout pGalleryLL = (LinearLayout) findViewById(R.id.pGalleryLL);
        LinearLayout pNewsLL = (LinearLayout) findViewById(R.id.pNewsLL);
        LinearLayout pSpecialOfferLL = (LinearLayout) findViewById(R.id.pSpecialOfferLL);
        LinearLayout pThoughtLL = (LinearLayout) findViewById(R.id.pThoughtLL);
        LinearLayout pHomeworkLL = (LinearLayout) findViewById(R.id.pHomeworkLL);
        LinearLayout pRateUsLL = (LinearLayout) findViewById(R.id.pRateUsLL);
        LinearLayout pGuideLL = (LinearLayout) findViewById(R.id.pGuideLL);
        LinearLayout pSchoolProfile = (LinearLayout) findViewById(R.id.pSchoolProfile);
        LinearLayout pAttendance = (LinearLayout) findViewById(R.id.pAttendance);
        LinearLayout pMyCalendar = (LinearLayout) findViewById(R.id.pMyCalendar);
        LinearLayout pResult = (LinearLayout) findViewById(R.id.pResult);
        LinearLayout pTimeTable = (LinearLayout) findViewById(R.id.pTimeTable);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, loginModeArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loginMode.setAdapter(adapter);
        // A Spinner reports its initial selection, position 0, once the adapter is attached. That
        // is why position 0 must open nothing; otherwise a login screen would open as soon as this
        // screen appears.
        loginMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                setItemOnLoginMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // This listener is replaced below, so a tap on the header opens GetStartedStudent
        // directly. onClick has no case for this id in any event.
        tv_header_openNotice.setOnClickListener(this);
        pNoticeLL.setOnClickListener(this);
        pGalleryLL.setOnClickListener(this);
        pNewsLL.setOnClickListener(this);
        pSpecialOfferLL.setOnClickListener(this);
        pThoughtLL.setOnClickListener(this);
        pHomeworkLL.setOnClickListener(this);
        pRateUsLL.setOnClickListener(this);
        pGuideLL.setOnClickListener(this);
        pSchoolProfile.setOnClickListener(this);
        pAttendance.setOnClickListener(this);
        pMyCalendar.setOnClickListener(this);
        pResult.setOnClickListener(this);
        pTimeTable.setOnClickListener(this);

        tv_header_openNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startGuide = new Intent(mActivity, GetStartedStudent.class);
                startActivity(startGuide);
            }
        });

        // The showcase tour points at the guide header, which blinks while the tour shows; it is
        // shown once.
        sv = new ShowcaseView.Builder(mActivity)
                .setTarget(new ViewTarget(tv_header_openNotice))
                .setContentTitle("Welcome")
                .setContentText("Tap here to see how the app works")
                .setShowcaseEventListener(this)
                .singleShot(1)
                .build();

    }

    /**
     * Filled only on API 23 and above, by permissionsPopup.
     */
    ArrayList<String> permissions = new ArrayList<>();

    /**
     * On API 23 and above, asks in a single system dialog for whichever of the six permissions are
     * not yet granted, using request code 101.
     */
    private void permissionsPopup() {
        if (Build.VERSION.SDK_INT >= 23) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_CALENDAR);
            permissions.add(Manifest.permission.READ_CALENDAR);
            ArrayList<String> permissionsToRequest = findUnAskedPermissions(permissions);
            // When every permission is already granted the list is empty, so no dialog appears.
            if (permissionsToRequest.size() > 0) {
                ActivityCompat.requestPermissions(mActivity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 101);
            }
        }
    }

    /**
     * Returns, in the order given, each permission that is not currently granted. A permission the
     * user denied earlier is not granted, so it is included again.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    /**
     * Before runtime permissions existed, permissions were granted at install time, so this
     * reports true without checking.
     */
    private boolean hasPermission(String permission) {
        if (canMakeSmores()) {
            return (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    // Runtime permissions exist only above API 22
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Position 0 falls to default and opens nothing. The default branch would open the student
     * login only for an index above 3, which the four-entry array cannot produce.
     */
    private void setItemOnLoginMode(int which) {
        switch (which) {
            case 1:
                openStudentLogin(mActivity);
                break;
            case 2:
                openTeacherLogin(mActivity);
                break;
            case 3:
                openAdminLogin(mActivity);
                break;
            default:
                if (which != 0) {
                    openStudentLogin(mActivity);
                }
                break;
        }
    }

    /**
     * These three helpers are static and take any Context, so they need no instance of this
     * screen. Each starts one login activity.
     */
    public static void openAdminLogin(Context mActivity) {
        Intent adminLogin = new Intent(mActivity, AdminLogin.class);
        mActivity.startActivity(adminLogin);
    }

    public static void openTeacherLogin(Context mActivity) {
        Intent teacherLogin = new Intent(mActivity, LoginAsTeacherActivity.class);
        mActivity.startActivity(teacherLogin);
    }

    public static void openStudentLogin(Context mActivity) {
        Intent studentLogin = new Intent(mActivity, LoginAsStudentActivity.class);
        mActivity.startActivity(studentLogin);
    }

    /**
     * Fades alpha from 0.5 to 0 over 500 ms, then reverses and repeats forever, so one full
     * fade-out-and-back cycle takes 1 s. Only clearAnimation in onShowcaseViewHide stops it.
     */
    private void manageBlinkEffect(View view) {
        Animation animation = new AlphaAnimation(0.5f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the tiles registered in init. Five of them (homework,
        // attendance, calendar, result, timetable) all lead to the student login, and an id with
        // no case does nothing.
        switch (v.getId()) {
            case R.id.pNoticeLL:
                openNotice();
                break;
            case R.id.pGalleryLL:
                openGallery();
                break;
            case R.id.pNewsLL:
                openNews();
                break;
            case R.id.pSpecialOfferLL:
                openSpecialOffer();
                break;
            case R.id.pThoughtLL:
                openThought();
                break;
            case R.id.pHomeworkLL:
                openStudentLogin(mActivity);
                break;
            case R.id.pRateUsLL:
                Utils.rateOrUpdateApp(mActivity);
                break;
            case R.id.pGuideLL:
                openGuide();
                break;
            case R.id.pSchoolProfile:
                openSchoolProfile();
                break;
            case R.id.pAttendance:
                openStudentLogin(mActivity);
                break;
            case R.id.pMyCalendar:
                openStudentLogin(mActivity);
                break;
            case R.id.pResult:
                openStudentLogin(mActivity);
                break;
            case R.id.pTimeTable:
                openStudentLogin(mActivity);
                break;
        }
    }

    private void openGuide() {
        Intent startIntro = new Intent(mActivity, GetStartedStudent.class);
        startActivity(startIntro);
    }

    private void openSchoolProfile() {
        Intent i = new Intent(mActivity, SchoolActivity.class);
        startActivity(i);
    }

    private void openSpecialOffer() {
        SpecialOfferFragment fragment = new SpecialOfferFragment();
        putArg(fragment, false);
        setFragmentOnMain(fragment);
    }

    private void openThought() {
        Intent i = new Intent(this, ToughtOfTheDay.class);
        startActivity(i);
    }

    private void openGallery() {
        setFragmentOnMain(new GalleryFragment());
    }

    private void openNews() {
        Log.e(mTAG, "openNews");
        NewsFragment fragment = new NewsFragment();
        putArg(fragment, false);
        setFragmentOnMain(fragment);
    }

    /**
     * Stores the "unread" flag in the fragment's arguments. Both callers here pass false.
     */
    private void putArg(Fragment fragment, boolean isNotice) {
        Log.e(mTAG, "putArg");
        Bundle arg = new Bundle();
        arg.putBoolean("unread", isNotice);
        fragment.setArguments(arg);
    }

    /**
     * Replaces whatever sits in frameAdd and tags it "CURRENT_TAG". addToBackStack lets Back pop
     * the fragment and show the tiles again. commitAllowingStateLoss lets the commit go through
     * even after the state is saved, but the transaction may then be lost if the activity is
     * recreated.
     */
    private void setFragmentOnMain(Fragment fragment) {
        Log.e(mTAG, "setFragmentOnMain");
        FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.frameAdd, fragment, "CURRENT_TAG");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    private void openNotice() {
        Intent i = new Intent(mActivity, NoticeBoardActivity.class);
        startActivity(i);
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        Log.e(mTAG, "onShowcaseViewHide");
        if (tv_header_openNotice != null) {
            tv_header_openNotice.clearAnimation();
        }
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        Log.e(mTAG, "onShowcaseViewDidHide");
    }

    /**
     * Starts the blink only when the tour actually shows. Because the tour is built with
     * singleShot, it is not shown again once dismissed, and the header then never blinks.
     */
    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
        Log.e(mTAG, "onShowcaseViewShow");
        manageBlinkEffect(tv_header_openNotice);
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
        Log.e(mTAG, "onShowcaseViewTouchBlocked");
    }
}
