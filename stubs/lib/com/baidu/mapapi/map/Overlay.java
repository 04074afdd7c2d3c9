// Stand-in for the Baidu map SDK's Overlay (no registry serves the SDK): something drawn on a map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }
}
