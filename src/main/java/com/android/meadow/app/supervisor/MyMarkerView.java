package com.android.meadow.app.supervisor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker shown over the selected bar or point of the supervisor charts: the value as a whole
 * number of head, in the layout's first TextView (one is added when the layout has none).
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findTextView(this);
        if (tvContent == null) {
            tvContent = new TextView(context);
            tvContent.setTextColor(Color.WHITE);
            tvContent.setBackgroundColor(Color.DKGRAY);
            addView(tvContent);
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText("" + (int) e.getVal());
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
