package com.ralnetor.ebzs.canteen.adapter;

import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.canteen.model.OfflineOrderBean;

import java.util.ArrayList;

/**
 * Adapter listing the saved offline orders
 *
 */
public class SavedListAdapter extends BaseAdapter {
	private AppCompatActivity context;

	private PackageManager packageManager;
	private RecordHolder holder;
	private ArrayList<OfflineOrderBean> applistItem = null;

	private String mTAG = getClass().getSimpleName();
	/**
	 * Constructor to initiate parameters
	 * @param context
	 *            context handler
	 * @param applistItem
	 *            ArrayList of applistItem objects
	 */
	public SavedListAdapter(AppCompatActivity context, ArrayList<OfflineOrderBean> applistItem) {
		// initiate variable
		this.context = context;
		this.applistItem = applistItem;
		// Stored in a field but not read anywhere in this adapter.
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
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	/**
	 * Set view tab list row
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// a new row is inflated on every call, convertView is not reused
		View row = inflater.inflate(R.layout.saved_list_row, parent, false);
		holder = new RecordHolder();
		holder.customerName = (TextView) row.findViewById(R.id.customerName);
		holder.customerItem = (TextView) row.findViewById(R.id.customerItem);
		holder.menuPrice = (TextView) row.findViewById(R.id.menuPrice);
		holder.menuQuantity = (TextView) row.findViewById(R.id.menuQuantity);
		holder.transDate = (TextView) row.findViewById(R.id.transDate);

		row.setTag(holder);
		OfflineOrderBean rbc = applistItem.get(position);
		

		holder.customerName.setText(rbc.getStudentName());
		holder.customerItem.setText(rbc.getItemname());
		// Price and quantity are passed to setText as returned by the bean, so they are shown as
		// text exactly as stored.
		holder.menuPrice.setText(rbc.getItemprice());
		holder.menuQuantity.setText(rbc.getQuantity());
		holder.transDate.setText(rbc.getDate());





		return row;
	}

	class RecordHolder {
		TextView customerName;
		TextView customerItem;
		TextView menuPrice;
		TextView menuQuantity;
		TextView transDate;

	}
	
}
