// Stand-in for MPAndroidChart's BarData (no registry serves the library).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float groupSpace;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** Space between bar groups, in percent of one bar's width. */
    public void setGroupSpace(float groupSpace) {
        this.groupSpace = groupSpace;
    }

    public float getGroupSpace() {
        return groupSpace;
    }
}
