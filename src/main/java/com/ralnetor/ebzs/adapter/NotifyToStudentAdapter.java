/*
 * Binds student rows with a name, a photo and a tick box, and records ticked positions in the
 * static mChecked, which every instance shares. The constructor can start a bulk mode: while it is
 * on, each row bound sets its position ticked or cleared to match isCheck. Each row's listener
 * keeps mChecked in step with the user and drives the outer "all" box. The all box is ticked once
 * the stored count equals the list size, and unticking any row clears it, ends bulk mode and
 * resets NotificationToStudent.isAdapterSet.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.t_activities.NotificationToStudent;
import com.ralnetor.ebzs.utility.Utils;

import java.util.List;

public class NotifyToStudentAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * misCheck is the state bulk mode applies to each row; mDoCheck says whether bulk mode is
     * still running.
     */
    private boolean misCheck, mDoCheck;
    /**
     * Static, so it outlives any one adapter and is shared with every other instance. Keys are
     * list positions, not students, so a reordered list keeps ticks at the old positions.
     */
    public static SparseBooleanArray mChecked = new SparseBooleanArray();
    private CheckBox allCheckBox;
    private ListView mListView;
    private Context context;
    /**
     * Must not be null, since getCount, getItem and getView call it directly.
     */
    private List<TeacherAttendanceStudentDetailsResponse.ResultBean> applistItem = null;
    private String mTAG = this.getClass().getSimpleName();

    public NotifyToStudentAdapter(Context context, List<TeacherAttendanceStudentDetailsResponse.ResultBean> applistItem, boolean isCheck,
                                  CheckBox allCheckBox, boolean doCheck, ListView listView) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.applistItem = applistItem;
        misCheck = isCheck;
        mDoCheck = doCheck;
        this.allCheckBox = allCheckBox;
        this.mListView = listView;

    }

    @Override
    public int getCount() {
        return applistItem.size();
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
        // A recycled view brings its holder in the tag, so the lookups by id run once per inflated
        // row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notify_to_student_row, viewGroup, false);
            holder = new RecordHolder();
            holder.stNameAdmin = convertView.findViewById(R.id.tcNameStudent);
            holder.stPicAdmin = convertView.findViewById(R.id.tcPicStudent);
            holder.stLL = convertView.findViewById(R.id.tcLL);
            holder.tcCheck = convertView.findViewById(R.id.tcCheck);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        TeacherAttendanceStudentDetailsResponse.ResultBean bean = applistItem.get(position);
        holder.stNameAdmin.setText(Html.fromHtml(bean.getStudentname()));

        // Spaces become %20 before loading; getImgurl must not return null, and an empty URL skips
        // loading.
        String mImageUrl = bean.getImgurl().replaceAll(" ", "%20");
        if (!mImageUrl.isEmpty()) {
            // The cast requires context to be an AppCompatActivity, or a ClassCastException is
            // thrown.
            Utils.loadImage((AppCompatActivity) context, mImageUrl, holder.stPicAdmin);
            Log.e(mTAG, "image " + mImageUrl);
        }
        // Bulk mode ticks or clears each position as it is bound. Only rows that actually get
        // bound are changed, and mChecked holds only ticked positions. The mode switches off once
        // the last position has been bound. A view used before still has its last row's listener,
        // which must not hear this change.
        if (mDoCheck) {
            if (misCheck) {
                mChecked.put(position, true);
            } else {
                mChecked.delete(position);
            }
            holder.tcCheck.setOnCheckedChangeListener(null);
            holder.tcCheck.setChecked(misCheck);
            // With 5 items, bulk mode ends after position 4 is bound; later binds take their state
            // from mChecked alone.
            if (position == applistItem.size() - 1) {
                mDoCheck = false;
            }
        }
        // A new listener is attached on every bind, so a recycled box reports for the row it now
        // shows, via the captured position.
        holder.tcCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e(mTAG, "onCheckedChanged " + isChecked);
                if (isChecked) {
                    mChecked.put(position, true);
                    Log.e(mTAG, "mChecked " + mChecked.size() + " applistItem " + applistItem.size());
                    // With 3 rows, the third tick makes the size 3, equal to the list, so the all
                    // box is ticked.
                    if (mChecked.size() == applistItem.size()) {
                        allCheckBox.setChecked(true);
                    }
                } else {
                    // One untick is enough to leave bulk mode, so a later bind cannot re-tick rows
                    // the user cleared.
                    mDoCheck = false;
                    mChecked.delete(position);
                    NotificationToStudent.isAdapterSet = false;
                    allCheckBox.setChecked(false);
                }
            }
        });
        // mChecked.get gives false for positions not stored. The listener is already attached, so
        // if this changes the box state it runs just as a user click would.
        holder.tcCheck.setChecked(mChecked.get(position));
        return convertView;
    }

    /**
     * Checks the stored entries and returns true on the first checked one. It returns false when
     * mChecked is empty.
     */
    public boolean isAllValuesChecked() {
        // Only true is ever put, so any stored entry makes this return true.
        for (int i = 0; i < mChecked.size(); i++) {
            boolean value = mChecked.valueAt(i);
            if (value) {
                return true;
            }

        }
        return false;
    }

    /**
     * Views of one row, kept in the row view's tag.
     */
    class RecordHolder {
        TextView stNameAdmin;
        ImageView stPicAdmin;
        LinearLayout stLL;
        CheckBox tcCheck;
    }
}
