/*
 * Holds one RFID string in a public mutable field, with no constructor.
 */
package com.android.meadow.app.Event;

public class EvenBusinessCodeToRfid {
    public  String Rfid;
}
