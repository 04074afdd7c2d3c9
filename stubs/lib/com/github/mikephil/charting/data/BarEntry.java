// Stand-in for MPAndroidChart's BarEntry (no registry serves the library): one bar's value at one x index.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
