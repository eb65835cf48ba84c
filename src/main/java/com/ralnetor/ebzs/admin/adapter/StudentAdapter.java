/*
 * Supplies ListView rows for a list of student records. Each row shows the student's name and,
 * when an image URL is present, the picture loaded through Utils.loadImage. A new row is inflated
 * on every getView call, and the caller's list is held by reference.
 */
package com.ralnetor.ebzs.admin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.utility.Utils;

import java.util.List;

public class StudentAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<TeacherAttendanceStudentDetailsResponse.ResultBean> applistItem = null;
    private Context context;
    private RecordHolder holder;
    private String mTAG = getClass().getSimpleName();

    /**
     * The Context is cast to AppCompatActivity in getView whenever a row has an image. That cast
     * throws ClassCastException if anything else is passed.
     */
    public StudentAdapter(Context c, List<TeacherAttendanceStudentDetailsResponse.ResultBean> arrayList) {
        context = c;
        inflater = LayoutInflater.from(context);
        applistItem = arrayList;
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

        // The recycled row handed in is discarded and replaced by a freshly inflated one.
        row = inflater.inflate(R.layout.listrow_admin_student, parent, false);
        holder = new RecordHolder();
        holder.stNameAdmin = row.findViewById(R.id.stNameAdmin);
        holder.stPicAdmin = row.findViewById(R.id.stPicAdmin);
        holder.stLL = row.findViewById(R.id.stLL);
        row.setTag(holder);
        TeacherAttendanceStudentDetailsResponse.ResultBean obj = applistItem.get(position);

        holder.stNameAdmin.setText(obj.getStudentname());
        // Spaces in the image URL are percent-encoded as %20 before loading. A null or empty
        // imgurl skips the load.
        String image = obj.getImgurl() == null ? "" : obj.getImgurl().replaceAll(" ", "%20");
        // For example, an imgurl of "my pic.jpg" becomes "my%20pic.jpg" and is loaded. An empty
        // result leaves the ImageView as it was inflated.
        if (!(image.isEmpty())) {
            Utils.loadImage((AppCompatActivity)context, image,  holder.stPicAdmin);
            Log.e(mTAG, "image " + image);
        }

        return row;
    }

    /**
     * Holds the views of one row; it is stored as the row's tag.
     */
    class RecordHolder {
        TextView stNameAdmin;
        ImageView stPicAdmin;

        LinearLayout stLL;
    }
}
