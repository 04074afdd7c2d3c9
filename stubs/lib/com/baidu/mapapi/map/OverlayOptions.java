// Stand-in for the Baidu map SDK's OverlayOptions (no registry serves the SDK): what BaiduMap.addOverlay
// is given; it makes the overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
