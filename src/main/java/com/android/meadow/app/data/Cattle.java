/*
 * Holds one head of cattle as a flat record used three ways: it is an ORMLite row in the Cattle
 * table, it is a Jackson-bound JSON object that skips unknown properties, and it extends
 * HttpRequest.PostObject. Fields marked @DatabaseField are stored in the table. The fields
 * moonsage, ownerObject and created are not stored, and neither are the public selected* ints.
 * copy() duplicates the data fields one by one and leaves the selected* ints at zero.
 */
package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The table name is given here, so renaming the class does not rename the stored table.
 */
@DatabaseTable(tableName = "Cattle")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cattle extends HttpRequest.PostObject implements Serializable {
    @DatabaseField
    private String rfid;

    /**
     * businessCode is the primary key, so rows are found and updated by it, and two instances with
     * the same businessCode stand for the same row; rfid is an ordinary column with no uniqueness
     * rule here.
     */
    @DatabaseField(id = true)
    private String businessCode;

    /**
     * Dates and times such as dateOfBirth, purchaseTime and departureTime are kept as plain
     * strings, and this class never parses or checks their format.
     */
    @DatabaseField
    private String dateOfBirth;

    @DatabaseField
    private String month;

    /**
     * The float measurements are 0 when never set, so a stored 0 cannot be told apart from a value
     * that was not entered.
     */
    @DatabaseField
    private float weightOnBirth;

    @DatabaseField
    private float chestBottom;

    @DatabaseField
    private float chestWidth;

    @DatabaseField
    private float bodyLength;

    @DatabaseField
    private float height;

    @DatabaseField
    private String breed;

    @DatabaseField
    private String gender;

    @DatabaseField
    private String midwife;

    /**
     * The getter for this boolean is isBeestings, the bean form for booleans, so JSON mapping sees
     * a property named beestings.
     */
    @DatabaseField
    private boolean beestings;

    @DatabaseField
    private String purchaseTime;

    @DatabaseField
    private String purchaseLocation;

    @DatabaseField
    private String owner;

    @DatabaseField
    private String status;

    @DatabaseField
    private float diopter;

    @DatabaseField
    private String photo;

    @DatabaseField
    private String departureTime;

    @DatabaseField
    private String createdBy;

    @DatabaseField
    private String allergyDrugs;

    @DatabaseField
    private String remark;

    /**
     * weight and the latest* measurements are separate columns from the birth-time values such as
     * weightOnBirth and chestBottom, and nothing in this class keeps the two sets in step.
     */
    @DatabaseField
    private float weight;

    @DatabaseField
    private float latestWeight;

    @DatabaseField
    private float latestChestWidth;

    @DatabaseField
    private float latestBodyLength;

    @DatabaseField
    private float latestChestBottom;

    @DatabaseField
    private float latestHeight;

    private String moonsage;

    /**
     * ownerObject sits beside the owner string column; each is set on its own, and no code here
     * links one to the other.
     */
    private Owner ownerObject;

    private String created;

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

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public float getWeightOnBirth() {
        return weightOnBirth;
    }

    public void setWeightOnBirth(float weightOnBirth) {
        this.weightOnBirth = weightOnBirth;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getChestWidth() {
        return chestWidth;
    }

    public void setChestWidth(float chestWidth) {
        this.chestWidth = chestWidth;
    }

    public float getChestBottom() {
        return chestBottom;
    }

    public void setChestBottom(float chestBottom) {
        this.chestBottom = chestBottom;
    }

    public float getBodyLength() {
        return bodyLength;
    }

    public void setBodyLength(float bodyLength) {
        this.bodyLength = bodyLength;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getLatestWeight() {
        return latestWeight;
    }

    public void setLatestWeight(float latestWeight) {
        this.latestWeight = latestWeight;
    }

    public float getLatestChestWidth() {
        return latestChestWidth;
    }

    public void setLatestChestWidth(float latestChestWidth) {
        this.latestChestWidth = latestChestWidth;
    }

    public float getLatestBodyLength() {
        return latestBodyLength;
    }

    public void setLatestBodyLength(float latestBodyLength) {
        this.latestBodyLength = latestBodyLength;
    }

    public float getLatestChestBottom() {
        return latestChestBottom;
    }

    public void setLatestChestBottom(float latestChestBottom) {
        this.latestChestBottom = latestChestBottom;
    }

    public float getLatestHeight() {
        return latestHeight;
    }

    public void setLatestHeight(float latestHeight) {
        this.latestHeight = latestHeight;
    }

    public String getBreed() {
        return breed;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMidwife() {
        return midwife;
    }

    public void setMidwife(String midwife) {
        this.midwife = midwife;
    }

    public boolean isBeestings() {
        return beestings;
    }

    public void setBeestings(boolean beestings) {
        this.beestings = beestings;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseLocation() {
        return purchaseLocation;
    }

    public void setPurchaseLocation(String purchaseLocation) {
        this.purchaseLocation = purchaseLocation;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getDiopter() {
        return diopter;
    }

    public void setDiopter(float diopter) {
        this.diopter = diopter;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getAllergyDrugs() {
        return allergyDrugs;
    }

    public void setAllergyDrugs(String allergyDrugs) {
        this.allergyDrugs = allergyDrugs;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMoonsage() {
        return moonsage;
    }

    public void setMoonsage(String moonsage) {
        this.moonsage = moonsage;
    }

    public Owner getOwnerObject() {
        return ownerObject;
    }

    public void setOwnerObject(Owner ownerObject) {
        this.ownerObject = ownerObject;
    }

    /**
     * These are public, unstored ints that copy() does not carry over, so a copy starts with all
     * three at 0. Because they are public, Jackson's default field detection also picks them up.
     */
    public int selectedMonth;
    public int selectedBreed;
    public int selectedStatus;


    /**
     * Returns a new Cattle whose data fields are assigned from this one. Strings and floats cannot
     * be changed through the copy, but ownerObject is the same Owner reference, so changing that
     * Owner through the copy also changes it for the original.
     */
    public Cattle copy() {
        Cattle instance = new Cattle();
        instance.rfid = this.rfid;
        instance.businessCode = this.businessCode;
        instance.dateOfBirth = this.dateOfBirth;
        instance.month = this.month;
        instance.weightOnBirth = this.weightOnBirth;
        instance.chestBottom = this.chestBottom;
        instance.chestWidth = this.chestWidth;
        instance.bodyLength = this.bodyLength;
        instance.height = this.height;
        instance.breed = this.breed;
        instance.gender = this.gender;
        instance.midwife = this.midwife;
        instance.beestings = this.beestings;
        instance.purchaseTime = this.purchaseTime;
        instance.purchaseLocation = this.purchaseLocation;
        instance.owner = this.owner;
        instance.status = this.status;
        instance.diopter = this.diopter;
        instance.photo = this.photo;
        instance.departureTime = this.departureTime;
        instance.createdBy = this.createdBy;
        instance.created = this.created;
        instance.allergyDrugs = this.allergyDrugs;
        instance.remark = this.remark;
        instance.moonsage = this.moonsage;
        instance.ownerObject = this.ownerObject;

        // The current and latest measurements are copied last. Any field added to the class needs
        // its own line in this method; otherwise the copy holds that field's default value.
        instance.weight = this.weight;
        instance.latestWeight = this.latestWeight;
        instance.latestBodyLength = this.latestBodyLength;
        instance.latestChestBottom = this.latestChestBottom;
        instance.latestChestWidth = this.latestChestWidth;
        instance.latestHeight = this.latestHeight;

        return instance;
    }
}
