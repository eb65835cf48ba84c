/*
 * Supplies the two pages of a tabbed pager. Position 0 gets a child-details fragment and position
 * 1 a home-details fragment, and each gets the same StudentDetails under the key "MyData". The
 * caller sets the page count.
 */
package com.ralnetor.ebzs.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnetor.ebzs.fragments.ChildDetailsParentFragments;
import com.ralnetor.ebzs.fragments.HomeDetailsFragment;
import com.ralnetor.ebzs.model.StudentDetails;

public class PagerAdapter  extends FragmentStatePagerAdapter {
    /**
     * Returned by getCount; getItem only builds pages for positions 0 and 1.
     */
    int mNumOfTabs;
    StudentDetails studentDetails;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, StudentDetails studentDetails) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.studentDetails = studentDetails;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                Bundle bundle = new Bundle();
                // Each page gets its own Bundle, and both use the key "MyData" for the same
                // object.
                bundle.putSerializable("MyData", studentDetails);
                ChildDetailsParentFragments childFragment = new ChildDetailsParentFragments();
                childFragment.setArguments(bundle);
                return childFragment;
            case 1:
                Bundle homeBundle = new Bundle();
                homeBundle.putSerializable("MyData", studentDetails);
                HomeDetailsFragment homeFragment = new HomeDetailsFragment();
                homeFragment.setArguments(homeBundle);
                return homeFragment;
            // Any position from 2 upward yields null.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
