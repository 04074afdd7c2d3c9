package com.android.meadow.app.allergy;

import com.android.meadow.app.bean.CattleBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A cattle confirmed for the allergy record being made, kept locally until it is submitted. The
 * RFID is the row id.
 */
@DatabaseTable(tableName = "AllergyCattle")
public class AllergyCattle implements Serializable {
    @DatabaseField(id = true)
    private String rfid;

    @DatabaseField
    private String businessCode;

    public String getRfid() {
        return rfid;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setAllergyCattle(CattleBean cattle) {
        this.rfid = cattle.rfid;
        this.businessCode = cattle.businessCode;
    }
}
