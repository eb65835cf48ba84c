/*
 * Shows achievement results in a ListView, one row per entry. Each getView call inflates a fresh
 * row, fills in the heading, the description and a reformatted date from the entry at that
 * position, and returns the row. The adapter keeps the caller's list by reference, so later
 * changes to that list show the next time the view asks for rows.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.Achievement;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class AchievementListAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Count and items are read from this list on every call, so a null list fails in getCount.
     */
    private ArrayList<Achievement.ResultBean> applistItem = null;
    private RecordHolder holder = null;
    private PackageManager packageManager;

    public AchievementListAdapter(Activity context, ArrayList<Achievement.ResultBean> applistItem) {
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
    public View getView(int position, View row, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled row passed in is never reused, so
        // each view starts from its layout state.
        row = inflater.inflate(R.layout.listrow_achievement, parent, false);
        holder = new RecordHolder();
        holder.txt_heading = (TextView) row.findViewById(R.id.txt_heading);
        holder.txt_description = (TextView) row.findViewById(R.id.txt_description);
        holder.txt_date = (TextView) row.findViewById(R.id.txt_date);

        row.setTag(holder);
        Achievement.ResultBean tempValues = applistItem.get(position);

        holder.txt_heading.setText(tempValues.getTitle());
        holder.txt_description.setText(tempValues.getDesc());
        // The date line is filled only for a non-empty date; an empty one leaves the text view as
        // laid out, and a null date throws here because isEmpty is called on it directly.
        if (!tempValues.getDate().isEmpty()){
            String dateformat = Utils.convertDateFormat(tempValues.getDate());
            holder.txt_date.setText(dateformat);
        }

        return row;
    }

    class RecordHolder {
        TextView txt_heading;
        TextView txt_description;
        TextView txt_date;

    }
}
