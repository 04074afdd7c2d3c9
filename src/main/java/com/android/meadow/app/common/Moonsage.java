package com.android.meadow.app.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The month-age classes of a dispatch. A dispatch names its class by the upper bound in months
 * (2, 8, 14, 18); a cattle's moonsage text starts with the range of its class ("0-2", "2-8", ...),
 * followed by "半" for half-finished cattle. Cattle too young to move read "不可...".
 */
public class Moonsage {
    private static final Map<String, Integer> MOONSAGES = new LinkedHashMap<String, Integer>();

    static {
        MOONSAGES.put("0-2", 2);
        MOONSAGES.put("2-8", 8);
        MOONSAGES.put("8-14", 14);
        MOONSAGES.put("14-18", 18);
    }

    /**
     * Returns the range text of the dispatch class value, for example "2-8" for 8, or null for a
     * value that names no class.
     */
    public static String findKey(int value) {
        for (Map.Entry<String, Integer> entry : MOONSAGES.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }
}
