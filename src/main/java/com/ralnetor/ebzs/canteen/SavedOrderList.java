/*
 * Lists the orders saved offline for one date and uploads them to the payment API one at a time.
 * init shows today's date and loads that date's rows from ItemDetailsTable, and the floating
 * button picks another date and reloads. The submit icon starts a chain: submitValues builds the
 * request for the row at mCount, and callAPI sends it, deletes that row on success and moves to
 * the next. Rows therefore go strictly in list order, each request waiting for the previous reply,
 * and a failure stops the chain.
 */
package com.ralnetor.ebzs.canteen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.canteen.adapter.SavedListAdapter;
import com.ralnetor.ebzs.canteen.model.OfflineOrderBean;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.canteen.ItemDetailsTable;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

public class SavedOrderList extends AppCompatActivity implements View.OnClickListener {
    private String mTAG = this.getClass().getSimpleName();
    private Toolbar toolbar;
    private AppCompatActivity mActivity;
    ItemDetailsTable itemDetailsTable;
    private ListView cantSavedList;
    ArrayList<OfflineOrderBean> list = new ArrayList<>();
    /**
     * Index of the saved row currently being uploaded; it advances only after the previous row's
     * request succeeds.
     */
    int mCount = 0;
    private LinearLayout headLL;
    private TextView noOrder;
    private TextView savedListDate;

    /**
     * Date filter passed to ItemDetailsTable.getAllData; it starts as today's date and changes
     * when a date is picked.
     */
    private String mDate = "";
    private int mYear;
    private int mMonth;
    private int mDay;
    private Calendar c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_order_list);
        setToolbar();
        init();
    }


    /*
    initialise all object parameters
     */
    private void init() {
        mActivity = this;

        FloatingActionButton fabSaved = (FloatingActionButton) findViewById(R.id.fabSaved);
        cantSavedList = (ListView) findViewById(R.id.cantSavedList);
        headLL = (LinearLayout) findViewById(R.id.headLL);

        ImageView cantSummary = (ImageView) findViewById(R.id.ic_summary);
        ImageView cantSubmit = (ImageView) findViewById(R.id.ic_submit);
        noOrder = (TextView) findViewById(R.id.noOrder);
        savedListDate = (TextView) findViewById(R.id.savedListDate);

        cantSubmit.setOnClickListener(this);
        cantSummary.setOnClickListener(this);

        fabSaved.setOnClickListener(this);
        cantSavedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the details screen without any extras, so it does not depend on which row
                // was tapped.
                startActivity(new Intent(mActivity, CanteenSavedDetails.class));
            }
        });


        Calendar now = Calendar.getInstance();
        mDate = Utils.getCurrentDate(mActivity, now);

        savedListDate.setText(mDate);

        setAdapterValues();
    }

    private void setAdapterValues() {

        if (list.size() > 0) list.clear();

        itemDetailsTable = (ItemDetailsTable) AppDB.getInstance(mActivity).getTableObject("student_itemdetail_table");

        // Reloads only the rows whose saved date matches mDate, then switches between the header
        // and list and the empty-state text, depending on whether any rows were found.
        list = itemDetailsTable.getAllData(mActivity, mDate);
        // a new list is submitted from its first order
        mCount = 0;

        if (list.size() > 0) {
            headLL.setVisibility(View.VISIBLE);
            cantSavedList.setVisibility(View.VISIBLE);
            noOrder.setVisibility(View.GONE);
        } else {
            noOrder.setVisibility(View.VISIBLE);
            headLL.setVisibility(View.GONE);
            cantSavedList.setVisibility(View.GONE);
        }

        SavedListAdapter adapter = new SavedListAdapter(mActivity, list);
        cantSavedList.setAdapter(adapter);
    }

    /*
    set customize toolbar
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.cantSavedListToolbar);
        toolbar.setTitle("Saved Orders");
        toolbar.setSubtitleTextColor(this.getResources().getColor(R.color.white));
        toolbar.setTitleTextColor(this.getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_summary:
                startActivity(new Intent(mActivity, CanteenSummary.class));
                break;

            case R.id.ic_submit:

                if (Connectivity.isConnected(mActivity)) {
                    // Uploading needs a connection and at least one listed row; the progress
                    // dialog created here stays up across the whole chain until callAPI dismisses
                    // it.
                    if (list.size() > 0) {
                        final ProgressDialog dialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
                        submitValues(dialog);
                    } else Utils.showSnack(view, "No more item");

                } else {
                    Utils.showSnack(view, Utils.no_internet);
                }

                break;

            case R.id.fabSaved:
                c = Calendar.getInstance();
                // The picker opens on today's date each time, not on the date currently shown.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                setDateValues();

                break;
        }
    }


    /*
    shows date for checking historical data
     */
    private void setDateValues() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months start at 0, so 1 is added. For example, monthOfYear 2
                        // and dayOfMonth 5 give a string starting "3-5-", with no zero padding.
                        mDate = (monthOfYear + 1 + "-" + dayOfMonth + "-" + year);
                        savedListDate.setText(mDate);

                        setAdapterValues();
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }


    /*
    submits the saved order at position mCount
     */
    private void submitValues(final ProgressDialog dialog) {

        String canteenid = this.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).getString("cid", "");

        String studentid = list.get(mCount).getStudentId();

        String itemId = list.get(mCount).getItemid();

        String itemDetails = "";

        // One saved row holds a single item, so itemdetails is just "itemId,quantity"; for
        // example, item "7" with quantity 2 gives "7,2".
        itemDetails = itemId + "," + list.get(mCount).getQuantity();

        String date = list.get(mCount).getDate();

        String url = getString(R.string.server_url) + "api/PaymentAPI.aspx?";

        // Each value is URL-encoded, so "7,2" is sent as "7%2C2", in the same query format that
        // OrderStudent uses for live orders.
        url = url + "type=submitfooditems&studentid=" + encodeQueryValue(studentid) + "&itemdetails=" + encodeQueryValue(itemDetails) + "&canteenid=" + encodeQueryValue(canteenid) + "&date=" + encodeQueryValue(date);

        if (mCount == list.size()) return;

        callAPI(url, itemId, dialog, date);
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void callAPI(String url, final String itemId, final ProgressDialog dialog, final String date) {
        Ion.with(mActivity).load(url).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {

                if (e == null) {
                    String jResult = String.valueOf(result.get("status")).replaceAll("\"", "");

                    if (jResult.equals("1")) {
                        Utils.showToastShort(mActivity, "Order Placed Successfully");

                        // The uploaded row is deleted by item id and date, so a row that was sent
                        // is not uploaded again after the chain stops partway.
                        itemDetailsTable.deleteData(mActivity, itemId, date);


                        // After the last row, the list is reloaded and the screen closes.
                        // Otherwise mCount moves on and the next row's request starts, so for
                        // three rows the indexes 0, 1 and 2 are sent in turn.
                        if (mCount == list.size() - 1) {
                            Utils.dismissProgress(mActivity, dialog);
                            setAdapterValues();
                            finish();
                        } else {
                            mCount++;

                            submitValues(dialog);
                        }

                    } else {
                        // A rejected or failed request ends the chain; that row and any later ones
                        // stay in the table for another attempt.
                        Utils.dismissProgress(mActivity, dialog);
                        Utils.showToastShort(mActivity, Utils.not_process);
                    }
                } else {
                    Utils.dismissProgress(mActivity, dialog);
                    Utils.showToastShort(mActivity, Utils.not_process);
                }
            }
        });
    }

}
