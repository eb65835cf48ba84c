/*
 * Binds one attendance row per student, each with a photo, a name and four radio buttons for
 * present, absent, leave and late. Two lists indexed by adapter position carry the status:
 * mStatusList holds the tap tags (PRESENT_TAG and so on), while applistItem holds the stored
 * values (PRESENT_TAG_VALUE and so on). Every status change is also written as "status" into the
 * shared FillAttendance.studentJsonList at the same index. The constructor seeds that JSON with
 * the default tag, binding overwrites it with the server status when attendance equals EMPTY_TAG,
 * and each tap overwrites it again.
 */
package com.ralnetor.ebzs.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.t_activities.FillAttendance;
import com.ralnetor.ebzs.t_activities.ViewAllAttendance;
import com.ralnetor.ebzs.utility.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

@SuppressWarnings("ALL")
public class ViewAllAttendanceAdapter extends RecyclerView.Adapter<ViewAllAttendanceAdapter.MyViewHolder> {
    //App Context
    private AppCompatActivity mContext;
    // data is passed into the constructor
    List<TeacherAttendanceStudentDetailsResponse.ResultBean> applistItem = Collections.emptyList();
    // LayoutInflater: takes your item layout XML and instantiates the corresponding View objects.
    LayoutInflater inflater;
    /**
     * Every instance shares this because it is static; each new adapter overwrites it with its
     * defaultTag, and every bound radio button gets it as its tag.
     */
    public static String mDefTagVal = "";
    //Logging Traces
    private String TAG = getClass().getName();
    /**
     * Positions match applistItem: a row's click handlers set its entry to one of the *_TAG
     * constants, and the re-check at the end of binding reads it, so this list must be at least as
     * long as applistItem.
     */
    private ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> mStatusList;
    private ArrayList<RadioButton> radioList = new ArrayList<>();
    /**
     * Binding compares this with EMPTY_TAG to decide whether each model's server status preselects
     * a button.
     */
    private String attendance;

    public ViewAllAttendanceAdapter(AppCompatActivity mContext, ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> mStudentArrayList, String attendance, ArrayList<TeacherAttendanceStudentDetailsResponse.ResultBean> resultArraylistPos, String defaultTag) {
        this.mContext = mContext;
        this.applistItem = mStudentArrayList;
        this.attendance = attendance;
        inflater = LayoutInflater.from(this.mContext);
        this.mStatusList = resultArraylistPos;
        mDefTagVal = defaultTag;
        // Seeds the JSON entry at every status index with the default tag before any row is bound,
        // so rows never shown still carry a status; a JSONException is printed and the loop goes
        // on to the next index.
        for (int i = 0; i < mStatusList.size(); i++) {
            Log.e(TAG, "mStatusList " + mStatusList.get(i).getAstatus() + " mDefTagVal  " + mDefTagVal);
            try {

                FillAttendance.studentJsonList.getJSONObject(i).put("status", mDefTagVal);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.rowlist_attendance, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows are never recycled, so each holder stays tied to the position whose click listeners
        // and checked state it gets here.
        holder.setIsRecyclable(false);
        holder.radioButtonpresent.setTag(mDefTagVal);
        holder.radioButtonabsent.setTag(mDefTagVal);
        holder.radioButtonleave.setTag(mDefTagVal);
        holder.radioButtonlate.setTag(mDefTagVal);

        //Adding radio buttons in list
        radioList.add(holder.radioButtonpresent);
        radioList.add(holder.radioButtonabsent);
        radioList.add(holder.radioButtonleave);
        radioList.add(holder.radioButtonlate);

        // model is the same object as applistItem.get(position), so the setAstatus calls below act
        // on it.
        TeacherAttendanceStudentDetailsResponse.ResultBean model = applistItem.get(position);

        holder.txt_studentnamme.setText(Html.fromHtml(model.getStudentname()));
        String imgurl = model.getImgurl();

        if (!TextUtils.isEmpty(imgurl)) {
            //Load Profile photo
            Utils.loadImageThumb(mContext, imgurl, holder.iv_child_photo);
        }


        // Each handler records the tap tag in mStatusList, then clickOnSingleRadio stores the
        // matching value and checks the button, using the position captured at bind time.
        holder.radioButtonpresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusList.get(position).setAstatus(ViewAllAttendance.PRESENT_TAG);
                //Click on a singler radio button show modification
                clickOnSingleRadio(v, position, holder.radioButtonpresent);
            }
        });

        holder.radioButtonabsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusList.get(position).setAstatus(ViewAllAttendance.ABSENT_TAG);
                //Click on a singler radio button show modification
                clickOnSingleRadio(v, position, holder.radioButtonabsent);
            }
        });
        holder.radioButtonleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusList.get(position).setAstatus(ViewAllAttendance.LEAVE_TAG);
                //Click on a singler radio button show modification
                clickOnSingleRadio(v, position, holder.radioButtonleave);
            }
        });
        holder.radioButtonlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusList.get(position).setAstatus(ViewAllAttendance.LATE_TAG);
                //Click on a singler radio button show modification
                clickOnSingleRadio(v, position, holder.radioButtonlate);
            }
        });


        // The server status applies only when attendance equals EMPTY_TAG. For example, a model
        // status of ABSENT_TAG_VALUE writes that value into the JSON at this position and checks
        // the absent button. A status matching none of the four leaves the JSON entry untouched
        // and checks no button here.
        if (attendance.equals(ViewAllAttendance.EMPTY_TAG)) {
            //Status from server
            if (model.getAstatus().equals(ViewAllAttendance.PRESENT_TAG_VALUE)) {
                applistItem.get(position).setAstatus(ViewAllAttendance.PRESENT_TAG_VALUE);
                setAttendanceStatusSingle(position, ViewAllAttendance.PRESENT_TAG_VALUE);
                holder.radioButtonpresent.setChecked(true);
            } else if (model.getAstatus().equals(ViewAllAttendance.ABSENT_TAG_VALUE)) {
                applistItem.get(position).setAstatus(ViewAllAttendance.ABSENT_TAG_VALUE);
                setAttendanceStatusSingle(position, ViewAllAttendance.ABSENT_TAG_VALUE);
                holder.radioButtonabsent.setChecked(true);
            } else if (model.getAstatus().equals(ViewAllAttendance.LATE_TAG_VALUE)) {
                applistItem.get(position).setAstatus(ViewAllAttendance.LATE_TAG_VALUE);
                setAttendanceStatusSingle(position, ViewAllAttendance.LATE_TAG_VALUE);
                holder.radioButtonlate.setChecked(true);
            } else if (model.getAstatus().equals(ViewAllAttendance.LEAVE_TAG_VALUE)) {
                applistItem.get(position).setAstatus(ViewAllAttendance.LEAVE_TAG_VALUE);
                setAttendanceStatusSingle(position, ViewAllAttendance.LEAVE_TAG_VALUE);
                holder.radioButtonleave.setChecked(true);
            }
        }


        //Status after tap event or Modification
        Log.e(TAG, "attendance mStatusList" + mStatusList.get(position).getAstatus());
        // Re-checks a button only when the tap tag in mStatusList and the stored value in the
        // model name the same status, as they do once a tap on that row has set both; a null
        // status in mStatusList throws a NullPointerException here.
        if (mStatusList.get(position).getAstatus().equals(ViewAllAttendance.PRESENT_TAG) && model.getAstatus().equals(ViewAllAttendance.PRESENT_TAG_VALUE)) {
            holder.radioButtonpresent.setChecked(true);
        } else if (mStatusList.get(position).getAstatus().equals(ViewAllAttendance.ABSENT_TAG) && model.getAstatus().equals(ViewAllAttendance.ABSENT_TAG_VALUE)) {
            holder.radioButtonabsent.setChecked(true);
        } else if (mStatusList.get(position).getAstatus().equals(ViewAllAttendance.LEAVE_TAG) && model.getAstatus().equals(ViewAllAttendance.LEAVE_TAG_VALUE)) {
            holder.radioButtonleave.setChecked(true);
        } else if (mStatusList.get(position).getAstatus().equals(ViewAllAttendance.LATE_TAG) && model.getAstatus().equals(ViewAllAttendance.LATE_TAG_VALUE)) {
            holder.radioButtonlate.setChecked(true);
        }


    }


    @Override
    public int getItemCount() {
        // The row count comes from applistItem alone; mStatusList and the JSON array are read at
        // the same positions.
        return applistItem.size();
    }

    /**
     * Holds the views of one rowlist_attendance row, looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_studentnamme;
        RadioButton radioButtonabsent, radioButtonleave, radioButtonpresent, radioButtonlate;
        ImageView iv_child_photo;
        SegmentedGroup segmented2;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_studentnamme = (TextView) itemView.findViewById(R.id.txt_studentname);
            iv_child_photo = (ImageView) itemView.findViewById(R.id.iv_child_photo);

            radioButtonpresent = (RadioButton) itemView.findViewById(R.id.rb_present);
            radioButtonabsent = (RadioButton) itemView.findViewById(R.id.rb_absent);
            radioButtonlate = (RadioButton) itemView.findViewById(R.id.rb_late);
            radioButtonleave = (RadioButton) itemView.findViewById(R.id.rb_leave);
            segmented2 = (SegmentedGroup) itemView.findViewById(R.id.segmented2);

        }
    }


    /**
     * Chooses the status from the clicked view's ID rather than from mRadio, and writes the
     * matching *_TAG_VALUE into both applistItem and the JSON entry at position. It then checks
     * mRadio; an ID matching none of the four only checks mRadio.
     */
    private void clickOnSingleRadio(View v, int position, RadioButton mRadio) {
        if (v.getId() == R.id.rb_absent) {
            applistItem.get(position).setAstatus(ViewAllAttendance.ABSENT_TAG_VALUE);
            setAttendanceStatusSingle(position, ViewAllAttendance.ABSENT_TAG_VALUE);
        } else if (v.getId() == R.id.rb_leave) {
            applistItem.get(position).setAstatus(ViewAllAttendance.LEAVE_TAG_VALUE);
            setAttendanceStatusSingle(position, ViewAllAttendance.LEAVE_TAG_VALUE);
        } else if (v.getId() == R.id.rb_present) {
            applistItem.get(position).setAstatus(ViewAllAttendance.PRESENT_TAG_VALUE);
            setAttendanceStatusSingle(position, ViewAllAttendance.PRESENT_TAG_VALUE);
        } else if (v.getId() == R.id.rb_late) {
            applistItem.get(position).setAstatus(ViewAllAttendance.LATE_TAG_VALUE);
            setAttendanceStatusSingle(position, ViewAllAttendance.LATE_TAG_VALUE);
        }
        mRadio.setChecked(true);
    }

    //Setting the student status in the JSON Array
    private void setAttendanceStatusSingle(int i, String status) {
        try {
            FillAttendance.studentJsonList.getJSONObject(i).put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
