package com.ralnetor.ebzs.common_activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.bgservices.BusCurrentLoc;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.fragments.AchievementTeacherFragment;
import com.ralnetor.ebzs.fragments.AchivementFragment;
import com.ralnetor.ebzs.fragments.AssignmentFragment;
import com.ralnetor.ebzs.fragments.ComplainFeedbackFragment;
import com.ralnetor.ebzs.fragments.GalleryFragment;
import com.ralnetor.ebzs.fragments.HomeFragment;
import com.ralnetor.ebzs.fragments.HomeTeacherFragment;
import com.ralnetor.ebzs.fragments.KnowledgeBankFragment;
import com.ralnetor.ebzs.fragments.LeaveRequestFragment;
import com.ralnetor.ebzs.fragments.MyProfileTeacherFragment;
import com.ralnetor.ebzs.fragments.NewsFragment;
import com.ralnetor.ebzs.fragments.NewsTeacherFragment;
import com.ralnetor.ebzs.fragments.NotificaionTeacherFragment;
import com.ralnetor.ebzs.fragments.SpecialOfferFragment;
import com.ralnetor.ebzs.fragments.SpecialOfferTeacherFragment;
import com.ralnetor.ebzs.fragments.StudentBehaviour;
import com.ralnetor.ebzs.fragments.ToughtOfTheDay;
import com.ralnetor.ebzs.model.GCMUpdate;
import com.ralnetor.ebzs.model.SchoolDetails;
import com.ralnetor.ebzs.model.TeacherDeviceIdUpdateResponse;
import com.ralnetor.ebzs.model.UnReadNotificatoinsBean;
import com.ralnetor.ebzs.s_activities.BeforeStudentLogin;
import com.ralnetor.ebzs.s_activities.BusRouteActivity;
import com.ralnetor.ebzs.s_activities.FeesActivity;
import com.ralnetor.ebzs.s_activities.HomeWorkActivity;
import com.ralnetor.ebzs.s_activities.LeaveRequsetStudentActivity;
import com.ralnetor.ebzs.s_activities.ResultActivity;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.s_activities.NotificationActivity;
import com.ralnetor.ebzs.s_activities.StudentLeaveCalendar;
import com.ralnetor.ebzs.t_activities.MessageTeacherActivity;
import com.ralnetor.ebzs.t_activities.NoticeboardTeacherActivity;
import com.ralnetor.ebzs.utility.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen for both roles. The stored "type" preference, "teacher" or "student", picks the
 * drawer menu, the toolbar titles, the home fragment and which server calls are made. navItemIndex
 * and CURRENT_TAG record the drawer item that was chosen last.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    Toolbar toolbar;
    SharedPreferences sharedPreferences;
    NavigationView navigationView;
    DrawerLayout drawer;
    AppCompatActivity mActivity;
    Request apiService;
    public String type;
    public static final String FIREBASE_REFERENCE = "maxappversion";

    // index to identify current nav menu item
    public int navItemIndex = 0;

    // tags used to attach the fragments

    private static final String TAG_COMPALINFEEDBACK = "complainfeedback";
    private static final String TAG_LEAVEREQUEST = "leaverequest";
    private static final String TAG_HOME = "home";
    private static final String TAG_NEWS = "news";
    private static final String TAG_SPECIALOFFER = "specialoffer";
    private static final String TAG_ASSIGNMENT = "Assignment";
    private static final String TAG_ACHIEVEMENT = "achievement";
    private static final String TAG_KNOWLEDGEBANK = "knowledgebank";
    private static final String TAG_LOGOUT = "HOME";
    private static final String TAG_TOUGHTOFDAY = "toughtoftheday";
    private static final String TAG_RATE_APP = "rateUs";
    private static final String TAG_UPDATE_APP = "updateApp";
    private static final String TAG_FB_LIKE = "fbLike";
    private static final String TAG_SHARE_APP = "shareapp";
    private static final String TAG_GALLARY = "gallary";
    public static String CURRENT_TAG = TAG_HOME;
    // toolbar titles respected to selected nav menu item
    private String[] activityTitles;
    private static final String TAG_MYPROFILETEACEHER = "myprofiileteacher";
    private static final String TAG_HOME_TEACHER = "hometeacher";
    private static final String TAG_NEWSTEACHER = "newsteacher";
    private static final String TAG_GALLERYTEACHER = "gallaryteacher";
    private static final String TAG_ACHIEVEMENTTEACHER = "achievementteacher";
    private static final String TAG_MYCHILD = "mychild";
    private static final String TAG_CLASSVIEW = "classview";
    private static final String TAG_ABOUT = "about";
    private static final String TAG_NOTIFICATION = "notification";
    private static final String TAG_SPECIALOFFERTEACHER = "specialofferteacher";
    private static final String TAG_SEARCHSCHOOL = "searchschool";
    ProgressDialog progress;
    private static final String TAG_StudentBehaviour="StudentBehaviour";

    private Handler mHandler;
    ImageView iv_logo;
    private TextView versionName;
    private RelativeLayout unreadNotify;
    private TextView unreadCount;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private AppDB appDB;

    ArrayList<UnReadNotificatoinsBean.ResultBean> mNotificationList = new ArrayList<>();
    String studentId="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

        setSupportActionBar(toolbar);

        // initializing navigation menu
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);


        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // The listeners set a few lines below in setUpNavigationView or setUpNavigationViewTeacher
        // replace this one. This activity's own onNavigationItemSelected only handles clicks until
        // then.
        navigationView.setNavigationItemSelectedListener(this);

        // type comes from preferences in init. If "type" was never stored, the field stays null
        // and these equals calls throw, so a login must store it before this activity starts.
        if (type.equals("teacher")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_main_drawer_teacher);
        } else if (type.equals("student")) {

            // Only students get the progress dialog. It is dismissed in the getSchoolDetails
            // callbacks, which onResume runs only for students.
            progress = ProgressDialog.show(this, "Loading", "Please wait..", true);
            // This reassigns the same preference file init already opened, so teachers reading it
            // below still have a value.
            sharedPreferences = getApplicationContext().getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);

            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_main_drawer);
        }
        // load toolbar titles from string resources
        if (type.equals("teacher")) {
            activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles_teacher);
        } else if (type.equals("student")) {
            activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);
        }

        // initializing navigation menu
        if (type.equals("teacher")) {
            // The handler has to exist before loadHomeFragmentTeacher posts to it.
            mHandler = new Handler();
            setUpNavigationViewTeacher();
            CURRENT_TAG = TAG_HOME_TEACHER;
            loadHomeFragmentTeacher();
        } else if (type.equals("student")) {
            mHandler = new Handler();
            setUpNavigationView();
            // The student path also starts with the teacher home tag. The tag only names the
            // fragment in setFragmentOnMain and the lookup in loadHomeFragment, so nothing else
            // reads it as a role.
            CURRENT_TAG = TAG_HOME_TEACHER;
            loadHomeFragment();
        }
        // This local shadows the field and reads the role again, case-insensitively this time, for
        // the id lookup and the map prompt below.
        final String type = sharedPreferences.getString("type", "");
        String id="";
        if (type.equalsIgnoreCase("teacher")){
            id= sharedPreferences.getString("tid","");
        }else if (type.equalsIgnoreCase("student")){
            id=sharedPreferences.getString("id","");
        }
        startService(new Intent(this, BusCurrentLoc.class));

        final String latitudePick = sharedPreferences.getString("pickLat", "");
        // The drop point is read from the "dropLat" key. Both keys are only checked for emptiness
        // here.
        String latitudeDrop = sharedPreferences.getString("dropLat", "");

        // Only students are prompted to set a map, and only when both the pick and drop latitudes
        // are empty. If either one is set, the prompt is skipped.
        if (sharedPreferences.getString("pickLat", "").isEmpty()
                && sharedPreferences.getString("dropLat", "").isEmpty() && type.equalsIgnoreCase("student")) {
            showAlertToSetMap();
        }
    }

    private void getSchoolDetails() {
        // If no "id" is stored, studentId keeps "0" and that value is sent to the server.
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        Call<SchoolDetails> call = apiService.getSchoolDetails("schooldetails", studentId);
        call.enqueue(new Callback<SchoolDetails>() {
            @Override
            public void onResponse(Call<SchoolDetails> call, Response<SchoolDetails> response) {
                progress.dismiss();
                // A status of "1" means the school details were found. Every path dismisses the
                // progress dialog shown in onCreate.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    SchoolDetails schoolDetails = response.body();
                        try {
                            // The school image name only decides whether a logo is drawn, and what
                            // is drawn is always the bundled logo resource. Spaces are turned into
                            // %20 before the emptiness test, for example "a b" becomes "a%20b",
                            // which does not change the result.
                            if (!schoolDetails.getSchoolimg().replaceAll(" ", "%20").isEmpty()) {
                                Picasso.with(MainActivity.this)
                                        .load(R.drawable.ic_school_logo)
                                        .placeholder(R.mipmap.noimageavailable)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .into(iv_logo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                } else {
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SchoolDetails> call, Throwable t) {
                progress.dismiss();
            }
        });
    }

    private void setUnreadNotifications() {
        // call stays null unless the login type is teacher or student, so one of those must be
        // stored before this runs.
        Call<UnReadNotificatoinsBean> call=null;
        String loginId=Utils.getSharedPrefLoginID(MainActivity.this);
        String loginType=Utils.getLoginType(MainActivity.this);
        if (loginType.equalsIgnoreCase("teacher")){
            call=apiService.getUnreadMsgsTeacher("tunreadmsglist",loginId);
        } else if (loginType.equalsIgnoreCase("student")){
            call=apiService.getUnreadMsgs("unreadmsglist",loginId);
        }

        call.enqueue(new Callback<UnReadNotificatoinsBean>() {
            @Override
            public void onResponse(Call<UnReadNotificatoinsBean> call, Response<UnReadNotificatoinsBean> response) {
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("1")){
                    mNotificationList=response.body().getResult();

                    // The first result entry is treated as the summary. It is expected to be the
                    // "totalunread" row, and a status of "1" must come with at least one entry.
                    if (mNotificationList.get(0).getUnread().equalsIgnoreCase("0")){
                        unreadCount.setVisibility(View.GONE);
                        unreadNotify.setVisibility(View.GONE);
                    }else {
                        unreadCount.setVisibility(View.VISIBLE);
                        unreadNotify.setVisibility(View.VISIBLE);
                    }
if (mNotificationList.get(0).getModule().equalsIgnoreCase("totalunread")){
    unreadCount.setText(mNotificationList.get(0).getUnread());
}
                    // The unread value must be a decimal integer string. Anything else makes
                    // parseInt throw NumberFormatException.
                    Utils.setBadge(MainActivity.this,Integer.parseInt(mNotificationList.get(0).getUnread()));
                }else {
                    unreadCount.setVisibility(View.GONE);
                    unreadNotify.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<UnReadNotificatoinsBean> call, Throwable t) {
                unreadCount.setVisibility(View.GONE);
                unreadNotify.setVisibility(View.GONE);
            }
        });
    }

    private void showPopUpMenu() {
        // onResume clears the list, so the popup shows nothing until the next unread fetch
        // returns.
        if (mNotificationList.size()>0){
            PopupMenu popupMenu=new PopupMenu(this,unreadNotify);

            for (int i=0;i<mNotificationList.size();i++){
                if (!mNotificationList.get(i).getUnread().equalsIgnoreCase("0")
                        && !mNotificationList.get(i).getModule().equalsIgnoreCase("totalunread")){
                    // Menu titles look like "News (3)". The openNotification methods match on
                    // substrings of this title, so module names must contain the keywords they
                    // test for. The "totalunread" row only updates the counter and never becomes a
                    // menu item.
                    popupMenu.getMenu().add(mNotificationList.get(i).getModule()+" ("+mNotificationList.get(i).getUnread()+")");
                }else if (mNotificationList.get(i).getModule().equalsIgnoreCase("totalunread")){
                    unreadCount.setText(mNotificationList.get(i).getUnread());
                }
            }
            popupMenu.show();

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String loginType = Utils.getLoginType(mActivity);

                    if (loginType.equalsIgnoreCase("student")){
                        openNotificationStudent(String.valueOf(item.getTitle()));
                    }else if (loginType.equalsIgnoreCase("teacher")){
                        openNotificationTeacher(String.valueOf(item.getTitle()));
                    }
                    // The counts are fetched again after opening a module, so the badge reflects
                    // items that are now read.
                    setUnreadNotifications();
                    // Returning false tells the popup the click was not consumed.
                    return false;
                }
            });
        }
    }

    public void init() {

        mActivity = MainActivity.this;
        // The default notification sound plays every time this activity is created.
        playNotificationSound();

        appDB = new AppDB(this);
        unreadNotify = (RelativeLayout) findViewById(R.id.unreadNotify);
        unreadCount = (TextView) findViewById(R.id.unreadCount);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The menu is emptied here, and onCreate later inflates the one that matches the role.
        navigationView.getMenu().clear();
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        View header = navigationView.inflateHeaderView(R.layout.nav_header_main);
        versionName = (TextView) header.findViewById(R.id.versionName);

        iv_logo = (ImageView) header.findViewById(R.id.iv_logo);
        apiService =
                ApiClient.getClient().create(Request.class);
        // type must be set before the receiver and displayFirebaseRegId below use it.
        if (sharedPreferences.contains("type")) {
            type = sharedPreferences.getString("type", "");
        }

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    // Both branches make the same call. displayFirebaseRegId picks the teacher or
                    // student request itself.
                    if (type.equals("teacher")) {
                        displayFirebaseRegId(type);
                    } else {
                        displayFirebaseRegId(type);
                    }

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                    // A push moves a teacher to the teacher's notifications (index 2) and a
                    // student to index 1, which starts the StudentBehaviour screen.
                    if (type.equals("teacher")) {
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_NOTIFICATION;
                        loadHomeFragmentTeacher();
                    } else {
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_HOME_TEACHER;
                        loadHomeFragment();
                    }
                }
            }
        };

        if (type.equals("teacher")) {
            displayFirebaseRegId(type);
        } else {
            displayFirebaseRegId(type);
        }

        unreadNotify.setOnClickListener(this);

        // Any failure in the version dialog is swallowed, so init still returns and onCreate can
        // carry on.
        try {

            Utils.showVersionDialog(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayFirebaseRegId(String type) {
        // The registration id is kept in a separate file, "ah_firebase". It reads as an empty
        // string when nothing is stored. clearAllPref only clears "prefMaxconnectapp", so this id
        // is kept after logout.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", "");
        if (type.equals("teacher")) {
            Call<TeacherDeviceIdUpdateResponse> call = apiService.getUpdateGCMTeacher("tupdategcm", regId, "04-25-2017", sharedPreferences.getString("tid", ""));
            call.enqueue(new Callback<TeacherDeviceIdUpdateResponse>() {
                @Override
                public void onResponse(Call<TeacherDeviceIdUpdateResponse> call, Response<TeacherDeviceIdUpdateResponse> response) {
                    if (response.isSuccessful()) {

                        Log.e(TAG, "response " + response + "");
                    }
                }

                @Override
                public void onFailure(Call<TeacherDeviceIdUpdateResponse> call, Throwable t) {

                }
            });
        } else if (type.equals("student")) {
            Call<GCMUpdate> call = apiService.updateGCM("updategcm", regId, "04-25-2017", sharedPreferences.getString("id", ""));
            call.enqueue(new Callback<GCMUpdate>() {
                @Override
                public void onResponse(Call<GCMUpdate> call, Response<GCMUpdate> response) {
                    // The body is checked for null before its status is read. Only "Inserted"
                    // counts as a successful update, and the result only goes to the log.
                    if (response.body() != null && response.body().getStatus().equals("Inserted")) {
                        Log.e("jdoe", "GCMUpdate");
                    }
                }

                @Override
                public void onFailure(Call<GCMUpdate> call, Throwable t) {
                }
            });
        }
        Log.e(TAG, "Firebase reg id: " + regId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The old list is cleared first, so the popup cannot show counts from before the fetch
        // below returns.
        mNotificationList.clear();
        if (type.equals("student")) {
            getSchoolDetails();
        } else if (type.equals("teacher")) {

            Picasso.with(mActivity)
                    .load(R.drawable.ic_school_logo)
                    .placeholder(R.mipmap.noimageavailable)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(iv_logo);
        }

        setUnreadNotifications();
        // One receiver is registered for two actions. The single unregister in onPause removes
        // both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        setVersionName();

    }

    private void setVersionName() {
        String versionNameText=Utils.getSharedPrefLoginName(this)+"\nApp Version: " + Utils.getVersionName(this);
        versionName.setText(versionNameText);
    }

    private void showAlertToSetMap() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Setting up map ?");
        builder.setCancelable(false).setIcon(R.drawable.ic_bus).setMessage("Please set pick and drop point to getting real location of bus");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mActivity.startActivity(new Intent(mActivity, BusRouteActivity.class));
                dialog.dismiss();
            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });

        builder.create().show();
    }

    @Override
    protected void onPause() {
        // The receiver is unregistered here to pair with the registration in onResume. Otherwise a
        // second resume would register it again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // Back never finishes the activity. With the drawer open it closes the drawer, and
        // otherwise it only shows a prompt to rate the app.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            Toast.makeText(this, "Do you want to exit? Please rate us!", Toast.LENGTH_LONG).show();
            Utils.rateApp(mActivity, "How did you love the App?");
        }
    }

    boolean doubleBackToExitPressedOnce = false;

    /**
     * Sets a flag that clears itself after 2000 ms. A second call inside that window returns at
     * once.
     */
    private void doubleClickExit() {
        if (doubleBackToExitPressedOnce) {
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //Closing drawer on item click
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus, and then this line throws
        // NullPointerException. Call it only while some view is focused.
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    private void loadHomeFragmentTeacher() {
        // selecting appropriate nav menu item
        selectNavMenu();

        // set toolbar title
        if (navItemIndex != 7
                && navItemIndex != 8
                && navItemIndex != 9
                && navItemIndex != 10
                && navItemIndex != 11) {
            // Teacher indices 7 through 11 leave the title alone, because they open another
            // activity or an outside action instead of a fragment here. Index 12 (logout) still
            // sets a title, so the teacher title array must reach index 12.
            setToolbarTitle();
        }

        // if the fragment is already shown, close the navigation drawer
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            drawer.closeDrawers();
        }

        // the fragment is loaded through the handler, with a cross-fade effect
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                getHomeFragmentTeacher();
            }
        };

        // The fragment swap is posted, so it runs on a later turn of the main thread, after this
        // call returns and the drawer has begun closing. mHandler is created in onCreate just
        // before the first load, so that order must stay.
        mHandler.post(mPendingRunnable);

        //Closing drawer on item click
        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();
    }

    private void loadHomeFragment() {
        // selecting appropriate nav menu item
        selectNavMenu();

        // set toolbar title
        if (navItemIndex != 11) {
            // Only student index 11 skips the title. Every other student index up to 15 calls
            // setToolbarTitle, so the student title array needs 16 entries.
            setToolbarTitle();
        }

        // if the fragment is already shown, close the navigation drawer
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            drawer.closeDrawers();
        }

        // the fragment is loaded through the handler, with a cross-fade effect
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                getHomeFragment();
            }
        };

        // Same as the teacher path: the swap waits for the handler, which must already exist.
        mHandler.post(mPendingRunnable);

        //Closing drawer on item click
        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();
    }

    /**
     * Any failure is swallowed, including getRingtone returning null when there is no default
     * sound.
     */
    public void playNotificationSound() {
        try {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), sound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayDialog() {


        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.apply();

                        logout(); // deletes the gcm id when the user logs out
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        new AlertDialog.Builder(MainActivity.this).setMessage("Are you sure you want to logout")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }


    private void logout() {

            SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
            String regId = pref.getString("regId", "");
            if (type.equals("student")) {
                // studentId comes from getSchoolDetails and stays "0" if that never ran. The
                // request is built as a plain query string.
                String url = getString(R.string.server_url) + "api/Api.aspx" + "?type=deletegcm&gcm_id=" + regId + "&update_date=" + "04-25-2017" + "&id=" + studentId;

                final ProgressDialog dialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);

                Ion.with(mActivity)
                        .load(url)
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {


                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                if (e == null) {
                                    // String.valueOf on a JSON string element keeps its quotes, so
                                    // they are stripped here. For example "\"Inserted\"" becomes
                                    // Inserted.
                                    String status = String.valueOf(result.get("status")).replaceAll("\"", "");

                                    Utils.dismissProgress(mActivity, dialog);
                                    // The local logout only runs when the server reports the
                                    // registration id was removed. Any other status just closes
                                    // the progress dialog.
                                    if (status.equals("Inserted")) {
                                        logoutAll();
                                    }

                                } else {
                                    Utils.dismissProgress(mActivity, dialog);
                                    Utils.showToastShort(mActivity, Utils.not_process);
                                }
                            }
                        });

            } else if (type.equals("teacher")) {
                // Teachers have no server-side removal here and are logged out locally right away.
                logoutAll();
            }


    }

    public void logoutAll() {
        Utils.showToastShort(mActivity,"Logout Successfully");
        Intent intent=new Intent(mActivity,BeforeStudentLogin.class);
        if (type.equals("teacher")) {
            intent = new Intent(mActivity, BeforeStudentLogin.class);

        } else if (type.equals("student")) {
            intent = new Intent(mActivity, BeforeStudentLogin.class);
        }
        // The task is cleared so Back cannot return to this screen after logout. Both role
        // branches above pick the same target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Local tables, the launcher badge and the main preferences are cleared after the login
        // screen is started, and then this activity finishes.
        appDB.truncateAllTables(MainActivity.this);
        Utils.unSetBadge(MainActivity.this);
        clearAllPref(MainActivity.this);
        finish();
    }

    /**
     * Clears only the "prefMaxconnectapp" file, and apply writes it in the background.
     */
    public static void clearAllPref(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    private void openNotificationTeacher(String title) {
        // The first matching substring wins and the matching is case-sensitive. "Notice" and
        // "notification" are told apart only by case and spelling, so keep this order and these
        // exact keywords in line with the module names from the server.
        if (title.contains("Notice")) {
            Intent intent=new Intent(mActivity,NoticeboardTeacherActivity.class);
            intent.putExtra("unread",true);
            startActivity(intent);
        } else if (title.contains("Message")) {
            Intent intent=new Intent(mActivity,MessageTeacherActivity.class);
            intent.putExtra("unread",true);
            startActivity(intent);
        } else if (title.contains("notification")) {
            Fragment fragment = new NotificaionTeacherFragment();
            putArg(fragment, true);
            setFragmentOnMain(fragment);
        } else if (title.contains("News")) {
            Fragment fragment = new NewsTeacherFragment();
            putArg(fragment, true);
            setFragmentOnMain(fragment);
        } else if (title.contains("SpecialOffer")) {
            Fragment fragment = new SpecialOfferTeacherFragment();
            putArg(fragment, true);
            setFragmentOnMain(fragment);
        } else if (title.contains("achievement")) {
            Fragment fragment = new AchievementTeacherFragment();
            putArg(fragment, true);
            setFragmentOnMain(fragment);
        }
    }

    private void openNotificationStudent(String title) {
        // Checked in order, case-sensitively, against popup titles such as "HomeWork (2)". A title
        // that matches nothing does nothing.
        if (title.contains("holiday")) { //Holiday
            startActivity(new Intent(mActivity, StudentLeaveCalendar.class));
        } else if (title.contains("HomeWork")) {//Home work
            Intent intent=new Intent(mActivity, HomeWorkActivity.class);
            intent.putExtra("unread",true);
            startActivity(intent);
        } else if (title.contains("fees")) {//Fees
            startActivity(new Intent(mActivity, FeesActivity.class));
        } else if (title.contains("Result")) {//Result
            startActivity(new Intent(mActivity, ResultActivity.class));
        } else if (title.contains("Notice")) {//Notice
            Intent intent=new Intent(mActivity,NoticeBoardActivity.class);
            intent.putExtra("unread",true);
            startActivity(intent);
        } else if (title.contains("Message")) {//Message
            Intent intent=new Intent(mActivity,MesssageActivity.class);
            intent.putExtra("unread",true);
            startActivity(intent);
        } else if (title.contains("notification")) {
            Intent intent=new Intent(mActivity,NotificationActivity.class);
            intent.putExtra("unread",true);
            startActivity(intent);
        } else if (title.contains("News")) {
            Fragment fragment = new NewsFragment();
            putArg(fragment, true);
            setFragmentOnMain(fragment);
        } else if (title.contains("SpecialOffer")) {
            Fragment fragment = new SpecialOfferFragment();
            putArg(fragment,true);
            setFragmentOnMain(fragment);
        } else if (title.contains("Assignment")) {
            Fragment fragment = new AssignmentFragment();
            putArg(fragment, true);
            setFragmentOnMain(fragment);
        } else if (title.contains("Achievement")) {
            Fragment fragment = new AchivementFragment();
            putArg(fragment,true);
            setFragmentOnMain(fragment);
        } else if (title.contains("knowledge")) {
            setFragmentOnMain(new KnowledgeBankFragment());
        } else if (title.contains("thought")) {
            startActivity(new Intent(this, ToughtOfTheDay.class));
        }
    }

    private void getHomeFragment() {
        // Student indices come from setUpNavigationView. Indices 11 and 12 both go to
        // rateOrUpdateApp, and any unknown index falls back to home.
        switch (navItemIndex) {
            case 0:
                // home
                setFragmentOnMain(new HomeFragment());
                break;

            case 1:
                startActivity(new Intent(this, StudentBehaviour.class));
                break;

            case 2:
                // News fragment
                Fragment newsfragment = new NewsFragment();
                putArg(newsfragment,false);
                setFragmentOnMain(newsfragment);
                break;

            case 3:
                // Special offer fragment
                Fragment specialofferfragment = new SpecialOfferFragment();
                putArg(specialofferfragment,false);
                setFragmentOnMain(specialofferfragment);
                break;

            case 4:
                // Assignment fragment
                Fragment assignmentfragment = new AssignmentFragment();
                putArg(assignmentfragment,false);
                setFragmentOnMain(assignmentfragment);
                break;

            case 5:
                // complain or feedback
                setFragmentOnMain(new ComplainFeedbackFragment());
                break;

            case 6:
                // leave request
                setFragmentOnMain(new LeaveRequestFragment());
                break;

            case 7:
                // achievement
                Fragment achiementfragment = new AchivementFragment();
                putArg(achiementfragment,false);
                setFragmentOnMain(achiementfragment);
                break;

            case 8:
                // Gallery fragment
                setFragmentOnMain(new GalleryFragment());
                break;

            case 9:
                // Knowledege Bank fragement
                setFragmentOnMain(new KnowledgeBankFragment());
                break;

            case 10:
                // Thought of the day
                startActivity(new Intent(this, ToughtOfTheDay.class));
                break;

            case 11: //Rate App - student
                Utils.rateOrUpdateApp(this);
                break;

            case 12: //Update app - student
                Utils.rateOrUpdateApp(this);
                break;

            case 13://Like fb page - student
                Utils.openFBPage(this);
                break;

            case 14: //Share App - student
                shareApps();
                break;

            case 15: //logout - student
                displayDialog();
                break;

            default:
                // home
                setFragmentOnMain(new HomeFragment());
                break;
        }
    }

    private void getHomeFragmentTeacher() {
        // Teacher indices come from setUpNavigationViewTeacher. Indices 8 and 10 both go to
        // rateOrUpdateApp, and any unknown index falls back to the teacher home.
        switch (navItemIndex) {
            case 0:
                // home
                setFragmentOnMain(new HomeTeacherFragment());
                break;

            case 1:
                // My Profile
                setFragmentOnMain(new MyProfileTeacherFragment());
                break;

            case 2:
                // notification fragment
                Fragment notificationfragment = new NotificaionTeacherFragment();
                putArg(notificationfragment,false);
                setFragmentOnMain(notificationfragment);
                break;

            case 3:
                // News fragment
                Fragment newsfragment = new NewsTeacherFragment();
                putArg(newsfragment,false);
                setFragmentOnMain(newsfragment);
                break;

            case 4:
                // special offer fragment
                Fragment specialofferfragment = new SpecialOfferTeacherFragment();
                putArg(specialofferfragment,false);
                setFragmentOnMain(specialofferfragment);
                break;

            case 5:
                // Gallery
                setFragmentOnMain(new GalleryFragment());
                break;

            case 6:
                // Achievement
                Fragment achivementteacher = new AchievementTeacherFragment();
                putArg(achivementteacher,false);
                setFragmentOnMain(achivementteacher);
                break;

            case 7:
                // Leave Request
                startActivity(new Intent(mActivity,LeaveRequsetStudentActivity.class));
                break;

            case 8://Rate App
                Utils.rateOrUpdateApp(this);
                break;

            case 9:
                Utils.openFBPage(this);
                break;

            case 10: //Update app
                Utils.rateOrUpdateApp(this);
                break;



            case 11: // Share Apps
                shareApps();
                break;

            case 12: //logout
                displayDialog();
                break;

            default:
                // home
                setFragmentOnMain(new HomeTeacherFragment());
                break;
        }
    }

    /*shareApps*/
    private void shareApps() {
        // The shared text is a video link, a greeting and a store link built from this package's
        // name.
        String sharebody = "Hey! Just download " + getString(R.string.app_name) + "\n\n\n";
        ShareCompat.IntentBuilder.from(mActivity)
                .setType("text/plain")
                .setChooserTitle(getString(R.string.app_name))
                .setText("https://www.youtube.com/watch?v=" + "jvn_3D_R8sY" + "\n\n" + sharebody + "Click on below link to install app -> " + "\n" + "http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())
                .startChooser();

    }

    /**
     * Sets up the navigation to change the content frame selections
     * according to fragment.
     */
    /*TEACHER*/
    private void setUpNavigationViewTeacher() {

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home_teacher:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME_TEACHER;
                        break;
                    case R.id.nav_myprofile_teacher:
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_CLASSVIEW;
                        break;
                    case R.id.nav_notificaiton_teacher:
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_NOTIFICATION;
                        break;
                    case R.id.nav_news_teacher:
                        navItemIndex = 3;
                        CURRENT_TAG = TAG_NEWSTEACHER;
                        break;
                    case R.id.nav_specialoffer_teacher:
                        navItemIndex = 4;
                        CURRENT_TAG = TAG_SPECIALOFFERTEACHER;
                        break;
                    case R.id.nav_gallery_teacher:
                        navItemIndex = 5;
                        CURRENT_TAG = TAG_GALLERYTEACHER;
                        break;
                    case R.id.nav_achievement_teacher:
                        navItemIndex = 6;
                        CURRENT_TAG = TAG_ACHIEVEMENTTEACHER;
                        break;
                    case R.id.leave_nav:
                        navItemIndex = 7;
                        CURRENT_TAG = TAG_LEAVEREQUEST;
                        break;

                    case R.id.nav_rate_app:
                        navItemIndex = 8;
                        CURRENT_TAG = TAG_RATE_APP;
                        break;

                    case R.id.nav_likefb_app:
                        navItemIndex = 9;
                        CURRENT_TAG = TAG_FB_LIKE;
                        break;

                    case R.id.nav_update_app:
                        navItemIndex = 10;
                        CURRENT_TAG = TAG_UPDATE_APP;
                        break;

                    case R.id.nav_share_teacher:
                        navItemIndex = 11;
                        CURRENT_TAG = TAG_SHARE_APP;
                        break;

                    case R.id.nav_logout:
                        navItemIndex = 12;
                        CURRENT_TAG = TAG_LOGOUT;
                        break;
                    // An unknown id leaves the previous index and tag in place, so the loader
                    // below reopens the last screen.
                    default:
                        break;


                }

                // The item is checked here, and selectNavMenu checks it again by index inside the
                // loader.
                item.setChecked(true);

                loadHomeFragmentTeacher();

                return true;
            }
        });
    }

    /*STUDENT*/
    private void setUpNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {


                switch (item.getItemId()) {
                    case R.id.nav_home:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME;
                        break;

                    case R.id.nav_studentbehaviou:
                        // student behaviour
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_StudentBehaviour;
                        break;

                    case R.id.nav_news:
                        //News
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_NEWS;
                        break;

                    case R.id.nav_specialoffer:
                        //Special offer
                        navItemIndex = 3;
                        CURRENT_TAG = TAG_SPECIALOFFER;
                        break;

                    case R.id.nav_assigment:
                        // Assignment
                        navItemIndex = 4;
                        CURRENT_TAG = TAG_ASSIGNMENT;
                        break;

                    case R.id.nav_complainfeedback:
                        // complain & feedback
                        navItemIndex = 5;
                        CURRENT_TAG = TAG_COMPALINFEEDBACK;
                        break;

                    case R.id.nav_leaverequest:
                        // leave request
                        navItemIndex = 6;
                        CURRENT_TAG = TAG_LEAVEREQUEST;
                        break;

                    case R.id.nav_achievement:
                        //Achievement
                        navItemIndex = 7;
                        CURRENT_TAG = TAG_ACHIEVEMENT;
                        break;

                    case R.id.nav_gallery:
                        //Gallary
                        navItemIndex = 8;
                        CURRENT_TAG = TAG_GALLARY;
                        break;

                    case R.id.nav_knowledge_bank:
                        //knowledge Bank
                        navItemIndex = 9;
                        CURRENT_TAG = TAG_KNOWLEDGEBANK;
                        break;

                    case R.id.nav_toughtofday:
                        //Thought of the day
                        navItemIndex = 10;
                        CURRENT_TAG = TAG_TOUGHTOFDAY;
                        break;

                    case R.id.nav_rate_app_student: //Rate app
                        navItemIndex = 11;
                        CURRENT_TAG = TAG_RATE_APP;
                        break;

                    case R.id.nav_update_app_student://Update app
                        navItemIndex = 12;
                        CURRENT_TAG = TAG_UPDATE_APP;
                        break;


                    case R.id.nav_fbLike_app_student:
                        navItemIndex = 13;
                        CURRENT_TAG = TAG_FB_LIKE;
                        break;

                    case R.id.nav_shareStudent:
                        navItemIndex = 14;
                        CURRENT_TAG = TAG_SHARE_APP;
                        break;

                    case R.id.nav_logout:
                        navItemIndex = 15;
                        CURRENT_TAG = TAG_LOGOUT;
                        break;

                    // An unknown id keeps the previous index, so the last student screen loads
                    // again.
                    default:
                        break;
                }

                item.setChecked(true);

                loadHomeFragment();

                return true;
            }
        });
    }

    private void setFragmentOnMain(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // Whatever CURRENT_TAG holds at call time names the fragment. Screens opened from the
        // popup reuse the tag of the last drawer choice.
        fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
        // Each swap is pushed onto the back stack.
        fragmentTransaction.addToBackStack(null);
        // Swaps can run from posted runnables or popup clicks after the state has been saved.
        // Allowing state loss avoids IllegalStateException, but a swap made at that point may not
        // be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * This replaces any arguments the fragment had. unread is true when the fragment is opened
     * from the notification popup and false when it is opened from the drawer.
     */
    private void putArg(Fragment fragment,boolean unread){
        Bundle bundle=new Bundle();
        bundle.putBoolean("unread",unread);
        fragment.setArguments(bundle);
    }

    private void setToolbarTitle() {
        // activityTitles is indexed by navItemIndex. The title array picked in onCreate needs one
        // entry for every index its role can reach, or this throws ArrayIndexOutOfBoundsException.
        getSupportActionBar().setTitle(activityTitles[navItemIndex]);
    }

    private void selectNavMenu() {
        // navItemIndex is used as a position in the inflated menu. The item order in each drawer
        // menu must match the indices given out in setUpNavigationView and
        // setUpNavigationViewTeacher, or the wrong item is checked or getItem goes out of range.
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Only the unread badge is handled. Other views that use this listener are ignored.
        switch (v.getId()){
            case R.id.unreadNotify:
                showPopUpMenu();
                break;

        }
    }
}
