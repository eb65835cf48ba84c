/*
 * Lists assignments for a teacher view, one row per entry, with title, HTML description, the raw
 * for-date text and an optional attachment image. Each getView call inflates a new row from the
 * homework row layout and fills it from the entry at that position.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherShowAssignmentResponse;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class AssignmentResultAdapter extends BaseAdapter {
    /**
     * This must be an AppCompatActivity at runtime, because getView casts it to one before loading
     * the image; any other Activity type throws ClassCastException there.
     */
    private Activity context;
    private ArrayList<TeacherShowAssignmentResponse.ResultBean> applistItem = null;
    private RecordHolder holder ;
    private PackageManager packageManager;

    public AssignmentResultAdapter(Activity context, ArrayList<TeacherShowAssignmentResponse.ResultBean> applistItem) {
        this.context = context;
        this.applistItem = applistItem;
        packageManager = this.context.getPackageManager();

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
    public View getView(int position, View row, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        row = inflater.inflate(R.layout.homewok_row, parent, false);
        holder = new RecordHolder();
        holder.txt_heading = (TextView) row.findViewById(R.id.txt_heading);
        holder.txt_description = (TextView) row.findViewById(R.id.txt_description);
        holder.txt_date = (TextView) row.findViewById(R.id.txt_date);
        holder.thomeworkImage =  (ImageView) row.findViewById(R.id.thomeworkImage);
        row.setTag(holder);
        TeacherShowAssignmentResponse.ResultBean tempValues = applistItem.get(position);
        holder.txt_heading.setText(tempValues.getTitle());
        holder.txt_description.setText(Html.fromHtml(tempValues.getDescription()));
        // The date is shown exactly as received, without the conversion the other list adapters
        // apply.
        holder.txt_date.setText(tempValues.getFordate());
        // The image is loaded only for a non-empty path, after spaces are removed from the URL;
        // otherwise the image view keeps its layout state. No tap handler is set in either case.
        if (!TextUtils.isEmpty(tempValues.getFilepath())){
            //remove white space in URL
            String mUrl = Utils.removeWhiteSpaces(tempValues.getFilepath());
            Utils.loadImage((AppCompatActivity) context, mUrl, holder.thomeworkImage);
        }



        return row;
    }

    class RecordHolder {
        TextView txt_heading, txt_description, txt_date;
        public ImageView thomeworkImage;
    }
}
