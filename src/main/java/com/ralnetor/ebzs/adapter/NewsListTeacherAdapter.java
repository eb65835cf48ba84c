/*
 * Binds a list of teacher news items to list rows, each showing a title, a description, a
 * reformatted date and a read or unread icon. The adapter keeps the list reference it is given, so
 * its count and its items at each position come straight from that list. getView builds every row
 * from the item at the requested position and returns it to the list view.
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
import com.ralnetor.ebzs.model.TeacherNewsResponse;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class NewsListTeacherAdapter extends BaseAdapter {
    private Activity context;
    private PackageManager packageManager = null;
    private ArrayList<TeacherNewsResponse.ResultBean> applistItem = null;

    private RecordHolder holder;

    public NewsListTeacherAdapter(Activity context, ArrayList<TeacherNewsResponse.ResultBean> applistItem)
    {
        this.context=context;
        this.applistItem = applistItem;

        packageManager = this.context.getPackageManager();
    }

    @Override
    public int getCount() {return applistItem.size();}

    @Override
    public Object getItem(int position) {return applistItem.get(position);}

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        // Each call inflates a new listrow_news row and binds it from the item at position.
        itemView =context.getLayoutInflater().inflate(R.layout.listrow_news, parent,false);
        holder = new RecordHolder();

        holder.txt_heading=(TextView)itemView.findViewById(R.id.txt_heading);
        holder.txt_description=(TextView)itemView.findViewById(R.id.txt_description);
        holder.txt_date=(TextView)itemView.findViewById(R.id.txt_date);
        holder.checkBox1=(ImageView)itemView.findViewById(R.id.checkBox1);

        itemView.setTag(holder);

        final TeacherNewsResponse.ResultBean news = applistItem.get(position);
        holder.txt_heading.setText(news.getMessagetitle());
        holder.txt_description.setText(news.getMessagedesc());

        // The date text is set only when the item's date string is non-empty. In that case
        // Utils.convertDateFormat reformats it for display.
        if(!news.getMessagedate().isEmpty()){
            String convertedDate = Utils.convertDateFormat(news.getMessagedate());
            holder.txt_date.setText(convertedDate);
        }
        // Only the exact string "0" counts as unread. Any other value, such as "1", shows the read
        // icon.
        if(news.getIsread().equals("0")){
            holder.checkBox1.setImageResource(R.mipmap.unread);
        }else{
            holder.checkBox1.setImageResource(R.mipmap.read);
        }
        return itemView;
    }
    /**
     * Holds the four views found in a row and is attached to that row as its tag.
     */
    class RecordHolder{
        TextView txt_heading,txt_description,txt_date;
        ImageView checkBox1;
    }

}
