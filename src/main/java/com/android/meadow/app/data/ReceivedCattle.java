package com.android.meadow.app.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The columns of a cattle received in this session, with its owner (the sender); the outside and
 * the in-farm hand-over each keep their own table. The business code is the row id.
 */
public abstract class ReceivedCattle implements Serializable {
    @DatabaseField(id = true)
    private String businessCode;

    @DatabaseField
    private String rfid;

    @DatabaseField
    private String owner;

    public String getBusinessCode() {
        return businessCode;
    }

    public String getRfid() {
        return rfid;
    }

    public String getOwner() {
        return owner;
    }

    protected void copy(DetailCattle cattle) {
        this.businessCode = cattle.getBusinessCode();
        this.rfid = cattle.getRfid();
        this.owner = cattle.getOwner();
    }
}
