package com.android.meadow;

import android.app.Application;
import android.content.Context;

import com.android.meadow.app.dao.IDao;
import com.android.meadow.util.CrashHandlerN;

/**
 * Application基类:保存全局Context,安装崩溃处理
 */
public abstract class LibApp extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();

        // 崩溃日志写入子类给出的目录,子类实现了监听接口时由它收尾(退出应用)
        CrashHandlerN.UncaughtExceptionHanlderListener listener = null;
        if (this instanceof CrashHandlerN.UncaughtExceptionHanlderListener) {
            listener = (CrashHandlerN.UncaughtExceptionHanlderListener) this;
        }
        CrashHandlerN.getInstance().init(getCrashLogDir(), listener);
    }

    /**
     * 全局ApplicationContext
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * 本地数据库访问
     */
    public abstract IDao getDao();

    /**
     * 崩溃日志目录
     */
    protected abstract String getCrashLogDir();
}
