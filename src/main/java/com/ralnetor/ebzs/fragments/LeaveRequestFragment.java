/*
 * Student leave-request form: leave types are loaded into a spinner, dates are picked, a day count
 * is worked out, and the request is sent. init binds the views and wires the view-all link, the
 * count button and both date pickers. It also reads the student id from shared preferences and
 * starts the leave-type request. onCreateView then hooks the date fields to the pickers and wires
 * submit. Shared state links the steps: arrayList lines up with the spinner entries offset by one,
 * and numberofDays holds the last count, which submit sends as it is.
 */
package com.ralnetor.ebzs.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralnetor.ebzs.s_activities.LeaveRequestViewAllStudent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveRequestFragment extends Fragment {
    DatePickerDialog datePickerDialog_fromdate;
    DatePickerDialog datePickerDialog_todate;
    EditText edt_address_forleave, edt_reason, edt_contact_number;
    TextView txt_noofdays, txt_viewall;
    TextView txt_fromdate, txt_todate;
    RadioGroup radio_grp_fromdate, radio_grp_todate;
    Button btn_countdays;
    Spinner spinner_leavetype;
    Button btn_submit, btn_reset;
    SharedPreferences sharedPreferences;
    /**
     * Stays "0" when the preferences hold no "id"; the leave-type and submit requests both send
     * this value.
     */
    String studentid = "0";
    /**
     * The spinner labels: the "--SELECT--" placeholder at index 0, then one label per server leave
     * type in server order.
     */
    List<String> leavetype = new ArrayList<>();
    /**
     * Server leave types; the item at index i sits at spinner position i + 1.
     */
    ArrayList<StudentLeaveTypeResponse.ResultBean> arrayList = new ArrayList<StudentLeaveTypeResponse.ResultBean>();
    View view;
    Request apiService;
    ProgressDialog progress;
    RadioButton radioButton;
    /**
     * Set only by the count-days button, so submit sends "0" until counting is done, and the older
     * count if the dates change after counting.
     */
    String numberofDays="0";

    public LeaveRequestFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leave_request, container,
                false);

        // Runs first because the date pickers the click listeners below show are created inside
        // init.
        init(view);

        txt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog_todate.show();
            }
        });

        txt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog_fromdate.show();
            }
        });



        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int selectedPosition= spinner_leavetype.getSelectedItemPosition();


             // Position 0 is the placeholder; only a real leave type leads to a request.
             if(selectedPosition!=0){

                 // This dialog is dismissed by the add-leave callbacks below.
                 progress = ProgressDialog.show(getActivity(), "Loading", "Please wait..", true);

                 // The "--SELECT--" placeholder at spinner position 0 shifts the server items by
                 // one, so position n reads arrayList index n - 1.
                 String leavetypeid = arrayList.get(selectedPosition - 1).getId();
                 String reason = edt_reason.getText().toString();
                 // Dates go to the server as the text shown, in the month-day-year form the
                 // pickers write, without leading zeros.
                 String fromdate= txt_fromdate.getText().toString();
                 String todate= txt_todate.getText().toString();
                 int selectedId_fromdate = radio_grp_fromdate.getCheckedRadioButtonId();
                 // Finds the checked button in the fragment's root view, which was stored in the
                 // view field.
                 RadioButton    selectedradio_fromdate = (RadioButton) view.findViewById(selectedId_fromdate);
                 String  fromdate_daypart;

                 // The "First Half" label sends "1"; any other checked button in the group sends
                 // "2".
                 if(selectedradio_fromdate.getText().toString().equals("First Half")){
                     fromdate_daypart="1";

                 }else{
                     fromdate_daypart="2";
                 }
                 int selectedId_todate = radio_grp_todate.getCheckedRadioButtonId();
                 RadioButton selectedradio_todate = (RadioButton) view.findViewById(selectedId_todate);
                 String  todate_daypart;

                 if(selectedradio_todate.getText().toString().equals("First Half")){
                     todate_daypart="1";

                 }else{
                     todate_daypart="2";
                 }

                 String address= edt_address_forleave.getText().toString();
                 String cont_num= edt_contact_number.getText().toString();
                 // The "saddleave" action; the order of the ten values after it must match the
                 // parameter order of the Request method.
                 apiService.getStudentLeaveAddResponse("saddleave",studentid,leavetypeid,reason,fromdate,todate,fromdate_daypart,todate_daypart,numberofDays,address,cont_num).enqueue(new Callback<StudentLeaveAddResponse>() {
                     @Override
                     public void onResponse(Call<StudentLeaveAddResponse> call, Response<StudentLeaveAddResponse> response) {
                         progress.dismiss();
                         // A null body (an HTTP error) dismisses the dialog and shows no toast.
                         if(response.body()!=null){
                            // Here the status is compared as the string "1", while the leave-type
                            // reply compares it as an int.
                            if(response.body().getStatus().equals("1")){
                                Toast.makeText(getActivity(), "Request sent successfully !", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getActivity(), "Request not n5sent successfully !", Toast.LENGTH_SHORT).show();
                            }

                         }
                     }

                     @Override
                     public void onFailure(Call<StudentLeaveAddResponse> call, Throwable t) {
                        // A transport failure only closes the dialog; the user gets no message.
                        progress.dismiss();
                     }
                 });

             }else{

                 Toast.makeText(getActivity(), "No Leave Type selected", Toast.LENGTH_LONG).show();
             }


            }
        });

        return view;
    }

    public void init(final View view) {

        edt_reason = (EditText) view.findViewById(R.id.edt_reason);
        edt_address_forleave = (EditText) view.findViewById(R.id.edt_address_forleave);
        edt_contact_number = (EditText) view.findViewById(R.id.edt_contact_number);
        txt_noofdays = (TextView) view.findViewById(R.id.txt_noofdays);
        btn_countdays= (Button) view.findViewById(R.id.btn_countdays);
        txt_viewall = (TextView) view.findViewById(R.id.txt_viewall);
        spinner_leavetype = (Spinner) view.findViewById(R.id.spinner_leavetype);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_reset = (Button) view.findViewById(R.id.btn_reset);
        txt_fromdate = (TextView) view.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) view.findViewById(R.id.txt_todate);
        radio_grp_fromdate = (RadioGroup) view.findViewById(R.id.radio_grp_fromdate);
        radio_grp_todate = (RadioGroup) view.findViewById(R.id.radio_grp_todate);

        // Opens LeaveRequestViewAllStudent as a separate activity.
        txt_viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(getActivity(), LeaveRequestViewAllStudent.class);
                startActivity(in);

            }
        });

        // Read once in init, so both pickers open on the date current at the time the form was
        // built.
        final Calendar calendar=Calendar.getInstance();
        btn_countdays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fromText = txt_fromdate.getText().toString();
                String toText = txt_todate.getText().toString();

                // For numbers, SimpleDateFormat parsing ignores how many pattern letters there
                // are, so one-digit days such as "3-5-" plus a year still parse under "dd".
                SimpleDateFormat format = new SimpleDateFormat("M-dd-yyyy");
                try {
                    // If either field does not hold a date yet, ParseException is caught and
                    // printed, and the shown count and numberofDays stay unchanged.
                    Date fromDate = format.parse(fromText);
                    Date toDate = format.parse(toText);

                    // For example, a from-day of 5 and a to-day of 8 in the same month give 3,
                    // which is then shown and stored.
                    long difference = printDifference(fromDate, toDate);
                    numberofDays= String.valueOf(difference);
                    txt_noofdays.setText(numberofDays);
                } catch (ParseException e) {
                    e.printStackTrace();
                }



            }
        });
        datePickerDialog_todate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // monthOfYear starts at zero, so +1 makes it a calendar month; no zero padding is
                // added.
                txt_todate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog_fromdate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                txt_fromdate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


        apiService = ApiClient.getClient().create(Request.class);
        // Covers the leave-type load; both callbacks of that request dismiss it.
        progress = ProgressDialog.show(getActivity(), "Loading", "Please wait..", true);

        // The same preferences file and "id" key hold the logged-in student's id.
        sharedPreferences = getActivity().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);

        // The contains check keeps the default "0" when no id has been stored.
        if (sharedPreferences.contains("id")) {
            studentid = sharedPreferences.getString("id", "");
        }

        apiService.getStudentLeaveTypeResponse("sleavetype", studentid).enqueue(new Callback<StudentLeaveTypeResponse>() {
            @Override
            public void onResponse(Call<StudentLeaveTypeResponse> call, Response<StudentLeaveTypeResponse> response) {
                progress.dismiss();
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {

                        // Both lists are cleared first, so a repeated load does not add duplicate
                        // labels.
                        arrayList.clear();
                        leavetype.clear();
                        // The placeholder goes in first so that spinner position n maps to
                        // arrayList index n - 1 at submit.
                        leavetype.add(0, "--SELECT--");
                        // arrayList now refers to the server's list, which the submit handler
                        // indexes.
                        arrayList = response.body().getResult();
                        int size = arrayList.size();
                        for (int i = 0; i < size; i++) {
                            leavetype.add(arrayList.get(i).getLeavedetails());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row, leavetype);
                        spinner_leavetype.setAdapter(adapter);


                    }
                }
            }

            @Override
            public void onFailure(Call<StudentLeaveTypeResponse> call, Throwable t) {
                progress.dismiss();

            }
        });
    }
    /**
     * Gives the whole days from startDate to endDate by dividing the millisecond gap by the length
     * of a day; the result is negative if endDate comes first.
     */
    public long printDifference(Date startDate, Date endDate){

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Integer division drops part days: 172,800,000 ms gives 2, and a gap one hour short of
        // that gives 1.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

              return elapsedDays;
    }
}
