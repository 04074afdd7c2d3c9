package com.android.meadow.app.antiepidemic;

import com.android.meadow.app.bean.CattleBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A cattle scanned for the anti-epidemic record being made, kept locally until it is submitted. The
 * RFID is the row id.
 */
@DatabaseTable(tableName = "AntiEpidemicCattle")
public class AntiEpidemicCattle implements Serializable {
    @DatabaseField(id = true)
    private String rfid;

    @DatabaseField
    private String businessCode;

    @DatabaseField
    private String photo;

    @DatabaseField
    private String latestWeight;

    @DatabaseField
    private String breedname;

    public String getRfid() {
        return rfid;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLatestWeight() {
        return latestWeight;
    }

    public String getBreedname() {
        return breedname;
    }

    /**
     * Copies the list fields of a scanned cattle.
     */
    public void setAntiEpidemicCattle(CattleBean cattle) {
        this.rfid = cattle.rfid;
        this.businessCode = cattle.businessCode;
        this.photo = cattle.photo;
        this.latestWeight = cattle.latestWeight;
        this.breedname = cattle.breedname;
    }
}
