/*
 * Displays the images of one gallery as RecyclerView rows, loading each by URL with Picasso and
 * making it tappable. A tap passes the same space-escaped URL that was loaded to
 * Utils.openFullImage, so the full view opens the image shown in the row.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.GalleryBean;
import com.ralnetor.ebzs.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GallaryDetailAdapter extends
        RecyclerView.Adapter<GallaryDetailAdapter.MyViewHolder> {

    /**
     * Swapped for the caller's list in the constructor and read from directly from then on.
     */
    ArrayList<GalleryBean.ResultBean> applistItem = new ArrayList<>();
    LayoutInflater inflater;
    private Context mContext;
    private String TAG = getClass().getName();

    public GallaryDetailAdapter(Activity mContext, ArrayList<GalleryBean.ResultBean> applistItem) {
        this.mContext = mContext;
        this.applistItem = applistItem;
        inflater = LayoutInflater.from(this.mContext);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = inflater.inflate(R.layout.gallery_detail_row, viewGroup, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        // Not recyclable while flagged, so the image and click listener set here stay tied to this
        // position.
        myViewHolder.setIsRecyclable(false);
        final GalleryBean.ResultBean item = applistItem.get(i);


        // Entries with an empty image string get neither a load nor a click listener.
        if (!item.getGimage().isEmpty()) {
            // Spaces become %20, for example "class day.jpg" becomes "class%20day.jpg". str is
            // effectively final, which lets the listener below capture it.
            String str = item.getGimage().replaceAll(" ", "%20");

            Picasso.with(mContext).load(str).placeholder(R.mipmap.noimageavailable).into(myViewHolder.albumPhoto);

            Log.e(TAG, "image " + item.getGimage());

            myViewHolder.albumPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.openFullImage(mContext, str);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return applistItem.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {


        CardView card_view;
        private final ImageView albumPhoto;

        MyViewHolder(View v) {
            super(v);

            albumPhoto = (ImageView) v.findViewById(R.id.img);

        }
    }
}
