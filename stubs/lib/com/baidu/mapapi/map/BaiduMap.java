// Stand-in for the Baidu map SDK's BaiduMap (no registry serves the SDK): keeps the overlays it is
// given and the centre it is moved to, and passes long presses on its MapView to the listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private LatLng center = new LatLng(0, 0);
    private OnMapLongClickListener longClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        changed();
        return overlay;
    }

    /** Moves the centre at once; there is no animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null && update.target != null) {
            center = update.target;
            changed();
        }
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.longClickListener = listener;
    }

    public LatLng getCenter() {
        return center;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    void longClick(LatLng latLng) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(latLng);
        }
    }

    void changed() {
        mapView.refresh();
    }
}
