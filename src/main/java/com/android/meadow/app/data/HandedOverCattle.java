package com.android.meadow.app.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The columns of a cattle handed over in this session, kept locally until the batch is sent; the
 * outside and the in-farm hand-over each keep their own table. remark holds the receiver's remark
 * on it. The business code is the row id.
 */
public abstract class HandedOverCattle implements Serializable {
    @DatabaseField(id = true)
    private String businessCode;

    @DatabaseField
    private String rfid;

    @DatabaseField
    private String remark;

    public String getBusinessCode() {
        return businessCode;
    }

    public String getRfid() {
        return rfid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    protected void copy(DetailCattle cattle) {
        this.businessCode = cattle.getBusinessCode();
        this.rfid = cattle.getRfid();
    }
}
