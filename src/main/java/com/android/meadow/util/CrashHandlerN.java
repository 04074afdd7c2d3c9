/*
 * Handles uncaught exceptions for the whole process. init installs the singleton as the default
 * handler and remembers the previous one. Each uncaught exception is first written to a
 * timestamped file in the log directory. It is then passed to the listener if one is set,
 * otherwise to the previous handler. With a listener set, the previous handler does not run.
 */
package com.android.meadow.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理:把异常写入崩溃日志目录,再交给监听者收尾(没有监听者时交回系统默认处理)
 */
public class CrashHandlerN implements Thread.UncaughtExceptionHandler {

    public interface UncaughtExceptionHanlderListener {
        void handlerUncaughtException();
    }

    private static CrashHandlerN sInstance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String mLogDir;
    private UncaughtExceptionHanlderListener mListener;

    private CrashHandlerN() {
    }

    public static synchronized CrashHandlerN getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandlerN();
        }
        return sInstance;
    }

    public void init(String logDir, UncaughtExceptionHanlderListener listener) {
        mLogDir = logDir;
        mListener = listener;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards repeated init calls: without it a second call would record this object as its own
        // previous handler and forward to itself endlessly.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logging comes first so the trace is on disk before the listener or the default handler
        // ends the process.
        saveCrashLog(thread, ex);
        if (mListener != null) {
            mListener.handlerUncaughtException();
        } else if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        if (mLogDir == null) {
            return;
        }
        File dir = new File(mLogDir);
        // If the directory cannot be created the log is skipped instead of throwing from inside
        // crash handling.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names files crash-yyyyMMdd-HHmmss.log; two crashes in the same second share a name, and
        // FileWriter truncates, so the second replaces the first.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
