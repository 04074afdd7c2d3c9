package com.android.meadow.app.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A death being recorded: the cattle's RFID, the reason's dictionary id, the uploaded photo and a
 * comment. Its fields are copied into a Demise when it is sent.
 */
@DatabaseTable(tableName = "DeathRecord")
public class DeathRecord {
    @DatabaseField
    private String rfId;

    @DatabaseField
    private String deathReason;

    @DatabaseField
    private String photo;

    @DatabaseField
    private String comment;

    public String getRfId() {
        return rfId;
    }

    public void setRfId(String rfId) {
        this.rfId = rfId;
    }

    public String getDeathReason() {
        return deathReason;
    }

    public void setDeathReason(String deathReason) {
        this.deathReason = deathReason;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
