// Stand-in for MPAndroidChart's PieData, which isn't served: the x labels (one a slice, in entry
// order) and the one data set of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** The lines always show each entry's value beside its label. */
    public void setDrawValues(boolean drawValues) {
    }

    /** Each line's text colour follows its slice colour, so it stays readable. */
    public void setValueTextColor(int color) {
    }
}
