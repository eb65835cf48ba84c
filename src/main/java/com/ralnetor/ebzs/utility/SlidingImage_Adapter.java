/*
 * Feeds a ViewPager one ImageView per drawable id, built when the pager asks for a page and
 * removed when the page leaves the pager's window. The ImageView itself is the key object the
 * pager keeps, which is why isViewFromObject compares by identity.
 */
package com.ralnetor.ebzs.utility;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages of the guide: one full-size image per drawable id.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private Context context;
    private ArrayList<Integer> images;

    public SlidingImage_Adapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and crops the image's longer side.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images.get(position));
        // The page has to be added to the container here, because the pager does not add it.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
