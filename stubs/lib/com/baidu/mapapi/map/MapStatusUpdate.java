// Stand-in for the Baidu map SDK's MapStatusUpdate (no registry serves the SDK): a new centre for the
// map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }
}
