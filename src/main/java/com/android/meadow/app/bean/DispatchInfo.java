/*
 * One move: source and target with their types; date holds a timestamp and dateText its text.
 */
package com.android.meadow.app.bean;

public class DispatchInfo {
    public String from;
    public String to;
    public long date;// 时间戳
    public String dateText;// 时间
    public String fromType;
    public String toType;
}
