package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One lost cattle: posted on its own (api/Cattle/Lose), inside a GangLose, and kept in the local
 * table of cattle found present while a household is checked. The rfid is the row id.
 */
@DatabaseTable(tableName = "Lose")
public class Lose extends HttpRequest.PostObject {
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
