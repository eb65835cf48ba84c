/*
 * Lists school search results, one row per school, with the branch name and phone number of its
 * first branch. Each getView inflates a new row, ignoring convertView.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.ResponseSearch;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {
    private Activity context;
    private PackageManager packageManager;
    private SearchListAdapter.RecordHolder holder;
    /**
     * Must not be null, as getCount calls size on it.
     */
    private ArrayList<ResponseSearch.ResultBean> applistItem = null;

    public SearchListAdapter(Activity context, ArrayList<ResponseSearch.ResultBean> applist) {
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
                R.layout.listrow_searchschool, parent, false);
        holder = new SearchListAdapter.RecordHolder();
        holder.txt_phonenumber = view.findViewById(R.id.txt_phonenumber);
        holder.txt_branchname = view.findViewById(R.id.txt_branchname);
        view.setTag(holder);
        // getBranchdetails must be non-null and hold at least one entry, or get(0) throws.
        ResponseSearch.ResultBean data = applistItem.get(position);
        // Each row is one school: its first branch's name and phone.
        holder.txt_branchname.setText(data.getBranchdetails().get(0).getBranchname());
        holder.txt_phonenumber.setText(data.getBranchdetails().get(0).getPhoneNo());
        return view;
    }

    class RecordHolder {
        TextView txt_phonenumber;
        TextView txt_branchname;
    }
}
