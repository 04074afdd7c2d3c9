/*
 * Task summary: a name, a cattle count, and start and end times as text.
 */
package com.android.meadow.app.bean;

public class FlowBean {
    public int cattleCount;
    public String taskName;
    public String startTimeText;
    public String endTimeText;
}
