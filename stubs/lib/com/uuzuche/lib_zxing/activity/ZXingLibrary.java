// Stand-in for lib_zxing's ZXingLibrary (no registry serves the library). The stand-in scanner
// (CaptureActivity) draws no camera preview, so there is no screen size to take.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
