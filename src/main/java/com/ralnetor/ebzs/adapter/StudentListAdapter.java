/*
 * Shows students as rows with a name and a photo, inflating rcv_noti_row afresh on every getView
 * call. A null list counts as no rows. A photo is loaded only when its processed path is
 * non-empty.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.StudentListBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.List;

public class StudentListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private Context context;
    private List<StudentListBean.Result> applistItem = null;
    private String mTAG = this.getClass().getSimpleName();

    public StudentListAdapter(Context context, List<StudentListBean.Result> applistItem) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.applistItem = applistItem;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be set before data arrives; getItem
        // and getView still need a list.
        if (applistItem != null) {
            return applistItem.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return applistItem.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final RecordHolder holder;
        // The convertView passed in is overwritten, so views are never reused.
        convertView = inflater.inflate(R.layout.rcv_noti_row, viewGroup, false);
        holder = new RecordHolder();
        holder.rcvName = convertView.findViewById(R.id.rcvName);
        holder.rcvPic = convertView.findViewById(R.id.rcvPic);
        holder.stLL = convertView.findViewById(R.id.stLL);
        convertView.setTag(holder);


        StudentListBean.Result bean = applistItem.get(position);
        holder.rcvName.setText(bean.getSname());

        // TextUtils.isEmpty treats null and "" alike; either one skips loading, and the image view
        // keeps its layout default.
        String mImageUrl = Utils.removeWhiteSpaces(bean.getPhoto());
        if (!TextUtils.isEmpty(mImageUrl)) {
            // The cast requires context to be an AppCompatActivity, or a ClassCastException is
            // thrown.
            Utils.loadImage((AppCompatActivity) context, mImageUrl, holder.rcvPic);
            Log.e(mTAG, "image " + mImageUrl);
        }
        return convertView;
    }

    /**
     * Views of one row, kept in the row view's tag.
     */
    class RecordHolder {
        TextView rcvName;
        ImageView rcvPic;
        LinearLayout stLL;
    }
}
