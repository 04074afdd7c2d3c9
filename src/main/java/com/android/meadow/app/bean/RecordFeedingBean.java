package com.android.meadow.app.bean;

import java.util.List;

/**
 * 饲喂记录
 */

public class RecordFeedingBean {

    /**
     * feedNum : 500kg
     * feedName : RecordFeedingFragment谷草
     * user : 用户
     */
    public String feedNum;
    public String feedName;
    public String time;
    public String user;
    /**
     * The same type nests here, so one class parses the wrapper and its items.
     */
    public List<RecordFeedingBean> result;
}
