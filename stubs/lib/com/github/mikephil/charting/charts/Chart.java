// Stand-in for the common part of MPAndroidChart's chart views (no registry serves the library).
// It keeps the settings and the data it is given and draws them plainly: a legend row, the plot
// (bars or lines, drawn by the subclass), the x labels and the top and bottom labels of the left
// axis. No zoom, drag, animation or selection.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<D extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected D data;
    private String description = "";
    private String noDataTextDescription = "";
    private OnChartValueSelectedListener listener;
    private MarkerView markerView;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    /**
     * The description is kept but never drawn here, unlike MPAndroidChart, which draws it on the
     * chart.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Shown in place of the plot while the chart has no data. */
    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
        invalidate();
    }

    /**
     * Stored only: no touch handling here calls it, whereas MPAndroidChart calls it when a value
     * is tapped.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Kept but never shown here, unlike MPAndroidChart, which shows it over a selected value.
     */
    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    // Looks and gestures the plain drawing does not have.
    public void setDrawBorders(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    public void setVisibleXRangeMinimum(float minXRange) {
    }

    /** No animation: the data is drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The paint the values are drawn with. */
    public Paint getPaint(int which) {
        // The argument is ignored, so every constant gives the value paint, whereas MPAndroidChart
        // returns a different paint for each constant it knows.
        return textPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        textPaint.setTypeface(legend.getTypeface());
        if (data == null || data.getDataSets().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataTextDescription == null ? "" : noDataTextDescription, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        // Legend row.
        textPaint.setTextAlign(Paint.Align.LEFT);
        float x = 40 * density;
        float legendY = 14 * density;
        if (legend.isEnabled()) {
            for (DataSet<? extends Entry> set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, legendY - 8 * density, x + 8 * density, legendY, paint);
                x += 11 * density;
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, legendY, textPaint);
                x += textPaint.measureText(label) + 10 * density;
            }
        }

        float max = 0;
        float min = 0;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
                min = Math.min(min, e.getVal());
            }
        }
        if (max == min) {
            max = min + 1;
        }
        max += (max - min) * axisLeft.getSpaceTop() / 100f;
        RectF plot = new RectF(40 * density, 22 * density, getWidth() - 8 * density, getHeight() - 18 * density);

        // Left axis: bottom and top labels.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTypeface(axisLeft.getTypeface());
        // Only the bottom and top labels are drawn here, while MPAndroidChart spreads several
        // labels along the axis.
        canvas.drawText(axisLabel(min), plot.left - 4 * density, plot.bottom, textPaint);
        canvas.drawText(axisLabel(max), plot.left - 4 * density, plot.top + 10 * density, textPaint);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);

        // X labels.
        int count = Math.max(1, data.getXVals().size());
        float slot = plot.width() / count;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(xAxis.getTypeface());
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), plot.left + slot * i + slot / 2, plot.bottom + 12 * density, textPaint);
        }

        textPaint.setTypeface(data.getValueTypeface());
        drawData(canvas, plot, slot, min, max, density);
    }

    private String axisLabel(float value) {
        if (axisLeft.getValueFormatter() != null) {
            return axisLeft.getValueFormatter().getFormattedValue(value, axisLeft);
        }
        return String.valueOf(value);
    }

    /** The label of one value, through its data set's formatter when it has one. */
    protected String valueLabel(DataSet<? extends Entry> set, Entry e, int dataSetIndex) {
        ValueFormatter formatter = set.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(e.getVal(), e, dataSetIndex, viewPortHandler);
        }
        return String.valueOf(e.getVal());
    }

    /** Height in the plot of a value between min and max. */
    protected float yOf(RectF plot, float value, float min, float max) {
        return plot.bottom - (value - min) / (max - min) * plot.height();
    }

    protected abstract void drawData(Canvas canvas, RectF plot, float slot, float min, float max, float density);
}
