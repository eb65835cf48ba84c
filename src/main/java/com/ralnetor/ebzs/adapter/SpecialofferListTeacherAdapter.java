/*
 * Lists teacher messages in the same row layout as special offers, showing title, HTML-rendered
 * description, an optional converted date and a read or unread icon. Each getView inflates a new
 * row and replaces the shared holder field.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherSpecialOfferResponse;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class SpecialofferListTeacherAdapter extends BaseAdapter {
    private Activity context;
    private RecordHolder holder;
    private ArrayList<TeacherSpecialOfferResponse.ResultBean> applistItem = null;

    public SpecialofferListTeacherAdapter(Activity context, ArrayList<TeacherSpecialOfferResponse.ResultBean> applist) {
        this.context = context;
        this.applistItem = applist;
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

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        // Shares listrow_specialoffer with the parent-side offer list, so both depend on the same
        // view ids.
        View view = this.context.getLayoutInflater().inflate(
                R.layout.listrow_specialoffer, parent, false);
        holder = new RecordHolder();
        holder.txt_heading = view.findViewById(R.id.txt_heading);
        holder.txt_description = view.findViewById(R.id.txt_description);
        holder.txt_date = view.findViewById(R.id.txt_date);
        holder.checkbox1 = view.findViewById(R.id.checkBox1);
        view.setTag(holder);
        TeacherSpecialOfferResponse.ResultBean data = applistItem.get(position);
        holder.txt_heading.setText(data.getMessagetitle());
        holder.txt_description.setText(Html.fromHtml(data.getMessagedesc()));
        // An empty date leaves the date view as inflated; a null date would throw here.
        if (!data.getMessagedate().isEmpty()) {
            String finalDate = Utils.convertDateFormat(data.getMessagedate());
            // Logs the converted date at error level on every bind.
            Log.e("fooooo", "date " + finalDate);
            holder.txt_date.setText(finalDate);
        }
        // "0" shows the unread icon; any other value shows read.
        if (data.getIsread().equals("0")) {
            holder.checkbox1.setImageResource(R.mipmap.unread);
        } else {
            holder.checkbox1.setImageResource(R.mipmap.read);
        }
        return view;
    }

    class RecordHolder {
        ImageView checkbox1;
        TextView txt_heading, txt_description, txt_date;

    }
}
