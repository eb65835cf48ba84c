/*
 * Lists students for a teacher's attendance view. Each row shows the student name rendered from
 * HTML, a photo loaded by Picasso, and an attendance label whose text and background colour come
 * from the entry's status code. getView builds a fresh row and stores its views in the holder
 * field. setValuesToHolder then writes into that same holder, so it must run only after the holder
 * for the current row has been set.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllAttendanceViewAdapter extends BaseAdapter {
    private Activity context;
    String attendance;
    private RecordHolder holder = null;

    private ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> applistItem = null;

    public AllAttendanceViewAdapter(Activity context, ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> applistItem) {
        this.context = context;
        this.applistItem = applistItem;
        this.attendance = attendance;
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
        // Because a new row is inflated on each call, a row with an unmatched status shows the
        // label as laid out rather than a value left over from another student.
        row = inflater.inflate(R.layout.row_classview, parent, false);
        holder = new RecordHolder();
        row.setTag(holder);
        /**
         * Hooks
         */
        holder.txt_studentname = (TextView) row.findViewById(R.id.txt_studentname);
        holder.iv_child_photo = (ImageView) row.findViewById(R.id.iv_child_photo);
        holder.txt_attendance = (TextView) row.findViewById(R.id.txt_attendance);
        /**
         * ListView Set values
         */
        TeacherAttendanceStudentDetailsResponse.ResultBean tempValues = applistItem.get(position);
        holder.txt_studentname.setText(Html.fromHtml( tempValues.getStudentname()));

        // Picasso loads the URL when one is present; an empty or null URL loads the bundled
        // no-image picture instead. The same picture stands in while the photo loads and when
        // loading fails.
        if (!TextUtils.isEmpty(tempValues.getImgurl())) {
            Picasso.with(context)
                    .load(tempValues.getImgurl())
                    .placeholder(R.mipmap.noimageavailable)
                    .error(R.mipmap.noimageavailable)
                    .into(holder.iv_child_photo);
        } else {
            Picasso.with(context)
                    .load(R.mipmap.noimageavailable)
                    .placeholder(R.mipmap.noimageavailable)
                    .error(R.mipmap.noimageavailable)
                    .into(holder.iv_child_photo);
        }
        // The status string is first mapped to a number, with -1 meaning unmatched. For example
        // "3" becomes 3 and is later shown as Late, while "9" or an empty string leaves -1 and no
        // label is set. A null status string makes the string switch throw.
        int status = -1;
        switch (tempValues.getAstatus()) {
            case "0":
                status = 0;

                break;
            case "1":
                status = 1;

                break;
            case "2":
                status = 2;

                break;
            case "3":
                status = 3;

                break;
            case "4":
                status = 4;

                break;
            case "5":
                status = 5;

                break;
            case "6":
                status = 6;

                break;
        }
        // Codes 0 to 6 each give one label and one colour resource; -1 matches no case, so the
        // attendance view is left untouched.
        switch (status) {
            case 0:
                setValuesToHolder("absent", R.color.absent);
                break;
            case 1:
                setValuesToHolder("Present", R.color.present);
                break;
            case 2:
                setValuesToHolder("Leave", R.color.leave);
                break;
            case 3:
                setValuesToHolder("Late", R.color.late);
                break;
            case 4:
                setValuesToHolder("Week Off", R.color.week_off);
                break;
            case 5:
                setValuesToHolder("Holiday", R.color.heading);
                break;
            case 6:
                setValuesToHolder("No Attendance", R.color.gray);
                break;
        }
        return row;
    }

    /**
     * Writes to the holder field rather than to a parameter, so it affects the row most recently
     * built by getView.
     */
    private void setValuesToHolder(String attendence, int color) {
        holder.txt_attendance.setText(attendence);
        holder.txt_attendance.setBackgroundResource(color);
    }

    class RecordHolder {
        TextView txt_studentname, txt_attendance;
        ImageView iv_child_photo;
    }

}
