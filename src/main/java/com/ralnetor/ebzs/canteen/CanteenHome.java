/*
 * Canteen home screen that routes taps on its tiles to the scanner, add-menu, summary and
 * saved-orders screens, and asks for confirmation before logging out. The scanner receives the
 * extra "value" = "canteen" so it knows which flow started it. Logout opens the login screen as a
 * new task. It then wipes the local tables, the badge and the saved preferences before finishing.
 */
package com.ralnetor.ebzs.canteen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.ZBarScannerActivity;

public class CanteenHome extends AppCompatActivity implements View.OnClickListener {
    AppCompatActivity mActivity;
    /**
     * Opened in initUI and used only by logout to truncate all tables.
     */
    private AppDB appDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canteen_home);
        initUI();
    }

    private void initUI() {
        mActivity = this;
        appDB = new AppDB(this);
        LinearLayout scanLL = findViewById(R.id.scanLL);
        LinearLayout addMenuLL = findViewById(R.id.addMenuLL);
        LinearLayout savedLL = findViewById(R.id.savedLL);
        LinearLayout summaryCanteen = findViewById(R.id.summaryCanteen);
        ImageView logoutBTN = findViewById(R.id.canteenLogout);
        logoutBTN.setOnClickListener(this);
        savedLL.setOnClickListener(this);
        scanLL.setOnClickListener(this);
        addMenuLL.setOnClickListener(this);
        summaryCanteen.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // A single listener serves all five views, and any id not listed here does nothing.
        switch (view.getId()) {
            case R.id.scanLL:
                intent = new Intent(this, ZBarScannerActivity.class);
                intent.putExtra("value", "canteen");
                startActivity(intent);
                break;
            case R.id.addMenuLL:
                intent = new Intent(this, AddCanteenMenu.class);
                startActivity(intent);
                break;
            case R.id.summaryCanteen:
                intent = new Intent(this, CanteenSummary.class);
                startActivity(intent);
                break;
            case R.id.savedLL:
                intent = new Intent(this, SavedOrderList.class);
                startActivity(intent);
                break;
            case R.id.canteenLogout:
                logOutCanteen();
                break;
        }
    }

    public void logOutCanteen() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("Do you want to logout ?")
                .setTitle("Alert!")
                .setCancelable(true);

        // Only the positive button logs out. Because the dialog is cancelable, back or an outside
        // tap dismisses it just like "Nope".
        builder.setPositiveButton("Yeah..Sure", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                logoutAll();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Nope", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Starting login with NEW_TASK and CLEAR_TASK stops back from returning to this home. The
     * local data is cleared after that start, while this activity still runs, and finish then ends
     * it.
     */
    private void logoutAll() {
        Utils.showToastShort(mActivity, "Logout Successfully");
        Intent intent = new Intent(mActivity, CanteenLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        appDB.truncateAllTables(this);
        Utils.unSetBadge(this);
        MainActivity.clearAllPref(this);
        finish();
    }
}
