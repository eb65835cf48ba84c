/*
 * Shows one student's attendance for a month on a Caldroid calendar, with each day coloured by a
 * server status code, count labels and a pie chart summing up the month, and text views describing
 * one day. When the calendar reports a month change, setCustomResourceForDates fetches that
 * month's rows through Retrofit, replaces arrayList, resets the seven counters and passes each row
 * to setCalendarViews. setCalendarViews paints the date, adds to the matching counter and, on that
 * path, refreshes the labels and calls setPieChart. arrayList, the counters, attendance,
 * attendacnedetails and cal are shared by all these callbacks, and init must run after
 * setContentView because it binds every view the other methods write to.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.Attendance;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.NotificationUtils;
import com.ralnetor.ebzs.utility.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AttendanceActivity extends AppCompatActivity {

    /**
     * The embedded calendar in R.id.calendar1, and the only fragment that setValuesOnCaldroid
     * paints and setCalendarViews refreshes.
     */
    private CaldroidFragment caldroidFragment;
    /**
     * Rebuilt on each press of the dialog button with the same listener, so picking a date there
     * updates the shared text views, while day colours are only ever set on caldroidFragment.
     */
    private CaldroidFragment dialogCaldroidFragment;

    private LinearLayout calendarLL, textAboutLL;
    private AppCompatActivity mActivity;
    private PieChart pieChart;
    private TextView txt_atten_remarks;

    /**
     * True while the customize button's fixed date window is applied; each press flips it and
     * applies or removes the window.
     */
    private boolean undo = false;
    /**
     * Set by init from the intent or from preferences, depending on login type. It stays empty for
     * any other login type, and an empty id makes onChangeMonth show a toast instead of requesting
     * a month.
     */
    public String studentId = "";

    /**
     * The current month's rows from the server. onSelectDate reads row i as day i + 1, so rows are
     * expected in day order from the 1st. The list is cleared before each request and replaced on
     * each successful response.
     */
    ArrayList<Attendance.ResultBean> arrayList = new ArrayList<>();
    private String mTAG = getClass().getName();

    /**
     * Indexed by category: 0 Present, 1 Absent, 2 Leave, 3 Late, 4 Week Off, 5 Holiday, 6 No
     * Attendance, which is the same order as attendanceColors and the counts in setPieChart.
     * Status code "1" maps to index 0, "0" to index 1, and codes "2" to "6" map to the same index.
     */
    String[] attendanceType = {"Present", "Absent", "Leave", "Late", "Week Off", "Holiday", "No Attendance"};
    String[] attendanceColors = {"#5CB85C", "#D9534F", "#5BC0DE", "#FFC935", "#DBEBC2", "#795548", "#DCDCDC"};
    /**
     * The type name and message of the day last described. setValuesOnCaldroid writes them for
     * today's row, then getAttendanceMessage overwrites them for whichever row is being shown.
     */
    String attendacnedetails, attendance;
    /**
     * Reset only by a successful month response. setCalendarViews adds one to the matching counter
     * on every call, whatever its update flag.
     */
    int presentcount = 0, absentcount = 0, latecount = 0, leavecount = 0, weekOffCount = 0, holidayCount = 0, notMarkedCount = 0;
    /**
     * A scratch Calendar that many methods reassign; onChangeMonth reads it only for its log line.
     */
    Calendar cal;

    TextView tv_nooflate, tv_noofpresent, tv_noofleave, tv_noofabsent, txt_atten, txt_atten_details;
    ImageView iv_backlogin;

    SharedPreferences sharedPreferences;
    Request apiService;

    private boolean changeMonths = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_attendance);

        // Runs first so the views, apiService and studentId exist before the listeners below can
        // fire.
        init();
        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

        caldroidFragment = new CaldroidFragment();

        // After recreation the calendar restores its own state from this key; on a fresh start it
        // opens on the current month.
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from zero and Caldroid's MONTH argument counts from one, so
            // January goes in as 0 + 1 = 1.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
            args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
            caldroidFragment.setArguments(args);
        }

        // Using replace means a recreated activity swaps the calendar in calendar1 rather than
        // stacking a second one on top of it.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {

                // The day of the month is read from the first two characters of this string: a
                // date formatted as 07/03/... gives day 7, which is row 6.
                String dynamicDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
                int selectedDay = Integer.parseInt(dynamicDate.substring(0, 2));
                int rowIndex = selectedDay - 1;

                // Shown and parsed as the server's rows are, month first.
                String dateShow = new SimpleDateFormat("MM/dd/yyyy").format(date);
                // Taps on days past the loaded rows are ignored, including every tap while no
                // month is loaded.
                if (rowIndex < arrayList.size()) {
                    try {
                        // With update false, only the day's text views change; the count labels
                        // and the pie chart stay as they are.
                        setCalendarViews(dateShow, rowIndex, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onChangeMonth(int month, int year) {

                Log.e(mTAG, "month " + month + "year " + year);
                int calMonth = cal.get(Calendar.MONTH);

                int calYr = cal.get(Calendar.YEAR);

                Log.e(mTAG, "calMonth  " + (calMonth + 1) + "calYr " + calYr);

                // A request is made only when the device is online and an id is known. Caldroid's
                // month and year are sent to the request unchanged, as strings.
                if (Connectivity.isConnected(mActivity)) {
                    if (!studentId.isEmpty()) {
                        setCustomResourceForDates(String.valueOf(month), String.valueOf(year));
                    } else {
                        Utils.showToastLong(mActivity, Utils.not_process);
                    }
                } else {
                    Utils.showToastShort(mActivity, Utils.no_internet);
                }
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
                // The left arrow exists once the calendar header is built, so cal is reset and the
                // offline warning shown at that point.
                Button lButton = caldroidFragment.getLeftArrowButton();

                if (lButton != null) {
                    cal = Calendar.getInstance();

                    if (!Connectivity.isConnected(mActivity)) {
                        Utils.showToastShort(mActivity, Utils.no_internet);
                    }
                }
            }
        };

        caldroidFragment.setCaldroidListener(listener);

        final Button customizeButton = findViewById(R.id.customize_button);
        customizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes every limit, selection and disabled date, and turns arrows and swipe
                // back on, returning the calendar to free browsing.
                if (undo) {
                    customizeButton.setText("adfadf");
                    caldroidFragment.clearDisableDates();
                    caldroidFragment.clearSelectedDates();
                    caldroidFragment.setMinDate(null);
                    caldroidFragment.setMaxDate(null);
                    caldroidFragment.setShowNavigationArrows(true);
                    caldroidFragment.setEnableSwipe(true);
                    caldroidFragment.refreshView();
                    undo = false;

                } else {
                    undo = true;

                    customizeButton.setText("");

                    // The window counts from today: the minimum is 7 + 10 = 17 days back, the
                    // maximum is 14 days ahead, days +2 to +3 are selected, and days +5 to +7 are
                    // disabled.
                    cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_MONTH, -7);
                    cal.add(Calendar.DAY_OF_MONTH, -10);
                    Date minDate = cal.getTime();

                    cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_MONTH, 14);
                    Date maxDate = cal.getTime();

                    cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_MONTH, 2);
                    Date fromDate = cal.getTime();

                    cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_MONTH, 3);
                    Date toDate = cal.getTime();

                    ArrayList<Date> disabledDates = new ArrayList<Date>();
                    // The loop runs for i = 5, 6 and 7, so three days are disabled.
                    for (int i = 5; i < 8; i++) {
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DAY_OF_MONTH, i);
                        disabledDates.add(cal.getTime());
                    }

                    caldroidFragment.setMinDate(minDate);
                    caldroidFragment.setMaxDate(maxDate);
                    caldroidFragment.setDisableDates(disabledDates);
                    caldroidFragment.setSelectedDates(fromDate, toDate);
                    // Arrows and swipe stay off until the next press takes the undo branch.
                    caldroidFragment.setShowNavigationArrows(false);
                    caldroidFragment.setEnableSwipe(false);
                    caldroidFragment.refreshView();
                    String text = "";
                    Date today = new Date();
                    text += "Today: " + formatter.format(today) + "\n";
                    text += "Min Date: " + formatter.format(minDate) + "\n";
                    text += "Max Date: " + formatter.format(maxDate) + "\n";
                    text += "Select From Date: " + formatter.format(fromDate) + "\n";
                    text += "Select To Date: " + formatter.format(toDate) + "\n";

                    for (Date date : disabledDates) {
                        text += "Disabled Date: " + formatter.format(date) + "\n";
                    }
                }
            }
        });

        final Button showDialogButton = findViewById(R.id.show_dialog_button);
        showDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new fragment is made on each press. When there is saved state, the dialog's
                // earlier state is restored under its key first.
                dialogCaldroidFragment = new CaldroidFragment();
                dialogCaldroidFragment.setCaldroidListener(listener);
                if (savedInstanceState != null) {
                    dialogCaldroidFragment.restoreDialogStatesFromKey(getSupportFragmentManager(),
                            savedInstanceState, "DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
                    Bundle bundle = dialogCaldroidFragment.getArguments();
                    // Makes sure the restored dialog has an arguments bundle before it is shown.
                    if (bundle == null) {
                        bundle = new Bundle();
                        dialogCaldroidFragment.setArguments(bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    dialogCaldroidFragment.setArguments(bundle);
                }
                dialogCaldroidFragment.show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
            }
        });
    }

    ProgressDialog progress;

    /**
     * Loads one month's rows for studentId. The month and year are passed through as text with the
     * fixed action name, and the whole summary is rebuilt from the result.
     */
    private void setCustomResourceForDates(String month, String year) {

        // Emptying the list first means taps made while the request runs find no rows and are
        // ignored.
        if (arrayList.size() > 0) {
            arrayList.clear();
        }

        // Every branch below dismisses this dialog, both the response cases and onFailure.
        final ProgressDialog dialog = Utils.showProgress(this, Utils.loading, Utils.please_wait);
        cal = Calendar.getInstance();

        Call<Attendance> call = apiService.getAttendance("ATTENDANCEMONTH", studentId, month, year);
        call.enqueue(new Callback<Attendance>() {
            @Override
            public void onResponse(Call<Attendance> call, Response<Attendance> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {

                        calendarLL.setVisibility(View.VISIBLE);
                        // Shown again after a month with no result hid them.
                        pieChart.setVisibility(View.VISIBLE);
                        textAboutLL.setVisibility(View.VISIBLE);
                        Utils.dismissProgress(mActivity, dialog);
                        // The list reference is swapped for the response's list, so the list
                        // cleared above is dropped.
                        arrayList = response.body().getResult();

                        // Set to zero before the loop so the totals count only this month's rows.
                        presentcount = 0;
                        absentcount = 0;
                        latecount = 0;
                        leavecount = 0;
                        weekOffCount = 0;
                        holidayCount = 0;
                        notMarkedCount = 0;

                        // Each row passes update true, so the labels and chart are redrawn row by
                        // row. After the last row they hold the month's totals, and the day text
                        // shows that last row.
                        for (int i = 0; i < arrayList.size(); i++) {
                            cal = Calendar.getInstance();
                            String date = arrayList.get(i).getDate();
                            setCalendarViews(date, i, true);
                        }
                    } else {
                        // Only the chart and summary are hidden; calendarLL stays visible.
                        pieChart.setVisibility(View.GONE);
                        textAboutLL.setVisibility(View.GONE);
                        Utils.showToastShort(mActivity, Utils.no_result);
                        Utils.dismissProgress(mActivity, dialog);
                    }
                } else {
                    // An error answer has no body; it is handled as a failed request.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Attendance> call, Throwable t) {
                t.printStackTrace();
                // A failure hides the whole calendar layout; the next successful response makes it
                // visible again.
                calendarLL.setVisibility(View.GONE);
                Utils.dismissProgress(mActivity, dialog);
                Utils.showToastLong(mActivity, Utils.not_process);
            }
        });
    }

    /**
     * Paints the date of row j, counts its status, and fills the day text from that row. It also
     * refreshes the labels and pie chart when update is true. date must be in MM/dd/yyyy form, and
     * j must be a valid index in arrayList.
     */
    private void setCalendarViews(String date, int j, boolean update) {

        Date calendarDate = null;
        Date currentDate = null;

        try {
            // Both dates go through the same pattern, so currentDate becomes today at midnight and
            // equals a row's parsed date for the same day. If parsing fails, both stay null.
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
            calendarDate = f.parse(date);
            currentDate = f.parse(new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any status code outside "0" to "6" paints nothing and counts nothing.
        if (arrayList.get(j).getAstatus().equals("0")) {
            setValuesOnCaldroid(calendarDate, new ColorDrawable(getResources().getColor(R.color.absent)), currentDate, date, attendanceType[1], attendanceColors[1]);
            absentcount++;
        } else if (arrayList.get(j).getAstatus().equals("1")) {
            setValuesOnCaldroid(calendarDate, new ColorDrawable(getResources().getColor(R.color.present)), currentDate, date, attendanceType[0], attendanceColors[0]);
            presentcount++;
        } else if (arrayList.get(j).getAstatus().equals("3")) {
            setValuesOnCaldroid(calendarDate, new ColorDrawable(getResources().getColor(R.color.late)), currentDate, date, attendanceType[3], attendanceColors[3]);
            latecount++;
        } else if (arrayList.get(j).getAstatus().equals("2")) {
            setValuesOnCaldroid(calendarDate, new ColorDrawable(getResources().getColor(R.color.leave)), currentDate, date, attendanceType[2], attendanceColors[2]);
            leavecount++;
        } else if (arrayList.get(j).getAstatus().equals("4")) {
            setValuesOnCaldroid(calendarDate, new ColorDrawable(getResources().getColor(R.color.week_off)), currentDate, date, attendanceType[4], attendanceColors[4]);
            weekOffCount++;
        } else if (arrayList.get(j).getAstatus().equals("5")) {
            setValuesOnCaldroid(calendarDate, new ColorDrawable(getResources().getColor(R.color.heading)), currentDate, date, attendanceType[5], attendanceColors[5]);
            holidayCount++;
        } else if (arrayList.get(j).getAstatus().equals("6")) {
            setValuesOnCaldroid(calendarDate, new ColorDrawable(getResources().getColor(R.color.gray)), currentDate, date, attendanceType[6], attendanceColors[6]);
            notMarkedCount++;
        }

        if (caldroidFragment != null) {
            caldroidFragment.refreshView();

            if (update) {
                // Only four of the seven counts have labels; week off, holiday and not marked
                // appear only in the pie chart.
                tv_nooflate.setText("No. of Late : " + latecount);
                tv_noofpresent.setText("No. of Present : " + presentcount);
                tv_noofabsent.setText("No. of Absent : " + absentcount);
                tv_noofleave.setText("No. of Leave : " + leavecount);

                // total is the number of loaded rows, so percentages are shares of the days the
                // server returned. This path runs only inside the loop over a non-empty list, so
                // total is at least 1.
                setPieChart(arrayList.size(), presentcount, absentcount, leavecount, latecount, weekOffCount, holidayCount, notMarkedCount);
            }

            // Overwrites the type name, message and text colour that setValuesOnCaldroid may have
            // set for today, so the shown day always wins.
            String message = getAttendanceMessage(date, j);

            txt_atten.setText(attendance);
            txt_atten_details.setText(message);

            // Remarks are read straight from the row, so each row needs a non-null remarks string;
            // an empty one clears the line.
            if (!arrayList.get(j).getRemarks().isEmpty()) {
                txt_atten_remarks.setText("Remarks: " + arrayList.get(j).getRemarks());
            } else txt_atten_remarks.setText("");
        }
    }

    /**
     * Colours a single day cell. The text colour is given as a resource id, and the type name and
     * colour are recorded when the day is today.
     */
    private void setValuesOnCaldroid(Date calendarDate, ColorDrawable color, Date currentDate, String date, String attendanceName, String attendanceColor) {
        caldroidFragment.setBackgroundDrawableForDate(color, calendarDate);
        caldroidFragment.setTextColorForDate(R.color.White, calendarDate);

        // currentDate is called on directly, so it must have been parsed; a match makes today's
        // status the current type name and colour.
        if (currentDate.equals(calendarDate)) {
            attendance = attendanceName;
            attendacnedetails = "Your child is" + attendanceName + " on (" + date + ").";
            txt_atten.setTextColor(Color.parseColor(attendanceColor));
        }
    }

    /**
     * Sets the type name, message and text colour for row j's status code and returns the message.
     * An unknown code leaves all three unchanged and returns the previous message.
     */
    private String getAttendanceMessage(String date, int j) {

        if (arrayList.get(j).getAstatus().equals("0")) {
            attendacnedetails = "Student is Absent on " + date + ".";
            attendance = attendanceType[1];
            txt_atten.setTextColor(Color.parseColor("#D9534F"));
        } else if (arrayList.get(j).getAstatus().equals("1")) {
            attendacnedetails = "Student is Present on " + date + ".";
            attendance = attendanceType[0];
            txt_atten.setTextColor(Color.parseColor("#5CB85C"));
        } else if (arrayList.get(j).getAstatus().equals("3")) {
            attendacnedetails = "Student is Late on " + date + ".";
            attendance = attendanceType[3];
            txt_atten.setTextColor(Color.parseColor("#FFC935"));
        } else if (arrayList.get(j).getAstatus().equals("2")) {
            attendacnedetails = "Student is on Leave on " + date + ".";
            attendance = attendanceType[2];
            txt_atten.setTextColor(Color.parseColor("#5BC0DE"));
        } else if (arrayList.get(j).getAstatus().equals("4")) {
            attendacnedetails = "Week off on " + date + ".";
            attendance = attendanceType[4];
            txt_atten.setTextColor(Color.parseColor("#DBEBC2"));
        } else if (arrayList.get(j).getAstatus().equals("5")) {
            attendacnedetails = "Holiday on " + date + ".";
            attendance = attendanceType[5];
            txt_atten.setTextColor(Color.parseColor("#795548"));
        } else if (arrayList.get(j).getAstatus().equals("6")) {
            attendacnedetails = "Attendance not done on " + date + ".";
            attendance = attendanceType[6];
            txt_atten.setTextColor(Color.parseColor("#DCDCDC"));
        }
        return attendacnedetails;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, passing along the value saved from any
        // notification extra.
        Utils.pushBack(mActivity, Utils.pushValue);
    }

    /**
     * Binds views, resolves studentId by login type and builds the Retrofit service. Call it after
     * setContentView.
     */
    public void init() {
        mActivity = this;

        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);

        // Utils.pushValue is static and is written only when the extra is present; otherwise it
        // keeps its earlier value.
        if (getIntent().hasExtra(NotificationUtils.mNotification)) {
            Utils.pushValue = getIntent().getStringExtra(NotificationUtils.mNotification);

        }

        // Admins and teachers get the id from intent extras with different key casing ("sid"
        // against "sId"); students use the id saved in preferences.
        if (Utils.getLoginType(mActivity).equals("admin"))
            studentId = getIntent().getStringExtra("sid");
        else if (Utils.getLoginType(mActivity).equals("teacher"))
            studentId = getIntent().getStringExtra("sId");
        else if (Utils.getLoginType(mActivity).equals("student"))
            studentId = sharedPreferences.getString("id", "");

        Log.e(mTAG, "studentId " + studentId + " login type " + Utils.getLoginType(mActivity).equals("student"));

        cal = Calendar.getInstance();
        iv_backlogin = findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.pushBack(mActivity, Utils.pushValue);
            }
        });

        apiService = ApiClient.getClient().create(Request.class);
        calendarLL = findViewById(R.id.calendarLL);
        textAboutLL = findViewById(R.id.textAboutLL);
        tv_noofpresent = findViewById(R.id.tv_noofpresent);
        tv_noofabsent = findViewById(R.id.tv_noofabsent);
        tv_nooflate = findViewById(R.id.tv_nooflate);
        tv_noofleave = findViewById(R.id.tv_noofleave);
        txt_atten = findViewById(R.id.txt_atten);
        txt_atten_details = findViewById(R.id.txt_atten_details);
        txt_atten_remarks = findViewById(R.id.txt_atten_remarks);
        pieChart = findViewById(R.id.piechartAtt);
    }

    /**
     * Builds one slice per non-zero category, labelled with its percentage of total. A tap on a
     * slice shows that category's share in the chart centre, and clearing the selection restores
     * the day total.
     */
    private void setPieChart(final int total, final int presentcount, final int absentcount, final int leavecount, final int latecount, final int weekOffCount, final int holidayCount, final int notMarkedcount) {
        Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        PieDataSet dataSet = new PieDataSet(yVals, "Attendance");
        dataSet.setSliceSpace(2f);

        ArrayList<Integer> colors = new ArrayList<>();
        // Same order as attendanceType and attendanceColors, so index i picks the matching name
        // and colour.
        int[] attendanceData = {presentcount, absentcount, leavecount, latecount, weekOffCount, holidayCount, notMarkedcount};

        // The category index of each slice, in slice order.
        final ArrayList<Integer> sliceTypes = new ArrayList<>();
        for (int i = 0; i < attendanceData.length; i++) {

            // Zero-count categories get no slice. Each entry's x-index is its slice position, which
            // is also its label's index in xVals and what the chart resolves a tapped slice by;
            // sliceTypes maps it back to the category for the switch below.
            if (attendanceData[i] != 0) {
                yVals.add(new Entry(attendanceData[i], yVals.size()));
                sliceTypes.add(i);
                xVals.add(getTotalPercentage(attendanceData[i], total) + "% " + attendanceType[i]);
                colors.add(Color.parseColor(attendanceColors[i]));
            }
        }

        dataSet.setColors(colors);
        // xVals are the slice labels, one per slice in slice order, so label k describes entry k.
        PieData data = new PieData(xVals, dataSet);
        data.setDrawValues(false);

        pieChart.setData(data);

        pieChart.setDescription("Attendance Details");

        pieChart.setCenterText("Total Attendance \n" + total + " Days");
        pieChart.setCenterTextColor(getResources().getColor(R.color.theme_blue));
        pieChart.setDrawHoleEnabled(true);

        data.setValueTextColor(Color.BLACK);

        // The chart animates on both axes over 2400 ms each time the data is set, which here means
        // once per loaded row.
        pieChart.animateXY(2400, 2400);
        // Slices are drawn in proportion as percentages, but drawing values is off, so the
        // percentages appear only in the labels and centre text.
        pieChart.setUsePercentValues(true);

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The x-index is the slice position; its category from the loop above lines up
                // with attendanceType in cases 0 to 6.
                switch (sliceTypes.get(e.getXIndex())) {
                    // Example: with present 20, absent 2, leave 0, late 3, week off 5 and total
                    // 30, the slices are present, absent, late and week off. Slice 2 maps to
                    // category 3, so the centre shows "10.0% Late".
                    case 0:
                        changeCenterText(getTotalPercentage(presentcount, total) + "% " + attendanceType[0]);
                        break;
                    case 1:
                        changeCenterText(getTotalPercentage(absentcount, total) + "% " + attendanceType[1]);
                        break;
                    case 2:
                        changeCenterText(getTotalPercentage(leavecount, total) + "% " + attendanceType[2]);
                        break;
                    case 3:
                        changeCenterText(getTotalPercentage(latecount, total) + "% " + attendanceType[3]);
                        break;

                    case 4:
                        changeCenterText(getTotalPercentage(weekOffCount, total) + "% " + attendanceType[4]);
                        break;

                    case 5:
                        changeCenterText(getTotalPercentage(holidayCount, total) + "% " + attendanceType[5]);
                        break;

                    case 6:
                        changeCenterText(getTotalPercentage(notMarkedcount, total) + "% " + attendanceType[6]);
                        break;
                }
            }

            // Replaces the centre text until the next selection or until onNothingSelected.
            private void changeCenterText(String s) {
                pieChart.setCenterText(s);
            }

            @Override
            public void onNothingSelected() {
                // With no slice selected, the centre goes back to the total day count.
                pieChart.setCenterText("Total Attendance \n" + total + " Days");
            }
        });
    }

    /**
     * Works out count * 100 / total in float, rounds it to two decimals with US symbols so the
     * decimal point is always '.', then parses and prints it as a double. For example, 2 of 3
     * gives 66.666… then "66.67" then "66.67"; 3 of 30 gives "10.00" then "10.0"; 1 of 200 gives
     * ".50" then "0.5".
     */
    public static String getTotalPercentage(int count, int total) {
        DecimalFormat df2 = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
        return "" + Double.parseDouble(df2.format((float) count * 100 / total));
    }

    /**
     * Takes a zero-based month as Calendar uses it, and returns 0 for months outside 0 to 11.
     * Setting the day to 1 pins the calendar to that month before its largest day is read, so
     * month 1 gives 29 in a leap year and 28 otherwise.
     */
    public static int getDaysInMonth(int month, int year) {
        int daysInMonth = 0;
        if (month >= 0 && month < 12) {
            try {
                Calendar mycal = Calendar.getInstance();
                mycal.set(year, month, 1);
                daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return daysInMonth;
    }
}
