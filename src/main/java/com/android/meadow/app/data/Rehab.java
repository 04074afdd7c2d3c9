/*
 * Pairs the RFID of the recovered cattle with a remark. These two strings make up the whole
 * request body and are not checked here.
 */
package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;

/**
 * Request body marking a sick cattle recovered (disease/recovery.json, api/Cattle/Rehab).
 */
public class Rehab extends HttpRequest.PostObject {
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
