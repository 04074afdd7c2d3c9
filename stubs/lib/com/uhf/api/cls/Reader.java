// Stand-in for the UHF reader SDK's Reader types (no registry serves the SDK): one tag as read by an
// inventory, and the frequency region setting.
package com.uhf.api.cls;

public class Reader {

    /** One tag seen by an inventory: its EPC bytes and the signal strength. */
    public static class TAGINFO {
        public byte[] EpcId;
        public int RSSI;

        public TAGINFO(byte[] epcId, int rssi) {
            EpcId = epcId;
            RSSI = rssi;
        }
    }

    /** A frequency region, by the number the app keeps in its settings. */
    public static class Region_Conf {
        private final int code;

        private Region_Conf(int code) {
            this.code = code;
        }

        public static Region_Conf valueOf(int code) {
            return new Region_Conf(code);
        }
    }
}
