/*
 * True only in the MEDIA_MOUNTED state, so a read-only mount or a missing card returns false.
 */
package com.android.meadow.util;

import android.os.Environment;

public class SDCardUtil {

    /**
     * 外部存储是否已挂载可写
     */
    public static boolean isSDCardAvaiable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
