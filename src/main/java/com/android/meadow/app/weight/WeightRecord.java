/*
 * Holds one weighing: RFID, business code, weight, chest width, chest bottom, body length, height,
 * weight gain and creation time, each with a getter and setter. It is the POST body that
 * WeightHelper sends and the type that GET replies are mapped into. ignoreUnknown lets replies
 * carry fields this class lacks. Being Serializable lets it move between activities as the
 * "WEIGHT_RECORD" intent extra.
 */
package com.android.meadow.app.weight;

import com.android.meadow.services.http.HttpRequest;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Define the weight
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeightRecord extends HttpRequest.PostObject implements Serializable {

    private String rfid;
    private String businessCode;
    /**
     * Float fields default to 0 when never set or absent from the JSON, so a 0 cannot be told
     * apart from a missing value.
     */
    private float weight;
    private float chestWidth;
    private float chestBottom;
    private float bodyLength;
    private float height;
    //牛体重增加
    private float weightIncreased;
    /**
     * Kept as the raw string from the server; no date parsing happens in this class.
     */
    private String createdTime;

    /**
     * 构造函数
     */
    public WeightRecord() {
        super();
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String value) {
        businessCode = value;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float value) {
        weight = value;
    }

    public float getChestWidth() {
        return chestWidth;
    }
    public void setChestWidth(float value) {
        chestWidth = value;
    }

    public float getChestBottom() {
        return chestBottom;
    }
    public void setChestBottom(float value) {
        chestBottom = value;
    }

    public float getBodyLength() {
        return bodyLength;
    }
    public void setBodyLength(float value) {
        bodyLength = value;
    }

    public float getHeight() {
        return height;
    }
    public void setHeight(float value) {
        height = value;
    }
    public float getWeightIncreased() {
        return weightIncreased;
    }

    public void setWeightIncreased(float weightIncreased) {
        this.weightIncreased = weightIncreased;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

}
