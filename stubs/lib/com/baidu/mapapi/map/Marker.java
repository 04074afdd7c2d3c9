// Stand-in for the Baidu map SDK's Marker (no registry serves the SDK): a marker kept by its map; the
// map view lists it with its position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final BitmapDescriptor icon;
    private LatLng position;

    Marker(BaiduMap map, BitmapDescriptor icon, LatLng position) {
        super(map);
        this.icon = icon;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
