/*
 * Lets the user pick a from date and a to date from date pickers, keeping each end both as day,
 * 1-based month and year fields and as a year-month-day string. init looks up the views, seeds
 * both ends with today through initCalendar, then calls callAPI, which only checks connectivity
 * and shows a no-internet toast when offline. A click on either date field opens a picker for that
 * end. The apply icon calls callAPI again only when both date fields show text.
 */
package com.ralnetor.ebzs.canteen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.Calendar;

public class CanteenSavedDetails extends AppCompatActivity implements View.OnClickListener {

    private ImageView notificatios;
    private SharedPreferences pref;
    private TextView noRecordHistory;
    private TextView fromDateTime;
    private TextView toDateTime;
    private Calendar calendar;
    /**
     * Static, so these values are shared by every instance of the activity. initCalendar
     * overwrites them with the current date and time on each creation, and every picker opens on
     * mYear, mMonth and mDay, where mMonth is Calendar's 0-based month.
     */
    private static int mYear;
    private static int mMonth;
    private static int mDay;
    private static int mHour;
    private static int mMinute;
    /**
     * Day, month and year of each end of the range. Months here are 1-based, unlike Calendar's
     * MONTH, so month index 2 is stored as 3.
     */
    private int toDate = 0,toMonth=0,toYear=0,fromDate=0,fromMonth=0,fromYear=0;
    /**
     * The range ends as year-month-day strings without zero padding, set by initCalendar and then
     * by showPickedDate.
     */
    private String mFromDate,mToDate;
    private String mToTime,mFromTime;
    private String TAG = getClass().getName(), mTAG = getClass().getName();
    private ProgressDialog progressDialog;
    private Request apiService;
    AppCompatActivity mActivity;
    String mURLs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canteen_saved_details);

        init();
    }

    /**
     * mActivity is assigned before callAPI runs at the end, since callAPI passes it to the
     * connectivity check and the toast. initCalendar runs before any picker can open, so the
     * picker defaults are already set.
     */
    private void init() {

        pref = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);

        notificatios = findViewById(R.id.notificatios);

        Toolbar toolbar = findViewById(R.id.historyToolbar);

        apiService = ApiClient.getClient().create(Request.class);
        mActivity = CanteenSavedDetails.this;
        initCalendar();
        ListView lv_history = findViewById(R.id.lv_history);

        fromDateTime = findViewById(R.id.fromDateTime);
        noRecordHistory = findViewById(R.id.noRecordHistory);
        toDateTime = findViewById(R.id.toDateTime);
        ImageView apply = findViewById(R.id.apply);


        fromDateTime.setOnClickListener(this);
        toDateTime.setOnClickListener(this);
        apply.setOnClickListener(this);
        noRecordHistory.setOnClickListener(this);
        notificatios.setOnClickListener(this);

        callAPI();
    }

    /**
     * When offline it shows a short no-internet toast; when online it does nothing further.
     */
    private void callAPI() {
        if (!Connectivity.isConnected(mActivity)) {
            Utils.showToastShort(mActivity, Utils.no_internet);
        }
    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        // Both ends start on today. The +1 converts Calendar's 0-based month, so month index 0 is
        // stored as 1 and written as "-1-" in the strings.
        toDate = fromDate = mDay;
        toMonth = fromMonth = mMonth + 1;
        toYear = fromYear = mYear;
        Log.e(TAG,"mYear "+mYear + "mMonth "+mMonth + "mDay "+mDay + "mHour "+mHour + "mMinute "+mMinute );
        mFromDate = mToDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The notification icon is registered as a listener but has no case
        // here, so its clicks pass through the switch with no effect.
        switch (view.getId()) {
            case R.id.fromDateTime:
                setDateAndTime(fromDateTime, "from");

                break;

            case R.id.toDateTime:

                setDateAndTime(toDateTime, "to");

                break;

            case R.id.noRecordHistory:

                callAPI();

                break;

            case R.id.apply:
                Log.e(TAG,"toDate "+ toDate + " fromDate "+fromDate);
                Log.e(TAG,"toMonth "+ toMonth + " fromMonth "+fromMonth);
                Log.e(TAG,"toYear "+ toYear + " fromYear "+fromYear);
                // Both fields must show text, which showPickedDate sets when a date is picked. The
                // stored range fields are only logged here and are not checked for order.
                if ((!toDateTime.getText().toString().trim().isEmpty()) && (!fromDateTime.getText().toString().trim().isEmpty())) {
                    Log.e(TAG, " condition  matched ");
                    callAPI();
                } else {
                    Utils.showSnack(view, "Please select date ");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item; only the home button also closes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();

                return true;


        }

        return true;
    }

    /**
     * The picker opens on the date read in initCalendar, not on this end's last pick. The chosen
     * date goes to showPickedDate for display and the string form, then toOrFrom, matched
     * case-insensitively, selects which int fields to update.
     */
    private void setDateAndTime(final TextView textView, final String toOrFrom) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        showPickedDate(dayOfMonth, monthOfYear, year, textView);

                        Log.e(TAG, "dayOfMonth " + dayOfMonth + " monthOfYear " + monthOfYear + " year " + year);

                        if (toOrFrom.equalsIgnoreCase("to")) {

                            toDate = dayOfMonth;
                            toMonth = monthOfYear + 1;
                            toYear = year;

                        } else if (toOrFrom.equalsIgnoreCase("from")) {

                            fromDate = dayOfMonth;
                            fromMonth = monthOfYear + 1;
                            fromYear = year;

                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * The parameters shadow the static fields of the same names, so only the passed values are
     * used. For example, day 9, month index 10 and year Y show "9-11-Y" and store "Y-11-9". The
     * target string is chosen by the TextView's id, and a view with any other id only gets its
     * text set.
     */
    private void showPickedDate(final int mDay, final int mMonth, final int mYear, final TextView text) {

        // Shown as day-month-year, kept as year-month-day
        int monthC = mMonth + 1;
        text.setText(mDay + "-" + monthC + "-" + mYear);

        if (text.getId() == R.id.toDateTime) {

            mToDate = mYear + "-" + monthC + "-" + mDay;
        } else if (text.getId() == R.id.fromDateTime) {

            mFromDate = mYear + "-" + monthC + "-" + mDay;
        }

    }

    /**
     * Pads to at least two digits, so 7 becomes "07" and 12 stays "12"; wider values are not cut.
     */
    private String twoDigitTime(int digit) {
        String curTime;
        curTime = String.format("%02d", digit);
        Log.e(TAG," curTime  "+curTime);
        return curTime;
    }
}
