/*
 * Shows a month calendar of school events for one student, colours each event day by its type, and
 * lists that month's events below it. onCreate sets up the toolbar and reads the student id in
 * init, then attaches a CaldroidFragment whose listener drives the rest. Each month change fetches
 * that month's events; the response replaces arrayList, refills dateArrayList in the same order,
 * colours the days and rebuilds the list. Tapping or long-pressing a day matches it against
 * dateArrayList and opens a dialog for each matching event. init must run before initCaldroid,
 * because a fresh start takes the fragment's first month from cal.
 */
package com.ralnetor.ebzs.s_activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.EventListAdapter;
import com.ralnetor.ebzs.model.SchoolCalendarBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentLeaveCalendar extends AppCompatActivity {

	private Toolbar lc_toolbar;
	
	/**
	 * Created anew on each onCreate; on recreation it restores its state from the saved bundle
	 * instead of taking fresh arguments.
	 */
	private CaldroidFragment caldroidFragment;
	private LinearLayout  caldroidFragmentLL;
	private TextView dateTitle;
	private Request apiService;
	private Calendar cal;
	private SharedPreferences pref;
	/**
	 * Taken from the fragment on each month change; setCalendarViews writes the last coloured date
	 * into it under "DATES".
	 */
	private HashMap<String,Object  > extraData ;  //add for set color in calendar dates
	private String mTAG = getClass().getName();
	AppCompatActivity mActivity;
	String dateTimeFormat = "";
	/**
	 * Empty until init copies the stored "id"; for admin logins setCustomResourceForDates replaces
	 * it with the "sid" extra.
	 */
	private String studentId="";
	private ListView listView;


	/**
	 * Events of the last successful response; getTitleAndMessage reads entry i alongside
	 * dateArrayList entry i.
	 */
	ArrayList<SchoolCalendarBean.ResultBean> arrayList = new ArrayList<>();
	private ArrayList<Date> dateArrayList=new ArrayList<Date>() ;
	/**
	 * Parses the server's event dates (month/day/four-digit year); used only from network
	 * responses, which come after onCreate has set it.
	 */
	private SimpleDateFormat mDateFormat;


	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_calendar);
		mActivity=this;
		setToolbar();
		// init must come first: setBundleValues reads cal to choose the first month and year
		// shown.
		init();
		initCaldroid(savedInstanceState);
		dateTimeFormat  = "MM/dd/yyyy";
		mDateFormat = new SimpleDateFormat(dateTimeFormat);
	}

	private void initCaldroid(Bundle savedInstanceState) {
		final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

		caldroidFragment = new CaldroidFragment();

		// A recreated activity restores the calendar's state from the bundle key; only a fresh
		// start seeds it with the current month.
		if (savedInstanceState != null) {
			caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
		}else {
			setBundleValues();
		}

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.caldroidFragment, caldroidFragment);
		t.commit();
		setCaldroidListner();
	}

	private void setCaldroidListner() {
		final CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onCaldroidViewCreated() {
				super.onCaldroidViewCreated();
				// The month title view is kept once the calendar's view exists; setCalendarViews
				// recolours it after each event is painted.
				if (caldroidFragment.getLeftArrowButton() != null) {
					dateTitle = caldroidFragment.getMonthTitleTextView();
				}
			}

			@Override
			public void onSelectDate(Date date, View view) {
				getTitleAndMessage(date);
			}

			@Override
			public void onChangeMonth(int month, int year) {
				super.onChangeMonth(month, year);
				cal = Calendar.getInstance();
				// Fetched again here so that event dates from this month's response go into the
				// fragment's current extra-data map.
				extraData = (HashMap<String, Object>) caldroidFragment.getExtraData();
				// Offline, the month is shown with no request, and the previous month's lists stay
				// as they were.
				if (Connectivity.isConnected(mActivity)) {
					setCustomResourceForDates(String.valueOf(month), String.valueOf(year));
				} else {
					Utils.showToastShort(mActivity, Utils.no_internet);
				}
			}

			@Override
			public void onLongClickDate(Date date, View view) {
				super.onLongClickDate(date, view);
				getTitleAndMessage(date);
			}
		};

		caldroidFragment.setCaldroidListener(listener);
	}

	/**
	 * Compares the tapped day with every stored event date using Date.equals, which needs the
	 * exact same instant. Each match opens its own dialog, so a day with two events shows two
	 * dialogs.
	 */
	private void getTitleAndMessage(Date date) {
		String message;
		for (int i = 0; i < dateArrayList.size(); i++) {
			try {
				if (date.equals(dateArrayList.get(i))) {
					message = arrayList.get(i).getEventdesc();

					String eventtype = arrayList.get(i).getEventtype();
					String eventtitle = arrayList.get(i).getEventtitle();
					eventtitle= eventtype+" - " + eventtitle;
					showAlert(mActivity, eventtitle, true, message, eventtype);
				}
			} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBound) {
				arrayIndexOutOfBound.printStackTrace();
			}
		}
	}


	/**
	 * Inflates common_dialog_box and colours its header with the same four type-to-colour pairs as
	 * setCalendarViews. Any other type keeps the layout's own header colour. outSideClick sets
	 * both back-key and outside-touch cancelling, and the OK text dismisses the dialog.
	 */
	public static void showAlert(Context context, String title, boolean outSideClick, String message, String eventtype) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(outSideClick);
		alertDialog.setCanceledOnTouchOutside(outSideClick);

		View view = View.inflate(context, R.layout.common_dialog_box, null);
		TextView header = (TextView) view.findViewById(R.id.common_alert_header);

		if (eventtype.equals("Holiday")) {
			header.setBackgroundColor(context.getResources().getColor(R.color.red));
		} else if (eventtype.equals("Event")) {
			header.setBackgroundColor(context.getResources().getColor(R.color.theme_green_light));
		} else if (eventtype.equals("Meeting")) {
			header.setBackgroundColor(context.getResources().getColor(R.color.dark_yellow));
		} else if (eventtype.equals("Examination")) {
			header.setBackgroundColor(context.getResources().getColor(R.color.theme_blue_light));
		}

		header.setText(title);
		TextView body = (TextView) view.findViewById(R.id.common_alert_body);
		body.setText(message);

		TextView ok = (TextView) view.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.setView(view, 0, 0, 0, 0);
		// The window animation is set before show() so that the opening uses it.
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		alertDialog.show();
	}

	/**
	 * Drops the previous month's events, works out which student to ask for, then fetches events
	 * asynchronously with a progress dialog that each callback path dismisses.
	 */
	private void setCustomResourceForDates(String month, String year) {
		if (arrayList.size() > 0) {
			arrayList.clear();
			dateArrayList.clear();
		}
		 // An admin views a chosen student's calendar, passed in the "sid" extra; other logins
		 // keep the id from preferences.
		 if(Utils.getLoginType(mActivity).equals("admin")) {
			studentId = getIntent().getStringExtra("sid");
		}
		final ProgressDialog dialog = Utils.showProgress(StudentLeaveCalendar.this, Utils.loading, Utils.please_wait);
		cal = Calendar.getInstance();

		apiService.getSchoolCalendar("eventdetails", studentId, month, year).enqueue(new Callback<SchoolCalendarBean>() {
			@Override
			public void onResponse(Call<SchoolCalendarBean> call, Response<SchoolCalendarBean> response) {
				if (response.body() != null) {
					Log.e(mTAG, "respo " + response);
					// Status "1" marks a result list; any other status keeps the calendar visible
					// and shows a no-result toast.
					if (response.body().getStatus().equals("1")) {
						Utils.dismissProgress(mActivity, dialog);
						caldroidFragmentLL.setVisibility(View.VISIBLE);
						// The response list replaces the field and dateArrayList is emptied, so the
						// loop below refills it in the new events' order (the answer to an earlier
						// month, which may come after this month's request, left its dates there).
						arrayList = response.body().getResult();
						dateArrayList.clear();
						for (int i = 0; i < arrayList.size(); i++) {
							cal = Calendar.getInstance();
							setCalendarViews(i, true);
						}
						setEventListAdapter();
					} else {
						caldroidFragmentLL.setVisibility(View.VISIBLE);
						Utils.showToastShort(mActivity, Utils.no_result);
						Utils.dismissProgress(mActivity, dialog);
					}
				} else {
					Utils.dismissProgress(mActivity, dialog);
				}
			}

			@Override
			public void onFailure(Call<SchoolCalendarBean> call, Throwable t) {
				t.printStackTrace();
				// A failed request hides the whole calendar container, not just the events.
				caldroidFragmentLL.setVisibility(View.GONE);
				Utils.dismissProgress(mActivity, dialog);
				Utils.showToastLong(mActivity, Utils.not_process);
			}
		});
	}
//set adapter for events as a listview
	private void setEventListAdapter() {
		// A new adapter is built over each new list, because arrayList is replaced by the
		// response's list rather than filled in place.
		EventListAdapter adapter=new EventListAdapter(mActivity,arrayList);
		listView.setAdapter(adapter);
	}


//method for set color in calendar dates
	private void setCalendarViews(int i, boolean isList) {
		Date date;
		try {
			date = mDateFormat.parse(arrayList.get(i).getEventdate());
			dateArrayList.add(date);
			ColorDrawable color = null;
			String eventtype = arrayList.get(i).getEventtype();
			if (eventtype.equals("Holiday")) {
				color = new ColorDrawable(getResources().getColor(R.color.red));
				extraData.put("DATES", date);
			} else if (eventtype.equals("Event")) {
				color = new ColorDrawable(getResources().getColor(R.color.theme_green_light));
				extraData.put("DATES", date);
			} else if (eventtype.equals("Meeting")) {
				color = new ColorDrawable(getResources().getColor(R.color.dark_yellow));
				extraData.put("DATES", date);
			} else if (eventtype.equals("Examination")) {
				color = new ColorDrawable(getResources().getColor(R.color.theme_blue_light));
				extraData.put("DATES", date);
			}
			caldroidFragment.setBackgroundDrawableForDate(color, date);
			caldroidFragment.setTextColorForDate(R.color.White, date);
			dateTitle.setTextColor(getResources().getColor(R.color.absent));	//set calendar month title color
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (caldroidFragment != null) {
			caldroidFragment.refreshView();
		}
	}

	private void setBundleValues() {
		Bundle args = new Bundle();
		// Calendar.MONTH counts from zero, so the fragment is given a 1-based month: in March, get
		// returns 2 and 3 is passed.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("squareTextViewCell", false);
		// Six rows are always drawn, so the grid keeps the same height from month to month.
		args.putBoolean("sixWeeksInCalendar", true);
		caldroidFragment.setArguments(args);
	}


	private void init() {
		cal = Calendar.getInstance();
		caldroidFragmentLL= (LinearLayout)findViewById(R.id.caldroidFragment);
		apiService =  ApiClient.getClient().create(Request.class);
		pref = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
		// Without a stored "id", studentId stays the empty string.
		if (pref.contains("id")) {
			 studentId = pref.getString("id", "");
		}
		listView=(ListView)findViewById(R.id.eventList);
	}

	private void setToolbar() {
		lc_toolbar = (Toolbar) findViewById(R.id. lc_toolbar);
		lc_toolbar.setTitle("My Calendar");
		lc_toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
		lc_toolbar.setSubtitleTextColor(getResources().getColor(R.color.White));
		lc_toolbar.setNavigationIcon(R.drawable.back);
		lc_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Formats an epoch-millisecond value with the given pattern in the default time zone. The long
	 * is boxed and accepted by format(Object) as a Number; the Calendar round trip gives back the
	 * same millisecond value.
	 */
	public static String getDateToFormat(long milliSeconds, String dateFormat){
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTimeInMillis());
	}
}
