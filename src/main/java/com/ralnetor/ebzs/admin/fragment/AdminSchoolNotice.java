/*
 * Lets an admin write a notice with a title, a description and a recipient type (Student, Teacher
 * or Both), then post it to the server. The send button checks that both texts are non-empty
 * before calling sendingNotification. That method reads the client id from shared preferences and
 * enqueues a Retrofit call. A reply with status "1" clears the fragment back stack, just as the
 * back button does. A progress dialog covers the request and is dismissed in both the response and
 * the failure callbacks.
 */
package com.ralnetor.ebzs.admin.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.admin.model.AdminBranchBean;
import com.ralnetor.ebzs.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminSchoolNotice extends Fragment {
    /**
     * Log tag taken from the runtime class name.
     */
    private String mTAG = AdminSchoolNotice.this.getClass().getSimpleName();

    /**
     * Set from getActivity() in onCreateView. The enqueued callbacks use it later for toasts and
     * for dismissing the progress dialog.
     */
    private FragmentActivity context;
    private Request apiService;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_admin_school_notice, container, false);

        context = getActivity();
        apiService = ApiClient.getClient().create(Request.class);

        final EditText noticeForAll = root.findViewById(R.id.noticeForAll);
        final EditText noticeForAllTitle = root.findViewById(R.id.noticeForAllTitle);
        final ImageView sendButton = root.findViewById(R.id.sendNoticeAdmin);
        final TextView backButton = root.findViewById(R.id.backNotice);
        final TextView loadPreviousButton = root.findViewById(R.id.loadPrevious);
        final Spinner typeUser = root.findViewById(R.id.typeUser);
        // The order of this array fixes spinner positions 0 to 2, which sendingNotification turns
        // into the type code sent to the server.
        String[] listTypes = new String[]{"Student", "Teacher", "Both"};

        loadPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_row, listTypes);
        typeUser.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPreviousFragment();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are trimmed, so a field holding only spaces counts as empty and is
                // rejected below.
                String noticeForAllText = noticeForAll.getText().toString().trim();
                String noticeForAllTitleText = noticeForAllTitle.getText().toString().trim();
                // pos is 0 for Student, 1 for Teacher and 2 for Both. For example, choosing Both
                // sends "3".
                int pos = typeUser.getSelectedItemPosition();

                Log.e(mTAG, "noticeText  " + noticeForAllText + " pos  " + pos + "noticeForAllTitleText " + noticeForAllTitleText);
                // The title is checked first, so when both fields are blank only the title prompt
                // appears.
                if (TextUtils.isEmpty(noticeForAllTitleText)) {
                    Utils.showToastShort(context, "Please enter title");
                } else if (TextUtils.isEmpty(noticeForAllText)) {
                    Utils.showToastShort(context, "Please enter description");
                } else {
                    sendingNotification(noticeForAllTitleText, noticeForAllText, pos);
                }
            }
        });
        return root;
    }

    /**
     * Returns as soon as the request is enqueued. The outcome is handled later in the callback,
     * which shows a toast and may pop the back stack.
     */
    private void sendingNotification(String title, String text, int pos) {
        final ProgressDialog pd = Utils.showProgress(context, Utils.please_wait, Utils.loading);
        Utils.showToastShort(context, "Notification sending...");
        SharedPreferences sp = context.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        // If no client id has been stored yet, the fallback given here is sent in its place.
        String cid = sp.getString("clientId", "clientId");

        // The recipient type is sent 1-based (spinner position + 1)
        Call<AdminBranchBean> call = apiService.sendNotificationAdmin("adminsendnotice", cid, title, text, String.valueOf(pos + 1));
        Log.e(mTAG, "cid " + cid);
        call.enqueue(new Callback<AdminBranchBean>() {
            @Override
            public void onResponse(Call<AdminBranchBean> call, Response<AdminBranchBean> response) {
                Utils.dismissProgress(context, pd);
                Log.e(mTAG, "respo " + response);
                // A reply with no parsed body only dismisses the progress dialog and shows no
                // toast.
                if (response.body() != null) {
                    // Only the exact string "1" counts as success. Any other status shows the
                    // failure toast and leaves the form filled in, so the user can send again.
                    if (response.body().getStatus().equals("1")) {
                        Utils.showToastShort(context, "Notification sent successfully");
                        clearPreviousFragment();
                    } else {
                        Utils.showToastShort(context, "Notification sending failed");
                    }
                }
            }

            @Override
            public void onFailure(Call<AdminBranchBean> call, Throwable t) {
                t.printStackTrace();
                Utils.dismissProgress(context, pd);
                Utils.showToastShort(context, Utils.not_process);
            }
        });

    }

    /**
     * Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry on this manager's back
     * stack, not only this fragment. popBackStackImmediate does it synchronously.
     */
    private void clearPreviousFragment() {
        FragmentManager fm = getFragmentManager();
        fm.popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
