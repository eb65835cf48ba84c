/*
 * Lets the user pick a role from a spinner, shows only that role's login button, and opens the
 * matching login screen when the button is tapped. The work starts in init, which finds the views
 * and first asks for any runtime permissions not yet granted. It then binds the spinner to
 * appsValues and routes every button tap to onClick. Picking a spinner item goes through
 * onItemSelected to viewCurrentButton, which turns the item's index into exactly one visible
 * button. Because of this, the order of appsValues must match the cases in viewCurrentButton.
 */
package com.ralnetor.ebzs.common_activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.AdminLogin;
import com.ralnetor.ebzs.canteen.CanteenLogin;
import com.ralnetor.ebzs.s_activities.LoginAsStudentActivity;
import com.ralnetor.ebzs.t_activities.LoginAsTeacherActivity;

import java.util.ArrayList;

public class LoginActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Spinner appType;
    private Button btn_login_as_admin, btn_login_as_canteen, btn_login_as_conductor;
    /**
     * Filled by permissionsPopup. It is a field that is never cleared, so a second call to
     * permissionsPopup would add every entry again.
     */
    ArrayList<String> permissions = new ArrayList<>();
    Button btnLoginAsStudent, btnLoginAsTeacher;

    /**
     * Labels shown in the spinner. The spinner passes the index of the chosen label to
     * viewCurrentButton, so "Student" is 0 and "Admin" is 3. Changing this order changes which
     * button each label shows.
     */
    String[] appsValues = {"Student", "Teacher", "Canteen",
            "Admin"};

    private String mTAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    public void init() {
        appType = (Spinner) findViewById(R.id.appType);
        btn_login_as_admin = (Button) findViewById(R.id.btn_login_as_admin);
        btn_login_as_canteen = (Button) findViewById(R.id.btn_login_as_canteen);
        btn_login_as_conductor = (Button) findViewById(R.id.btn_login_as_conductor);
        btnLoginAsTeacher = (Button) findViewById(R.id.btn_login_as_teacher);
        btnLoginAsStudent = (Button) findViewById(R.id.btn_login_as_student);
        // A tap anywhere on the header closes this screen.
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header_login);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The permission request is asynchronous, so init carries on binding the spinner and
        // buttons while the system dialog is up.
        permissionsPopup();

        ArrayAdapter<String> appAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, appsValues);
        appAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        appType.setAdapter(appAdapter);
        appType.setOnItemSelectedListener(this);

        btnLoginAsStudent.setOnClickListener(this);
        btnLoginAsTeacher.setOnClickListener(this);
        btn_login_as_conductor.setOnClickListener(this);
        btn_login_as_canteen.setOnClickListener(this);
        btn_login_as_admin.setOnClickListener(this);
    }

    /**
     * Runs only on API 23 and above. It builds the list of six permissions, drops those already
     * granted, and asks for the rest in one request with code 101. On older versions nothing is
     * requested.
     */
    private void permissionsPopup() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_CALENDAR);
            permissions.add(Manifest.permission.READ_CALENDAR);

            // Request only the permissions not granted yet
            ArrayList<String> permissionsUnAsked = findUnAskedPermissions(permissions);
            // If every permission is already granted, no request is made at all.
            if (permissionsUnAsked.size() > 0) {
                String[] arr = permissionsUnAsked.toArray(new String[permissionsUnAsked.size()]);
                ActivityCompat.requestPermissions(this, arr, 101);
            }
        }
    }

    /**
     * Returns a new list with the entries of wanted that are not granted, in their original order.
     * An empty input gives an empty list.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }

        }
        return result;
    }

    /**
     * On API 22 and below, permissions are granted at install time, so this reports true without
     * checking.
     */
    private boolean hasPermission(String permission) {
        if (canMakeSmores()) {
            return (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    /**
     * True for API 23 and above, because LOLLIPOP_MR1 is 22. This matches the M check in
     * permissionsPopup.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Picks the login screen from the id of the tapped view. This activity stays on the back stack
     * under the new screen. Any id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_as_student:
                startActivity(new Intent(LoginActivity.this, LoginAsStudentActivity.class));
                break;
            case R.id.btn_login_as_teacher:
                startActivity(new Intent(LoginActivity.this, LoginAsTeacherActivity.class));
                break;
            case R.id.btn_login_as_canteen:
                startActivity(new Intent(LoginActivity.this, CanteenLogin.class));
                break;
            case R.id.btn_login_as_admin:
                startActivity(new Intent(LoginActivity.this, AdminLogin.class));
                break;

        }
    }

    /**
     * Makes one button VISIBLE and the others GONE, so the hidden ones also take no layout space.
     * For example, position 2 ("Canteen") shows only btn_login_as_canteen. Any other position
     * leaves visibility as it was.
     */
    private void viewCurrentButton(int position) {
        switch (position) {
            case 0:
                btnLoginAsStudent.setVisibility(View.VISIBLE);
                btnLoginAsTeacher.setVisibility(View.GONE);
                btn_login_as_conductor.setVisibility(View.GONE);
                btn_login_as_canteen.setVisibility(View.GONE);
                btn_login_as_admin.setVisibility(View.GONE);
                break;
            case 1:
                btnLoginAsStudent.setVisibility(View.GONE);
                btnLoginAsTeacher.setVisibility(View.VISIBLE);
                btn_login_as_conductor.setVisibility(View.GONE);
                btn_login_as_canteen.setVisibility(View.GONE);
                btn_login_as_admin.setVisibility(View.GONE);
                break;
            case 2:
                btnLoginAsStudent.setVisibility(View.GONE);
                btnLoginAsTeacher.setVisibility(View.GONE);
                btn_login_as_admin.setVisibility(View.GONE);
                btn_login_as_canteen.setVisibility(View.VISIBLE);
                btn_login_as_conductor.setVisibility(View.GONE);
                break;
            case 3:
                btnLoginAsStudent.setVisibility(View.GONE);
                btnLoginAsTeacher.setVisibility(View.GONE);
                btn_login_as_admin.setVisibility(View.VISIBLE);
                btn_login_as_conductor.setVisibility(View.GONE);
                btn_login_as_canteen.setVisibility(View.GONE);
                break;
            case 4:
                btnLoginAsStudent.setVisibility(View.GONE);
                btnLoginAsTeacher.setVisibility(View.GONE);
                btn_login_as_admin.setVisibility(View.GONE);
                btn_login_as_canteen.setVisibility(View.GONE);
                btn_login_as_conductor.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The spinner also calls this for its first selection after layout, so position 0 shows the
     * student button at start.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        viewCurrentButton(position);
    }

    /**
     * With a fixed adapter nothing clears the selection, and the buttons keep their current
     * visibility.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
