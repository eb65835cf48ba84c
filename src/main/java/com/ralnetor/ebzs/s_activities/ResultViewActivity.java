/*
 * Fetches one exam's result for a student and shows it as a list with theory, practical and
 * overall totals, revealing the marks columns, the grade columns or both according to the result
 * type the server returns. The ids that select the result arrive as intent extras and are sent
 * unchanged, with the student id, in a single ResultDetails request started from init. On a
 * status-1 reply the bean list feeds ResultAdapter together with the result type; any other
 * status, or a network failure, hides the result block and shows the no-result text with a toast.
 * When the activity finishes, onPause hands the same extras to ResultWeb.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.ResultAdapter;
import com.ralnetor.ebzs.model.Result;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultViewActivity extends AppCompatActivity {
    String studentId = "0";
    String examtypeid = "0", examnameid = "0";
    /**
     * Filled from the intent extras in onCreate and used only as request arguments; an extra the
     * caller did not put is null here.
     */
    private String schoolid, branchid, classid, sectionid, batchid;
    Request apiService;
    SharedPreferences sharedPreferences;
    private TextView total, totalofMarks, theoryTotal, practicalTotal, noResult, showMessage;
    /**
     * The marks and grade groups are only ever made VISIBLE here, each according to the result
     * type; allResult and noResult swap between success and failure.
     */
    private LinearLayout marksView, gradeView, marksViewTotal, gradeViewTotal, allResult, totalLL;
    ProgressDialog progress;
    ListView resultLV;
    ArrayList<Result.ResultBean> resultBeen = new ArrayList<>();
    private AppCompatActivity mActivity;
    ResultAdapter resultAdapter;
    String TAG = getClass().getName();
    ImageView iv_backlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultview);
        // getExtras() is dereferenced directly, so the starting intent must carry an extras
        // bundle.
        schoolid = getIntent().getExtras().getString("schoolid");
        examnameid = getIntent().getExtras().getString("examnameid");
        examtypeid = getIntent().getExtras().getString("examtypeid");
        sectionid = getIntent().getExtras().getString("sectionid");
        classid = getIntent().getExtras().getString("classid");
        batchid = getIntent().getExtras().getString("batchid");
        branchid = getIntent().getExtras().getString("branchid");

        init();
    }

    public void init() {
        mActivity = this;
        // For an admin login the student comes from the sid extra; the preference check below then
        // runs and, when an "id" entry exists, its value replaces this one.
        if (Utils.getLoginType(mActivity).equals("admin")) {
            studentId = getIntent().getStringExtra("sid");
        }
        showMessage = (TextView) findViewById(R.id.showMessage);
        noResult = (TextView) findViewById(R.id.noResult);
        total = (TextView) findViewById(R.id.total);
        allResult = (LinearLayout) findViewById(R.id.allResult);
        theoryTotal = (TextView) findViewById(R.id.theoryTotal);
        practicalTotal = (TextView) findViewById(R.id.practicalTotal);
        totalofMarks = (TextView) findViewById(R.id.totalofMarks);
        totalLL = (LinearLayout) findViewById(R.id.totalLL);
        marksView = (LinearLayout) findViewById(R.id.marksView);
        gradeView = (LinearLayout) findViewById(R.id.gradeView);
        marksViewTotal = (LinearLayout) findViewById(R.id.marksViewTotal);
        gradeViewTotal = (LinearLayout) findViewById(R.id.gradeViewTotal);
        resultLV = (ListView) findViewById(R.id.listview_result);

        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultViewActivity.this.finish();
            }
        });
        // Dismissed first in both callbacks, so it closes whatever the outcome, including a null
        // body that otherwise changes nothing on screen.
        progress = ProgressDialog.show(mActivity, Utils.loading, Utils.please_wait, true);
        apiService = ApiClient.getClient().create(Request.class);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        // The nine arguments reach Request.getResult by position, so their order here decides
        // which parameter each id fills.
        apiService.getResult("ResultDetails", studentId, schoolid, branchid, batchid, classid, sectionid, examtypeid, examnameid).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                progress.dismiss();
                // A null body, such as an HTTP error reply, leaves the screen as laid out, with no
                // toast or no-result text.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        resultBeen = response.body().getResult();
                        allResult.setVisibility(View.VISIBLE);
                        // Compared case-insensitively as a string; a value other than "1", "2" or
                        // "3" reveals no marks or grade group and leaves the message empty, yet
                        // the totals and list are still filled.
                        String resultType = response.body().getResulttype();
                        String marks = "";
                        // 1 = marks, 2 = grades, 3 = marks and grades
                        if (resultType.equalsIgnoreCase("1")) {
                            marksView.setVisibility(View.VISIBLE);
                            marksViewTotal.setVisibility(View.VISIBLE);
                            total.setVisibility(View.VISIBLE);
                            // E.g. a percentage value of 72.5 shows as "72.5% Marks".
                            marks = response.body().getTotalpercentageMarks() + "% Marks";
                        } else if (resultType.equalsIgnoreCase("2")) {
                            gradeView.setVisibility(View.VISIBLE);
                            gradeViewTotal.setVisibility(View.VISIBLE);
                            marks = "Obtained Grade " + response.body().getTotalGarde();
                        } else if (resultType.equalsIgnoreCase("3")) {
                            total.setVisibility(View.VISIBLE);
                            marksView.setVisibility(View.VISIBLE);
                            gradeView.setVisibility(View.VISIBLE);
                            gradeViewTotal.setVisibility(View.VISIBLE);
                            marksViewTotal.setVisibility(View.VISIBLE);
                            // E.g. grade A with 81 percent reads "Obtained Grade A with (81%)
                            // Marks".
                            marks = "Obtained Grade " + response.body().getTotalGardeall()+" with ("+response.body().getTotalpercentageMarksall()+"%)"+ " Marks";
                        }

                        // Set for every result type; whether these totals show depends on which
                        // groups were made visible above.
                        theoryTotal.setText(response.body().getTotalObtnMarks());
                        practicalTotal.setText(response.body().getTotalObtnMarksPractical());
                        totalofMarks.setText(response.body().getTotalObtnMarksall());

                        showMessage.setText(marks);
                        // ResultAdapter receives the same type string as the one that chose the
                        // visible columns above, so rows and headers follow one value.
                        resultAdapter = new ResultAdapter(mActivity, resultBeen, resultType);
                        resultLV.setAdapter(resultAdapter);
                    } else {
                        noResult.setVisibility(View.VISIBLE);
                        allResult.setVisibility(View.GONE);
                        Utils.showToastLong(mActivity, Utils.no_result);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                progress.dismiss();
                allResult.setVisibility(View.GONE);
                noResult.setVisibility(View.VISIBLE);
                t.printStackTrace();
                Utils.showToastLong(mActivity, Utils.not_process);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only leaving the marks (back) opens the printable marksheet, not a pause that comes back
        // (home, screen off, another screen over this one).
        if (isFinishing()) {
            // putExtras(getIntent()) copies every extra of this screen's intent, so ResultWeb
            // reads the same ids plus examname and sid.
            startActivity(new Intent(mActivity, ResultWeb.class).putExtras(getIntent()));
        }
    }

}
