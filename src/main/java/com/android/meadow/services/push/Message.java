/*
 * Plain serializable data holder for one push message: PushMessageReceiver fills it from JSON with
 * Gson, matching JSON keys to these field names, and puts it in a broadcast extra, which is why it
 * must be Serializable.
 */
package com.android.meadow.services.push;

import java.io.Serializable;

/**
 * 推送消息,以"PUSH_BROADCAST"广播送到界面,放在extra "PUSH_MESSAGE"中
 */
public class Message implements Serializable {

    /**
     * Declared explicitly so the serialized form does not rely on a computed default id, which
     * changes whenever the fields change.
     */
    private static final long serialVersionUID = 1L;

    /** 消息类型,如Confirmed、Released、InternalConfirmed、InternalReleased等 */
    private String type;
    /** 发送方用户名 */
    private String fromUsername;
    /** 牛的管理号 */
    private String businessCode;
    /** 备注 */
    private String remark;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
