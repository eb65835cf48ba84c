/*
 * Screen where a logged-in canteen adds one menu item. It requires a name and a price, checks that
 * the device is online, and then sends both in a single GET query to the payment API. The query
 * also carries the canteen id saved at login and today's date. A status of "1" in the JSON reply
 * closes the screen. Any other status, or a request error, dismisses the progress dialog and shows
 * a message, leaving the form filled for another try.
 */
package com.ralnetor.ebzs.canteen;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.Calendar;

public class AddCanteenMenu extends AppCompatActivity {

    AppCompatActivity mActivity;
    private String mTAG = getClass().getSimpleName();
    private EditText itemName, itemPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_canteen_menu);
        setToolbar();
        initUi();
    }

    private void initUi() {
        mActivity = this;
        itemName = findViewById(R.id.itemName);
        itemPrice = findViewById(R.id.itemPrice);
        LinearLayout addItemLL = findViewById(R.id.addItemLL);

        addItemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name is checked before price, so each tap flags only the first empty field.
                if (TextUtils.isEmpty(itemName.getText()))
                    itemName.setError("Enter item");
                else if (TextUtils.isEmpty(itemPrice.getText()))
                    itemPrice.setError("Enter price...");
                else {
                    if (Connectivity.isConnected(mActivity)) {
                        submitValues(view);
                    } else
                        Utils.showToastShort(mActivity, Utils.no_internet);
                }
            }
        });
    }

    /**
     * view is kept only to anchor the snackbar when the request fails.
     */
    private void submitValues(final View view) {
        Calendar calendar = Calendar.getInstance();
        String date = Utils.getCurrentDate(mActivity, calendar);
        // encoded so that characters such as '&' or '#' cannot alter the query string
        final String encodedItemName = Uri.encode(itemName.getText().toString().trim());
        final String encodedItemPrice = Uri.encode(itemPrice.getText().toString().trim());
        // Name and price travel in one itemname parameter joined by an encoded '|'. For example,
        // "Tea" and "10" become Tea%7C10.
        String itemNamePrice = encodedItemName + Uri.encode("|") + encodedItemPrice;
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // canteenid comes from the "cid" value stored by the canteen login, and is empty if that
        // value is missing.
        String url = getString(R.string.server_url) + "api/PaymentAPI.aspx?type=insertmenuitems&canteenid=" +
                getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).getString("cid", "")
                + "&itemname=" + itemNamePrice + "&date=" + date;
        Log.e(mTAG, "url " + url);
        Ion.with(mActivity)
                .load(url)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e == null) {
                            // String.valueOf on the element gives its JSON text, with quotes for
                            // strings. Stripping the quotes lets both 1 and "1" match, and a
                            // missing status reads as "null", which counts as a failure.
                            String status = String.valueOf(result.get("status")).replaceAll("\"", "");
                            if (status.equals("1")) {
                                Utils.dismissProgress(mActivity, progress);
                                Utils.showToastShort(mActivity, "Item added successfully");
                                finish();
                            } else {
                                Utils.dismissProgress(mActivity, progress);
                                Utils.showToastShort(mActivity, Utils.not_process);
                            }
                        } else {
                            Utils.dismissProgress(mActivity, progress);
                            e.printStackTrace();
                            Utils.showSnack(view, Utils.not_process);
                        }
                    }
                });
    }

    /**
     * The back arrow closes the screen without sending anything.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.addMenutoolbar);
        toolbar.setTitle(getResources().getString(R.string.addmenu));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
