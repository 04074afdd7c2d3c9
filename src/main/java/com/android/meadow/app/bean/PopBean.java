package com.android.meadow.app.bean;

/**
 * One row of a popup menu: its label, the value it stands for and whether it shows as selected.
 */
public class PopBean {
    public String name;
    public int id;
    public boolean isShow;

    public PopBean(String name, int id, boolean isShow) {
        this.name = name;
        this.id = id;
        this.isShow = isShow;
    }
}
