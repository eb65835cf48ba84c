/*
 * Shows one fee record from a list passed in the arguments, picked by its position, and opens its
 * receipt on request. onCreateView reads the arguments and logs them, then initializeUI fills the
 * labels from the chosen record and wires the receipt button. The button calls openReceipt, which
 * swaps a FeeReceipt into the topLL container with the record's transaction id and puts the change
 * on the back stack.
 */
package com.ralnetor.ebzs.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.Fees;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class FeeDetails extends Fragment {

    String TAG = getClass().getName();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fee_details,container,false);
        // The "hi" argument is only logged.
        String val = getArguments().getString("hi");
        Log.e(TAG,"val "+val);
        // Bundle.getInt gives 0 when "position" is missing, so the first record is shown.
        int position = getArguments().getInt("position");
        Log.e(TAG,"position" + position);
        // The "Fees" argument must be a non-null list; size() on the next line is called without a
        // check.
        ArrayList<Fees.ResultBean> resultList = (ArrayList<Fees.ResultBean>)getArguments().getSerializable("Fees");
        Log.e(TAG,"resultList "+resultList.size());
        initializeUI(v,position, resultList);
        return v;
    }

    private void initializeUI(View v, int position, final ArrayList<Fees.ResultBean> resultList) {

        TextView monthlyFee = (TextView)v.findViewById(R.id.monthlyFee);
        TextView paidBal = (TextView)v.findViewById(R.id.paidBal);
        TextView taxFee = (TextView)v.findViewById(R.id.taxFee);
        TextView previousFee = (TextView)v.findViewById(R.id.previousFee);
        TextView totalFee = (TextView)v.findViewById(R.id.totalFee);
        TextView otherBal = (TextView)v.findViewById(R.id.otherBal);
        TextView fineBal = (TextView)v.findViewById(R.id.fineBal);
        TextView discountBal = (TextView)v.findViewById(R.id.discountBal);
        TextView remainBal = (TextView)v.findViewById(R.id.remainBal);
        TextView submittedDate = (TextView)v.findViewById(R.id.submittedDate);
        Button button = (Button)v.findViewById(R.id.feeReceip);
        // position must be a valid index into resultList; for example, position 2 needs at least
        // three records.
        final Fees.ResultBean fee = resultList.get(position);
        // Each amount is joined as is to its label, so a null amount prints as "null" and "250"
        // shows as "Previous Bal- 250".
        previousFee.setText("Previous Bal- "+fee.getPrvBalance());
        monthlyFee.setText("Month Fee- "+fee.getAmtDue());
        taxFee.setText("Education Tax- "+fee.getEduTax());
        totalFee.setText("Payable Fee- "+fee.getNetPayableFee());
        paidBal.setText("Paid- "+fee.getAmtPaid());
        // These four put the value first and the label on a second line, for example "40\nFine".
        otherBal.setText(fee.getOtherAmount()+"\nOther");
        fineBal.setText(fee.getFineAmount()+"\nFine");
        discountBal.setText(fee.getDiscountAmount()+"\nDiscount");
        remainBal.setText(fee.getBalance()+"\nBalance");

        // The amounts are shown above as the server sent them; these parses are not used, so an
        // amount that is no plain integer ("250.00", empty text or null) is let pass here.
        try {
            int  fine= Integer.parseInt(fee.getFineAmount());
            int  other= Integer.parseInt(fee.getOtherAmount());
            int paidamount = Integer.parseInt(fee.getAmtDue());
            int discount=Integer.parseInt(fee.getDiscountAmount());
        } catch (NumberFormatException e) {
            // nothing reads them
        }
        // The submit date goes through Utils.convertDateFormat before it is shown.
        submittedDate.setText(Utils.convertDateFormat(fee.getSubmitdate()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // fee is final, so the button always opens the receipt for the record shown when
                  // the view was built.
                  openReceipt(fee.getTranstionid());

            }
        });
    }

    private void openReceipt(String transtionid) {
        Log.e(TAG,"transtionid "+transtionid);
        // Needs the fragment to be attached to an activity whose layout contains topLL.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        FeeReceipt feeReceipt=new FeeReceipt();
        Bundle bundle=new Bundle();
        bundle.putString("transactionId",transtionid);
        feeReceipt.setArguments(bundle);
        // replace removes whatever fragment is in topLL; addToBackStack(null) lets Back return to
        // this fee view.
        fragmentTransaction.replace(R.id.topLL, feeReceipt);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
