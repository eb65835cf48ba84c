/*
 * Shows a canteen's summary for one date in a list, loaded from the server through Retrofit.
 * initUI reads the canteen id saved under "cid" in shared preferences, shows today's date from
 * Utils.getCurrentDate, and loads it when online; otherwise it binds the empty list. The floating
 * button opens a date picker, and a picked date is shown and loaded the same way. loadData sends
 * the function name, canteen id and date, then replaces summaryList with the result, which
 * setSummaryAdapter binds through a fresh SummaryListAdapter.
 */
package com.ralnetor.ebzs.canteen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.canteen.adapter.SummaryListAdapter;
import com.ralnetor.ebzs.canteen.model.CanteenSummaryBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class CanteenSummary extends AppCompatActivity implements View.OnClickListener {

    AppCompatActivity mActivity;
    private int mYear, mMonth, mDay;
    private ListView canteenSummaryList;
    private TextView summaryDate;
    private Calendar c ;
    private Request apiService;
    /**
     * Rows bound to the list. loadData first clears it, then replaces the reference with the
     * response's result list, so the adapter is rebuilt after each change.
     */
    ArrayList<CanteenSummaryBean.ResultBean> summaryList = new ArrayList<>();
    private String mTAG = getClass().getSimpleName();
    /**
     * Read from preferences in initUI, empty when no id was saved, and sent as-is with every
     * request.
     */
    private String canteenid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_canteen_summary);

        setToolbar();

        initUI();

    }

    /**
     * The date is sent in whatever text form the caller built, and is also used in the alert
     * message. The progress dialog is dismissed in every outcome of the callback.
     */
    private void loadData(final String date) {

        // Clears the old rows before the request, and shows the list empty, so a date without a
        // summary or a failed reload does not leave the previous date's rows listed.
        if (summaryList.size() > 0) {
            summaryList.clear();
            setSummaryAdapter();
        }

        final ProgressDialog progressDialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // Passed as the function argument of getCanteenSummary, together with the canteen id and
        // the date.
        final String function = "canteensummary";
        Call<CanteenSummaryBean> result = apiService.getCanteenSummary(function, canteenid, date);
        result.enqueue(new retrofit2.Callback<CanteenSummaryBean>() {
            @Override
            public void onResponse(Call<CanteenSummaryBean> call, Response<CanteenSummaryBean> response) {
                Utils.dismissProgress(mActivity, progressDialog);
                // A status of "1" means success; any other status, or no body (an HTTP error), shows
                // a no-result message and an alert naming the date.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // Replaces the list reference rather than copying into it, so the cleared old
                    // list is dropped.
                    summaryList = response.body().getResult();
                    setSummaryAdapter();
                } else {
                    Utils.showToastShort(mActivity, Utils.no_result);
                    Utils.dismissProgress(mActivity, progressDialog);
                    Utils.dismisAlertOrNot(mActivity, "There are no summary for "+ date, false);
                }
            }

            @Override
            public void onFailure(Call<CanteenSummaryBean> call, Throwable t) {

                Utils.showToastShort(mActivity, Utils.no_result);
                Utils.dismissProgress(mActivity, progressDialog);

            }
        });
    }

    /**
     * Builds a new adapter on each call instead of notifying the old one, so it always binds the
     * current summaryList, even after loadData swaps the reference.
     */
    private void setSummaryAdapter() {

        SummaryListAdapter adapter = new SummaryListAdapter(mActivity, summaryList);
        canteenSummaryList.setAdapter(adapter);

    }


    private void initUI() {

        mActivity = CanteenSummary.this;

        Calendar calendar = Calendar.getInstance();

        Utils.getCurrentDate(mActivity, calendar);

        apiService = ApiClient.getClient().create(Request.class);

        SharedPreferences pref = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        canteenid = pref.getString("cid", "");

        canteenSummaryList = findViewById(R.id.canteenSummaryList);

        FloatingActionButton fabCntSummary = findViewById(R.id.fabCntSummary);


        summaryDate = findViewById(R.id.summaryDate);

        fabCntSummary.setOnClickListener(this);

        // c holds the calendar used for the initial date; onClick resets it to now before each
        // picker.
        c = Calendar.getInstance();

       String selecteddate = Utils.getCurrentDate(mActivity, c);

       summaryDate.setText(selecteddate);

        // Offline, no request is sent and the list is bound with whatever summaryList holds, empty
        // at this point.
        if (Connectivity.isConnected(mActivity)) {

            loadData(selecteddate);

        } else {

            Utils.showToastShort(mActivity, Utils.no_internet);
            setSummaryAdapter();
        }
    }

    private void setToolbar() {

        Toolbar toolbar = findViewById(R.id.cantSummaryToolbar);
        toolbar.setTitle(getResources().getString(R.string.canteen_summary));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    /**
     * Only the floating button is registered, so any click here opens the picker. Re-reading the
     * clock on each click makes the picker open on today rather than on the last picked date.
     */
    @Override
    public void onClick(View v) {

        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        setDateValues();

    }

    private void setDateValues() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // An offline pick only shows a toast; the shown date and the list keep
                        // their earlier values.
                        if (Connectivity.isConnected(mActivity)) {

                            // Built as month-day-year with a 1-based month and no padding: day 4
                            // of month index 8 in year Y gives "9-4-Y". This one string is both
                            // displayed and passed to loadData.
                            String selecteddate = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
                            summaryDate.setText(selecteddate);

                            loadData(selecteddate);

                        } else {
                            Utils.showToastShort(mActivity,Utils.no_internet);
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
}
