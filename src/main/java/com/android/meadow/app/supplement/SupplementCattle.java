/*
 * Carries the fields of a cattle registration as a plain bean that an HttpRequest posts as a JSON
 * body. Each getter/setter pair becomes one JSON property, and the body is written by reading the
 * getters.
 */
package com.android.meadow.app.supplement;

import com.android.meadow.services.http.HttpRequest;

/**
 * Request body registering a cattle after the fact and binding its tag (POST api/Cattle). owner is
 * the owner's user id, breed and status are dictionary ids, photo the uploaded photo's name.
 */
public class SupplementCattle extends HttpRequest.PostObject {
    /**
     * String fields that are never set stay null. Under the default ObjectMapper settings that
     * HttpRequest uses, they go into the JSON as null rather than being left out.
     */
    private String rfid;
    private String businessCode;
    /**
     * Sent exactly as the text given; nothing here formats or checks the date.
     */
    private String dateOfBirth;
    /**
     * Numeric fields are primitives, so a measurement that is never set is sent as 0, and the JSON
     * carries no sign that it was unset.
     */
    private float weightOnBirth;
    private String breed;
    private String gender;
    /**
     * Bean rules read the getter isBeestings as the property "beestings". An unset value is sent
     * as false.
     */
    private boolean beestings;
    private String owner;
    private String status;
    private float chestWidth;
    private float chestBottom;
    private float bodyLength;
    private float height;
    private float diopter;
    private String remark;
    /**
     * Only text is sent; no file travels through this bean, so the upload has to happen in a
     * separate request.
     */
    private String photo;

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

    public float getWeightOnBirth() {
        return weightOnBirth;
    }

    public void setWeightOnBirth(float weightOnBirth) {
        this.weightOnBirth = weightOnBirth;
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

    public boolean isBeestings() {
        return beestings;
    }

    public void setBeestings(boolean beestings) {
        this.beestings = beestings;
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

    public float getDiopter() {
        return diopter;
    }

    public void setDiopter(float diopter) {
        this.diopter = diopter;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
