package com.android.meadow.app.cure;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The cattle a treatment case is being made for, kept locally until the case is sent. The RFID is
 * the row id.
 */
@DatabaseTable(tableName = "CureCattle")
public class CureCattle implements Serializable {
    @DatabaseField(id = true)
    private String rfid;

    @DatabaseField
    private String businessCode;

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }
}
