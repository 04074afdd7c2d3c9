/*
 * Plain record of an id, a time text and a count.
 */
package com.android.meadow.app.bean;

public class LookCattesBean {

    public String id;
    public String time;
    public int num;
}
