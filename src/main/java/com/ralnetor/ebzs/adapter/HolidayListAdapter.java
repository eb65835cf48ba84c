/*
 * Feeds a ListView with holidays, one listrow_load_notices row each. The holiday name goes in the
 * heading and its date, reformatted by Utils.convertDateFormat, goes in the description. Each
 * getView call inflates a row, collects its views in a RecordHolder set as the row's tag, and
 * binds the item at that position.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.Holiday;
import com.ralnetor.ebzs.utility.Utils;

import java.util.List;

public class HolidayListAdapter extends BaseAdapter {
    private Activity context;
    private PackageManager packageManager;
    /**
     * Taken by reference in the constructor, and getCount and getView read it directly.
     */
    private List<Holiday.ResultBean> applistItem = null;
    private RecordHolder holder;

    public HolidayListAdapter(Activity context, List<Holiday.ResultBean> applistItem) {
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
        return this.applistItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = context.getLayoutInflater().inflate(
                R.layout.listrow_load_notices, parent, false);
        holder = new RecordHolder();

        holder.txt_heading = (TextView) rowView.findViewById(R.id.txt_heading);
        holder.txt_description = (TextView) rowView.findViewById(R.id.txt_description);
        holder.checkBox1 = (ImageView) rowView.findViewById(R.id.checkBox1);
        rowView.setTag(holder);

        Holiday.ResultBean item = applistItem.get(position);
        holder.txt_heading.setText(item.getHolidayname());

        // An empty holiday date skips conversion and leaves the description text as it was
        // inflated.
        if (!item.getHolidaydate().isEmpty()) {
            String holiDate = Utils.convertDateFormat(item.getHolidaydate());
            holder.txt_description.setText(holiDate);
        }

        return rowView;
    }

    class RecordHolder {
        TextView txt_heading;
        TextView txt_description;
        ImageView checkBox1;
    }
}
