/*
 * Groups four RegisterBean lists: registerReason, feedMethod, custFarmList and dairy.
 */
package com.android.meadow.app.bean;

import java.util.List;

public class InitRegsiterBean {

    public List<RegisterBean> registerReason;
    public List<RegisterBean> feedMethod;
    public List<RegisterBean> custFarmList;
    public List<RegisterBean> dairy;
}
