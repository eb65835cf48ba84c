/*
 * Shows the particulars of a fee receipt as RecyclerView rows, each pairing a particular's name
 * with its amount in fee_particular_row. MyViewHolder finds the views once per holder, and
 * onBindViewHolder fills them from the list handed to the constructor.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.FeeReceiptBean;

import java.util.ArrayList;

public class FeeParticularAdapter extends
        RecyclerView.Adapter<FeeParticularAdapter.MyViewHolder> {

    /**
     * Replaced by the caller's list in the constructor, and rows are read from that same list
     * rather than a copy.
     */
    ArrayList<FeeReceiptBean.Particularsdetails> applistItem = new ArrayList<>();
    LayoutInflater inflater;
    private Context mContext;
    private String TAG = getClass().getName();

    public FeeParticularAdapter(Activity mContext, ArrayList<FeeReceiptBean.Particularsdetails> applistItem) {
        this.mContext = mContext;
        this.applistItem = applistItem;
        inflater = LayoutInflater.from(this.mContext);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = inflater.inflate(R.layout.fee_particular_row, viewGroup, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        // Keeps this holder out of the recycling pool while the flag is set, so a bound row is not
        // handed to another position.
        myViewHolder.setIsRecyclable(false);
        FeeReceiptBean.Particularsdetails item = applistItem.get(i);

        myViewHolder.parName.setText(item.getParticularname());
        // Both values go straight from the bean to the views without any formatting.
        myViewHolder.parAmt.setText(item.getParticularamount());


    }

    @Override
    public int getItemCount() {
        return applistItem.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView parName;
        TextView parAmt;
        LinearLayout feeMonthLL;

        MyViewHolder(View v) {
            super(v);

            parAmt = (TextView) v.findViewById(R.id.parAmt);
            parName = (TextView) v.findViewById(R.id.parName);


        }
    }
}
