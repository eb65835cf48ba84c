/*
 * Runs a full-screen camera scanner and routes the first decoded code to one of three flows chosen
 * by the launching screen. The camera follows the activity's visible life: the result handler is
 * attached and the camera started on every resume, and the camera is released on pause. Each flow
 * ends the activity, either at once with a result, after a server answer, or after handing over to
 * the order screen, so one launch handles one scan. Server calls show a loading dialog that is
 * dismissed in both the answer and the failure callbacks.
 */
package com.ralnetor.ebzs.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.canteen.OrderStudent;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.canteen.CantStudentScanTable;
import com.ralnetor.ebzs.model.AddChildBean;
import com.ralnetor.ebzs.model.UserModel;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads a QR code with the camera. The "value" extra names the flow that opened it:
 * "addchild" links the scanned child to the saved parent login (as AddChildActivity sends it),
 * "canteen" finds the scanned student (kept in CantStudentScanTable for offline use) and opens
 * OrderStudent with the student's id, name and code, and any other value is the student login,
 * which gets the scanned code back as the result extra "qrcode".
 */
public class ZBarScannerActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView mScannerView;
    private String value;
    private AppCompatActivity mActivity;
    private Request apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is the context used inside the network callbacks below.
        mActivity = this;
        mScannerView = new ZBarScannerView(this);
        setContentView(mScannerView);
        // A missing extra leaves value null, which sends the scan down the student login branch.
        value = getIntent().getStringExtra("value");
        apiService = ApiClient.getClient().create(Request.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again before the camera starts on each resume, and the camera is
        // stopped on pause so other apps can open it while this screen is hidden.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // Surrounding spaces or line breaks in the code are dropped before the code is used or
        // sent.
        String qrcode = rawResult.getContents().trim();
        if ("addchild".equals(value)) {
            addChild(qrcode);
        } else if ("canteen".equals(value)) {
            findCanteenStudent(qrcode);
        } else {
            Intent data = new Intent();
            data.putExtra("qrcode", qrcode);
            // The launching screen receives RESULT_OK and reads the code from the "qrcode" extra.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void addChild(String qrcode) {
        // The parent's id is read straight from the login preferences file that Utils uses.
        String id = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).getString("id", "");
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        apiService.addChildQRCode("addchild", id, qrcode).enqueue(new Callback<AddChildBean>() {
            @Override
            public void onResponse(Call<AddChildBean> call, Response<AddChildBean> response) {
                Utils.dismissProgress(mActivity, progress);
                // A status of "1" means the child was linked. Any other status, or an empty body,
                // shows the failure text.
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                    Utils.showToastLong(mActivity, "Your child added successfully");
                } else {
                    Utils.showToastLong(mActivity, "child didn't add successfully");
                }
                // The scanner closes after this single attempt, whatever the outcome.
                finish();
            }

            @Override
            public void onFailure(Call<AddChildBean> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.showToastLong(mActivity, Utils.not_process);
                finish();
            }
        });
    }

    private void findCanteenStudent(final String qrcode) {
        final CantStudentScanTable scanTable =
                (CantStudentScanTable) AppDB.getInstance(mActivity).getTableObject(CantStudentScanTable.TABLE_NAME);
        // With no connection, only the local table is searched. It holds just the students found
        // online before, since the online path below saves each one it finds.
        if (!Connectivity.isConnected(mActivity)) {
            UserModel student = scanTable.getOneData(mActivity, qrcode);
            if (student != null) {
                openOrder(student);
            } else {
                Utils.showToastShort(mActivity, Utils.no_internet);
                finish();
            }
            return;
        }
        // the school's id, or the wildcard from the main app package, as the student login sends it
        String cid = getPackageName().equals(Utils.maxconnectPackage) ? "%" : getString(R.string.school_id);
        final ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        // The scanned code is sent as the student's login credential, together with the school id.
        apiService.SignInParticularSchool(UtilsAPI.schoolStudentLogin, qrcode, cid).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                Utils.dismissProgress(mActivity, progress);
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // The student is saved or updated before the order screen opens, so the same
                    // code also works later without a connection.
                    scanTable.insertAndUpdateData(response.body(), mActivity);
                    openOrder(response.body());
                } else {
                    Utils.showToastShort(mActivity, Utils.no_result);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                Utils.dismissProgress(mActivity, progress);
                Utils.showToastShort(mActivity, Utils.not_process);
                finish();
            }
        });
    }

    private void openOrder(UserModel student) {
        Intent intent = new Intent(mActivity, OrderStudent.class);
        intent.putExtra("id", student.getId());
        intent.putExtra("name", student.getName());
        intent.putExtra("qrcode", student.getQrcode());
        startActivity(intent);
        // The scanner is finished, so going back from the order screen skips it and returns to the
        // screen below.
        finish();
    }
}
