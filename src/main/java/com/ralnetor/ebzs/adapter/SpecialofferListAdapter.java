/*
 * Lists special offers, one row per entry, with the title, a date passed through
 * Utils.convertDateFormat and a description rendered from HTML. An icon shows whether the offer
 * has been read. getView inflates a new row on each call, ignoring convertView.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.SpecialOffer;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class SpecialofferListAdapter extends BaseAdapter {
    private Activity context;
    private PackageManager packageManager;
    private RecordHolder holder;
    /**
     * Must not be null, as getCount calls size on it.
     */
    private ArrayList<SpecialOffer.ResultBean> applistItem = null;

    public SpecialofferListAdapter(Activity context, ArrayList<SpecialOffer.ResultBean> applist) {
        this.context = context;
        this.applistItem = applist;
        this.packageManager = this.context.getPackageManager();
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
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        View view = this.context.getLayoutInflater().inflate(
                R.layout.listrow_specialoffer, parent, false);
        holder = new RecordHolder();
        holder.txt_heading = view.findViewById(R.id.txt_heading);
        holder.txt_description = view.findViewById(R.id.txt_description);
        holder.txt_date = view.findViewById(R.id.txt_date);
        holder.checkBox1 = view.findViewById(R.id.checkBox1);
        view.setTag(holder);
        SpecialOffer.ResultBean data = applistItem.get(position);
        holder.txt_heading.setText(data.getTitle());
        // Unlike the teacher list, the date is converted without an empty check.
        holder.txt_date.setText(Utils.convertDateFormat(data.getDate()));
        // Html.fromHtml turns markup in the description into styled text, so tags are not shown
        // raw.
        holder.txt_description.setText(Html.fromHtml(data.getDesc()));
        // Only "0" shows the unread icon; any other value, including empty, shows read. getIsread
        // must not return null.
        if (data.getIsread().equals("0")) {
            holder.checkBox1.setImageResource(R.mipmap.unread);
        } else {
            holder.checkBox1.setImageResource(R.mipmap.read);
        }
        return view;
    }

    class RecordHolder {
        /**
         * checkBox1 is an ImageView that holds the read-state icon.
         */
        ImageView checkBox1;
        TextView txt_heading, txt_description, txt_date;

    }
}
