/*
 * Hosts a Baidu MapView inside a frame and tracks the device location with a LocationClient.
 * create() must run first: it adds the map filling the frame, registers the location callback and
 * starts the client, and until then the lifecycle forwards do nothing and getMapView returns null.
 * Each location result is reposted to the main thread, where onLocation recentres the map once and
 * hands every result to the listener. onDestroy drops results still queued and stops the client.
 */
package com.android.meadow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图控件：包着百度地图，并用定位客户端找出本机位置。
 * create()之后开始定位；每次得到位置都交给LocateMeListener，isFirstLoc为true时第一次定位还会把地图移到该位置。
 * 宿主Activity要在onResume、onPause、onDestroy里转调同名方法。
 */
public class MapScreen extends FrameLayout {

    /**
     * Receives every non-null location that arrives after create(), always on the main thread.
     */
    public interface LocateMeListener {
        void onLocateMe(BDLocation location);
    }

    /**
     * 为true时，第一次定位把地图中心移到本机位置；要自己定中心的界面在create()后设为false。
     */
    public boolean isFirstLoc = true;

    private MapView mapView;
    private LocationClient locationClient;
    private LocateMeListener locateMeListener;
    /**
     * Bound to the main looper, so onLocation and the listener run on the main thread whatever
     * thread the client reports from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MapScreen(Context context) {
        super(context);
    }

    public MapScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 建立地图并开始定位。
     */
    public void create() {
        mapView = new MapView(getContext());
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        locationClient = new LocationClient(getContext().getApplicationContext());
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                // 定位结果可能来自别的线程，统一在主线程处理
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLocation(location);
                    }
                });
            }
        });
        locationClient.start();
    }

    private void onLocation(BDLocation location) {
        // Results that are null, or that arrive before create() built the map, are dropped without
        // reaching the listener.
        if (location == null || mapView == null) {
            return;
        }
        if (isFirstLoc) {
            // Cleared before animating, so only the first result recentres the map; a screen that
            // set it false beforehand never recentres, but its listener still gets each result.
            isFirstLoc = false;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
        if (locateMeListener != null) {
            locateMeListener.onLocateMe(location);
        }
    }

    public MapView getMapView() {
        return mapView;
    }

    public void setLocateMeListener(LocateMeListener listener) {
        this.locateMeListener = listener;
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onDestroy() {
        // Removes location results still queued on the handler, so none of them reach onLocation
        // after this call.
        handler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.stop();
            // Nulled so that a second onDestroy skips stop().
            locationClient = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
