package com.android.meadow.app.tiles2;

import com.android.meadow.JobTestBase;
import com.android.meadow.app.MainActivity;

/** Signs in as zhangsan and taps a home tile by its permission code. */
abstract class TileTestBase extends JobTestBase {

    @org.junit.After
    public void forgetLocation() {
        com.baidu.location.LocationClient.clearLocation();
    }

    /** Signs in and taps the tile with this code; returns the home screen (follow it to the tile's screen). */
    protected MainActivity tile(int code) {
        MainActivity main = home();
        tile(main, code);
        return main;
    }
}
