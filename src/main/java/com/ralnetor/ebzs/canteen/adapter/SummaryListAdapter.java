/*
 * Lists one row per student order summary, showing the photo, name, course and semester, entry
 * date, and a nested list of the ordered items. Each getView inflates a fresh row, fills it from
 * the matching summary bean and attaches a SummaryInflaterAdapter over that student's item
 * details. It then sizes the nested ListView to the total height of all its children, so every
 * item shows inside the outer row without inner scrolling.
 */
package com.ralnetor.ebzs.canteen.adapter;

import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.adapter.SummaryInflaterAdapter;
import com.ralnetor.ebzs.canteen.model.CanteenSummaryBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

/**
 * Adapter listing the canteen order summary per student
 *
 */
public class SummaryListAdapter extends BaseAdapter {
	private AppCompatActivity context;

	private PackageManager packageManager;
	private RecordHolder holder;
	/**
	 * The constructor keeps the caller's list reference, so getCount and getView follow changes
	 * made to that list.
	 */
	private ArrayList<CanteenSummaryBean.ResultBean> applistItem = null;

	private String mTAG = getClass().getSimpleName();
	/**
	 * Constructor to initiate parameters
	 * @param context
	 *            context handler
	 * @param applistItem
	 *            ArrayList of applistItem objects
	 */
	public SummaryListAdapter(AppCompatActivity context, ArrayList<CanteenSummaryBean.ResultBean> applistItem) {
		// initiate variable
		this.context = context;
		this.applistItem = applistItem;
		packageManager = this.context.getPackageManager();

		
	}
	
	/**
	 * @return size of list
	 */
	public int getCount() {
		return applistItem.size();
	}

	// get item based on position
	public Object getItem(int position) {
		return applistItem.get(position);
	}

	// get item id
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Set view tab list row
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// a new row is inflated on every call, convertView is not reused
		View row = inflater.inflate(R.layout.canteen_summary_row, parent, false);
		// The field is reassigned on every call; each row keeps its own holder through setTag.
		holder = new RecordHolder();
		holder.cntStudentImage = (ImageView) row.findViewById(R.id.cntStudentImage);
		holder.cntStudentName = (TextView) row.findViewById(R.id.cntStudentName);
		holder.cntClassNSection = (TextView) row.findViewById(R.id.cntClassNSection);
		holder.cntDate = (TextView) row.findViewById(R.id.cntDate);
		holder.inflaterLayoutList = (ListView) row.findViewById(R.id.inflaterLayoutList);



		row.setTag(holder);
		CanteenSummaryBean.ResultBean rbc = applistItem.get(position);
		Utils.loadImage(context, rbc.getImg(), holder.cntStudentImage);

		holder.cntStudentName.setText(rbc.getName());
		// Course name and semester number are joined with a single space.
		holder.cntClassNSection.setText(rbc.getCorsename() + " " + rbc.getSemesterno());
		holder.cntDate.setText(rbc.getEntrydate());


		SummaryInflaterAdapter summaryInflaterAdapter = new SummaryInflaterAdapter(context, applistItem.get(position).getItemDetails());
		holder.inflaterLayoutList.setAdapter(summaryInflaterAdapter);

		// Must run after setAdapter, because it measures the children through the adapter just
		// attached.
		setListViewHeightBasedOnChildren(holder.inflaterLayoutList);



		return row;
	}

	//Set dynamic height of listView
	private static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the current height is kept.
		if (listAdapter == null) {
			return;
		}

		View listItem = null;
		int totalHeight = 0;
		// UNSPECIFIED mode lets each child measure at its natural size.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous child is passed back as convertView, letting the adapter reuse it for
			// the next measurement.
			listItem = listAdapter.getView(i, listItem, listView);
			if(i == 0)
			{
				listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three children of 40 px with a 2 px divider
		// give 120 + 2 × 2 = 124 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Holds the row's views so they are found once per inflation.
	 */
	class RecordHolder {
		TextView cntStudentName;
		TextView cntClassNSection;
		TextView cntDate;
		ImageView cntStudentImage;
		ListView inflaterLayoutList;

	}
	
}
