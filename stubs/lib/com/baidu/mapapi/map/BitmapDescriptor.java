// Stand-in for the Baidu map SDK's BitmapDescriptor (no registry serves the SDK): the image of a
// marker, kept as its drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
