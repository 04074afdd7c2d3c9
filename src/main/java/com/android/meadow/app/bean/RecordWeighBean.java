/*
 * One weighing record whose body measures are all held as text, with units inside the text as the
 * sample shows, plus a nested result list of records of the same type.
 */
package com.android.meadow.app.bean;

import java.util.List;

/**
 * 称重记录
 */

public class RecordWeighBean {

    /*{
    "chestWidth":"90.0公分",
    "chestBottom":"120.5公分",
    "user":"用户",
    "weight":"700.0公斤",
    "height":"90.0公分",
    "bodyLength":"100.0公分"
*/
    public String chestWidth;
    public String chestBottom;
    public String user;
    public String time;
    public String weight;
    public  String height;
    public String bodyLength;

    public List<RecordWeighBean> result;

}
