/*
 * Pairs a cattle id with an RFID value, both public Strings.
 */
package com.android.meadow.app.bean;

public class BandingCattle {
    public String cattleId;
    public String rfid;
}
