/*
 * Hands out one shared set of app services: the application context and version, an HTTP handler,
 * a preference service and a database helper. The services are created on first request under the
 * container's lock. init sets the context and drops any open helper.
 */
package com.android.meadow.services;

import android.content.Context;

import com.android.meadow.services.db.DatabaseHelper;
import com.android.meadow.services.http.HttpRequestHandler;

/**
 * 服务容器:全局唯一,提供HTTP请求处理器、首选项服务和数据库帮助类
 */
public class ServiceContainer {

    /**
     * Created lazily by getInstance, whose lock keeps two threads from making two containers.
     */
    private static ServiceContainer instance;

    private Context context;
    private String version;
    private HttpRequestHandler httpHandler;
    private PerferenceService perferenceService;
    private DatabaseHelper helper;

    private ServiceContainer() {
    }

    public static synchronized ServiceContainer getInstance() {
        if (instance == null) {
            instance = new ServiceContainer();
        }
        return instance;
    }

    /**
     * 应用启动时调用,之前打开的数据库随旧的Context一起关闭
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        // Closing and clearing the helper makes the next getHelper build a fresh one on the new
        // context.
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public synchronized HttpRequestHandler getHttpHandler() {
        if (httpHandler == null) {
            httpHandler = new HttpRequestHandler();
        }
        return httpHandler;
    }

    public synchronized PerferenceService getPerferenceService() {
        if (perferenceService == null) {
            perferenceService = new PerferenceService();
        }
        return perferenceService;
    }

    /**
     * 取数据库帮助类,第一次调用时以clazz的(Context)构造方法创建
     */
    public synchronized DatabaseHelper getHelper(Context context, Class<? extends DatabaseHelper> clazz) {
        // Built only once. Later calls return the same helper whatever class they pass, until init
        // clears it.
        if (helper == null) {
            try {
                // clazz needs a public constructor taking a single Context. Any failure is
                // rethrown as IllegalStateException with the cause kept.
                helper = clazz.getConstructor(Context.class).newInstance(context.getApplicationContext());
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
        }
        return helper;
    }
}
