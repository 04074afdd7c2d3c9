// Stand-in for the Baidu map SDK's initializer (no registry serves the SDK). The stand-in map needs
// no key, engine or network, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
