// Stand-in for MPAndroidChart's LineChart (no registry serves the library): draws each data set as
// a line through its values, one point per x label, with each non-zero value written at its point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, float slot, float min, float max, float density) {
        for (int s = 0; s < data.getDataSets().size(); s++) {
            LineDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            float lastX = 0;
            float lastY = 0;
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = plot.left + slot * e.getXIndex() + slot / 2;
                float y = yOf(plot, e.getVal(), min, max);
                if (!first) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                if (e.getVal() != 0) {
                    canvas.drawText(valueLabel(set, e, s), x, y - 3 * density, textPaint);
                }
                lastX = x;
                lastY = y;
                first = false;
            }
        }
    }
}
