/*
 * Runs the admin's home screen after sign-in. It reads the school name that the admin login stored
 * under "name" in the "prefMaxconnectapp" preferences and shows it in the header. A two-page
 * ViewPager holds the student fragment and the teacher fragment. The logout icon is the only click
 * this activity handles: it asks for confirmation, then opens the student login screen in a fresh
 * task and wipes local tables, the badge and all preferences. The version dialog is tried once at
 * startup, and any exception it throws is swallowed.
 */
package com.ralnetor.ebzs.admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.fragment.AdminStudentFragment;
import com.ralnetor.ebzs.admin.fragment.AdminTeacherFragment;
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.s_activities.BeforeStudentLogin;
import com.ralnetor.ebzs.utility.Utils;

public class AdminHome extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds this activity as the context for the dialogs and toasts. It is set in init before
     * anything uses it.
     */
    private AppCompatActivity mActivity;
    /**
     * Used only at logout, to truncate every local table.
     */
    private AppDB appDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);
        init();
    }

    private void init() {
        mActivity = AdminHome.this;
        appDB = new AppDB(AdminHome.this);
        // This is the same preference file the admin login writes. If "name" is missing, the
        // default empty string leaves the school label blank rather than failing.
        SharedPreferences pref = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        String schoolName=pref.getString("name","");
    ImageView logoutView=(ImageView)findViewById(R.id.adminLogout);
        TextView loginSchool=(TextView)findViewById(R.id.loginSchool);
        loginSchool.setText(schoolName);
        ViewPager viewPager=(ViewPager)findViewById(R.id.viewpager);
        // The adapter is backed by the support fragment manager, so the two page fragments are
        // kept and reused by position.
        viewPager.setAdapter(new AdminPagerAdapter(getSupportFragmentManager()));
        logoutView.setOnClickListener(this);
        // A failure in the version dialog is only printed, so it can never stop the screen from
        // being set up.
        try {
            Utils.showVersionDialog(mActivity);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.adminLogout:
                logOutAdmin();
                break;
        }

    }
    /**
     * The dialog can be cancelled with Back as well as with "Nope". Only the positive button goes
     * on to logoutAll.
     */
    public void logOutAdmin() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage("Do you want to logout ?").setTitle("Alert!").setCancelable(true);
        alertDialogBuilder.setPositiveButton("Yeah..Sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                logoutAll();
                dialogInterface.cancel();
            }
        });
        alertDialogBuilder.setNegativeButton("Nope", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * The login screen starts first with NEW_TASK and CLEAR_TASK, which removes this activity's
     * task so Back cannot return to admin screens. Local data is cleared after that, and finish
     * ends this instance.
     */
    private void logoutAll() {
        Utils.showToastShort(mActivity, "Logout Successfully");
        Intent intent = new Intent(mActivity, BeforeStudentLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        appDB.truncateAllTables(this);
        Utils.unSetBadge(this);
        MainActivity.clearAllPref(this);
        finish();
    }
    /**
     * Pages are fixed by position: 0 is the student fragment and 1 is the teacher fragment.
     * getPageTitle labels them in the same order.
     */
    private class AdminPagerAdapter extends FragmentPagerAdapter {

        public AdminPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This must stay in step with the cases in getItem and getPageTitle, because ViewPager
            // asks only for positions below this count.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AdminStudentFragment.newInstance(getString(R.string.title_student), R.drawable.ic_bus);
                case 1:
                    return AdminTeacherFragment.newInstance(getString(R.string.tittle_teacher), R.drawable.ic_bus);
                default:
                    return AdminStudentFragment.newInstance(getString(R.string.tittle_teacher), R.drawable.ic_bus);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Student Login";
                case 1:
                    return "Teacher Login";
                default:
                    return "Student Login";
            }
        }
    }
}
