/*
 * Binds a list of knowledge items to recycled rows and shows only each item's title. The list is
 * held by reference, so after changing it the caller has to notify the adapter before rows reflect
 * the change.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.KnowledgeBean;

import java.util.ArrayList;

/**
 * Recycler adapter for the knowledge bank list; each row shows a topic's title, and the fragment's
 * touch listener opens its detail.
 */
public class KnowledgeBankAdapter extends RecyclerView.Adapter<KnowledgeBankAdapter.MyViewHolder> {

    private ArrayList<KnowledgeBean.ResultBean> applistItem;
    private LayoutInflater inflater;

    public KnowledgeBankAdapter(Activity mContext, ArrayList<KnowledgeBean.ResultBean> applistItem) {
        this.applistItem = applistItem;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it twice.
        View itemView = inflater.inflate(R.layout.knowledge_row, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Binding only sets the title, so a recycled holder's old text is always overwritten and
        // nothing else carries over.
        myViewHolder.knowledgeTitle.setText(applistItem.get(i).getTitle());
    }

    @Override
    public int getItemCount() {
        return applistItem.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView knowledgeTitle;

        MyViewHolder(View v) {
            super(v);
            knowledgeTitle = (TextView) v.findViewById(R.id.knowledgeTitle);
        }
    }
}
