/*
 * Builds the rows of a list of replies, showing each one's photo, the name from getSname, the
 * message and a formatted reply date. Each row is inflated fresh from its own layout, and the
 * photo is loaded only when the item has a photo path.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.NotificationReplyTeacherBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class NotificationReplyTeacherAdapter extends BaseAdapter {

    private AppCompatActivity mActivity;
    private ArrayList<NotificationReplyTeacherBean.Result> applistItem = null;
    private RecordHolder holder;

    public NotificationReplyTeacherAdapter(AppCompatActivity context, ArrayList<NotificationReplyTeacherBean.Result> objects) {
        this.mActivity = context;
        this.applistItem = objects;
    }

    @Override
    public int getCount() {
        return applistItem.size();
    }

    @Override
    public Object getItem(int position) {
        if (applistItem != null) {
            // When the list is null, this returns the Integer 0 instead of an item, so callers
            // must not cast the result blindly.
            return applistItem.get(position);
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row on every call, with convertView ignored, so a row without a photo shows the
        // ImageView's layout default rather than an earlier row's picture.
        View rowView = mActivity.getLayoutInflater().inflate(R.layout.reply_teacher_row, parent, false);
        holder = new RecordHolder();

        holder.rpImage = (ImageView) rowView.findViewById(R.id.rpImage);
        holder.rpName = (TextView) rowView.findViewById(R.id.rpName);
        holder.rpMessage = (TextView) rowView.findViewById(R.id.rpMessage);
        holder.rpDate = (TextView) rowView.findViewById(R.id.rpDate);

        rowView.setTag(holder);

        NotificationReplyTeacherBean.Result data = applistItem.get(position);

        // The reply date is converted with no empty check, so an empty or null date goes straight
        // to Utils.convertDateFormat.
        holder.rpDate.setText(Utils.convertDateFormat(data.getRdate()));
        holder.rpMessage.setText(data.getMessage());
        holder.rpName.setText(data.getSname());

        String url = "";
        // Whitespace is stripped from the photo path first. A missing or empty path leaves url
        // empty, and no load is started.
        if (!TextUtils.isEmpty(data.getPhoto())) {
            url = Utils.removeWhiteSpaces(data.getPhoto());
        }

        if (!TextUtils.isEmpty(url)) {
            Utils.loadImage(mActivity, url, holder.rpImage);
        }

        return rowView;
    }

    class RecordHolder {
        TextView rpName, rpMessage, rpDate;
        ImageView rpImage;
    }
}
