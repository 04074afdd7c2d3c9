package com.android.meadow.app.bean;

/**
 *离线缓存测试bean
 */

public class OffLineBean {

    /**
     * id : 0
     * name : 离线信息
     * num : 15
     */

    public String id;
    public String time;
    public String name;
    /**
     * A count shown with the entry; the sample above gives 15.
     */
    public int num;

}
