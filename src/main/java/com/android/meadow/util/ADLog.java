/*
 * Static wrappers that send a message to the log4j logger named by the tag, at info, error or
 * fatal level; where the output goes depends on the log4j configuration.
 */
package com.android.meadow.util;

import org.apache.log4j.Logger;

/**
 * 日志,经log4j输出(ADApplication配置了logcat和文件输出)
 */
public class ADLog {

    public static void i(String tag, String msg) {
        Logger.getLogger(tag).info(msg);
    }

    public static void e(String tag, String msg) {
        Logger.getLogger(tag).error(msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger.getLogger(tag).error(msg, tr);
    }

    /**
     * 最高级别,总会写入日志
     */
    public static void f(String tag, String msg) {
        Logger.getLogger(tag).fatal(msg);
    }
}
