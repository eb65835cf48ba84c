/*
 * Lists complaint or feedback entries. Each row shows the feedback text and its reformatted date
 * and, when a reply exists, the reply text, the reply date and a reply marker. Rows are inflated
 * fresh on every getView call, so the reply views appear only through the visibility set here.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.ComplainsFeedbac;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class ComplainFeedBackadapter extends BaseAdapter {

    private Activity context;
    private ArrayList<ComplainsFeedbac.ResultBean> applistItem = null;
    private RecordHolder holder = null;

    public ComplainFeedBackadapter(Activity context, ArrayList<ComplainsFeedbac.ResultBean> applistItem) {
        this.context = context;
        this.applistItem = applistItem;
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
        row = inflater.inflate(R.layout.listrow_complainfeedback, parent, false);
        holder = new RecordHolder();
        holder.txt_heading = (TextView) row.findViewById(R.id.txt_heading);
        holder.txt_date = (TextView) row.findViewById(R.id.txt_date);
        holder.feedbackAdminDate = (TextView) row.findViewById(R.id.feedbackAdminDate);
        holder.feedbackAdmin = (TextView) row.findViewById(R.id.feedbackAdmin);
        holder.isReply = (TextView) row.findViewById(R.id.isReply);


        row.setTag(holder);
        ComplainsFeedbac.ResultBean tempValues = applistItem.get(position);

        holder.txt_heading.setText(tempValues.getFeedback());
        // An empty date leaves the date view as laid out; a null date throws, since isEmpty is
        // called on it directly.
        if (!tempValues.getDate().isEmpty()){
            String dateformat = Utils.convertDateFormat(tempValues.getDate());
            holder.txt_date.setText(dateformat);
        }

        // A non-empty reply switches on three views together. The reply date has no empty check of
        // its own and is passed to Utils.convertDateFormat as it is.
        if (!tempValues.getReplyfeedback().isEmpty()){
            holder.feedbackAdmin.setText(tempValues.getReplyfeedback());
            holder.feedbackAdminDate.setText(Utils.convertDateFormat(tempValues.getReplyfeedbackdate()));
            holder.isReply.setVisibility(View.VISIBLE);
            holder.feedbackAdmin.setVisibility(View.VISIBLE);
            holder.feedbackAdminDate.setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Plain view references for one row; the holder is also stored as the row's tag.
     */
    class RecordHolder {
        TextView txt_heading, feedbackAdmin;
        TextView txt_date, feedbackAdminDate, isReply;

    }
}
