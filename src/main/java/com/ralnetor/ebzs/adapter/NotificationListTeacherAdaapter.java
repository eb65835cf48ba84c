/*
 * Builds the teacher's notification rows from the same row layout the student list uses, filling
 * in the title, description, formatted date and a read or unread icon. It attaches no listeners of
 * its own and sends no network requests, so the layout's attachment and reply views keep their
 * layout defaults.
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
import com.ralnetor.ebzs.model.TeacherNotificationResponse;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class NotificationListTeacherAdaapter extends BaseAdapter {
    private Activity context;
    private ArrayList<TeacherNotificationResponse.ResultBean> applistItem = null;
    private PackageManager packageManager;
    private RecordHolder holder;

    public NotificationListTeacherAdaapter(Activity context, ArrayList<TeacherNotificationResponse.ResultBean> objects) {
        this.context = context;
        this.applistItem = objects;
        packageManager = context.getPackageManager();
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

        // Inflates a new row on every call and ignores convertView, so no state carries over
        // between rows.
        View rowView = context.getLayoutInflater().inflate(R.layout.listrow_notificaiton, parent, false);
        holder = new RecordHolder();

        holder.txt_heading = (TextView) rowView.findViewById(R.id.txt_heading);
        holder.txt_description = (TextView) rowView.findViewById(R.id.txt_description);
        holder.txt_date = (TextView) rowView.findViewById(R.id.txt_date);
        holder.checkBox1 = (ImageView) rowView.findViewById(R.id.checkBox1);
        rowView.setTag(holder);


        TeacherNotificationResponse.ResultBean notificaion = applistItem.get(position);

        holder.txt_heading.setText(notificaion.getMessagetitle());
        holder.txt_description.setText(notificaion.getMessagedesc());

        String mDate = "";
        // An empty date leaves the date text at its layout default. A null date throws, because
        // isEmpty() is called on it.
        if (!notificaion.getMessagedate().isEmpty()) {
            mDate = Utils.convertDateFormat(notificaion.getMessagedate());
            holder.txt_date.setText(mDate);
        }

        // Only "0" shows the unread icon; any other value shows the read icon, and a null value
        // throws.
        if (notificaion.getIsread().equals("0"))
            holder.checkBox1.setImageResource(R.mipmap.unread);
        else
            holder.checkBox1.setImageResource(R.mipmap.read);

        return rowView;
    }

    /**
     * Only four views are looked up, because this list shows text and the read state only. The
     * holder is set as the row's tag but never read back.
     */
    class RecordHolder {
        TextView txt_heading, txt_description, txt_date;
        ImageView checkBox1;
    }
}
