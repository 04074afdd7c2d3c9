// Stand-in for the handheld's built-in UHF reader (the "手持枪版" device, device_type 2; no registry
// serves its SDK). There is no radio: the tags "in range" are the ones a caller (a test or the start
// command) places with UHFRManager.placeTags("E2801160600002...", ...), EPCs written as hex (an even
// number of digits; they come back upper-case). placeTags() with no EPC takes all tags away. Each
// inventory reports every placed tag once, like a reader that sees all tags in its field.
package com.handheld.uhfr;

import com.uhf.api.cls.Reader;

import java.util.ArrayList;
import java.util.List;

public class UHFRManager {
    private static final List<String> tagsInRange = new ArrayList<String>();
    private static UHFRManager instance;

    private boolean asyncReading;

    private UHFRManager() {
    }

    /** Replaces the tags in range. */
    public static synchronized void placeTags(String... epcs) {
        tagsInRange.clear();
        for (String epc : epcs) {
            tagsInRange.add(epc);
        }
    }

    public static synchronized UHFRManager getIntance() {
        if (instance == null) {
            instance = new UHFRManager();
        }
        return instance;
    }

    // The stand-in reads every placed tag at any power and in any region.
    public void setPower(int readPower, int writePower) {
    }

    public void setRegion(Reader.Region_Conf region) {
    }

    public void setFastMode() {
    }

    public void setCancleFastMode() {
    }

    public void asyncStartReading() {
        asyncReading = true;
    }

    public void asyncStopReading() {
        asyncReading = false;
    }

    /** One inventory round of readTime milliseconds. */
    public List<Reader.TAGINFO> tagInventoryByTimer(short readTime) {
        pause(readTime);
        return inRange();
    }

    /** The tags read since the last call while asynchronous reading runs (one round of 50 ms). */
    public List<Reader.TAGINFO> tagInventoryRealTime() {
        pause(50);
        if (!asyncReading) {
            return new ArrayList<Reader.TAGINFO>();
        }
        return inRange();
    }

    public void stopTagInventory() {
    }

    public void close() {
        asyncReading = false;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static List<Reader.TAGINFO> inRange() {
        List<Reader.TAGINFO> list = new ArrayList<Reader.TAGINFO>();
        synchronized (UHFRManager.class) {
            for (String epc : tagsInRange) {
                list.add(new Reader.TAGINFO(hexToBytes(epc), -50));
            }
        }
        return list;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
