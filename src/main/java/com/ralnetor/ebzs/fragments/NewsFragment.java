/*
 * onCreateView runs init to set the context, preferences, NewsTable, api client and click
 * listener. It then reads the "unread" argument and the stored student id before choosing between
 * the api and the cache. Every successful api load, the first one or one after a read, replaces
 * the list field, sorts it if needed, builds a new adapter and writes the rows back to the table.
 * The click handler and all callbacks share that one field, so a tap always indexes the rows last
 * bound.
 */
package com.ralnetor.ebzs.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.NewsListAdapter;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.NewsTable;
import com.ralnetor.ebzs.model.News;
import com.ralnetor.ebzs.model.NewsRead;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the news list: the student's news with read state when logged in, the school's public
 * news otherwise. Online the news is loaded from the api and cached in the news table, offline the
 * cached rows are shown. A tap shows the item and marks it read.
 */
public class NewsFragment extends Fragment {

    ProgressDialog progress;
    Request apiService;
    SharedPreferences sharedPreferences;
    Context mContext;
    public ListView listView;
    NewsListAdapter newsListAdapter;
    List<News.ResultBean> list = new ArrayList<>();
    /**
     * "0" means no stored student; callAPI then asks for public news by school id.
     */
    String studentId = "0";
    String TAG = getClass().getName();
    private NewsTable mTable;
    /**
     * Set from the "unread" argument; when true, every loaded list is sorted unread-first.
     */
    private boolean isShowUnRead = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // init must run first, because it sets mContext, sharedPreferences, mTable and apiService,
        // which the lines below use.
        init(rootView);
        isShowUnRead = getArguments().getBoolean("unread", false);
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        if (Connectivity.isConnected(mContext)) {
            callAPI();
        } else {
            Utils.showToastShort(mContext, Utils.no_internet);
            // Offline path: the cached rows for this student id are shown as stored, with no
            // sorting.
            list = mTable.getAllData(mContext, studentId);
            setListAdapter();
        }
        return rootView;
    }

    private void callAPI() {
        progress = Utils.showProgress(mContext, Utils.loading, Utils.please_wait);

        Call<News> call;
        // A stored id selects the per-student call; otherwise the school id comes from the
        // school_id string resource.
        if (!studentId.equals("0")) {
            call = apiService.getNewsList("NEWS", studentId);
        } else {
            String schoolId = getResources().getString(R.string.school_id);
            call = apiService.getNewsListPublic("NEWS", schoolId);
        }
        call.enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {
                Utils.dismissProgress(mContext, progress);
                // Sort, bind, then cache, so the same list, sorted if that was asked for, is both
                // shown and written to the table.
                if (response.body() != null && response.body().getStatus() == 1) {
                    list = response.body().getResult();
                    Log.e(TAG, list.size() + "");
                    if (isShowUnRead) {
                        sortUnreadRows();
                    }
                    setListAdapter();
                    mTable.insertAndUpdateData(list, mContext, studentId);
                } else {
                    // The old list is emptied and rebound, so stale rows disappear before the
                    // alert.
                    list.clear();
                    setListAdapter();
                    displayAlert(Utils.no_result);
                }
            }

            @Override
            public void onFailure(Call<News> call, Throwable t) {
                // On failure the previous list and adapter are left in place.
                Utils.dismissProgress(mContext, progress);
                displayAlert(Utils.no_result);
            }
        });
    }

    /**
     * A new adapter each time, given the student id as well as the rows.
     */
    private void setListAdapter() {
        newsListAdapter = new NewsListAdapter((AppCompatActivity) getActivity(), list, studentId);
        listView.setAdapter(newsListAdapter);
    }

    /**
     * Ascending String order of getIsread(), so "0" sorts before "1". For example "1","0","1"
     * becomes "0","1","1", and because Collections.sort is stable, items with equal values keep
     * the server's order.
     */
    private void sortUnreadRows() {
        Collections.sort(list, new Comparator<News.ResultBean>() {
            public int compare(News.ResultBean v1, News.ResultBean v2) {
                return v1.getIsread().compareTo(v2.getIsread());
            }
        });
    }

    public void init(View v) {
        mContext = getActivity();
        sharedPreferences = mContext.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        // The cache table is looked up by name from the AppDB singleton and cast to NewsTable.
        mTable = (NewsTable) AppDB.getInstance(mContext).getTableObject("news_table");
        apiService = ApiClient.getClient().create(Request.class);
        listView = (ListView) v.findViewById(R.id.listview_news);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The popup opens at once, whether or not the read call below is made.
                openDialog(list.get(position).getTitle(), list.get(position).getDesc());
                // Read state is only sent when online and a login value is stored; otherwise the
                // tap just shows the item.
                if (Connectivity.isConnected(mContext) && !Utils.getSharedPrefIsLogin(mContext).equals("")) {
                    clickOnItem(position);
                }
            }
        });
    }

    /**
     * Marks the news item read and reloads the list, so its read icon comes from the server.
     */
    private void clickOnItem(final int position) {
        // Uses the tapped row's id from the current list, read before any reload replaces it.
        Call<NewsRead> calls = apiService.NewsRead("NEWSread", studentId, list.get(position).getId());
        calls.enqueue(new Callback<NewsRead>() {
            @Override
            public void onResponse(Call<NewsRead> call, Response<NewsRead> response) {
                // This reply's status is a String compared with "1" by equals, unlike the numeric
                // status of the list reply.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // Reloads the per-student list, never the public one.
                    apiService.getNewsList("NEWS", studentId).enqueue(new Callback<News>() {
                        @Override
                        public void onResponse(Call<News> call, Response<News> response) {
                            if (response.body() != null && response.body().getStatus() == 1) {
                                list = response.body().getResult();
                                if (isShowUnRead) {
                                    sortUnreadRows();
                                }
                                setListAdapter();
                                // Scrolls back to the tapped index, so the list does not jump to
                                // the top after rebinding.
                                listView.setSelection(position);
                                mTable.insertAndUpdateData(list, mContext, studentId);
                            }
                        }

                        @Override
                        public void onFailure(Call<News> call, Throwable t) {
                            // Failures of either call are only printed, and the list shown before
                            // the tap stays.
                            t.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<NewsRead> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void displayAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    public void openDialog(String title, final String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setTitle(title);
        TextView info = (TextView) dialog.findViewById(R.id.dialog_info);
        // The description is parsed as HTML, so tags are rendered rather than shown.
        info.setText(Html.fromHtml(message));
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
