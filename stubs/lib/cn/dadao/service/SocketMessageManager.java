// Stand-in for the Bluetooth UHF reader SDK's SocketMessageManager (the "手机版" device: the phone and
// a paired reader named "Dadao...", device_type 1; no registry serves the SDK). There is no reader at
// the far end of the socket: the tags "in range" are the ones a caller (a test or the start command)
// places with SocketMessageManager.placeTags("E2801160600002...", ...); placeTags() with no EPC takes
// all tags away. Each read round (50 ms) reports every placed tag once, as placed. The battery reads
// "100%". A write succeeds when exactly one tag is in range.
package cn.dadao.service;

import android.bluetooth.BluetoothSocket;

import cn.dadao.domain.EpcData;

import java.util.ArrayList;
import java.util.List;

public class SocketMessageManager {
    private static final List<String> tagsInRange = new ArrayList<String>();

    /** Replaces the tags in range. */
    public static synchronized void placeTags(String... epcs) {
        tagsInRange.clear();
        for (String epc : epcs) {
            tagsInRange.add(epc);
        }
    }

    public static void prepareRead(BluetoothSocket socket) {
    }

    public static String readEnergy(BluetoothSocket socket) {
        return "100%";
    }

    /** One read round. Like a read on the socket, it is not cut short by an interrupt. */
    public static List<EpcData> readEpcdata(BluetoothSocket socket) {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // the read goes on
        }
        List<EpcData> list = new ArrayList<EpcData>();
        synchronized (SocketMessageManager.class) {
            for (String epc : tagsInRange) {
                list.add(new EpcData(epc));
            }
        }
        return list;
    }

    public static synchronized boolean writeWord(BluetoothSocket socket, int startIndex, String data, String block, String password) {
        return tagsInRange.size() == 1;
    }
}
