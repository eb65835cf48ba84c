/*
 * Fills a ListView with notice rows, one row for each entry of the Noticeboard result list.
 * getView inflates a new row on every call and sets its title, description and reformatted date.
 * It also wires the row's frame so that a tap calls openDialog with that notice's full title and
 * description. The list given to the constructor is kept by reference, so getCount and getItem
 * always reflect its current contents.
 */
package com.ralnetor.ebzs.admin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.Noticeboard;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class LoadNoticeAdapter extends BaseAdapter {
    private LoadNoticeAdapter.MyHolder holder;
    private Activity context;
    /**
     * The constructor replaces this initial empty list with the caller's list.
     */
    private ArrayList<Noticeboard.ResultBean> mList = new ArrayList<>();

    public LoadNoticeAdapter(Activity context, ArrayList<Noticeboard.ResultBean> data) {
        this.context = context;
        this.mList = data;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions; no id is taken from the notice data.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated each time, as the SuppressLint
        // annotation marks. No state from a recycled row can carry over into this one.
        View row = context.getLayoutInflater().inflate(R.layout.listrow_load_notices, parent, false);
        holder = new MyHolder();

        holder.load_notice_title = row.findViewById(R.id.load_notice_title);
        holder.load_notice_desc = row.findViewById(R.id.load_notice_desc);
        holder.load_notice_date = row.findViewById(R.id.load_notice_date);
        holder.frameLayout = row.findViewById(R.id.frameLayoutNotice);

        row.setTag(holder);
        final Noticeboard.ResultBean obj = mList.get(position);
        holder.load_notice_title.setText(obj.getNoticetitle());
        holder.load_notice_desc.setText(obj.getNoticedesc());
        // Only a non-empty date is passed to Utils.convertDateFormat; a null or empty date is set
        // on the view unchanged.
        String date = obj.getNoticedate();
        if (!(TextUtils.isEmpty(date)))
            date = Utils.convertDateFormat(obj.getNoticedate());
        holder.load_notice_date.setText(date);
        // obj is final and local to this call, so each row's listener opens the notice at its own
        // position, whatever the shared holder field points to later.
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(obj.getNoticetitle(), obj.getNoticedesc());
            }
        });

        return row;
    }

    /**
     * Builds a new Dialog from full_dialog_description on every call, bound to the adapter's
     * Activity. The OK button only dismisses it.
     */
    public void openDialog(final String noticeTitle, String noticeMsg) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.full_dialog_description);
        TextView fullDesc = dialog.findViewById(R.id.dialogTitle);
        fullDesc.setText(noticeTitle);
        TextView desc = dialog.findViewById(R.id.dialogDesc);
        desc.setText(noticeMsg);
        Button ok = dialog.findViewById(R.id.dismissOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class MyHolder {
        TextView load_notice_title, load_notice_desc, load_notice_date;

        FrameLayout frameLayout;
    }
}
