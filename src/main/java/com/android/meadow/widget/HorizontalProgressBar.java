/*
 * A ProgressBar fixed to the platform's horizontal bar style, showing determinate progress from 0
 * to a maximum of 100; the one-argument constructor passes no attributes.
 */
package com.android.meadow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条：系统的水平进度条样式，进度0到100。
 */
public class HorizontalProgressBar extends ProgressBar {

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }
}
