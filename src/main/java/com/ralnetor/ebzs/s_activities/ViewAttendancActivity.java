/*
 * Shows a class's attendance for one date as a student grid and a pie chart of status counts.
 * onCreate runs init (views, API service, listeners), then getCalendardate, which sets
 * formattedDate to today, then checkInternet, which calls callAPI only when connected. callAPI
 * sends "viewstudentatt" with the tid, batchid, classid and sectionid extras plus formattedDate.
 * On status "1" it replaces resultBeen, rebuilds the grid adapter and redraws the chart. Picking a
 * date repeats the request for that date, and tapping a grid cell opens AttendanceActivity for
 * that student.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.ralnetor.ebzs.adapter.AllAttendanceViewAdapter;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.t_activities.AttendanceActivity;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAttendancActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    GridView grid_view_student;
    AllAttendanceViewAdapter allAttendanceAdapter;
    ImageView iv_backlogin;
    /**
     * Read by the grid adapter, by the chart counts and by onItemClick through the row position;
     * it is replaced only on a successful response.
     */
    ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> resultBeen = new ArrayList<>();
    private FloatingActionButton fabDate;
    private TextView selDateAtt;
    private PieChart pieChart;
    /**
     * Set once to today in getCalendardate and used only as the date picker's start date; picking
     * a date does not update them, so the picker always opens on today.
     */
    private int mYear, mMonth, mDay;
    private AppCompatActivity mActivity;
    private String formattedDate;
    private Request apiService;
    private String mTAG = getClass().getSimpleName();

    /**
     * Parallel arrays indexed by chart category 0 to 6, in the same order as attendanceValues in
     * setPieChartValues, not by the server's status codes.
     */
    String[] attendanceType = {"Present", "Absent", "Leave", "Late", "Week Off", "Holiday", "No Attendance"};
    String[] attendanceColors = {"#5CB85C", "#D9534F", "#5BC0DE", "#FFC935", "#DBEBC2", "#795548", "#DCDCDC"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layoutviewattendance);

        init();
        getCalendardate();
        checkInternet();
    }

    private void checkInternet() {
        // Offline, nothing is requested and no message is shown here; setDateValues shows its own
        // toast instead.
        if (Connectivity.isConnected(mActivity))
            callAPI();
    }

    private void callAPI() {
        final ProgressDialog progressDialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // The extras are read on every call, so a date change queries the same tid, batchid,
        // classid and sectionid.
        String tid = getIntent().getStringExtra("tid");
        String batchid = getIntent().getStringExtra("batchid");
        String classid = getIntent().getStringExtra("classid");
        String sectionid = getIntent().getStringExtra("sectionid");
        Log.e(mTAG, "tid " + tid + " batchid " + batchid + " classid " + classid + " sectionid " + sectionid);

        apiService.getViewAttendance("viewstudentatt", tid, batchid, classid,
                sectionid, formattedDate).enqueue(new Callback<TeacherAttendanceStudentDetailsResponse>() {
            @Override
            public void onResponse(Call<TeacherAttendanceStudentDetailsResponse> call, Response<TeacherAttendanceStudentDetailsResponse> response) {
                Utils.dismissProgress(mActivity, progressDialog);
                // No body or a status other than "1" changes nothing, so the grid and chart keep
                // what they showed before.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    resultBeen = response.body().getResult();
                    setAdapterAttendance();
                    setPieChartValues();
                }
            }

            @Override
            public void onFailure(Call<TeacherAttendanceStudentDetailsResponse> call, Throwable t) {
                Utils.dismissProgress(mActivity, progressDialog);
            }
        });
    }

    private void setPieChartValues() {
        int present = 0, absent = 0, leave = 0, late = 0, weekOffCount = 0, holidayCount = 0, notMarkedCount = 0, finalTotal;

        for (int i = 0; i < resultBeen.size(); i++) {

            String astatus = resultBeen.get(i).getAstatus();
            // Status codes differ from category order: code "0" counts as absent and "1" as
            // present, while attendanceValues puts present first. A code outside "0" to "6" is
            // counted nowhere and so is also left out of finalTotal.
            if (astatus.equals("0"))
                absent++;
            else if (astatus.equals("1"))
                present++;
            else if (astatus.equals("2"))
                leave++;
            else if (astatus.equals("3"))
                late++;
            else if (astatus.equals("4"))
                weekOffCount++;
            else if (astatus.equals("5"))
                holidayCount++;
            else if (astatus.equals("6"))
                notMarkedCount++;
        }


        // The denominator for every slice label and center percentage, and the number shown in the
        // chart's center; if no status matched it is 0 and the loop below adds no slices.
        finalTotal = absent + present + leave + late + weekOffCount + holidayCount + notMarkedCount;
        Log.e(mTAG, "present " + present + " absent " + absent + " leave " + leave + " late " + late + " weekOffCount " + weekOffCount +
                " holidayCount " + holidayCount + " notMarkedCount " + notMarkedCount);

        // The current month's full name; monthString is never read.
        String monthString = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        PieDataSet dataSet = new PieDataSet(yVals, "Attendance");
        dataSet.setSliceSpace(2f);
        ArrayList<Integer> colors = new ArrayList<>();
        int[] attendanceValues = {present, absent, leave, late, weekOffCount, holidayCount, notMarkedCount};
        // The category index of each slice, in slice order.
        final ArrayList<Integer> sliceTypes = new ArrayList<>();
        // Counts of present 3, absent 0, leave 1 and the rest 0 give two slices: x-index 0
        // labelled Present and x-index 1 labelled Leave. sliceTypes becomes [0, 2], so a tap on
        // the second slice resolves to case 2.
        for (int i = 0; i < attendanceValues.length; i++) {
            Log.e(mTAG, "attendance Values length " + attendanceValues.length + " values " + attendanceValues[i]);

            // Zero counts are skipped so no empty slices appear. Each entry's x-index is its slice
            // position, which is also its label's index in xVals and what the chart resolves a
            // tapped slice by; sliceTypes maps it back to the category for the selection switch.
            if (!(attendanceValues[i] == 0)) {
                Log.e(mTAG, "value of i in attendance" + i);
                yVals.add(new Entry(attendanceValues[i], yVals.size()));
                sliceTypes.add(i);
                xVals.add(AttendanceActivity.getTotalPercentage(attendanceValues[i], finalTotal) + "% " + attendanceType[i]);
                colors.add(Color.parseColor(attendanceColors[i]));
            }
        }
        dataSet.setColors(colors);
        PieData pieData = new PieData(xVals, dataSet);
        // Slice values are not drawn; the percentages appear only in the xVals labels and the
        // center text.
        pieData.setDrawValues(false);

        pieChart.setData(pieData);
        pieChart.setDescription("Attendance Details");
        // Shows the total of matched statuses; onNothingSelected later restores it with " Days"
        // appended.
        pieChart.setCenterText("Students \n" + finalTotal);
        pieChart.setCenterTextSize(12f);
        pieChart.setCenterTextColor(getResources().getColor(R.color.theme_blue));
        pieChart.setDrawHoleEnabled(true);
        pieData.setValueTextColor(Color.BLACK);
        pieChart.animateXY(2400, 2400);
        pieChart.setUsePercentValues(true);

        // The counters change inside the loop, so they are not effectively final; these final
        // copies let the anonymous listener below capture them.
        final int finalPresent = present;
        final int finalAbsent = absent;
        final int finalLate = late;
        final int finalWeekOffCount = weekOffCount;
        final int finalNotMarkedCount = notMarkedCount;
        final int finalHolidayCount = holidayCount;
        final int finalLeave = leave;

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
                Log.e(mTAG, "dataSetIndex " + dataSetIndex + " Entry " + entry.getXIndex());

                // The x-index is the slice position; its category from the loop above lines up
                // with attendanceType in cases 0 to 6.
                switch (sliceTypes.get(entry.getXIndex())) {
                    // Each case puts that category's percentage and name in the center, the same
                    // text as its slice label.
                    case 0:
                        changeCenterText(AttendanceActivity.getTotalPercentage(finalPresent, finalTotal) + "% " +
                                attendanceType[0]);
                        break;
                    case 1:
                        changeCenterText(AttendanceActivity.getTotalPercentage(finalAbsent, finalTotal) + "% " + attendanceType[1]);
                        break;
                    case 2:
                        changeCenterText(AttendanceActivity.getTotalPercentage(finalLeave, finalTotal) + "% " + attendanceType[2]);
                        break;
                    case 3:
                        changeCenterText(AttendanceActivity.getTotalPercentage(finalLate, finalTotal) + "% " + attendanceType[3]);
                        break;
                    case 4:
                        changeCenterText(AttendanceActivity.getTotalPercentage(finalWeekOffCount, finalTotal) + "% " + attendanceType[4]);
                        break;
                    case 5:
                        changeCenterText(AttendanceActivity.getTotalPercentage(finalHolidayCount, finalTotal) + "% " +
                                attendanceType[5]);
                        break;
                    case 6:
                        changeCenterText(AttendanceActivity.getTotalPercentage(finalNotMarkedCount, finalTotal) + "% " + attendanceType[6]);
                        break;
                }
            }

            // Overwrites the center text, replacing the total until the selection is cleared.
            private void changeCenterText(String s) {
                pieChart.setCenterText(s + "");
            }


            @Override
            public void onNothingSelected() {
                // Runs when a tap clears the selection, putting back the total in place of the
                // last category text.
                pieChart.setCenterText("Students \n" + finalTotal + " Days");
            }
        });
    }

    private void setAdapterAttendance() {
        // A new adapter for each successful response, bound to the current resultBeen so grid
        // positions match onItemClick's lookups.
        allAttendanceAdapter = new AllAttendanceViewAdapter(ViewAttendancActivity.this, resultBeen);
        grid_view_student.setAdapter(allAttendanceAdapter);
    }

    private void getCalendardate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar months count from 0, hence the +1: month index 2 and day 5 give "3-5-" followed
        // by the year, with no zero padding. setDateValues rebuilds the same month-day-year
        // format.
        formattedDate = (mMonth + 1) + "-" + mDay + "-" + mYear;
        Log.e(mTAG, " formattedDate " + formattedDate);
        // Needs selDateAtt, which init binds; this is why onCreate calls init first.
        selDateAtt.setText(formattedDate);
    }

    public void init() {
        mActivity = ViewAttendancActivity.this;
        grid_view_student = (GridView) findViewById(R.id.grid_view_student);
        fabDate = (FloatingActionButton) findViewById(R.id.fabDate);
        selDateAtt = (TextView) findViewById(R.id.selDateAtt);
        pieChart = (PieChart) findViewById(R.id.pieStudent);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);

        // Created here, before checkInternet can call callAPI.
        apiService = ApiClient.getClient().create(Request.class);
        iv_backlogin.setOnClickListener(this);
        fabDate.setOnClickListener(this);
        // The activity handles the back and date buttons through onClick, which dispatches by view
        // id, and grid taps through onItemClick.
        grid_view_student.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.selDateAtt:
            case R.id.fabDate:
                setDateValues();
                break;
            case R.id.iv_backlogin:
                finish();
                break;
        }
    }

    /**
     * Opens a picker on today's date; a chosen date reformats formattedDate, shows it and requests
     * attendance for it.
     */
    private void setDateValues() {
        new DatePickerDialog(ViewAttendancActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.e(mTAG, "dayOfMonth " + dayOfMonth + " monthOfYear " + monthOfYear + " year " + year);

                // Connectivity is checked before the date is stored; offline, the label and
                // formattedDate keep the old date and only a toast appears.
                if (Connectivity.isConnected(mActivity)) {
                    formattedDate = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
                    selDateAtt.setText(formattedDate);
                    // checkInternet checks again, then callAPI sends the new formattedDate.
                    checkInternet();
                } else
                    Utils.showToastShort(mActivity, Utils.no_internet);
            }
        }, mYear, mMonth, mDay).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes resultBeen, which lines up because the adapter was built from the same
        // list.
        String studentid = resultBeen.get(position).getStudentid();
        Log.e(mTAG, "student id " + studentid);
        Intent intent = new Intent(ViewAttendancActivity.this, AttendanceActivity.class);
        // The same student id goes under both "sId" and "sid".
        intent.putExtra("sId", studentid);
        intent.putExtra("sid", studentid);
        startActivity(intent);
    }
}
