package com.android.meadow.app.transfer;

import com.android.meadow.app.data.DetailCattle;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A cattle handed over to an outside receiver in this session, kept locally until the batch is
 * sent. remark holds the receiver's remark on it. The business code is the row id.
 */
@DatabaseTable(tableName = "TransferCattle")
public class TransferCattle implements Serializable {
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

    public void setTransferCattle(DetailCattle cattle) {
        this.businessCode = cattle.getBusinessCode();
        this.rfid = cattle.getRfid();
    }
}
