/*
 * Shows a teacher's leave requests in a ListView, one row per TeacherLeaveResponse.ResultBean from
 * the list passed in. The adapter keeps the caller's list itself, not a copy, so changes made to
 * it appear after notifyDataSetChanged. getView builds every row from scratch and fills it with
 * labelled text built from the bean.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherLeaveResponse;

import java.util.ArrayList;

public class LeaverequestTeacherListAdapter extends BaseAdapter
{
    /**
     * Backs getCount and getItem, so it must be non-null before the list asks for rows, or
     * getCount throws.
     */
    private ArrayList<TeacherLeaveResponse.ResultBean> applistItem = null;
    private Activity context;
    private PackageManager packageManager;
    private RecordHolder holder;


    public LeaverequestTeacherListAdapter(Activity context, ArrayList<TeacherLeaveResponse.ResultBean> applistItem)
    {
        this.context=context;
        this.applistItem = applistItem;
        packageManager = this.context.getPackageManager();
    }

    public int getCount()
    {
        return applistItem.size();
    }
    public Object getItem(int position)
    {
        return applistItem.get(position);
    }
    public long getItemId(int position)
    {
        // The id is just the position, so ids shift whenever items are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();

        // convertView is not reused: each call inflates a new row and creates a new RecordHolder.
        View row = inflater.inflate(R.layout.listrow_leaverequestview, parent, false);
        holder = new RecordHolder();

        holder.txt_heading=(TextView)row.findViewById(R.id.txt_heading);
        holder.txt_description=(TextView)row.findViewById(R.id.txt_description);
        holder.checkBox1=(ImageView) row.findViewById(R.id.checkBox1);
        holder.txt_date=(TextView)row.findViewById(R.id.txt_date);
        holder.txt_startdate_edate=(TextView)row.findViewById(R.id.txt_startdate_edate);
        row.setTag(holder);

        TeacherLeaveResponse.ResultBean leave = applistItem.get(position);
        // Reason and address are dereferenced with toString, so a null in either throws
        // NullPointerException; the other values are concatenated and read as the text null when
        // they are null references.
        holder.txt_heading.setText("Leave for : "+leave.getReason().toString());
        holder.txt_description.setText("Address : "+leave.getAddress().toString()+ "\nContactNumber : "+leave.getContactno());
        // Maps the approval code: "0" gives NO, "1" gives YES, and any other value, such as "2",
        // leaves an empty string; a null code throws.
        String isapproved = (leave.getIsapproved().equals("0")) ? "NO" : ""; isapproved = (leave.getIsapproved().equals("1")) ? "YES" : isapproved;
        holder.txt_date.setText("No. of days : "+leave.getNoofdays()+ "  Is approved : "+isapproved);


        holder.txt_startdate_edate.setText("StartDate : "+leave.getStartdate()+ " EndDate : "+leave.getEnddate());

        return row;

    }

    class RecordHolder
    {
        public TextView txt_heading;
        ImageView checkBox1 ;
        public TextView txt_description;
        public TextView txt_date,txt_startdate_edate;
    }

}
