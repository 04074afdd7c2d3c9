/*
 * Holds one treatment case as seven nullable string columns that ORMLite maps onto the CattleCase
 * table and that Java serialization carries whole. Every value, the creation time and the photo
 * reference included, stays plain text, and nothing here parses or checks it.
 */
package com.android.meadow.app.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A past treatment case of a cattle, edited on the case screens and passed as "CATTLE_CASE".
 */
@DatabaseTable(tableName = "CattleCase")
public class CattleCase implements Serializable {
    /**
     * No field is declared as the ORMLite id, so a row has no key of its own. The RFID is what
     * names the cattle the case belongs to.
     */
    @DatabaseField
    private String rfId;

    @DatabaseField
    private String cause;

    @DatabaseField
    private String treatment;

    @DatabaseField
    private String medicineCategory;

    @DatabaseField
    private String comment;

    /**
     * Kept as the string it was given. No date format is enforced here, unlike the yyyy-MM-dd
     * parsing that DatedInformation applies to its records.
     */
    @DatabaseField
    private String createTime;

    @DatabaseField
    private String photo;

    public String getRfId() {
        return rfId;
    }

    public void setRfId(String rfId) {
        this.rfId = rfId;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getMedicineCategory() {
        return medicineCategory;
    }

    public void setMedicineCategory(String medicineCategory) {
        this.medicineCategory = medicineCategory;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
