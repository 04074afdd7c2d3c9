package com.android.meadow.app.data;

/**
 * One cattle of a transfer batch: its RFID and the receiver's remark on it.
 */
public class TransferRecord {
    private String rfid;
    private String remark;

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
}
