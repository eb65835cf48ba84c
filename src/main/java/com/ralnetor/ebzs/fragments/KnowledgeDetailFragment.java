/*
 * Loads one knowledge item by the id in its arguments and shows its title and HTML description.
 * onCreateView shows a progress dialog, reads the id, calls init to bind the two text views and
 * the API service, and then calls callAPI. The callback fills the views from the first result, or
 * shows an alert and closes the screen. init has to come before callAPI, since callAPI uses the
 * service that init sets.
 */
package com.ralnetor.ebzs.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.KnowledgeBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KnowledgeDetailFragment extends Fragment {

    private TextView detTitle;
    private TextView knowledgeDetail;
    private Request apiService;
    private ProgressDialog progress;
    String TAG = this.getClass().getName();
    ArrayList<KnowledgeBean.ResultBean> mResultList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.knowledge_detail, container,
                false);
        progress = ProgressDialog.show(getActivity(), "Loading", "Please wait..", true);
        // The arguments must carry an "id" string; KnowledgeBankFragment puts it there before
        // showing this screen.
        String knowledgeId = getArguments().getString("id");

        init(view);

        callAPI(knowledgeId);

        return view;
    }

    private void callAPI(String knowledgeId) {

        // The "Knowledgedetails" action plus the item id asks the server for that one item.
        Call<KnowledgeBean> call = apiService.getKnowledgeDetail("Knowledgedetails",knowledgeId);

        call.enqueue(new Callback<KnowledgeBean>() {
            @Override
            public void onResponse(Call<KnowledgeBean> call, Response<KnowledgeBean> response) {
                progress.dismiss();

                Log.e(TAG, "response " + response);

                // Status 1 means found; anything else, a missing body (an HTTP error) too, shows
                // the no-record alert and closes this screen.
                if(response.body() != null && response.body().getStatus() == 1)
                {
                    mResultList = response.body().getResult();
                    // Only the first result entry is displayed.
                    detTitle.setText(mResultList.get(0).getTitle());
                    // The description is parsed as HTML, so its tags show as formatting rather
                    // than as literal text.
                    knowledgeDetail.setText(Html.fromHtml(mResultList.get(0).getDesc()));

                }else {
                    mResultList.clear();
                    Utils.DisplayAlert(getActivity(), Utils.no_recored, false);
                    Utils.closeFragment(getActivity());
                }

            }

            @Override
            public void onFailure(Call<KnowledgeBean> call, Throwable t) {
                progress.dismiss();
                t.printStackTrace();

                // A transport failure shows the not_process alert, which differs from the
                // no-record case, then closes the screen.
                Utils.DisplayAlert(getActivity(), Utils.not_process, false);
                Utils.closeFragment(getActivity());

            }
        });

    }

    private void init(View view) {
        apiService = ApiClient.getClient().create(Request.class);
        knowledgeDetail = (TextView) view.findViewById(R.id.knowledgeDetail);
        detTitle = (TextView) view.findViewById(R.id.detTitle);
    }
}
