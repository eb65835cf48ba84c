/*
 * Lists gallery albums in a RecyclerView, each row showing an album title and a cover image that
 * Picasso loads from the entry's image URL. MyViewHolder finds the row views once, and
 * onBindViewHolder fills them for each position from the list given to the constructor.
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
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.GalleryBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GallaryAdapter extends
        RecyclerView.Adapter<GallaryAdapter.MyViewHolder> {

    ArrayList<GalleryBean.ResultBean> applistItem = new ArrayList<>();
    LayoutInflater inflater;
    private Context mContext;
    private String TAG = getClass().getName();

    public GallaryAdapter(Activity mContext, ArrayList<GalleryBean.ResultBean> applistItem) {
        this.mContext = mContext;
        this.applistItem = applistItem;
        inflater = LayoutInflater.from(this.mContext);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = inflater.inflate(R.layout.gallery_row, viewGroup, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        // Flags the holder as not recyclable, so an image load still pending here cannot land in a
        // row reused for another album.
        myViewHolder.setIsRecyclable(false);
        final GalleryBean.ResultBean item = applistItem.get(i);

        myViewHolder.albumName.setText(item.getGtitle());

        // With an empty image string no load starts, and the photo view keeps whatever the layout
        // gives it.
        if (!item.getGimage().isEmpty()) {
            // Only spaces are escaped, so "my pic.jpg" becomes "my%20pic.jpg" and every other
            // character is left as it is.
            String str = item.getGimage().replaceAll(" ", "%20");

            // The placeholder shows until Picasso finishes loading the image into the view.
            Picasso.with(mContext).load(str).placeholder(R.mipmap.noimageavailable).into(myViewHolder.albumPhoto);

            Log.e(TAG, "image " + item.getGimage());
        }

    }

    @Override
    public int getItemCount() {
        return applistItem.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {


        CardView card_view;
        private final TextView albumName;
        private final ImageView albumPhoto;

        MyViewHolder(View v) {
            super(v);

            albumName = (TextView) v.findViewById(R.id.albumName);
            card_view = (CardView) v.findViewById(R.id.card_view);
            albumPhoto = (ImageView) v.findViewById(R.id.albumPhoto);

        }
    }
}
