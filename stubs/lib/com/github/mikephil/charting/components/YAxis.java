// Stand-in for MPAndroidChart's YAxis (no registry serves the library): keeps the settings the
// callers make; the plain charts label the top and the bottom of the left axis with its formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends ComponentBase {
    private YAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private float spaceTop = 10f;
    private int labelCount = 6;
    private boolean startAtZero = true;

    public void setValueFormatter(YAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    /** Room left above the highest value, in percent of the value range. */
    public void setSpaceTop(float spaceTop) {
        this.spaceTop = spaceTop;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}
