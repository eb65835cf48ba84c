/*
 * Shows the printable marksheet page for one exam in a WebView and lets the user capture the
 * visible window as a JPEG and open it in an image viewer. onCreate builds the page URL from the
 * server base string and the ids in the intent extras, passes it through Utils.removeWhiteSpaces
 * and loads it with JavaScript, pinch zoom and overview scaling enabled. Links inside the page
 * load in the same WebView, and back steps through its history before leaving. The capture button
 * writes to external storage and records the file in imageFile, which the open button needs;
 * before the first capture, open does nothing.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.utility.ScreenshotType;
import com.ralnetor.ebzs.utility.ScreenshotUtils;
import com.ralnetor.ebzs.utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ResultWeb extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private AppCompatActivity mActivity;
    /**
     * Set by takeWindowScreenshot as soon as the path is built, before the write, so it names the
     * last attempted capture even if writing then throws.
     */
    private File imageFile;
    private String mTAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_web);
        SharedPreferences sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        mActivity = this;
        String studentId = "";

        // The sid extra is a fallback: a stored "id" in preferences replaces it, and with neither
        // the student id in the URL is "".
        if (Utils.getLoginType(mActivity).equals("admin")) {
            studentId = getIntent().getStringExtra("sid");
        }
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        String schoolid, examname, examnameid, examtypeid, sectionid, classid, batchid, branchid;
        schoolid = getIntent().getExtras().getString("schoolid");
        examname = getIntent().getExtras().getString("examname");
        examnameid = getIntent().getExtras().getString("examnameid");
        examtypeid = getIntent().getExtras().getString("examtypeid");
        sectionid = getIntent().getExtras().getString("sectionid");
        classid = getIntent().getExtras().getString("classid");
        batchid = getIntent().getExtras().getString("batchid");
        branchid = getIntent().getExtras().getString("branchid");
        // Values are concatenated as they are; an extra absent from the intent appears in the
        // query as the text "null".
        String marksheetUrl = getString(R.string.server_url) + "Marksheet_Print/viewresult.aspx?" + "studentid=" + studentId + "&schoolid=" + schoolid + "&branchid=" + branchid + "&batchid=" + batchid
                + "&classid=" + classid + "&sectionid=" + sectionid + "&Examtypeid=" + examtypeid
                + "&Examnameid=" + examnameid + "&exmname=" + examname;

        ImageView btnOpen = (ImageView) findViewById(R.id.openScreen);
        ImageView btnTake = (ImageView) findViewById(R.id.takeScreen);
        webView = (WebView) findViewById(R.id.webview);
        ImageView iv_backResult = (ImageView) findViewById(R.id.iv_backResult);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient() {
            // Created lazily on the first progress callback and cleared at 100, so the next page
            // load gets a fresh dialog.
            private ProgressDialog mProgress;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgress == null) {
                    mProgress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
                }
                // E.g. at 40 the message reads Utils.loading followed by "40%".
                mProgress.setMessage(Utils.loading + String.valueOf(newProgress) + "%");
                if (newProgress == 100) {
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Scale 1 together with overview mode and a wide viewport starts the page zoomed out to
        // fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        Log.e(mTAG, "result url " + marksheetUrl);
        webView.loadUrl(Utils.removeWhiteSpaces(marksheetUrl));
        webView.setWebViewClient(new MyWebViewClient());

        iv_backResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOpen.setOnClickListener(this);
        btnTake.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first, so the screen closes only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps every link, including ones to other
            // sites, inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        // Every item is reported as handled, so no other handler sees menu selections.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openScreen:
                // imageFile is null until the first capture, so this button stays silent before
                // then.
                if (imageFile != null) {
                    openScreenshot(imageFile);
                    Utils.showToastShort(mActivity, "Opening screenshot ");
                }
                break;

            case R.id.takeScreen:
                // take screen shot
                takeWindowScreenshot();
                break;
        }
    }

    /**
     * Only FULL yields a bitmap, taken from the WebView by ScreenshotUtils.getScreenShot; a null
     * bitmap falls through to the failure toast.
     */
    private void takeScreenshot(ScreenshotType screenshotType) {
        Bitmap b = null;

        switch (screenshotType) {
            case FULL:
                // get the full bitmap.

                b = ScreenshotUtils.getScreenShot(webView);
                break;

        }

        if (b != null) {
            showScreenShotImage(b);
            File saveFile = ScreenshotUtils.getMainDirectoryName(this);//get the path to save screenshot
            ScreenshotUtils.store(b, "screenshot" + screenshotType + ".jpg", saveFile);//save the screenshot to selected path
        } else {
            Toast.makeText(this, Utils.not_process, Toast.LENGTH_SHORT).show();
        }
    }

    private void takeWindowScreenshot() {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";
            Log.e(mTAG, "mPath " + mPath);
            View v = getWindow().getDecorView().getRootView();

            // Enabling the drawing cache renders the whole decor view, toolbar included;
            // createBitmap copies it so the bitmap stays valid after the cache is released.
            v.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false); // clear drawing cache

            // save bitmap to external storage
            imageFile = new File(mPath);
            FileOutputStream fos = new FileOutputStream(imageFile);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Utils.showToastShort(mActivity, "Screenshot saved");
        } catch (Throwable e) {
            e.printStackTrace();
            Utils.showToastShort(mActivity, Utils.not_process);
        }
    }

    private void showScreenShotImage(Bitmap b) {
    }

    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A file uri with the wildcard image type lets any installed image viewer take the intent.
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }
}
