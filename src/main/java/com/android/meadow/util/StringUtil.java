/*
 * Formats a byte count with 1024-based units and up to two decimals, e.g. 1023 gives "1023B" and
 * 1536 gives "1.5KB".
 */
package com.android.meadow.util;

import java.text.DecimalFormat;

public class StringUtil {

    /**
     * 字节数转为可读大小,如1048576 -> "1MB"
     */
    public static String toStringSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024L) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024L * 1024L) {
            return format.format(size / (1024.0 * 1024.0)) + "MB";
        }
        return format.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
    }
}
