/*
 * Shows a tab bar with two icon-only tabs. onCreateView inflates the layout and init adds the tabs
 * in order and sets them to fill the bar.
 */
package com.ralnetor.ebzs.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnetor.ebzs.R;

public class MyChildFragment extends Fragment {

    public MyChildFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_child, container,
                false);

        init(view);
        return view;
    }
    public void init(View view){

        TabLayout tabLayout= (TabLayout) view.findViewById(R.id.tab_layout);


        // The tab added first sits at position 0 and the second at position 1.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.icon_usergroupw));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.icon_housew));
        // GRAVITY_FILL shares the bar's full width between the tabs.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


    }
}
