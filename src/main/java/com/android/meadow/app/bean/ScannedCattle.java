package com.android.meadow.app.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The columns of a cattle scanned for a record being made and kept locally until it is submitted;
 * each kind of record keeps its own table. The RFID is the row id.
 */
public abstract class ScannedCattle implements Serializable {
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
    protected void copy(CattleBean cattle) {
        this.rfid = cattle.rfid;
        this.businessCode = cattle.businessCode;
        this.photo = cattle.photo;
        this.latestWeight = cattle.latestWeight;
        this.breedname = cattle.breedname;
    }
}
