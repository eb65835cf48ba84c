/*
 * Fetches the list of knowledge items for the logged-in user, shows them in a vertical list, and
 * opens a detail screen for a tapped row. onCreateView shows a blocking progress dialog, then
 * calls init to build the API service and the list, then callAPI to start the request. The request
 * callback closes the dialog and either fills the list or shows an alert and closes the screen.
 * mResultList is shared by the callback and the tap handler, so a tapped row's position reads the
 * same list the adapter shows.
 */
package com.ralnetor.ebzs.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.KnowledgeBankAdapter;
import com.ralnetor.ebzs.model.KnowledgeBean;
import com.ralnetor.ebzs.utility.RecyclerItemClickListener;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KnowledgeBankFragment extends Fragment {

    private RecyclerView knowledgeList;
    private Request apiService;
    private KnowledgeBankAdapter knowledgeBankAdapter;
    /**
     * Built from the runtime class name and used only as the Log tag.
     */
    String TAG = this.getClass().getName();
    private ProgressDialog progress;
    /**
     * Starts empty and is replaced by the server list on success; the same list is handed to the
     * adapter, so adapter position n is index n here.
     */
    ArrayList<KnowledgeBean.ResultBean> mResultList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge_bank, container,
                false);

        // Shown before the request is queued; both onResponse and onFailure dismiss it.
        progress = ProgressDialog.show(getActivity(), "Loading", "Please wait..", true);
        // init must run before callAPI, because callAPI uses the apiService that init creates.
        init(view);
        callAPI();
        return view;
    }

    private void init(View view)
    {
        apiService = ApiClient.getClient().create(Request.class);
        knowledgeList = (RecyclerView) view.findViewById(R.id.knowledgeList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        knowledgeList.setLayoutManager(linearLayoutManager);

        knowledgeList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mResultList, the list the adapter was built from, so row n
                // yields item n's id.
                String knowledgeId = mResultList.get(position).getId();

                Log.e(TAG, "knowledgeId " + knowledgeId);
                openKnowledgeDetail(knowledgeId);
            }
        }));
    }


    // Replacing Fargment
    private void openKnowledgeDetail(String id) {
        // Uses the host activity's fragment manager, so the detail screen replaces whatever fills
        // R.id.frame in the activity.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment knowledgeDetail = new KnowledgeDetailFragment();

        Bundle bundle = new Bundle();
        // KnowledgeDetailFragment reads the id back under this same "id" key.
        bundle.putString("id", id);

        knowledgeDetail.setArguments(bundle);

        ft.replace(R.id.frame,knowledgeDetail);
        // Adding to the back stack lets Back return to this list.
        ft.addToBackStack(null);
        ft.commit();
    }



    private void callAPI() {

        // The stored login id is sent with the "Knowledge" action, so the server returns this
        // user's items.
        String loginId =  Utils.getSharedPrefLoginID(getActivity());
        Log.e(TAG, "loginId " + loginId);
        Call<KnowledgeBean> call = apiService.getKnowledge("Knowledge",loginId);
        call.enqueue(new Callback<KnowledgeBean>() {
            @Override
            public void onResponse(Call<KnowledgeBean> call, Response<KnowledgeBean> response) {
                progress.dismiss();

                Log.e(TAG, "response " + response);

                // Only status 1 counts as success; any other status, or a missing body (an HTTP
                // error), closes this screen after the alert.
                if(response.body() != null && response.body().getStatus() == 1)
                {
                    // Each success builds a new adapter over the fresh list rather than updating
                    // an old one.
                    mResultList = response.body().getResult();
                    knowledgeBankAdapter = new KnowledgeBankAdapter(getActivity(), mResultList);
                    knowledgeList.setAdapter(knowledgeBankAdapter);

                }else {
                    // Clearing leaves no ids for the tap handler to read once the screen is
                    // closing.
                    mResultList.clear();
                    Utils.DisplayAlert(getActivity(), Utils.no_recored, false);
                    Utils.closeFragment(getActivity());
                }

            }

            @Override
            public void onFailure(Call<KnowledgeBean> call, Throwable t) {
                progress.dismiss();
                t.printStackTrace();

                // Transport failures show the not_process alert rather than the no-record one,
                // then close the screen.
                Utils.DisplayAlert(getActivity(), Utils.not_process, false);
                Utils.closeFragment(getActivity());

            }
        });
    }
}
