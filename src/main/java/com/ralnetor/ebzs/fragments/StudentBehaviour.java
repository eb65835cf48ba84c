/*
 * Shows one student's behaviour records for a chosen date and lets the user pick another date.
 * onCreate sets the date to today, binds the views and reads the login id from shared preferences,
 * then requests that date's records if a connection is present. Picking a new date in the dialog
 * stores it in mToDate and repeats the request. Each status-"1" or non-"1" response replaces
 * resultBeen and is drawn by loadview, which resets every card and then shows one card per
 * recognised topic. mToDate, resultBeen and pref are the state that the callbacks and the
 * rendering share.
 */
package com.ralnetor.ebzs.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.StudentBehaviourBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class StudentBehaviour extends AppCompatActivity implements View.OnClickListener {
    private String TAG = getClass().getName();
    /**
     * Each row's topic is matched case-insensitively against these labels in loadview. A row whose
     * topic matches none of them shows no card, though its remark can still make the record area
     * visible.
     */
    private static String mDD = "Daily Diary", mCR = "Classwork Record", mHR = "Homework Record", mUR = "Uniform Record", mPWR = "Project Work Record",
            mECAR = "ECA Record", mIBR = "Individual Behaviour Record", mSCAQR = "Subjectwise Continous Assessment Qualities Record";
    private Request apiService;
    /**
     * Set once in initCalendar and never updated, so the picker reopens on today rather than on
     * the last picked date. mMonth is zero-based, as Calendar.MONTH is.
     */
    private int mYear, mMonth, mDay;
    private TextView selDate, record_diary_signed, record_diary_submit, record_diary_remarks, record_classwork_submit, record_classwork_signed, record_classwork_remarks, studentName,
            record_homework_submit, record_homework_signed, record_homework_remarks, record_uniform_perfect, record_uniform_imperfect, record_uniform_remarks, record_project_submit,
            record_project_signed, record_project_remarks, record_eca_submit, record_eca_signed, record_eca_remarks, record_behavour_submit, record_behavour_signed,
            record_behavour_remarks, record_assessment_submit, record_assessment_signed, record_assessment_remarks, noBehaviour;
    private Calendar calendar;
    /**
     * The date sent to the server, as month-day-year with no zero padding, e.g. month index 2 and
     * day 7 give "3-7-" followed by the year.
     */
    private String mToDate = "";
    private ImageView iv_backlogin_tf;
    private CardView dd, cr, hr, ur, pwr, ecar, ibr, scaqr;
    private LinearLayout behaviourView;
    AppCompatActivity mActivity;
    private SharedPreferences pref;
    /**
     * Holds the rows of the latest status-"1" response. It is replaced by the response's list
     * rather than copied into, and it is emptied when the status is not "1".
     */
    ArrayList<StudentBehaviourBean.ResultBean> resultBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_teacher_response);
        mActivity = this;
        // Must run before init, which writes mToDate into selDate; in the other order the label
        // would start empty.
        initCalendar();
        init();
        iv_backlogin_tf.setOnClickListener(this);
        selDate.setOnClickListener(this);
        // Must be assigned before checkInternet, because callApi reads "id" and loadview reads
        // "name" from it.
        pref = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        // With no connection no request is made, and the screen keeps the layout's initial state
        // until a date is picked while online.
        checkInternet();
    }

    private void checkInternet() {
        if (Connectivity.isConnected(mActivity)) {
            callApi();
        }
    }

    private void callApi() {
        // The dialog is dismissed in both onResponse and onFailure, so each request closes its own
        // dialog.
        final ProgressDialog progress = Utils.showProgress(this, Utils.loading, Utils.please_wait);
        // A missing id is sent as an empty string.
        String loginId = pref.getString("id", "");
        Log.e(TAG, "loginID " + loginId + " mToDate " + mToDate);
        apiService.getStudentBehaviour("studentbehavior", loginId, mToDate).enqueue(new retrofit2.Callback<StudentBehaviourBean>() {
            @Override
            public void onResponse(Call<StudentBehaviourBean> call, Response<StudentBehaviourBean> response) {
                progress.dismiss();
                // The status is compared as the string "1". Any other value, including a missing
                // one or a missing body (an HTTP error), takes the alert branch.
                if (response.body() != null && response.body().getStatus().equals("1")) {

                    Log.e(TAG, " get time table");
                    if (resultBeen.size() > 0) {
                        resultBeen.clear();
                    }
                    // From here on, resultBeen refers to the response's own list, so a later
                    // clear() empties that list.
                    resultBeen = response.body().getResult();
                    loadview();

                } else {
                    Log.e(TAG, " did not get time table");
                    // A date without rows (status "0") clears what an earlier date showed.
                    resultBeen.clear();
                    loadview();
                    Utils.DisplayAlert(mActivity, Utils.not_process, false);
                }
            }

            @Override
            public void onFailure(Call<StudentBehaviourBean> call, Throwable t) {
                // A network failure leaves the previously shown records on screen, unlike a
                // non-"1" status, which clears them.
                t.printStackTrace();
                progress.dismiss();
                Log.e(TAG, " exceptions");
                Utils.DisplayAlert(mActivity, Utils.not_process, false);
            }
        });
    }

    /**
     * Shows only this result's rows: the record area, the cards, checkmarks and grades that an
     * earlier date set are cleared first, so a second date picked in the same session replaces
     * what the first one showed.
     */
    private void loadview() {
        String sName = pref.getString("name", "");
        studentName.setText(sName);
        behaviourView.setVisibility(View.GONE);
        // Every card is hidden first; only topics present in this result turn theirs back on.
        for (CardView card : new CardView[]{dd, cr, hr, ur, pwr, ecar, ibr, scaqr}) {
            card.setVisibility(View.GONE);
        }
        for (TextView mark : new TextView[]{record_diary_submit, record_diary_signed, record_classwork_submit, record_classwork_signed,
                record_homework_submit, record_homework_signed, record_uniform_perfect, record_uniform_imperfect, record_project_submit,
                record_project_signed, record_eca_submit, record_behavour_submit, record_behavour_signed, record_assessment_submit}) {
            // Removes checkmarks set for an earlier date; the rows below add them back only where
            // a flag is "1".
            mark.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The two grade labels get their default text back because the rows below overwrite them
        // only with a non-empty, non-"0" grade.
        record_eca_signed.setText("Grade");
        record_assessment_signed.setText("Grade");
        for (int i = 0; i < resultBeen.size(); i++) {
            String topic = resultBeen.get(i).getTopic();
            String option1 = resultBeen.get(i).getOption1();
            String option2 = resultBeen.get(i).getOption2();
            String remarks = resultBeen.get(i).getRemarks();

            // Any row with a remark shows the record area; a row without one leaves it as the
            // rows before it set it. A null remark would throw at this point.
            if (!remarks.isEmpty()) {
                behaviourView.setVisibility(View.VISIBLE);
            }

            // One checkmark drawable is loaded per row and shared by both flags of that row.
            Drawable img = getResources().getDrawable(R.drawable.ic_checkmark);
            // For flag topics, option1 and option2 equal to "1" each add a checkmark; any other
            // value leaves the field blank. If two rows share a topic, checkmarks from both
            // remain, while the later row's remark replaces the earlier one.
            if (topic.equalsIgnoreCase(mDD)) {
                dd.setVisibility(View.VISIBLE);
                if (option2.equals("1")) {
                    record_diary_signed.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                if (option1.equals("1")) {
                    record_diary_submit.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                record_diary_remarks.setText(remarks);

            } else if (topic.equalsIgnoreCase(mCR)) {
                cr.setVisibility(View.VISIBLE);
                if (option1.equals("1")) {
                    record_classwork_submit.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                if (option2.equals("1")) {
                    record_classwork_signed.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                record_classwork_remarks.setText(remarks);
            } else if (topic.equalsIgnoreCase(mHR)) {
                hr.setVisibility(View.VISIBLE);
                if (option1.equals("1")) {
                    record_homework_submit.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                if (option2.equals("1")) {
                    record_homework_signed.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                record_homework_remarks.setText(remarks);
            } else if (topic.equalsIgnoreCase(mUR)) {
                ur.setVisibility(View.VISIBLE);
                // Uniform uses option1 for perfect and option2 for imperfect. If both are "1",
                // both show a checkmark.
                if (option1.equals("1")) {
                    record_uniform_perfect.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                if (option2.equals("1")) {
                    record_uniform_imperfect.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                record_uniform_remarks.setText(remarks);
            } else if (topic.equalsIgnoreCase(mPWR)) {
                pwr.setVisibility(View.VISIBLE);
                if (option1.equals("1")) {
                    record_project_submit.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                if (option2.equals("1")) {
                    record_project_signed.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                record_project_remarks.setText(remarks);
            } else if (topic.equalsIgnoreCase(mECAR)) {
                ecar.setVisibility(View.VISIBLE);
                if (option1.equals("1")) {
                    record_eca_submit.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                // For ECA and assessment, option2 is a value shown as text rather than a flag. An
                // empty value or "0" leaves the layout's "Grade" label.
                if (!option2.isEmpty() && !option2.equals("0")) {
                    // E.g. option2 "A" replaces the label with "A", while "0" keeps "Grade".
                    record_eca_signed.setText(option2);
                }
                record_eca_remarks.setText(remarks);
            } else if (topic.equalsIgnoreCase(mIBR)) {
                ibr.setVisibility(View.VISIBLE);
                if (option1.equals("1")) {
                    record_behavour_submit.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                if (option2.equals("1")) {
                    record_behavour_signed.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                record_behavour_remarks.setText(remarks);
            } else if (topic.equalsIgnoreCase(mSCAQR)) {
                scaqr.setVisibility(View.VISIBLE);
                if (option1.equals("1")) {
                    record_assessment_submit.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
                if (!option2.isEmpty() && !option2.equals("0")) {
                    record_assessment_signed.setText(option2);
                }
                record_assessment_remarks.setText(remarks);
            }

        }

        // Whatever visibility the row loop left on behaviourView decides which view is shown. An
        // empty result leaves it hidden, so the no-records text shows.
        if (behaviourView.getVisibility() == View.VISIBLE) {
            noBehaviour.setVisibility(View.GONE);
            behaviourView.setVisibility(View.VISIBLE);
        } else {
            noBehaviour.setVisibility(View.VISIBLE);
        }


    }

    private void init() {
        // Builds the Retrofit service that callApi uses.
        apiService = ApiClient.getClient().create(Request.class);
        studentName = (TextView) findViewById(R.id.studentName);
        behaviourView = (LinearLayout) findViewById(R.id.behaviourView);
        noBehaviour = (TextView) findViewById(R.id.noBehaviour);
        selDate = (TextView) findViewById(R.id.selDate);
        // Shows today's date from initCalendar, which is the date the first request uses.
        selDate.setText(mToDate);

        iv_backlogin_tf = (ImageView) findViewById(R.id.iv_backlogin_tf);
        dd = (CardView) findViewById(R.id.dd);
        cr = (CardView) findViewById(R.id.cr);
        hr = (CardView) findViewById(R.id.hr);
        ur = (CardView) findViewById(R.id.ur);
        pwr = (CardView) findViewById(R.id.pwr);
        ecar = (CardView) findViewById(R.id.ecar);
        ibr = (CardView) findViewById(R.id.ibr);
        scaqr = (CardView) findViewById(R.id.scaqr);

        record_diary_signed = (TextView) findViewById(R.id.record_diary_signed);
        record_diary_submit = (TextView) findViewById(R.id.record_diary_submit);
        record_diary_remarks = (TextView) findViewById(R.id.record_diary_remarks);

        record_classwork_submit = (TextView) findViewById(R.id.record_classwork_submit);
        record_classwork_signed = (TextView) findViewById(R.id.record_classwork_signed);
        record_classwork_remarks = (TextView) findViewById(R.id.record_classwork_remarks);

        record_homework_submit = (TextView) findViewById(R.id.record_homework_submit);
        record_homework_signed = (TextView) findViewById(R.id.record_homework_signed);
        record_homework_remarks = (TextView) findViewById(R.id.record_homework_remarks);

        record_uniform_perfect = (TextView) findViewById(R.id.record_uniform_perfect);
        record_uniform_imperfect = (TextView) findViewById(R.id.record_uniform_imperfect);
        record_uniform_remarks = (TextView) findViewById(R.id.record_uniform_remarks);

        record_project_submit = (TextView) findViewById(R.id.record_project_submit);
        record_project_signed = (TextView) findViewById(R.id.record_project_signed);
        record_project_remarks = (TextView) findViewById(R.id.record_project_remarks);

        record_eca_submit = (TextView) findViewById(R.id.record_eca_submit);
        record_eca_signed = (TextView) findViewById(R.id.record_eca_signed);
        record_eca_remarks = (TextView) findViewById(R.id.record_eca_remarks);

        record_behavour_submit = (TextView) findViewById(R.id.record_behavour_submit);
        record_behavour_signed = (TextView) findViewById(R.id.record_behavour_signed);
        record_behavour_remarks = (TextView) findViewById(R.id.record_behavour_remarks);

        record_assessment_submit = (TextView) findViewById(R.id.record_assessment_submit);
        record_assessment_signed = (TextView) findViewById(R.id.record_assessment_signed);
        record_assessment_remarks = (TextView) findViewById(R.id.record_assessment_remarks);

    }

    @Override
    public void onClick(View v) {
        // Both views were given this listener in onCreate; clicks on other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_backlogin_tf:
                finish();
                break;
            case R.id.selDate:
                setDateValues(selDate);
                break;
        }
    }

    private void setDateValues(final TextView textView) {


        // The dialog opens on the date captured at startup.
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Log.e(TAG, "dayOfMonth " + dayOfMonth + " monthOfYear " + monthOfYear + " year " + year);
                        // When offline, mToDate and the label stay as they were and only a toast
                        // is shown.
                        if (Connectivity.isConnected(mActivity)) {
                            // monthOfYear is zero-based, so 0 and day 15 give "1-15-" followed by
                            // the year, matching initCalendar's format.
                            mToDate = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
                            textView.setText(mToDate);
                            callApi();
                        } else {
                            Utils.showToastShort(mActivity, Utils.no_internet);
                        }
                    }
                }, mYear, mMonth, mDay);
        dpd.show();


    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        Log.e(TAG, "mYear " + mYear + "mMonth " + mMonth + "mDay " + mDay);
        // Uses the same unpadded month-day-year format as onDateSet, so the first request and
        // later ones send dates the same way.
        mToDate = (mMonth + 1) + "-" + mDay + "-" + mYear;

    }
}
