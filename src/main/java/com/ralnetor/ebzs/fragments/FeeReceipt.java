/*
 * Shows one fee receipt. onCreateView reads a transaction id from the arguments, shows a blocking
 * progress dialog, binds the views and requests the receipt through Retrofit. The asynchronous
 * callback dismisses the dialog and then does one of two things: it fills a vertical list of fee
 * particulars plus the header and amount rows through setDataValues, or it shows an alert. The
 * callback touches the views, the API service and the dialog, so all of them must exist before the
 * request is sent.
 */
package com.ralnetor.ebzs.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.FeeParticularAdapter;
import com.ralnetor.ebzs.model.FeeReceiptBean;
import com.ralnetor.ebzs.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeReceipt extends Fragment {

    String TAG=getClass().getName();
    private RecyclerView feeReceipList;
    private Request apiService;
    /**
     * Holds the particulars shown in the list. It starts empty and is replaced by the server's
     * list on a successful response, so it is the same list the adapter holds.
     */
    private ArrayList<FeeReceiptBean.Particularsdetails> resultList=new ArrayList<>();
    private ImageView schoolImage;
    /**
     * Value views for the receipt header and for each amount. Each amount view sits inside the
     * matching row layout of the next field.
     */
    private TextView schoolName,fineFee,otherFee,totalAmt,discountFee,paymentMode,payReceipt,studClassSec,studName,remainAmt,payAbleFee,taxFee,prevFee,monthFee;
    /**
     * Row containers that setDataValues makes visible. detailLL wraps the receipt details and is
     * revealed only once data arrives.
     */
    private LinearLayout discountLL,otherFeeLL,fineFeeLL,totalAmtLL,remainAmtLL,payAbleLL,taxLL,prevFeeLL,monthFeeLL,detailLL;
    private ProgressDialog progress;

    /**
     * Looks up every view in the inflated fee_receipt layout and gives the particulars list a
     * vertical linear layout manager. It must run before any response arrives, since the callback
     * writes into these fields.
     */
    private void initializeUI(View view) {
        feeReceipList=(RecyclerView)view.findViewById(R.id.feeReceipList);
        schoolImage=(ImageView)view.findViewById(R.id.schoolImage);
        schoolName=(TextView)view.findViewById(R.id.schoolName);
        fineFee=(TextView)view.findViewById(R.id.fineFee);
        otherFee=(TextView)view.findViewById(R.id.otherFee);
        totalAmt=(TextView)view.findViewById(R.id.totalAmt);
        discountFee=(TextView)view.findViewById(R.id.discountFee);
        paymentMode=(TextView)view.findViewById(R.id.paymentMode);
        payReceipt=(TextView)view.findViewById(R.id.payReceipt);
        studClassSec=(TextView)view.findViewById(R.id.studClassSec);
        studName=(TextView)view.findViewById(R.id.studName);
        remainAmt=(TextView)view.findViewById(R.id.remainAmt);
        payAbleFee=(TextView)view.findViewById(R.id.payAbleFee);
        taxFee=(TextView)view.findViewById(R.id.taxFee);
        prevFee=(TextView)view.findViewById(R.id.prevFee);
        monthFee=(TextView)view.findViewById(R.id.monthFee);

        discountLL=(LinearLayout)view.findViewById(R.id.discountLL);
        otherFeeLL=(LinearLayout)view.findViewById(R.id.otherFeeLL);
        fineFeeLL=(LinearLayout)view.findViewById(R.id.fineFeeLL);
        totalAmtLL=(LinearLayout)view.findViewById(R.id.totalAmtLL);
        remainAmtLL=(LinearLayout)view.findViewById(R.id.remainAmtLL);
        payAbleLL=(LinearLayout)view.findViewById(R.id.payAbleLL);
        taxLL=(LinearLayout)view.findViewById(R.id.taxLL);
        prevFeeLL=(LinearLayout)view.findViewById(R.id.prevFeeLL);
        monthFeeLL=(LinearLayout)view.findViewById(R.id.monthFeeLL);
        detailLL=(LinearLayout)view.findViewById(R.id.detailLL);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        feeReceipList.setLayoutManager(mLayoutManager);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view= inflater.inflate(R.layout.fee_receipt, container, false);
        apiService = ApiClient.getClient().create(Request.class);
        // Indeterminate dialog shown before the request; both callback paths dismiss it.
        progress= ProgressDialog.show(getActivity(), Utils.loading,Utils.please_wait,true);
        initializeUI(view);
        // The caller must supply "transactionId" in the arguments; a null arguments bundle throws
        // here.
        String transactionId=getArguments().getString("transactionId");
        Log.e(TAG,"transtionid "+transactionId);
        // Sent last, so every field the callback reads is already set.
        callAPI(transactionId);
        return view;
    }

    private void callAPI(String transactionId) {
        Log.e(TAG,"call api ");
        // "Feereceipt" is passed as the first request argument, alongside the transaction id.
        Call<FeeReceiptBean> call = apiService.getFeesReceipt("Feereceipt",transactionId);
        call.enqueue(new Callback<FeeReceiptBean>() {
            @Override
            public void onResponse(Call<FeeReceiptBean> call, Response<FeeReceiptBean> response) {
                progress.dismiss();
                // Status is compared as a number here, unlike the gallery screens, which compare
                // the string "1". A missing body (an HTTP error) takes the alert branch.
                if(response.body() != null && response.body().getStatus() ==1)
                {
                    Log.e(TAG,"response "+response);
                    // The list field now points at the response's list, and the new adapter is
                    // built on that same list.
                    resultList=response.body().getParticularsdetails();
                    FeeParticularAdapter particularAdapter=new FeeParticularAdapter(getActivity(),resultList);
                    feeReceipList.setAdapter(particularAdapter);
                    Log.e(TAG,"resultList  "+resultList.size()+"dscvsdav "+response.body().getSchoolimage());
                    // Header and amount rows are filled only on success; otherwise they keep their
                    // layout defaults.
                    setDataValues(response.body());
                }
                else
                {
                    // Clearing empties the list that any earlier adapter holds; no adapter is
                    // attached again on this path.
                    if(resultList!=null)
                        resultList.clear();
                    Utils.DisplayAlert(getActivity(), Utils.no_recored,false);
                }


            }

            @Override
            public void onFailure(Call<FeeReceiptBean> call, Throwable t) {
                progress.dismiss();
                t.printStackTrace();
                // Network or parsing failures end in the not-processed alert rather than the
                // no-record one.
                Utils.DisplayAlert(getActivity(),Utils.not_process,false);

            }
        });
    }

    /**
     * Copies the receipt's text fields into the views and reveals each amount row whose string is
     * not exactly "0". The test is plain string equality, so a fine of "0.00" shows the fine row
     * with that text, while "0" leaves the row as the layout set it. No row is hidden again here.
     */
    private void setDataValues(FeeReceiptBean feeReceiptBean) {
        detailLL.setVisibility(View.VISIBLE);
        paymentMode.setText(feeReceiptBean.getPaymentmode());
        payReceipt.setText(feeReceiptBean.getEReceiptNo());
        studName.setText(feeReceiptBean.getName());
        // For class "5" and section "A" the line reads "5 - A".
        String class_section=feeReceiptBean.getsClass()+" - "+feeReceiptBean.getSection();
        studClassSec.setText(class_section);
        // The image is loaded only when a non-empty path is given, after the path goes through
        // Utils.removeWhiteSpaces.
        if(!TextUtils.isEmpty(feeReceiptBean.getSchoolimage()))
            Picasso.with(getActivity()).load(Utils.removeWhiteSpaces(feeReceiptBean.getSchoolimage())).into(schoolImage);
        schoolName.setText(feeReceiptBean.getSchoolname());

        if(!feeReceiptBean.getOtherAmount().equals("0"))
        {
            otherFeeLL.setVisibility(View.VISIBLE);
            otherFee.setText(feeReceiptBean.getOtherAmount());
        }
        if(!feeReceiptBean.getFineAmount().equals("0"))
        {
            fineFeeLL.setVisibility(View.VISIBLE);
            fineFee.setText(feeReceiptBean.getFineAmount());
        }
        if(!feeReceiptBean.getNetAmount().equals("0"))
        {
            totalAmtLL.setVisibility(View.VISIBLE);
            totalAmt.setText(feeReceiptBean.getNetAmount());
        }
        if(!feeReceiptBean.getTotalDiscount().equals("0"))
        {
            discountLL.setVisibility(View.VISIBLE);
            discountFee.setText(feeReceiptBean.getTotalDiscount());
        }
        if(!feeReceiptBean.getBalance().equals("0"))
        {
            remainAmtLL.setVisibility(View.VISIBLE);
            remainAmt.setText(feeReceiptBean.getBalance());
        }
        if(!feeReceiptBean.getNetPayableFee().equals("0"))
        {
            payAbleLL.setVisibility(View.VISIBLE);
            payAbleFee.setText(feeReceiptBean.getNetPayableFee());
        }
        if(!feeReceiptBean.getEduTax().equals("0"))
        {
            taxLL.setVisibility(View.VISIBLE);
            taxFee.setText(feeReceiptBean.getEduTax());
        }
        if(!feeReceiptBean.getPrvBalance().equals("0"))
        {
            prevFeeLL.setVisibility(View.VISIBLE);
            prevFee.setText(feeReceiptBean.getPrvBalance());
        }
        if(!feeReceiptBean.getTotalAmount().equals("0"))
        {
            monthFeeLL.setVisibility(View.VISIBLE);
            monthFee.setText(feeReceiptBean.getTotalAmount());
        }


    }
}
