package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;

/**
 * A death application (cattle/demiseApply.json, api/Cattle/Demise): reason is the dictionary id,
 * photo the server name of the uploaded photo.
 */
public class Demise extends HttpRequest.PostObject {
    private String rfid;
    private String reason;
    private String photo;
    private String remark;

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
