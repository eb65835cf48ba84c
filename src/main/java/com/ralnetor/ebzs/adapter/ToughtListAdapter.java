/*
 * Shows a list of thought entries, each row with a heading, an HTML-rendered description, a
 * converted date and an icon for read state. The list passed in is kept by reference and indexed
 * by position for the count, the item and the id. Every getView call inflates and binds a new row.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.StudentThoughtResponse.ResultBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class ToughtListAdapter extends BaseAdapter {
	private ArrayList<ResultBean> applistItem = null;
	/**
	 * Held as Activity, although the constructor takes AppCompatActivity; only getLayoutInflater
	 * and getPackageManager are called on it.
	 */
	private Activity context;
	private RecordHolder holder;
	private PackageManager packageManager;

	public ToughtListAdapter(AppCompatActivity context,
			ArrayList<ResultBean> applistItem) {
		this.context = context;
		this.applistItem = applistItem;
		packageManager = this.context.getPackageManager();
	}

	@Override
	public int getCount() {
		return applistItem.size();
	}

	@Override
	public Object getItem(int position) {
		return applistItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = context.getLayoutInflater().inflate(
				R.layout.listrow_tought, parent, false);
		holder = new RecordHolder();
		holder.txt_heading = (TextView) row.findViewById(R.id.txt_heading);
		holder.txt_description = (TextView) row
				.findViewById(R.id.txt_description);
		holder.txt_date = (TextView) row.findViewById(R.id.txt_date);
		holder.checkBox1 = (ImageView) row.findViewById(R.id.checkBox1);
		row.setTag(holder);
		ResultBean thought = applistItem.get(position);

		holder.txt_heading.setText(thought.getTitle());
		holder.txt_description.setText(Html.fromHtml(thought.getDesc()));
		// Uses String.isEmpty, so an empty date keeps the layout's date text, and the date must
		// not be null at this point.
		if (!thought.getDate().isEmpty()) {
			String Cdate = Utils.convertDateFormat(thought.getDate());
			holder.txt_date.setText(Cdate);
		}
		// Only "0" means unread; any other isread value, such as "1", shows the read icon.
		if (thought.getIsread().equals("0")) {
			holder.checkBox1.setImageResource(R.mipmap.unread);
		} else {
			holder.checkBox1.setImageResource(R.mipmap.read);
		}
		return row;
	}

	class RecordHolder {
		TextView txt_heading, txt_description, txt_date;
		ImageView checkBox1;
	}
}
