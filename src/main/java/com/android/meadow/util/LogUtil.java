/*
 * Logs to logcat at info or error level; String.valueOf turns a null msg into "null".
 */
package com.android.meadow.util;

import android.util.Log;

/**
 * 以类名为tag输出到logcat
 */
public class LogUtil {

    public static void info(Class<?> clazz, String msg) {
        Log.i(clazz.getSimpleName(), String.valueOf(msg));
    }

    public static void error(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), String.valueOf(msg));
    }
}
