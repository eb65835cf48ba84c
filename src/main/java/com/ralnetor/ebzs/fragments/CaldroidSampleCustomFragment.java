/*
 * Calendar fragment that replaces the library's date grid with CaldroidSampleCustomAdapter,
 * passing on the month, year, calendar data and extra data for each grid built.
 */
package com.ralnetor.ebzs.fragments;

import com.ralnetor.ebzs.adapter.CaldroidSampleCustomAdapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

/**
 * This is example of customizing CaldroidFragment.
 *
 */
public class CaldroidSampleCustomFragment extends CaldroidFragment {
    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CaldroidSampleCustomAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
    }
}
