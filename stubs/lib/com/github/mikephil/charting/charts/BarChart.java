// Stand-in for MPAndroidChart's BarChart (no registry serves the library): draws the data sets as
// grouped bars, one group per x label, with each non-zero value written above its bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, which draws a shadow behind each bar when this
     * is enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, float slot, float min, float max, float density) {
        int sets = data.getDataSets().size();
        float barWidth = slot / (sets + 1);
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float left = plot.left + slot * e.getXIndex() + barWidth / 2 + barWidth * s;
                float top = yOf(plot, e.getVal(), min, max);
                float zero = yOf(plot, 0, min, max);
                canvas.drawRect(left, Math.min(top, zero), left + barWidth, Math.max(top, zero), paint);
                if (e.getVal() != 0) {
                    canvas.drawText(valueLabel(set, e, s), left + barWidth / 2, top - 2 * density, textPaint);
                }
            }
        }
    }
}
