// Stand-in for the UHF reader SDK's byte helper (no registry serves the SDK).
package com.BRMicro;

public class Tools {
    /** The first len bytes as upper-case hex, two digits a byte: {0xE2, 0x0A} gives "E20A". */
    public static String Bytes2HexString(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }
}
