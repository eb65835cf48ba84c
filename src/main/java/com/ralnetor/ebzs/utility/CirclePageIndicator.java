/*
 * Draws page dots for a ViewPager. setViewPager registers this view as the pager's page listener
 * and records the current page. onPageSelected moves the filled dot and redraws, and onDraw lays
 * out one circle per adapter page. The other pager events go straight to the optional listener, so
 * a caller that needs page events sets it here. Nothing is drawn until a pager with an adapter is
 * attached.
 */
package com.ralnetor.ebzs.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a ViewPager, one per page, the current page's filled. It listens to the
 * pager and passes the page changes on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels, as Canvas.drawCircle takes it. It also sets the spacing between dot centres,
     * which is three radii.
     */
    private float radius = 3;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pages other than the current one are outlined in gray. The current page uses fill, which
        // keeps the default fill style, so its dot is solid dark gray.
        pageFill.setStyle(Paint.Style.STROKE);
        pageFill.setColor(Color.GRAY);
        fill.setColor(Color.DKGRAY);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float gap = radius * 3;
        // Centres the row. With radius 3 the gap is 9, so 4 pages in a 100 px wide view give left
        // = (100 - 27) / 2 = 36.5 and centres at 36.5, 45.5, 54.5 and 63.5, symmetric about 50. A
        // single page sits at the middle, and zero pages draws nothing.
        float left = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap, cy, radius, i == currentPage ? fill : pageFill);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before invalidate so the next onDraw fills the newly selected page's dot.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
