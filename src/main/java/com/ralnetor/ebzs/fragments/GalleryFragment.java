/*
 * Lists galleries in a two-column grid and opens one in GalleryDetailFragment when tapped.
 * onCreateView binds the grid and API service, fetches the list only when Connectivity reports a
 * connection (showing a toast otherwise), and registers the tap listener either way. The stored
 * login state and type decide which request is made, and the same login flag decides which of two
 * containers holds the detail fragment. Taps look up mResultList by position, so they act on
 * whatever list the last successful response stored.
 */
package com.ralnetor.ebzs.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.GallaryAdapter;
import com.ralnetor.ebzs.model.GalleryBean;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.RecyclerItemClickListener;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryFragment extends Fragment {

    RecyclerView grid_view_gallary;
    private Context mContext;
    GallaryAdapter gallaryAdapter;
    private Request apiService;


    /**
     * Gallery entries backing both the adapter and the tap handler. The field is replaced by the
     * response list on success and cleared otherwise.
     */
    ArrayList<GalleryBean.ResultBean>mResultList = new ArrayList<>();
    String TAG=getClass().getName();
    private ProgressDialog progress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_gallery, container, false);
        mContext=getActivity();
        init(view);

        if(Connectivity.isConnected(mContext))
        {
            // The progress dialog is created inside callAPI, so no dialog appears when offline.
            callAPI();
        }
        else
        {
            Utils.showToastShort(mContext,Utils.no_internet);
        }
        // Registered even when offline; without an adapter the grid has no items to tap.
        openGalleryDetail();
        return view;
    }

    /**
     * Attaches an item-tap listener that maps the tapped position to the gallery id in mResultList
     * and opens that gallery's detail screen.
     */
    private void openGalleryDetail() {
        grid_view_gallary.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                       String galleryId=mResultList.get(position).getId();
                        Log.e(TAG,"imageId "+galleryId);
                        openGalleryDetailFragment(galleryId);
                    }
                })
        );
    }

    /**
     * Passes the id under "galleryId", the key GalleryDetailFragment reads. A non-empty login flag
     * places the detail in R.id.frame and an empty one in R.id.frameAdd. Adding to the back stack
     * lets Back return to this grid.
     */
    private void openGalleryDetailFragment(String galleryId) {
        FragmentManager fm =getActivity().getSupportFragmentManager() ;
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        android.support.v4.app.Fragment fragment = new GalleryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("galleryId",galleryId);
        fragment.setArguments(bundle);
        if(!Utils.getSharedPrefIsLogin(mContext).equals(""))
        {
            fragmentTransaction.replace(R.id.frame, fragment);
        }
        else
        {
            fragmentTransaction.replace(R.id.frameAdd, fragment);
        }
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void callAPI() {
        progress=ProgressDialog.show(mContext, Utils.loading,Utils.please_wait,true);

        // A logged-in teacher or student gets their own gallery; anyone else (no login, or a login
        // of another type) gets the school's public gallery.
        Call<GalleryBean>call= null;
        String loginType=Utils.getLoginType(mContext);
        String loginId=Utils.getSharedPrefLoginID(mContext);
        Log.e(TAG,"loginId "+loginId);
        Log.e(TAG,"login type "+loginType);

        // The login-flag test matches the container choice in openGalleryDetailFragment, and the
        // type test means one of the two inner assignments always runs. For example, a stored type
        // "Teacher" matches case-insensitively and takes the tgallery request.
        if(!Utils.getSharedPrefIsLogin(mContext).equals("")
                && (loginType.equalsIgnoreCase("teacher") || loginType.equalsIgnoreCase("student"))) {
           if(loginType.equalsIgnoreCase("teacher")) {
               call = apiService.getGalleryTeacher("tgallery", loginId);
           }
            else if(loginType.equalsIgnoreCase("student"))
            {
                call = apiService.getGalleryStudent("gallery",loginId);
            }
       }
       else
       {
           Log.e(TAG,"not login");
           // Without a teacher or student login, the school id from resources stands in for the
           // account, so the public gallery of that school is fetched.
           String public_account= mContext.getResources().getString(R.string.school_id);
           call = apiService.getGalleryStudentPublic("gallery", public_account);
       }
        // Every branch above assigns call, so enqueue runs on a built request.
        call.enqueue(new Callback<GalleryBean>() {
            @Override
            public void onResponse(Call<GalleryBean> call, Response<GalleryBean> response) {
                progress.dismiss();
                Log.e(TAG,"response "+response);
                // Status is compared as the string "1"; a missing body takes the alert branch.
                if(response.body() != null && response.body().getStatus().equals("1"))
                {
                     mResultList = response.body().getResult();
                    gallaryAdapter = new GallaryAdapter(getActivity(), mResultList);
                    grid_view_gallary.setAdapter(gallaryAdapter);
                }
                else
                {
                    mResultList.clear();
                    Utils.DisplayAlert(mContext,Utils.no_recored,false);
                }

            }

            @Override
            public void onFailure(Call<GalleryBean> call, Throwable throwable) {
                progress.dismiss();
                throwable.printStackTrace();
                Utils.DisplayAlert(mContext,Utils.not_process,false);
            }
        });
    }

    /**
     * Creates the Retrofit service and gives the grid a two-column layout. onCreateView calls it
     * before callAPI, which needs apiService.
     */
    public void init(View view)
    {
        apiService = ApiClient.getClient().create(Request.class);
        grid_view_gallary=(RecyclerView)view.findViewById(R.id.grid_view_gallary);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        grid_view_gallary.setLayoutManager(layoutManager);


    }
}
