/*
 * Intro screen that slides through two images in a ViewPager, with a CirclePageIndicator tracking
 * the page. Page changes reported through the indicator decide whether the Get Started button is
 * visible: it appears only on the last page. The button blinks continuously and opens
 * LoginAsStudentActivity. init fills the image list, sets up pager and indicator, and then starts
 * the animation.
 */
package com.ralnetor.ebzs.s_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.utility.CirclePageIndicator;
import com.ralnetor.ebzs.utility.SlidingImage_Adapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This  activity is basically used for sliding of images which shows the different use
 * of the application.Here view pager is used for getting images and adding with sliding images
 * adapter.
 */


public class GetStartedStudent extends AppCompatActivity {

    /**
     * These fields are static, so they are shared across instances and outlive any single
     * activity.
     */
    private static ViewPager mPager;
    private static int currentPage ;
    private static int NUM_PAGES ;
    private AppCompatActivity mActivity;

    private ArrayList<Integer> ImagesArray = new ArrayList<>();
    private static final Integer[] IMAGES = {R.drawable.bg_started1, R.drawable.bg_started2};

    private String mTAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started_student);
        init();
    }

    /**
     * Initializing all the components ,callback Listeners, helper methods.
     */

    private void init() {
        mActivity = GetStartedStudent.this;
        // Copies the constant image ids into the list given to the adapter. The list is an
        // instance field, so each new activity starts from an empty list and gets no duplicates.
        ImagesArray.addAll(Arrays.asList(IMAGES));
        mPager = (ViewPager) findViewById(R.id.pager);

        final Button getStarted = (Button) findViewById(R.id.getStarted);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mPager.setAdapter(new SlidingImage_Adapter(GetStartedStudent.this, ImagesArray));

        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels; at a density of 2.0 the radius is 10 px.
        indicator.setRadius(5 * density);

        // Set from the constant array, so it is 2 here.
        NUM_PAGES = IMAGES.length;

        /**
         * At the end of viewPager sliding ,next buttons shows which navigate to the next Activity.
         */

        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,LoginAsStudentActivity.class));
            }
        });


        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentPage is 1-based. Position 1 gives 2, which equals NUM_PAGES, so the
                // button shows; position 0 gives 1 and hides it. Until the first page change, the
                // button keeps its layout visibility.
                currentPage = position+1;
                Log.e(mTAG, "onPageSelected " + position);
                if (currentPage == NUM_PAGES){
                    getStarted.setVisibility(View.VISIBLE);
                }else{
                    getStarted.setVisibility(View.GONE);
                }

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e(mTAG, "onPageScrolled " + position + "positionOffset "+positionOffset +"positionOffsetPixels "+positionOffsetPixels);


            }
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e(mTAG, "onPageScrollStateChanged " + state);

            }
        });


        // making button to blink

        manageBlinkEffect(getStarted);



    }


    /**
     * Here animation is set on the View which makes it fade repeatedly on a time interval.
     */

    private void manageBlinkEffect(View getStarted) {
        // Alpha runs from 0.5 to 0 over 500 ms and then reverses, repeating forever. The button
        // fades out and back within one second and never becomes fully opaque.
        Animation anim = new AlphaAnimation(0.5f, 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        getStarted.startAnimation(anim);
    }
}
