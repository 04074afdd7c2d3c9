package com.android.meadow.app.transfer;

import com.android.meadow.app.data.DetailCattle;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A cattle received from an outside sender in this session, with its owner (the sender). The
 * business code is the row id.
 */
@DatabaseTable(tableName = "ReceiveCattle")
public class ReceiveCattle implements Serializable {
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

    public void setReceiveCattle(DetailCattle cattle) {
        this.businessCode = cattle.getBusinessCode();
        this.rfid = cattle.getRfid();
        this.owner = cattle.getOwner();
    }
}
