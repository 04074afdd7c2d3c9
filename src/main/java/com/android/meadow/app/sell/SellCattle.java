package com.android.meadow.app.sell;

import com.android.meadow.app.bean.CattleBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A cattle picked for sale, kept locally until the sale record is sent with it. The business code
 * is the row id.
 */
@DatabaseTable(tableName = "SellCattle")
public class SellCattle implements Serializable {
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

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSellCattle(CattleBean cattle) {
        this.businessCode = cattle.businessCode;
        this.rfid = cattle.rfid;
    }
}
