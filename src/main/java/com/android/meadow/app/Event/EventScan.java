/*
 * Same three fields as EvenRfidService: an integer command, an action string and a value string.
 */
package com.android.meadow.app.Event;

public class EventScan {

    public int command;
    public String action;
    public String value;
}
