/*
 * Reads the stored teacher id from private preferences, asks the REST service for that teacher's
 * timetable, and shows the answer in a WebView. onCreate must call init before callApi, because
 * callApi and its callbacks use mActivity and the WebView that init binds. The returned string is
 * either an image address, loaded with pinch zoom and a percentage progress dialog, or HTML markup
 * that is rendered directly.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import com.ralnetor.ebzs.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableTeacherActivity extends Activity {

    ImageView iv_backlogin;
    /**
     * Assigned in init; the progress helpers in callApi receive it, so it must be set before the
     * request starts.
     */
    private TimeTableTeacherActivity mActivity;
    private WebView timeTable;
    String TAG = getClass().getSimpleName();
    private Request apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_time_table_teacher);
        SharedPreferences sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        apiService = ApiClient.getClient().create(Request.class);
        // Falls back to an empty string when no "tid" is stored, and that empty id is still sent
        // to the service.
        String teacherId = sharedPreferences.getString("tid", "");
        init();
        callApi(teacherId);
    }

    /**
     * Shows a blocking progress dialog, then enqueues the request asynchronously; every callback
     * path dismisses that same dialog before showing content or an alert.
     */
    private void callApi(String tid) {
        ProgressDialog progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        Call<TeacherTimeTableBean> call = apiService.getTeacherTimetable("ttimetable", tid);
        call.enqueue(new Callback<TeacherTimeTableBean>() {
            @Override
            public void onResponse(Call<TeacherTimeTableBean> call, Response<TeacherTimeTableBean> response) {
                Utils.dismissProgress(mActivity, progress);
                // Status is compared as the string "1"; any other value, including "0", or an
                // error answer with no body shows the not-processed alert.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // The field holds either an image address or HTML markup; loadWebview decides
                    // which from the string's ending.
                    String url = response.body().getTitmetabledetails();
                    loadWebview(url);
                } else {
                    Utils.DisplayAlert(TimeTableTeacherActivity.this, Utils.not_process, false);
                }
            }

            @Override
            public void onFailure(Call<TeacherTimeTableBean> call, Throwable t) {
                t.printStackTrace();
                Utils.dismissProgress(mActivity, progress);
                Utils.DisplayAlert(TimeTableTeacherActivity.this, Utils.not_process, false);
            }
        });
    }

    private void loadWebview(String
                                     url) {
        // The check is a case-sensitive suffix match, so "a.PNG" or "a.jpg?v=2" falls through to
        // the HTML branch and is rendered as markup.
        if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
            timeTable.getSettings().setBuiltInZoomControls(true);
            timeTable.getSettings().setDisplayZoomControls(false);
            timeTable.setWebChromeClient(new WebChromeClient() {
                private ProgressDialog mProgress;

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The dialog is created lazily on the first progress callback and cleared at
                    // 100, so a later page load opens a fresh one.
                    if (mProgress == null) {
                        mProgress = Utils.showProgress(TimeTableTeacherActivity.this, Utils.loading, Utils.please_wait);
                    }
                    mProgress.setMessage(Utils.loading + String.valueOf(progress) + "%");
                    if (progress == 100) {
                        mProgress.dismiss();
                        mProgress = null;
                    }
                }
            });
            timeTable.getSettings().setJavaScriptEnabled(true);
            // A 1 percent initial scale, combined with overview mode and a wide viewport, starts
            // the image zoomed out to fit the screen, and the built-in pinch zoom can then enlarge
            // it.
            timeTable.setInitialScale(1);
            timeTable.getSettings().setLoadWithOverviewMode(true);
            timeTable.getSettings().setUseWideViewPort(true);

            Log.e(TAG, "result url " + url);
            // Whitespace is stripped only for loading, so the logged address above still shows the
            // raw value.
            timeTable.loadUrl(Utils.removeWhiteSpaces(url));
            // Link taps are loaded inside this same WebView instead of being handed to another
            // app.
            timeTable.setWebViewClient(new MyWebViewClient());
        } else {
            // The string is passed as page content, not as an address, and is loaded without a
            // base URL.
            timeTable.loadData(url,
                    "text/html", "utf-8");
            // The maximum is 1024 * 1024 * 8 = 8,388,608 bytes, which is 8 MiB.
            timeTable.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            timeTable.getSettings().setAppCacheEnabled(true);
            getApplicationContext().getCacheDir().getAbsolutePath();

            timeTable.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        }

    }

    public void init() {
        mActivity = this;
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        timeTable = (WebView) findViewById(R.id.timeTable);

        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
