/*
 * Lists teacher messages in a ListView, one row per TeacherMessageResponse.ResultBean, showing the
 * title, the HTML-rendered description, a formatted date and a read or unread icon. Rows are
 * display-only here, with no click handlers, attachments or server calls.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherMessageResponse;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class MessageListTeacherAdapter extends BaseAdapter
{
    private ArrayList<TeacherMessageResponse.ResultBean> applistItem = null;
    private Activity context;
    private PackageManager packageManager;
    private RecordHolder holder;


    public MessageListTeacherAdapter(Activity context, ArrayList<TeacherMessageResponse.ResultBean> applistItem)
    {
        this.context=context;
        this.applistItem = applistItem;
        packageManager = this.context.getPackageManager();
    }

    public int getCount() {
        return applistItem.size();
    }
    public Object getItem(int position)
    {
        return applistItem.get(position);
    }
    /**
     * The position doubles as the id.
     */
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();

        // Shares the listrow_message layout with the student adapter but binds only four of its
        // views; the others keep whatever the layout defines.
        View row = inflater.inflate(R.layout.listrow_message, parent, false);
        holder = new RecordHolder();

        holder.txt_heading=(TextView)row.findViewById(R.id.txt_heading);
        holder.txt_description=(TextView)row.findViewById(R.id.txt_description);
        holder.txt_date=(TextView)row.findViewById(R.id.txt_date);
        holder.checkBox1=(ImageView)row.findViewById(R.id.checkBox1);


        row.setTag(holder);

        TeacherMessageResponse.ResultBean message = applistItem.get(position);
        holder.txt_heading.setText(message.getMessagetitle());
        holder.txt_description.setText(Html.fromHtml(message.getMessagedesc()));
        // An empty date skips Utils.convertDateFormat and leaves the date view with its layout
        // text; a null date throws on isEmpty.
        if (!message.getMessagedate().isEmpty())
        {
            String date = Utils.convertDateFormat(message.getMessagedate());
            holder.txt_date.setText(date);
        }

        // Only the exact string "0" counts as unread; any other value, including "", shows the
        // read icon, and a null flag throws.
        if (message.getIsread().equals("0"))
        {
            holder.checkBox1.setImageResource(R.mipmap.unread);
        }
        else
        {
            holder.checkBox1.setImageResource(R.mipmap.read);
        }

        return row;

    }

    class RecordHolder
    {
        public TextView txt_heading;
        ImageView checkBox1 ;
        public TextView txt_description;
        public TextView txt_date;
    }

}
