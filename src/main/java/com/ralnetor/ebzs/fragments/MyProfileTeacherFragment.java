/*
 * Loads the logged-in teacher's profile and shows the name, address, phone and photo. onCreateView
 * calls init to bind the views and create the API service, shows a progress dialog, and reads the
 * teacher id from shared preferences. It then queues the "tprofile" request. The callback fills
 * the views from the first result, clears the website and email fields, loads the photo with
 * Picasso, and makes the photo open full size when tapped. Every callback path dismisses the
 * dialog.
 */
package com.ralnetor.ebzs.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.TeacherProfileDetailsResponse;
import com.ralnetor.ebzs.utility.Utils;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileTeacherFragment extends Fragment {
    ProgressDialog progress;
    Request apiService;
    ImageView iv_classteacher_profile;
    TextView txt_schoolname, txt_address_value, txt_phone_value, txt_email_value, txt_website_value;
    private String mTAG = MyProfileTeacherFragment.class.getSimpleName();
    SharedPreferences sharedPreferences;
    /**
     * Stays "0" when the preferences hold no "tid"; this value is what the profile request sends.
     */
    String tid = "0";

    public MyProfileTeacherFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_my_profile_teacher, container, false);
        // Must precede the request below, which uses the apiService that init creates.
        init(view);
        // Uses the Utils loading and please_wait strings as the title and message.
        progress = ProgressDialog.show(getActivity(), Utils.loading, Utils.please_wait, true);
        sharedPreferences = getActivity().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("tid")) {
            tid = sharedPreferences.getString("tid", "");
        }
        apiService.getTeacherProfile("tprofile", tid).enqueue(new Callback<TeacherProfileDetailsResponse>() {
            @Override
            public void onResponse(Call<TeacherProfileDetailsResponse> call, Response<TeacherProfileDetailsResponse> response) {

                // A null body (an HTTP error) takes the else branch, which dismisses the dialog.
                if (response.body() != null && response.body().getStatus() == 1) {
                    // Dismissed before the isAdded check, so the dialog closes even when the
                    // fragment has been left.
                    progress.dismiss();
                    // A fragment left before the answer came has no activity for the image loader.
                    if (!isAdded()) {
                        return;
                    }
                    Log.e(mTAG, "reponse " + response);

                    // Only the first result entry is shown.
                    TeacherProfileDetailsResponse.ResultBean profile = response.body().getResult().get(0);
                    txt_schoolname.setText(profile.getTname());
                    txt_address_value.setText(profile.getAddress());
                    txt_phone_value.setText(profile.getContactno());
                    // Website and email are set to empty rather than taken from the profile.
                    txt_website_value.setText("");
                    txt_email_value.setText("");
                    // With an empty image URL, the image view is left as it is and gets no click
                    // listener.
                    if (!profile.getImgurl().isEmpty()) {
                        // Copied to a final local so the click listener below can capture it.
                        final String img = profile.getImgurl();
                        // The same noimageavailable picture shows while loading and if the load
                        // fails.
                        Picasso.with(getActivity()).load(img)
                                .placeholder(R.mipmap.noimageavailable)
                                .error(R.mipmap.noimageavailable)
                                .into(iv_classteacher_profile);
                        iv_classteacher_profile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the same URL full size through Utils.
                                Utils.openFullImage(getActivity(), img);
                            }
                        });
                    }
                } else {
                    // A failed status or a null body only closes the dialog and shows no message.
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<TeacherProfileDetailsResponse> call, Throwable t) {
                // A transport failure also closes the dialog without a message.
                progress.dismiss();

            }
        });
        return view;
    }

    public void init(View view) {
        // Each fragment instance creates its own Request service from the shared ApiClient.
        apiService = ApiClient.getClient().create(Request.class);
        iv_classteacher_profile = (ImageView) view.findViewById(R.id.iv_classteacher_profile);
        txt_schoolname = (TextView) view.findViewById(R.id.txt_schoolname);
        txt_address_value = (TextView) view.findViewById(R.id.txt_address_value);
        txt_phone_value = (TextView) view.findViewById(R.id.txt_phone_value);
        txt_email_value = (TextView) view.findViewById(R.id.txt_email_value);
        txt_website_value = (TextView) view.findViewById(R.id.txt_website_value);

    }
}
