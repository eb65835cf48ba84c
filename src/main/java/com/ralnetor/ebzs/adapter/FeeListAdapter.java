/*
 * Binds fee instalment entries to RecyclerView rows. onCreateViewHolder inflates fee_list_row,
 * MyViewHolder looks up its views once, and onBindViewHolder writes the chosen entry's instalment
 * text into the feeMonth view.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.Fees;

import java.util.ArrayList;

public class FeeListAdapter extends
        RecyclerView.Adapter<FeeListAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list by reference, so
     * getItemCount reflects that list directly.
     */
    ArrayList<Fees.ResultBean> applistItem = new ArrayList<>();
    LayoutInflater inflater;
    private Context mContext;
    private String TAG = getClass().getName();

    public FeeListAdapter(Activity mContext, ArrayList<Fees.ResultBean> applistItem) {
        this.mContext = mContext;
        this.applistItem = applistItem;
        inflater = LayoutInflater.from(this.mContext);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = inflater.inflate(R.layout.fee_list_row, viewGroup, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        // Marks the holder as not recyclable, so RecyclerView will not reuse this row for another
        // position while the flag is set.
        myViewHolder.setIsRecyclable(false);
        Fees.ResultBean item = applistItem.get(i);

        // The instalment string is parsed as HTML, so markup such as <b> renders as styled text
        // rather than as literal tags.
        myViewHolder.feeMonth.setText(Html.fromHtml(item.getInstalement()));
        Log.e(TAG, "install" + item.getInstalement());


    }

    @Override
    public int getItemCount() {
        return applistItem.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView feeMonth;
        LinearLayout feeMonthLL;

        MyViewHolder(View v) {
            super(v);

            feeMonth = (TextView) v.findViewById(R.id.feeMonth);
            feeMonthLL = (LinearLayout) v.findViewById(R.id.feeMonthLL);


        }
    }
}
