package com.android.meadow.app.bean;

/**
 * {
 "rfid": "DBC0FAC4BCBFAE8CF01E95C29F2C0480",
 "manageCode": null
 }
 */
public class RfidBean {

    /**
     * manageCode may be null, as the sample above shows.
     */
    public String rfid;
    public String manageCode;//耳标号

}
