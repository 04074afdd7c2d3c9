// Stand-in for MPAndroidChart's Legend (no registry serves the library): the plain charts draw it as
// one row of colour boxes and labels above the plot.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        RIGHT_OF_CHART_INSIDE
    }

    private LegendPosition position = LegendPosition.RIGHT_OF_CHART_INSIDE;
    private float yEntrySpace;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }
}
