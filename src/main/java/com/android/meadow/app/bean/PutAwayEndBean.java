/*
 * Groups cattle under a cowshed name together with a count. The list starts empty and Totle starts
 * at 0; Totle is set on its own and is not taken from the list size, and setList replaces the list
 * reference.
 */
package com.android.meadow.app.bean;

import java.util.ArrayList;
import java.util.List;

public class PutAwayEndBean {
    public String cowshedName;
    public int Totle =0;
    public List<CattleBean> list = new ArrayList<CattleBean>() ;

    public void setCowshedName(String cowshedName) {
        this.cowshedName = cowshedName;
    }

    public void setList(List<CattleBean> list) {
        this.list = list;
    }

    public void setTotle(int totle) {
        Totle = totle;
    }

    public int getTotle() {
        return Totle;
    }

    public List<CattleBean> getList() {
        return list;
    }

    public String getCowshedName() {
        return cowshedName;
    }
}
