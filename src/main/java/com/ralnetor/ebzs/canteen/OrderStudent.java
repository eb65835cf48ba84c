/*
 * Shows one student's profile and the canteen menu, and places or saves a food order for that
 * student. onCreate reads the student id and name from the intent. When online, initUI fetches the
 * student's details, caches them and then fetches the menu, which is shown in a two-column grid
 * and cached per student; offline, both come from the local tables. Chosen items live in two
 * static maps, which are cleared on every resume. The showMenu button either sends the order to
 * the payment API in one GET request or, with no connection, offers to store the items as offline
 * orders.
 */
package com.ralnetor.ebzs.canteen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.canteen.adapter.OrderStudentAdapter;
import com.ralnetor.ebzs.canteen.model.CanteenSummaryBean;
import com.ralnetor.ebzs.canteen.model.MenuItemBean;
import com.ralnetor.ebzs.canteen.model.OfflineOrderBean;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.MyProfileTable;
import com.ralnetor.ebzs.db.canteen.CanteenItemsTable;
import com.ralnetor.ebzs.db.canteen.ItemDetailsTable;
import com.ralnetor.ebzs.model.StudentDetails;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderStudent extends AppCompatActivity implements View.OnClickListener {
    String mTAG = this.getClass().getSimpleName();
    private String studentId;
    AppCompatActivity mActivity;
    private MyProfileTable mTable;
    private ImageView iv_schoollogo;
    private TextView studentName, classNSec, studentPhone;
    private TextView showMenu;
    private Request apiService;
    private LinearLayout profileLL;
    private RecyclerView menuList;
    ArrayList<MenuItemBean.ResultBean> menuItemsList = new ArrayList<>();
    private CanteenItemsTable mMenuItemsTable;
    private ProgressDialog progress;
    private String canteenid = "";
    /**
     * Static, so the same map is shared by every instance of this screen; saveToOffline reads it
     * and clearListMap empties it.
     */
    public static HashMap<String, CanteenSummaryBean.ResultBean.ItemDetailsBean> staticOrderItemList = new HashMap<>();
    ItemDetailsTable itemDetailsTable;
    private String stname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_student);
        studentId = getIntent().getStringExtra("id");

        stname = getIntent().getStringExtra("name");

        getIntent().getStringExtra("qrcode");
        setToolbar();
        initUI();
    }

    private void setToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.Ordertoolbar);
        toolbar.setTitle(getResources().getString(R.string.student_order));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here means any selection left from an earlier visit is dropped each time the
        // screen comes back to the front, not only on first creation.
        clearListMap();
    }

    /**
     * Empties both static selection maps: the adapter's listValues, which submitValues sends, and
     * staticOrderItemList, which saveToOffline stores.
     */
    private void clearListMap() {
        if (OrderStudentAdapter.listValues.size() > 0) {
            OrderStudentAdapter.listValues.clear();
        }
        staticOrderItemList.clear();
    }

    private void initUI() {
        mActivity = this;
        apiService = ApiClient.getClient().create(Request.class);
        // The canteen id comes from the "cid" preference and is an empty string if it was never
        // stored; it is sent as-is with both the menu and the order requests.
        canteenid = this.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).getString("cid", "");

        mTable = (MyProfileTable) AppDB.getInstance(mActivity).getTableObject("profile_children_table");
        mMenuItemsTable = (CanteenItemsTable) AppDB.getInstance(mActivity).getTableObject("canteen_item_table");

        itemDetailsTable = (ItemDetailsTable) AppDB.getInstance(mActivity).getTableObject("student_itemdetail_table");


        iv_schoollogo = (ImageView) findViewById(R.id.canteen_iv_schoollogo);
        studentName = (TextView) findViewById(R.id.canteenSName);
        classNSec = (TextView) findViewById(R.id.canteenClass);
        studentPhone = (TextView) findViewById(R.id.canteenSPhone);
        showMenu = (TextView) findViewById(R.id.showMenu);
        profileLL = (LinearLayout) findViewById(R.id.orderProfileLL);
        menuList = (RecyclerView) findViewById(R.id.menuList);

        GridLayoutManager mManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        menuList.setLayoutManager(mManager);

        showMenu.setOnClickListener(this);
        // Online, getStudentDetails loads the menu only after the student request succeeds.
        // Offline, the cached profile is used, and the cached menu is shown only if that profile
        // exists.
        if (Connectivity.isConnected(mActivity)) {
            getStudentDetails();
        } else {
            Utils.showToastShort(mActivity, Utils.no_internet);

            StudentDetails data = mTable.getOneData(mActivity, studentId);
            if (data != null) {
                setStudentDetails(data);
                showMenuItemsOffline();
            } else {
                Utils.showToastShort(mActivity, Utils.no_recored);
            }
        }
    }

    private void showMenuItemsOffline() {
        // Reads the menu rows that showMenuItems cached under this student's id, so offline the
        // menu shows whatever was last fetched for this student.
        menuItemsList = mMenuItemsTable.getAllData(mActivity, studentId);
        setMenuItemAdapter();
    }

    private void showMenuItems() {
        final ProgressDialog progressDialog = Utils.showProgress(this, Utils.loading, Utils.please_wait);
        Call<MenuItemBean> mItemCall = apiService.showMenus("showmenuitems", canteenid);
        mItemCall.enqueue(new Callback<MenuItemBean>() {
            @Override
            public void onResponse(Call<MenuItemBean> call, Response<MenuItemBean> response) {
                // Retrofit gives a null body for a non-success HTTP reply; that case only
                // dismisses the progress dialog, without a toast.
                if (response.body() != null) {
                    if (response.body().getStatus().equals("1")) {
                        Utils.dismissProgress(mActivity, progressDialog);
                        menuItemsList = response.body().getResult();
                        // The grid is refreshed before the rows are written to the cache, and they
                        // are stored under studentId so that showMenuItemsOffline can find them
                        // later.
                        setMenuItemAdapter();
                        mMenuItemsTable.insertAndUpdateData(menuItemsList, mActivity, studentId);
                    } else {
                        Utils.showToastShort(mActivity, Utils.no_result);
                        Utils.dismissProgress(mActivity, progressDialog);
                    }
                } else {
                    Utils.dismissProgress(mActivity, progressDialog);
                }
            }

            @Override
            public void onFailure(Call<MenuItemBean> call, Throwable t) {
                t.printStackTrace();
                Utils.dismissProgress(mActivity, progressDialog);
                Utils.showToastLong(mActivity, Utils.not_process);
            }
        });
    }

    private void setMenuItemAdapter() {
        // A new adapter is built on every call, so the grid always reflects the current
        // menuItemsList rather than updating the old one.
        OrderStudentAdapter adapter = new OrderStudentAdapter(this, menuItemsList, studentId);
        menuList.setAdapter(adapter);
    }

    private void getStudentDetails() {
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        Call<StudentDetails> call = apiService.getStudentDetails("studentdetails", studentId);
        call.enqueue(new Callback<StudentDetails>() {
            @Override
            public void onResponse(Call<StudentDetails> call, Response<StudentDetails> response) {
                Utils.dismissProgress(mActivity, progress);
                // The status is compared as the string "1"; any other value, or a null body, shows
                // no_result and leaves the menu unloaded.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    StudentDetails result = response.body();
                    setStudentDetails(result);

                    // Caches the profile for the offline path in initUI, which reads it back with
                    // getOneData by student id.
                    mTable.insertAndUpdateData(result, mActivity);

                    showMenuItems();
                } else {
                    Utils.showToastShort(mActivity, Utils.no_result);
                    Utils.dismissProgress(mActivity, progress);
                }
            }

            @Override
            public void onFailure(Call<StudentDetails> call, Throwable t) {
                Utils.showToastShort(mActivity, Utils.no_result);
                Utils.dismissProgress(mActivity, progress);
            }
        });
    }

    private void setStudentDetails(StudentDetails result) {

        profileLL.setVisibility(View.VISIBLE);

        // Spaces in the image path are replaced with %20 so that Picasso gets a loadable URL; an
        // empty path skips loading and the tap handler, so the layout's default image stays.
        final String img = result.getChildimg().replaceAll(" ", "%20");

        try {
            if (!img.isEmpty()) {
                Picasso.with(mActivity).load(img).placeholder(R.mipmap.noimageavailable)
                        .error(R.mipmap.noimageavailable).into(iv_schoollogo);
                iv_schoollogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.openFullImage(mActivity, img);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        studentName.setText(result.getName());
        // Overwrites the name taken from the intent, so saved offline orders carry the name from
        // the profile record.
        stname = result.getName();

        StringBuilder sb = new StringBuilder();
        sb.append(result.getCorsename()).append(", ").append(result.getSectionname());
        classNSec.setText(sb.toString());

        studentPhone.setText(result.getF_Phone());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showMenu:

                // Online, an order needs at least one entry in listValues. Offline, a snack is
                // shown and then the save dialog opens straight away, without that check.
                if (Connectivity.isConnected(mActivity)) {
                    if (OrderStudentAdapter.listValues.size() > 0) {
                        submitValuesAlert();
                    } else {
                        Utils.showSnack(view, "Please make order first");
                    }
                } else {
                    Utils.showSnack(view, Utils.no_internet);

                    submitValuesAlertOffline();

                }

                break;
        }
    }


    /**
     * Asks before storing; only Confirm calls saveToOffline, and the dialog cannot be dismissed by
     * tapping outside it.
     */
    public void submitValuesAlertOffline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(this.getResources().getString(R.string.app_name));
        builder.setMessage("No internet,do you want to save your orders offline ?");
        builder.setCancelable(false);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                saveToOffline();
                dialog.dismiss();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Confirm calls submitValues, which sends the whole order; No just closes the dialog, keeping
     * the selection.
     */
    public void submitValuesAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(this.getResources().getString(R.string.app_name));
        builder.setMessage("Do you want to confirm your order ?");
        builder.setCancelable(false);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                submitValues();
                dialog.dismiss();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Filled by saveToOffline with one bean per selected item and then passed to
     * ItemDetailsTable.insertData.
     */
    ArrayList<OfflineOrderBean> listItemDetails = new ArrayList<>();

    private void saveToOffline() {

        // A single Calendar snapshot is taken, so every row saved in this pass gets the same date
        // string.
        Calendar now = Calendar.getInstance();

        Iterator it = OrderStudent.staticOrderItemList.entrySet().iterator();

        // Counting up to the map's size keeps the number of it.next() calls equal to the number of
        // entries, so each selected item becomes exactly one OfflineOrderBean.
        for (int j = 0; j < OrderStudent.staticOrderItemList.size(); j++) {

            Map.Entry pair = (Map.Entry) it.next();

            OfflineOrderBean bean = new OfflineOrderBean();

            bean.setStudentId(studentId);
            bean.setStudentName(stname);
            bean.setItemid(((CanteenSummaryBean.ResultBean.ItemDetailsBean) (pair.getValue())).getItemid());
            bean.setItemname(((CanteenSummaryBean.ResultBean.ItemDetailsBean) (pair.getValue())).getItemname());
            bean.setItemprice(((CanteenSummaryBean.ResultBean.ItemDetailsBean) (pair.getValue())).getItemprice());
            bean.setQuantity(((CanteenSummaryBean.ResultBean.ItemDetailsBean) (pair.getValue())).getQuantity());
            bean.setDate(Utils.getCurrentDate(mActivity, now));

            listItemDetails.add(bean);
        }

        itemDetailsTable.insertData(listItemDetails, mActivity);

        Utils.showToastShort(mActivity, "Order Saved Successfully");

        // Closes the screen after saving; the two static maps are not cleared here and are emptied
        // only on the next onResume.
        this.finish();
    }

    private void submitValues() {

        Calendar now = Calendar.getInstance();
        String date = Utils.getCurrentDate(mActivity, now);

        String studentid = studentId;

        final ProgressDialog dialog = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);

        String url = getString(R.string.server_url) + "api/PaymentAPI.aspx?";

        Iterator it = OrderStudentAdapter.listValues.entrySet().iterator();

        // ordered items are joined with '|'
        String itemDetails = "";
        // Each value of listValues is appended as it stands. For example, values "3,2" and "5,1"
        // give "3,2|5,1", which encodeQueryValue turns into "3%2C2%7C5%2C1".
        for (int j = 0; j < OrderStudentAdapter.listValues.size(); j++) {
            Map.Entry pair = (Map.Entry) it.next();

            itemDetails += (j == 0 ? "" : "|") + pair.getValue();
        }

        // All items go in one GET request, and every query value is URL-encoded so that commas,
        // pipes and spaces survive in the query string.
        url = url + "type=submitfooditems&studentid=" + encodeQueryValue(studentid) + "&itemdetails=" + encodeQueryValue(itemDetails) + "&canteenid=" + encodeQueryValue(canteenid) + "&date=" + encodeQueryValue(date);
        Log.e(mTAG, "url " + url);

        Ion.with(mActivity).load(url).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {

                if (e == null) {
                    // The status element's text has its quotes stripped, so both "1" and 1 count
                    // as success. A missing status gives "null", which falls to the failure toast.
                    String jResult = String.valueOf(result.get("status")).replaceAll("\"", "");

                    if (jResult.equals("1")) {
                        Utils.dismissProgress(mActivity, dialog);
                        Utils.showToastShort(mActivity, "Order Placed Successfully");
                        // Only on success are the shared selection maps emptied and the screen
                        // closed; on failure the selection stays so the user can try again.
                        clearListMap();
                        finish();
                    } else {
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

    private static String encodeQueryValue(String value) {
        try {
            // String.valueOf turns a null value into the text "null" before encoding. UTF-8 is
            // always available in Java, so the catch exists only to satisfy the checked exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
