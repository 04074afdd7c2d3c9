// Stand-in for MPAndroidChart's MarkerView (no registry serves the library): the view a chart shows
// over a selected value, built from the given layout. A subclass fills it in refreshContent.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called by the chart with the selected entry before the marker is shown. */
    public void refreshContent(Entry e, Highlight highlight) {
    }
}
