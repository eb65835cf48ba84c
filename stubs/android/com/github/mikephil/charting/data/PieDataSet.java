// Stand-in for MPAndroidChart's PieDataSet, which isn't served: the entries of a pie chart with
// their slice colours (the set's label isn't shown).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<Entry> entries;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** Slices are lines here, with no gap to set. */
    public void setSliceSpace(float sliceSpace) {
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** The colour of the i-th slice; colours repeat when there are fewer than slices. */
    public int getColor(int i) {
        return colors.isEmpty() ? 0xFF000000 : colors.get(i % colors.size());
    }
}
