/*
 * Drives one leave form for either role. init reads the login type once into isTeacher, and every
 * server call and the "View all" target then follow that flag. Leave types load first into two
 * parallel lists: labels behind a placeholder, and ids without one. The spinner is filled whatever
 * the answer. The user picks dates in two dialogs and presses the count button to derive
 * numberofDays. submit checks only the leave type, then sends every field, both half-day codes and
 * the stored count, and sent reports the outcome.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.StudentLeaveAddResponse;
import com.ralnetor.ebzs.model.StudentLeaveTypeResponse;
import com.ralnetor.ebzs.model.TeacherLeaveAddResponse;
import com.ralnetor.ebzs.model.TeacherLeaveTypeResponse;
import com.ralnetor.ebzs.t_activities.LeaveRequestViewAllTeacher;
import com.ralnetor.ebzs.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Leave request form of the logged-in user: a teacher's leave (the teacher menu opens this
 * screen) or a student's. Leave type, from and to dates with half-day choice, day count, reason,
 * address and contact number; "View all" lists the requests sent with their approval.
 */
public class LeaveRequsetStudentActivity extends AppCompatActivity {
    DatePickerDialog datePickerDialog_fromdate, datePickerDialog_todate;
    EditText edt_address_forleave, edt_reason, edt_contact_number;
    TextView txt_noofdays, txt_viewall, txt_fromdate, txt_todate;
    RadioGroup radio_grp_fromdate, radio_grp_todate;
    Button btn_countdays, btn_submit, btn_reset;
    Spinner spinner_leavetype;
    Request apiService;
    ProgressDialog progress;
    AppCompatActivity mActivity;
    /** Spinner labels; index 0 is the "--SELECT--" placeholder, so type i sits at position i + 1. */
    List<String> leavetype = new ArrayList<>();
    /**
     * Ids in server order with no placeholder, so the id for spinner position p is at p - 1; this
     * list and leavetype must be filled and cleared together.
     */
    List<String> leavetypeIds = new ArrayList<>();
    /**
     * Fixed in init from the login type; any type other than "teacher", admin included, takes the
     * student calls.
     */
    boolean isTeacher;
    String userId;
    /**
     * Day count sent with the request. It changes only when the count button parses both dates,
     * and reset sets it back to "0", so a date edited without recounting is sent with the earlier
     * count.
     */
    String numberofDays = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_leave_request);
        init();
    }

    public void init() {
        mActivity = this;
        isTeacher = Utils.getLoginType(mActivity).equals("teacher");
        // The same id is sent in every leave call as the user id, whichever the role.
        userId = Utils.getSharedPrefLoginID(mActivity);
        apiService = ApiClient.getClient().create(Request.class);

        edt_reason = (EditText) findViewById(R.id.edt_reason);
        edt_address_forleave = (EditText) findViewById(R.id.edt_address_forleave);
        edt_contact_number = (EditText) findViewById(R.id.edt_contact_number);
        txt_noofdays = (TextView) findViewById(R.id.txt_noofdays);
        btn_countdays = (Button) findViewById(R.id.btn_countdays);
        txt_viewall = (TextView) findViewById(R.id.txt_viewall);
        spinner_leavetype = (Spinner) findViewById(R.id.spinner_leavetype);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        txt_fromdate = (TextView) findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) findViewById(R.id.txt_todate);
        radio_grp_fromdate = (RadioGroup) findViewById(R.id.radio_grp_fromdate);
        radio_grp_todate = (RadioGroup) findViewById(R.id.radio_grp_todate);

        // Both dialogs open on the current date; the calendar is read only once, here.
        Calendar calendar = Calendar.getInstance();
        datePickerDialog_fromdate = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Writes month-day-year without zero padding: monthOfYear 0 and dayOfMonth 5 give
                // "1-5-" followed by the year. The count button parses this text back, so the two
                // formats must agree.
                txt_fromdate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog_todate = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                txt_todate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog_fromdate.show();
            }
        });
        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog_todate.show();
            }
        });

        btn_countdays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SimpleDateFormat ignores the count of pattern letters when parsing numbers, so
                // "dd" also accepts the unpadded day the dialogs write.
                SimpleDateFormat format = new SimpleDateFormat("M-dd-yyyy");
                try {
                    // Empty or unparsable text throws ParseException, which is only printed,
                    // leaving numberofDays and the shown count as they were.
                    long millis = format.parse(txt_todate.getText().toString()).getTime()
                            - format.parse(txt_fromdate.getText().toString()).getTime();
                    // Whole days by integer division of the millisecond gap: from "1-5-" to "1-8-"
                    // of one year gives 3, the same date gives 0, and a to date before the from
                    // date gives a negative count.
                    numberofDays = String.valueOf(millis / (24 * 60 * 60 * 1000));
                    txt_noofdays.setText(numberofDays);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        txt_viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen follows the same role flag as the server calls.
                startActivity(new Intent(mActivity, isTeacher ? LeaveRequestViewAllTeacher.class : LeaveRequestViewAllStudent.class));
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection 0 is the placeholder, so after a reset submit refuses until a type is
                // chosen again.
                spinner_leavetype.setSelection(0);
                txt_fromdate.setText("");
                txt_todate.setText("");
                edt_reason.setText("");
                edt_address_forleave.setText("");
                edt_contact_number.setText("");
                numberofDays = "0";
                txt_noofdays.setText(numberofDays);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        loadLeaveTypes();
    }

    /**
     * Runs once from init; both lists are cleared first so the placeholder appears only at index 0
     * and labels stay aligned with ids.
     */
    private void loadLeaveTypes() {
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        leavetype.clear();
        leavetypeIds.clear();
        // The placeholder is added only to the label list, which is why spinner positions are
        // shifted by one against leavetypeIds.
        leavetype.add("--SELECT--");
        if (isTeacher) {
            apiService.getTeacherLeaveTypeResponse("tleavetype", userId).enqueue(new Callback<TeacherLeaveTypeResponse>() {
                @Override
                public void onResponse(Call<TeacherLeaveTypeResponse> call, Response<TeacherLeaveTypeResponse> response) {
                    Utils.dismissProgress(mActivity, progress);
                    // The teacher answer carries a String status compared with equals, while the
                    // student answer's status is an int compared with ==.
                    if (response.body() != null && response.body().getStatus().equals("1")) {
                        for (TeacherLeaveTypeResponse.ResultBean type : response.body().getResult()) {
                            leavetype.add(type.getLeavedetails());
                            leavetypeIds.add(type.getId());
                        }
                    }
                    // Called on every outcome, so the spinner always gets at least the
                    // placeholder; with no types loaded, submit can never pass its check.
                    setLeaveTypes();
                }

                @Override
                public void onFailure(Call<TeacherLeaveTypeResponse> call, Throwable t) {
                    Utils.dismissProgress(mActivity, progress);
                    setLeaveTypes();
                }
            });
        } else {
            apiService.getStudentLeaveTypeResponse("sleavetype", userId).enqueue(new Callback<StudentLeaveTypeResponse>() {
                @Override
                public void onResponse(Call<StudentLeaveTypeResponse> call, Response<StudentLeaveTypeResponse> response) {
                    Utils.dismissProgress(mActivity, progress);
                    if (response.body() != null && response.body().getStatus() == 1) {
                        for (StudentLeaveTypeResponse.ResultBean type : response.body().getResult()) {
                            leavetype.add(type.getLeavedetails());
                            leavetypeIds.add(type.getId());
                        }
                    }
                    setLeaveTypes();
                }

                @Override
                public void onFailure(Call<StudentLeaveTypeResponse> call, Throwable t) {
                    Utils.dismissProgress(mActivity, progress);
                    setLeaveTypes();
                }
            });
        }
    }

    private void setLeaveTypes() {
        // The adapter wraps the label list itself, so it shows whatever leavetype holds at this
        // moment.
        spinner_leavetype.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.spinner_row, leavetype));
    }

    /** "1" for the first half of the day, "2" for the second. */
    private String dayPart(RadioGroup group) {
        // Looks up the checked button by its id in the activity's layout.
        RadioButton selected = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        // Compares the button's visible label, so any text other than exactly "First Half" yields
        // "2".
        return selected.getText().toString().equals("First Half") ? "1" : "2";
    }

    private void submit() {
        int position = spinner_leavetype.getSelectedItemPosition();
        // Position 0 is the placeholder, and a spinner with no selection reports a negative
        // position; both cases stop here with a toast.
        if (position <= 0) {
            Toast.makeText(mActivity, "No Leave Type selected", Toast.LENGTH_LONG).show();
            return;
        }
        // For example, the first real type sits at spinner position 1 and its id at index 0.
        String leavetypeid = leavetypeIds.get(position - 1);
        // Only the leave type is checked; the other fields are sent as typed, even when empty.
        String reason = edt_reason.getText().toString();
        String fromdate = txt_fromdate.getText().toString();
        String todate = txt_todate.getText().toString();
        String address = edt_address_forleave.getText().toString();
        String contact = edt_contact_number.getText().toString();
        // Kept in the field so sent can dismiss it from either callback.
        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
        if (isTeacher) {
            // Argument order: action, user id, type id, reason, from date, to date, from and to
            // half-day codes, day count, address, contact. The student call uses the same order.
            apiService.getTeacherLeaveAddResponse("taddleave", userId, leavetypeid, reason, fromdate, todate,
                    dayPart(radio_grp_fromdate), dayPart(radio_grp_todate), numberofDays, address, contact)
                    .enqueue(new Callback<TeacherLeaveAddResponse>() {
                        @Override
                        public void onResponse(Call<TeacherLeaveAddResponse> call, Response<TeacherLeaveAddResponse> response) {
                            // Success needs a non-null body with String status "1"; anything else
                            // reports the request as not sent.
                            sent(response.body() != null && response.body().getStatus().equals("1"));
                        }

                        @Override
                        public void onFailure(Call<TeacherLeaveAddResponse> call, Throwable t) {
                            sent(false);
                        }
                    });
        } else {
            apiService.getStudentLeaveAddResponse("saddleave", userId, leavetypeid, reason, fromdate, todate,
                    dayPart(radio_grp_fromdate), dayPart(radio_grp_todate), numberofDays, address, contact)
                    .enqueue(new Callback<StudentLeaveAddResponse>() {
                        @Override
                        public void onResponse(Call<StudentLeaveAddResponse> call, Response<StudentLeaveAddResponse> response) {
                            // The student add answer also uses a String status, unlike the student
                            // leave type list.
                            sent(response.body() != null && response.body().getStatus().equals("1"));
                        }

                        @Override
                        public void onFailure(Call<StudentLeaveAddResponse> call, Throwable t) {
                            sent(false);
                        }
                    });
        }
    }

    /**
     * Shared end of both submit calls: dismisses the dialog, then shows a toast. The form is not
     * cleared on success, so pressing submit again sends a second request.
     */
    private void sent(boolean ok) {
        Utils.dismissProgress(mActivity, progress);
        Toast.makeText(mActivity, ok ? "Request sent successfully !" : "Request not sent, please try again.", Toast.LENGTH_SHORT).show();
    }
}
