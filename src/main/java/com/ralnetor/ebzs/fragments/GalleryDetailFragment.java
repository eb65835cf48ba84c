/*
 * Shows the images of one gallery in a two-column grid. onCreateView takes the "galleryId"
 * argument that GalleryFragment puts in, shows a progress dialog, binds the grid and creates the
 * API service in init, then requests the gallery's details. On success the result list feeds a
 * GallaryDetailAdapter. When there are no records, or the request fails, an alert is shown and the
 * fragment is closed through Utils.closeFragment.
 */
package com.ralnetor.ebzs.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.GallaryDetailAdapter;
import com.ralnetor.ebzs.model.GalleryBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryDetailFragment extends Fragment {

    RecyclerView grid_view_gallary;
    private Context mContext;
    GallaryDetailAdapter gallaryAdapter;
    private Request apiService;


    ArrayList<GalleryBean.ResultBean>mResultList = new ArrayList<>();
    String TAG=getClass().getName();
    private ProgressDialog progress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.gallery_details_fragment, container, false);
        mContext=getActivity();
        // A missing arguments bundle throws here, before the dialog is shown.
        String galleryId=getArguments().getString("galleryId");
        progress=ProgressDialog.show(mContext, "Loading","Please wait..",true);
        // Must run before callAPI, because init creates apiService and callAPI uses it at once.
        init(view);
        callAPI(galleryId);
        return view;
    }

    private void callAPI(String galleryId) {
        Log.e(TAG,"galleryId "+galleryId);
        // "gallerydetails" goes as the first request argument, with the gallery id.
        Call<GalleryBean> call = apiService.getGalleryDetails("gallerydetails",galleryId);
        call.enqueue(new Callback<GalleryBean>() {
            @Override
            public void onResponse(Call<GalleryBean> call, Response<GalleryBean> response) {
                progress.dismiss();
                Log.e(TAG,"response "+response);
                // Status is compared as the string "1"; a missing body (an HTTP error) takes the
                // alert branch, a null status throws here.
                if(response.body() != null && response.body().getStatus().equals("1"))
                {
                    // The field now refers to the server's list, which the new adapter shares.
                    mResultList = response.body().getResult();
                    gallaryAdapter = new GallaryDetailAdapter(getActivity(), mResultList);
                    grid_view_gallary.setAdapter(gallaryAdapter);
                }
                else
                {
                    mResultList.clear();
                    Utils.DisplayAlert(mContext,Utils.no_recored,false);
                    // The screen is closed as well as alerted, so the user is not left on an empty
                    // grid.
                    Utils.closeFragment(getActivity());
                }

            }

            @Override
            public void onFailure(Call<GalleryBean> call, Throwable throwable) {
                progress.dismiss();
                throwable.printStackTrace();
                Utils.DisplayAlert(mContext,Utils.not_process,false);
                // Same exit as the no-record case, but with the not-processed message.
                Utils.closeFragment(getActivity());
            }
        });
    }

    /**
     * Creates the Retrofit service and gives the grid a two-column GridLayoutManager.
     */
    public void init(View view)
    {
        apiService = ApiClient.getClient().create(Request.class);
        grid_view_gallary=(RecyclerView)view.findViewById(R.id.grid_gallary_details);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        grid_view_gallary.setLayoutManager(layoutManager);
    }
}
