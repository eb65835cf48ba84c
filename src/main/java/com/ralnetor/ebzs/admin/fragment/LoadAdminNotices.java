/*
 * Shows the fragment_load_admin_notices layout and holds no state or logic of its own.
 */
package com.ralnetor.ebzs.admin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnetor.ebzs.R;

public class LoadAdminNotices extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_load_admin_notices, container, false);
        // Returned unattached; the fragment manager adds it to its container.
        return view;

    }

}
