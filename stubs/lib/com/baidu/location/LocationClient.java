// Stand-in for the Baidu location SDK's LocationClient (no registry serves the SDK). There is no
// positioning: the device's position is what a caller (a test or the start command) sets with
// LocationClient.setLocation(latitude, longitude). A started client reports it to its listeners at
// start(), and again whenever it is set while the client runs. With no position set (or after
// clearLocation()) a client reports nothing, like a device without a fix.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation location;
    private static final List<LocationClient> started = new ArrayList<LocationClient>();

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    /** Sets the device's position and reports it to every started client. */
    public static void setLocation(double latitude, double longitude) {
        List<LocationClient> clients;
        synchronized (LocationClient.class) {
            location = new BDLocation(latitude, longitude);
            clients = new ArrayList<LocationClient>(started);
        }
        for (LocationClient client : clients) {
            client.report();
        }
    }

    /** Takes the position away: clients report nothing until a new one is set. */
    public static synchronized void clearLocation() {
        location = null;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        synchronized (LocationClient.class) {
            if (!started.contains(this)) {
                started.add(this);
            }
        }
        report();
    }

    public void stop() {
        synchronized (LocationClient.class) {
            started.remove(this);
        }
    }

    private void report() {
        BDLocation current;
        synchronized (LocationClient.class) {
            if (location == null) {
                return;
            }
            current = new BDLocation(location.getLatitude(), location.getLongitude());
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(current);
        }
    }
}
