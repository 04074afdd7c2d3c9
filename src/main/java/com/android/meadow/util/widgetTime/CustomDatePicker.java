/*
 * Builds a date-and-time dialog from platform DatePicker and TimePicker views on each show call,
 * limited to the range given to the constructor. It reports the choice in the same yyyy-MM-dd
 * HH:mm format as its inputs. The constructor parses the bounds once. show picks the initial
 * value, and the positive button clamps the picked value into the range before calling the
 * handler. showSpecificTime only affects dialogs built by later show calls.
 */
package com.android.meadow.util.widgetTime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期(及时分)选择对话框,可选范围为[startDate, endDate],时间格式yyyy-MM-dd HH:mm
 */
public class CustomDatePicker {

    /**
     * 选定后回调,time格式为yyyy-MM-dd HH:mm
     */
    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Used both to parse inputs and to format the result, so strings round-trip; seconds are not
     * represented.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private Context context;
    private ResultHandler handler;
    private Calendar startCalendar;
    private Calendar endCalendar;
    private boolean showTime = true;
    private boolean isLoop = true;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // A null or unparseable bound leaves that calendar at the current time, so an unparseable
        // endDate makes the current time the latest choice.
        Date start = parse(startDate);
        Date end = parse(endDate);
        if (start != null) {
            startCalendar.setTime(start);
        }
        if (end != null) {
            endCalendar.setTime(end);
        }
    }

    /**
     * 是否显示时和分;不显示时回传的时分取打开时的值
     */
    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    /**
     * 是否允许循环滚动。系统日期、时间控件自行决定滚动方式,此值只作记录
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 打开对话框,初始选中time;time不合格式或不在范围内时选中结束时间
     */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        Date date = parse(time);
        // A time before the start, after the end or not in the format opens on the end time, not
        // on the start.
        if (date == null || date.before(startCalendar.getTime()) || date.after(endCalendar.getTime())) {
            selected.setTime(endCalendar.getTime());
        } else {
            selected.setTime(date);
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final DatePicker datePicker = new DatePicker(context);
        // These limits restrict days only; times on the first and last day are checked on confirm.
        datePicker.setMinDate(startCalendar.getTimeInMillis());
        datePicker.setMaxDate(endCalendar.getTimeInMillis());
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH), null);
        layout.addView(datePicker);

        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // setHour and setMinute require API level 23.
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
        // When hidden, the time picker still holds the initial hour and minute, which the confirm
        // button reads.
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        layout.addView(timePicker);

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);

        new AlertDialog.Builder(context)
                .setView(scrollView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar result = Calendar.getInstance();
                        // DatePicker months are 0-based like Calendar's, so no adjustment is
                        // needed.
                        result.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        // Zeroes the seconds and milliseconds so the comparison with parsed
                        // bounds, which have none, works at minute precision.
                        result.set(Calendar.MILLISECOND, 0);
                        // 时分也不能超出范围
                        if (result.before(startCalendar)) {
                            // e.g. picking the first day at an hour earlier than the start time
                            // returns the start time itself.
                            result.setTime(startCalendar.getTime());
                        } else if (result.after(endCalendar)) {
                            result.setTime(endCalendar.getTime());
                        }
                        handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(result.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Returns null for null or for text that does not begin with a parseable date;
     * SimpleDateFormat is lenient by default, so fields such as month 13 roll over instead of
     * failing.
     */
    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
