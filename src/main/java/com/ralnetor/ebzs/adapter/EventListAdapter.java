/*
 * Supplies ListView rows for the school calendar entries in the list passed to the constructor.
 * Each getView call inflates an event_list_row, gathers its views into a RecordHolder stored as
 * the row's tag, and then fills in three things: the description, a day string taken from the
 * event date through Utils.getDateOnly, and the title. It also picks a background for the date
 * block from the entry's event type.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.SchoolCalendarBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {
    private Activity context;
    private PackageManager packageManager;
    /**
     * Held by reference, not copied, so changes to the caller's list show once the list view is
     * told the data changed.
     */
    private ArrayList<SchoolCalendarBean.ResultBean> applistItem = null;
    /**
     * Replaced on every getView call, so it only points at the holder of the most recently built
     * row.
     */
    private RecordHolder holder;
    private String mTAG = getClass().getSimpleName();

    public EventListAdapter(Activity context, ArrayList<SchoolCalendarBean.ResultBean> applistItem) {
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
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View rowView = context.getLayoutInflater().inflate(R.layout.event_list_row, parent, false);
        holder = new RecordHolder();

        holder.dateViewLL = (LinearLayout) rowView.findViewById(R.id.dateViewLL);
        holder.dateView = (TextView) rowView.findViewById(R.id.dateView);
        holder.eventTitle = (TextView) rowView.findViewById(R.id.eventTitle);
        holder.eventDesc = (TextView) rowView.findViewById(R.id.eventDesc);
        rowView.setTag(holder);

        SchoolCalendarBean.ResultBean item = applistItem.get(position);
        holder.eventDesc.setText(item.getEventdesc());
        Log.e(mTAG, "getDateOnly " + Utils.getDateOnly(item.getEventdate()));
        // An empty event date leaves the date text blank instead of being passed to the formatter.
        String date = "";
        if (!item.getEventdate().isEmpty()) {
            date = Utils.getDateOnly(item.getEventdate());
        }

        // Matching is exact and case-sensitive. For example "holiday", or any unlisted type, keeps
        // the background the date block was inflated with, and a null type throws a
        // NullPointerException.
        String type = item.getEventtype();
        if (type.equals("Holiday")) {
            holder.dateViewLL.setBackgroundResource(R.drawable.calendar_holiday_bg);
        } else if (type.equals("Event")) {
            holder.dateViewLL.setBackgroundResource(R.drawable.calendar_event_bg);
        } else if (type.equals("Meeting")) {
            holder.dateViewLL.setBackgroundResource(R.drawable.calendar_meeting_bg);
        }else if (type.equals("Examination")) {
            holder.dateViewLL.setBackgroundResource(R.drawable.calendar_exam_bg);
        }

        holder.dateView.setText(date);

        holder.eventTitle.setText(item.getEventtitle());



        return rowView;
    }

    class RecordHolder {

        TextView dateView;
        TextView eventTitle;
        TextView eventDesc;
        LinearLayout dateViewLL;
    }
}
