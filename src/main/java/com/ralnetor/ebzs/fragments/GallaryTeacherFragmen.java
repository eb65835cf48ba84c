/*
 * Inflates the teacher gallery layout and looks up its RecyclerView; no layout manager or adapter
 * is attached here, so the view is only bound.
 */
package com.ralnetor.ebzs.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.adapter.GallaryAdapter;
import com.ralnetor.ebzs.model.ImageItem;

import java.util.ArrayList;

public class GallaryTeacherFragmen extends Fragment {

    GallaryAdapter gallaryAdapter;
    RecyclerView grid_view_gallary;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_gallary_teacher2, container, false);
        init(view);
        return view;
    }

    /**
     * Binds the grid_view id from the inflated layout to the field.
     */
    public void init(View view)
    {
        grid_view_gallary=(RecyclerView)view.findViewById(R.id.grid_view);
    }

    /**
     * Builds and returns a new, empty list on every call.
     */
    public ArrayList<ImageItem> getData(){
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        return imageItems;
    }

}
