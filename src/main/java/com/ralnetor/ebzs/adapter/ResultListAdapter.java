/*
 * Lists result entries, one row each, showing class, exam type and exam name. Each value is
 * prefixed with its label from a string resource. getView ignores convertView and inflates a new
 * row on every call.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.ResultListBean;

import java.util.ArrayList;

public class ResultListAdapter extends BaseAdapter {
    private Activity context;
    private PackageManager packageManager;
    /**
     * Replaced on every getView call and kept only in the tag of the row it was made for.
     */
    private RecordHolder holder;
    private ArrayList<ResultListBean.ResultBean> applistItem = null;

    /**
     * applist must not be null, as getCount calls size on it.
     */
    public ResultListAdapter(Activity context, ArrayList<ResultListBean.ResultBean> applist) {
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
                R.layout.result_list_row, parent, false);
        holder = new RecordHolder();
        holder.resultClassName = view.findViewById(R.id.resultClassName);
        holder.examTypeName = view.findViewById(R.id.examTypeName);
        holder.examName = view.findViewById(R.id.examName);
        view.setTag(holder);
        ResultListBean.ResultBean data = applistItem.get(position);
        // The label and value are joined with no separator added here; a null value shows as
        // "null".
        holder.resultClassName.setText(context.getString(R.string.ul_class) + data.getClassname());
        holder.examTypeName.setText(context.getString(R.string.ul_exam_type) + data.getExamtypename());
        holder.examName.setText(context.getString(R.string.ul_exam_name) + data.getExam_Name());
        return view;
    }

    class RecordHolder {
        TextView resultClassName;
        TextView examTypeName;
        TextView examName;
    }
}
