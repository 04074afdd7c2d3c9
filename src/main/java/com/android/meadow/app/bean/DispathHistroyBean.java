/*
 * Application record with a code, name, user, type and creation time, plus its list of
 * DispatchInfo move steps.
 */
package com.android.meadow.app.bean;

import java.util.List;

public class DispathHistroyBean {
    public String applyCode;
    public String applyName;
    public String applyUser;// 用户名
    public String applyType;// 1：调拨  2：移动
    public String createTime;// 创建时间
    public List<DispatchInfo> record;
}
