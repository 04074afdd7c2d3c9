/*
 * Base screen that draws three years of monthly amounts both as a grouped bar chart and as a line
 * chart. onCreate finds both charts and calls the subclass's requestData, which fetches results
 * for the range from getFromDateString to getToDateString and hands the list to setupAll. setupAll
 * sorts the results into three twelve-slot arrays and keeps a running maximum. It then configures
 * both charts and fills them only when some amount is above zero. The arrays, maxData and the
 * typeface are fields shared by these steps, so setupData must run before the setup methods and
 * the setup methods before the show methods.
 */
package com.android.meadow.app.supervisor;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.SupervisorChartResult;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public abstract class SupervisorChartActivity extends AppBaseActivity implements OnChartValueSelectedListener {
    /**
     * Provides the yyyy-MM-dd form used for the request range and for reading the current year.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private BarChart barChart;
    private LineChart lineChart;

    private Typeface tf;

    /**
     * Each array holds twelve monthly amounts, with index 0 for month 1; a month with no result
     * stays 0.
     */
    private int[] beforeLastYearData = new int[12];
    private int[] lastYearData = new int[12];
    private int[] thisYearData = new int[12];

    /**
     * Largest amount seen by setupData; it sets the label count for small data and decides whether
     * the charts are filled at all.
     */
    private int maxData = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_chart);
        barChart = (BarChart) findViewById(R.id.supervisor_bar_chart);
        lineChart = (LineChart) findViewById(R.id.supervisor_line_chart);

        // The subclass starts its request here, after both chart views are found, so its callback
        // can draw into them.
        requestData();

        setupActionBar();
    }

    private void setupBarChart() {
        // Selections call back into this activity, whose handlers do nothing.
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDescription("");
        barChart.setDrawBorders(false);
        barChart.setNoDataTextDescription("无数据");
        barChart.setPinchZoom(true);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        barChart.setDragEnabled(true);
        barChart.setScaleXEnabled(true);
        // Zoom works on the x axis only, so months can be spread out while the value scale stays
        // fixed.
        barChart.setScaleYEnabled(false);
        MyMarkerView markerView = new MyMarkerView(this, R.layout.custom_marker_view);
        barChart.setMarkerView(markerView);

        // The typeface is loaded here and again in setupLineChart; the show methods read this
        // field, so a setup method must run first.
        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        Legend l = barChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        l.setTypeface(tf);
        l.setYOffset(0f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setTypeface(tf);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setValueFormatter(new IntegerValueFormatter());
        leftAxis.setDrawGridLines(false);
        // Leaves room above the highest bar so its value label fits.
        leftAxis.setSpaceTop(30f);

        // Below 5 the label count equals maxData; for example, a peak of 3 asks for 3 labels. From
        // 5 upward the library's default count is kept.
        if (maxData < 5) {
            leftAxis.setLabelCount(maxData, false);
        }
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    private void showBarChart() {
        ArrayList<String> xVals = new ArrayList<String>();
        // The x labels are months 1 to 12, each followed by the month character, matching array
        // indexes 0 to 11.
        for (int i = 0; i < 12; i++) {
            xVals.add((i + 1) + "月");
        }

        ArrayList<BarEntry> beforeYear = new ArrayList<BarEntry>();
        ArrayList<BarEntry> lastYear = new ArrayList<BarEntry>();
        ArrayList<BarEntry> thisYear = new ArrayList<BarEntry>();

        for (int i = 0; i < beforeLastYearData.length; i++) {
            // BarEntry takes the value first and the x-index second, so index i puts the amount
            // under month i + 1.
            beforeYear.add(new BarEntry(beforeLastYearData[i], i));
        }

        for (int i = 0; i < lastYearData.length; i++) {
            lastYear.add(new BarEntry(lastYearData[i], i));
        }

        for (int i = 0; i < thisYearData.length; i++) {
            thisYear.add(new BarEntry(thisYearData[i], i));
        }

        BarDataSet beforeYearDataset = new BarDataSet(beforeYear, "前年");
        beforeYearDataset.setColor(Color.rgb(76, 130, 185));
        beforeYearDataset.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Casting drops the fraction, so a bar of 7.0 is labelled 7 rather than 7.0.
                return "" + (int) value;
            }
        });

        BarDataSet lastYearDataset = new BarDataSet(lastYear, "去年");
        lastYearDataset.setColor(Color.rgb(196, 79, 79));
        lastYearDataset.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }
        });

        BarDataSet thisYearDataset = new BarDataSet(thisYear, "今年");
        thisYearDataset.setColor(Color.rgb(154, 187, 103));
        thisYearDataset.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }
        });

        // This order sets the order of bars within each month group: the year before last, then
        // last year, then this year.
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(beforeYearDataset);
        dataSets.add(lastYearDataset);
        dataSets.add(thisYearDataset);

        BarData data = new BarData(xVals, dataSets);
        // Puts wide gaps between the three-bar month groups.
        data.setGroupSpace(100f);
        data.setValueTypeface(tf);

        barChart.setData(data);
        // Between 5 and 12 months can be visible at once, so the user can zoom in to five months
        // and out to the full year.
        barChart.setVisibleXRangeMaximum(12);
        barChart.setVisibleXRangeMinimum(5);
        // Bars grow upward over 2500 milliseconds, and invalidate redraws the chart with the new
        // data.
        barChart.animateY(2500);
        barChart.invalidate();
    }

    private void setupLineChart() {
        // Configured like the bar chart, except that there is no bar-shadow setting and the left
        // axis need not start at zero.
        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setDescription("");
        lineChart.setDrawBorders(false);
        lineChart.setNoDataTextDescription("无数据");
        lineChart.setPinchZoom(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);

        MyMarkerView markerView = new MyMarkerView(this, R.layout.custom_marker_view);
        lineChart.setMarkerView(markerView);

        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        Legend l = lineChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        l.setTypeface(tf);
        l.setYOffset(0f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTypeface(tf);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setValueFormatter(new IntegerValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(30f);
        // The axis minimum follows the data instead of being fixed at zero.
        leftAxis.setStartAtZero(false);
        if (maxData < 5) {
            leftAxis.setLabelCount(maxData, false);
        }

        lineChart.getPaint(0);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    private void showLineChart() {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            xVals.add((i + 1) + "月");
        }

        ArrayList<Entry> beforeYear = new ArrayList<Entry>();
        ArrayList<Entry> lastYear = new ArrayList<Entry>();
        ArrayList<Entry> thisYear = new ArrayList<Entry>();

        for (int i = 0; i < beforeLastYearData.length; i++) {
            // Entry also takes the value first and then the x-index, so each point sits over its
            // month label.
            beforeYear.add(new Entry(beforeLastYearData[i], i));
        }

        for (int i = 0; i < lastYearData.length; i++) {
            lastYear.add(new Entry(lastYearData[i], i));
        }

        for (int i = 0; i < thisYearData.length; i++) {
            thisYear.add(new Entry(thisYearData[i], i));
        }

        LineDataSet beforeYearDataset = new LineDataSet(beforeYear, "前年");
        beforeYearDataset.setColor(Color.rgb(76, 130, 185));
        beforeYearDataset.setLineWidth(2f);
        beforeYearDataset.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }
        });

        LineDataSet lastYearDataset = new LineDataSet(lastYear, "去年");
        lastYearDataset.setColor(Color.rgb(196, 79, 79));
        lastYearDataset.setLineWidth(2f);
        lastYearDataset.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }
        });

        LineDataSet thisYearDataset = new LineDataSet(thisYear, "今年");
        thisYearDataset.setColor(Color.rgb(154, 187, 103));
        thisYearDataset.setLineWidth(2f);
        thisYearDataset.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }
        });

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(beforeYearDataset);
        dataSets.add(lastYearDataset);
        dataSets.add(thisYearDataset);

        LineData data = new LineData(xVals, dataSets);
        data.setValueTypeface(tf);

        lineChart.setData(data);
        // Only 3 to 5 months fit on screen, so the line chart is dragged sideways to see the whole
        // year.
        lineChart.setVisibleXRangeMaximum(5);
        lineChart.setVisibleXRangeMinimum(3);
        // Lines are drawn from left to right over 2500 milliseconds.
        lineChart.animateX(2500);

        lineChart.invalidate();
    }

    @Override
    protected void setupActionBar() {
        // onCreate calls setupActionBar virtually, so a subclass override runs there too; that
        // override chains to this version, which then chains to the base activity's.
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        super.setupActionBar();
    }

    private int getCurrentMonth() {
        Date date = new Date();
        // Date.getMonth counts from 0, so January returns 0.
        return date.getMonth();
    }

    private int getCurrentYear() {
        Date date = new Date();
        // Formats today as yyyy-MM-dd and parses the first four characters, which are the year.
        int currentYear = Integer.parseInt(format.format(date).substring(0, 4));
        return currentYear;
    }

    // January 1st two years back, as "yyyy-MM-dd", so the oldest of the three years is whole
    protected String getFromDateString() {
        int currentYear = getCurrentYear() - 2;
        String fromDate = currentYear + "-01-01";
        return fromDate;
    }

    protected String getToDateString() {
        // Ends the request range at today's date, in the same format.
        Date date = new Date();
        String toDate = format.format(date);
        return toDate;
    }

    // Sorts the monthly amounts into this year, last year and the year before, tracking the maximum
    private void setupData(SupervisorChartResultList list) {
        // The arrays and maxData are not cleared here, so a second call keeps the earlier values
        // wherever the new list has none.
        int year = getCurrentYear();

        // Each result lands in at most one slot: its year picks the array and its month m picks
        // index m - 1. Years outside the three and months outside 1 to 12 are ignored. For
        // example, a result for last year, month 3, amount 7 sets lastYearData[2] to 7 and raises
        // maxData to 7 if it was lower. A later result with the same year and month overwrites the
        // earlier one.
        for (SupervisorChartResult temp : list) {
            if (temp.getYear() == year) {

                for (int i = 0; i < 12; i++) {
                    if (temp.getMonth() == i + 1) {
                        thisYearData[i] = temp.getAmount();
                        if (temp.getAmount() > maxData) {
                            maxData = temp.getAmount();
                        }
                    }
                }
            }else if (temp.getYear() == year - 1) {

                for (int i = 0; i < 12; i++) {
                    if (temp.getMonth() == i + 1) {
                        lastYearData[i] = temp.getAmount();
                        if (temp.getAmount() > maxData) {
                            maxData = temp.getAmount();
                        }
                    }
                }
            }else if (temp.getYear() == year - 2) {
                for (int i = 0; i < 12; i++) {
                    if (temp.getMonth() == i + 1) {
                        beforeLastYearData[i] = temp.getAmount();
                        if (temp.getAmount() > maxData) {
                            maxData = temp.getAmount();
                        }
                    }
                }
            }
        }
    }

    /**
     * Each subclass fetches its results here and passes them to setupAll on the UI thread.
     */
    protected abstract void requestData();

    protected void setupAll(SupervisorChartResultList list) {
        setupData(list);
        // The charts are set up after setupData because setup reads maxData for the axis label
        // count.
        setupBarChart();
        setupLineChart();
        // If the list is empty or every amount is 0, maxData stays 0 and no data is set, so both
        // charts keep their no-data state.
        if (maxData > 0) {
            showBarChart();
            showLineChart();
        }
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Used for axis labels and value labels alike, it prints the integer part; for example, 2.9
     * becomes 2.
     */
    class IntegerValueFormatter implements ValueFormatter, YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return "" + (int) value;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + (int) value;
        }
    }
}
