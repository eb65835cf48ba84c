/*
 * Pages through drawable images in a ViewPager, one full-screen page per ImageItem.
 * instantiateItem inflates image_dialog_layout, sets its ImageView from the item and adds the page
 * to the pager. destroyItem removes that same page object.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.ImageItem;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<ImageItem> _images;
    private LayoutInflater inflater;

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<ImageItem> images) {
        this._activity = activity;
        this._images = images;
    }

    @Override
    public int getCount() {
        return this._images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root view itself, so this is an identity check. The cast
        // requires the root of image_dialog_layout to be a RelativeLayout, otherwise a
        // ClassCastException follows.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.image_dialog_layout,
                container, false);
        ImageView originalimg = (ImageView) viewLayout.findViewById(R.id.imgOriginal);

        // Each item holds a drawable resource id, not a file path.
        originalimg.setImageResource(_images.get(position).getImage());

        ((ViewPager) container).addView(viewLayout);

        // Returning the view makes it the key that isViewFromObject and destroyItem later receive
        // for this position.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
