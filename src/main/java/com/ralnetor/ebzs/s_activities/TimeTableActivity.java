/*
 * Shows one timetable in a WebView, either as a zoomable image address or as HTML text. onCreate
 * picks the id: the "sid" extra for an admin login, otherwise the stored login id. It then runs
 * init to bind the views, and calls callApi when connected or loadWebview directly when not.
 * callApi requests "timetable" and, on status "1", stores the returned details in url and calls
 * loadWebview, which chooses image or HTML handling from the url's ending. Offline, loadWebview
 * runs with url still at its initial value.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.TeacherTimeTableBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableActivity extends Activity {

    ImageView iv_backlogin;
    String TAG="TimeTableStudent";
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    private WebView timeTable;
    private Request apiService;
    /**
     * Written only by callApi's success path; holds an image address or HTML markup, and
     * loadWebview treats it as one or the other by its ending.
     */
    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_time_table_teacher);
        iv_backlogin = findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        apiService = ApiClient.getClient().create(Request.class);
        String sid = "";
        // Only the exact login type "admin" uses the intent extra; any other type reads the id
        // saved at login.
        if (Utils.getLoginType(TimeTableActivity.this).equals("admin"))
            sid = getIntent().getStringExtra("sid");
        else
            sid = Utils.getSharedPrefLoginID(TimeTableActivity.this);

        // init binds timeTable, so it must run before callApi or loadWebview, which both use the
        // WebView.
        init();
        if (Connectivity.isConnected(TimeTableActivity.this)) {
            callApi(sid);
        } else {
            loadWebview();
        }

    }

    private void callApi(String sid) {
        final ProgressDialog progress = Utils.showProgress(TimeTableActivity.this, Utils.loading, Utils.please_wait);
        apiService.getStudentTimetable("timetable", sid).enqueue(new Callback<TeacherTimeTableBean>() {
            @Override
            public void onResponse(Call<TeacherTimeTableBean> call, Response<TeacherTimeTableBean> response) {
                progress.dismiss();
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // History and cache, disk files included, are wiped before the new content so
                    // the previous timetable is not served again.
                    timeTable.clearHistory();
                    timeTable.clearCache(true);

                    url = response.body().getTitmetabledetails();
                    loadWebview();
                } else {
                    // On a missing body or any other status, url is left unchanged and the WebView
                    // is not reloaded.
                    Utils.DisplayAlert(TimeTableActivity.this, Utils.not_process, false);
                }
            }

            @Override
            public void onFailure(Call<TeacherTimeTableBean> call, Throwable t) {
                t.printStackTrace();
                progress.dismiss();
                Utils.DisplayAlert(TimeTableActivity.this, Utils.not_process, false);
            }
        });
    }

    /**
     * Only the endings ".png", ".jpg" and ".jpeg" get the zoomable wide-viewport setup and are loaded
     * by their address. Everything else is passed as HTML text.
     */
    private void loadWebview() {

        if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
            timeTable.getSettings().setBuiltInZoomControls(true);
            timeTable.getSettings().setDisplayZoomControls(false);

            // The dialog is created on the first progress callback and set back to null at 100, so
            // each new page load opens a fresh one; at 40 the message reads the loading text
            // followed by "40%".
            timeTable.setWebChromeClient(new WebChromeClient() {
                private ProgressDialog mProgress;

                @Override
                public void onProgressChanged(WebView view, int progress) {

                    if (mProgress == null) {
                        mProgress = Utils.showProgress(TimeTableActivity.this, Utils.loading, Utils.please_wait);
                    }
                    mProgress.setMessage(Utils.loading + String.valueOf(progress) + "%");
                    if (progress == 100) {
                        mProgress.dismiss();
                        mProgress = null;
                    }

                }

            });
            timeTable.getSettings().setJavaScriptEnabled(true);
            // Scale 1 with overview mode and a wide viewport fits the whole image to the screen
            // width; zoom works by pinch, with the on-screen buttons hidden.
            timeTable.setInitialScale(1);
            timeTable.getSettings().setLoadWithOverviewMode(true);
            timeTable.getSettings().setUseWideViewPort(true);

            Log.e(TAG, "result url " + url);
            // The logged url is the raw value; only the loaded one passes through
            // Utils.removeWhiteSpaces.
            timeTable.loadUrl(Utils.removeWhiteSpaces(url));
            timeTable.setWebViewClient(new MyWebViewClient());
        } else {
            // Non-image content is rendered from the url string itself as UTF-8 HTML; the cache
            // settings below apply only in this branch.
            timeTable.loadData(url, mimeType, encoding);
            timeTable.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            timeTable.getSettings().setAppCacheEnabled(true);
            String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
            timeTable.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }


    public void init() {
        iv_backlogin = findViewById(R.id.iv_backlogin);
        timeTable = findViewById(R.id.timeTable);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returning true after loading the link in the same view keeps navigation inside this WebView
     * instead of handing it to another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
