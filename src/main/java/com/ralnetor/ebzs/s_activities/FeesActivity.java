/*
 * Lists the submitted fees for one student and opens details for a tapped row. onCreate runs init
 * to bind the views, then creates the Retrofit service, shows a progress dialog and picks the
 * student id. An admin login takes the id from the "sid" extra; anyone else takes it from the "id"
 * entry in the "prefMaxconnectapp" preferences. callFee loads the records into resultList and the
 * RecyclerView, and openDetails adds a touch listener that hides the top bar and shows a
 * FeeDetails fragment for the tapped position. The Pay Online button starts FeePaymentGateway.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.FeeListAdapter;
import com.ralnetor.ebzs.fragments.FeeDetails;
import com.ralnetor.ebzs.model.Fees;
import com.ralnetor.ebzs.utility.RecyclerItemClickListener;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeesActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_backlogin;
    Button payOnline;
    private RecyclerView feeList;
    private RelativeLayout linearlayout_top_;
    private FeeListAdapter feeListAdapter;
    String studentId;
    /**
     * Shared by the fee callback and the item click. The click passes this whole list plus the
     * tapped position, so it must hold the same items the adapter shows.
     */
    ArrayList<Fees.ResultBean> resultList = new ArrayList<>();
    Request apiService;
    SharedPreferences sharedPreferences;
    private String TAG = getClass().getName();
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_list);
        // init must come first, because callFee's response and openDetails both use the feeList it
        // looks up.
        init();
        apiService = ApiClient.getClient().create(Request.class);
        progress = ProgressDialog.show(FeesActivity.this, Utils.loading, Utils.please_wait, true);
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        if (Utils.getLoginType(this).equals("admin")){
            // If the "sid" extra is missing, studentId is null.
            studentId  = getIntent().getStringExtra("sid");

        }else{
            // Without an "id" entry, studentId stays null and the request is still sent.
            if (sharedPreferences.contains("id")) {
                studentId = sharedPreferences.getString("id", "");
            }
        }

        Log.e(TAG, "studentId " + studentId);
        callFee();
        openDetails();
    }


    @Override
    public void onBackPressed() {
        // super pops the FeeDetails back stack entry, or finishes the activity if there is none;
        // then the top bar hidden on item click is shown again.
        super.onBackPressed();
        if (linearlayout_top_.getVisibility() == View.GONE) {
            linearlayout_top_.setVisibility(View.VISIBLE);
        }
    }

    private void openDetails() {
        feeList.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                        // The top bar stays hidden while details are shown, and onBackPressed
                        // restores it.
                        linearlayout_top_.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        bundle.putString("hi", "hello");
                        bundle.putInt("position", position);
                        // The fragment receives the full list and the index rather than the single
                        // item.
                        bundle.putSerializable("Fees",resultList);

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                        // Set custom animation for this transaction
                        fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_up);

                        FeeDetails fragment = new FeeDetails();
                        fragment.setArguments(bundle);
                        // Because the fragment replaces topLL and is added to the back stack, Back
                        // removes the fragment instead of leaving the activity.
                        fragmentTransaction.replace(R.id.topLL, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();


                    }
                })
        );

    }




    private void callFee() {
        apiService.getFees("SubmitedFee",studentId).enqueue(new Callback<Fees>() {
            @Override
            public void onResponse(Call<Fees> call, Response<Fees> response) {
                // The dialog is closed first in both callbacks, so it never stays up after the
                // request ends.
                progress.dismiss();
                Log.e(TAG, "response " + response);

                if (response.body() != null && response.body().getStatus() == 1) {

                    resultList = response.body().getResult();
                    feeListAdapter = new FeeListAdapter(FeesActivity.this, resultList);
                    feeList.setAdapter(feeListAdapter);


                } else {
                    // On a reply without records the list is emptied and no adapter is set, so the
                    // RecyclerView shows no rows.
                    resultList.clear();

                    Utils.DisplayAlert(FeesActivity.this, Utils.no_recored, false);
                }


            }

            @Override
            public void onFailure(Call<Fees> call, Throwable t) {
                progress.dismiss();

                Utils.DisplayAlert(FeesActivity.this, Utils.not_process, false);

            }
        });

    }


    // initialisation of views
    public void init() {
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        payOnline = (Button) findViewById(R.id.payOnline);
        linearlayout_top_ = (RelativeLayout) findViewById(R.id.linearlayout_top_);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        feeList = (RecyclerView) findViewById(R.id.feeList);
        // Vertical, non-reversed list layout.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        feeList.setLayoutManager(mLayoutManager);
        payOnline.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.payOnline){

            startActivity(new Intent(FeesActivity.this, FeePaymentGateway.class));

        }

    }
}
