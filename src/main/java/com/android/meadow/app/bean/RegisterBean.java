package com.android.meadow.app.bean;

/**
 * An id, name and code triple, all three kept as strings.
 */
public class RegisterBean {

    /**
     * id : 0
     * name : 测试0
     * code : CS0
     */

    public String id;
    public String name;
    public String code;

}
