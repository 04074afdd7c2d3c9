// Stands in for OkGo (com.lzy.okgo.OkGo), the HTTP library the app was written against, which no registry
// serves. Written from the app's calls only: global settings and the request factories, on okhttp3 3.14.9.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局配置与请求入口. Callers may write OkGo.&lt;T&gt;post(url): Java accepts and ignores such type
 * arguments on these plain methods, and the reply type comes from the callback instead.
 */
public class OkGo {
    private static OkGo instance;
    private static Application context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private OkHttpClient client;

    private OkGo() {
    }

    /** 必须调用初始化: starts from a fresh configuration (a new application sets it up anew). */
    public static synchronized void init(Application app) {
        context = app;
        instance = null;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs each request and its reply status under tag at level, and failures when isLogException. */
    public OkGo debug(String tag, final Level level, final boolean isLogException) {
        final Logger logger = Logger.getLogger(tag);
        return addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                logger.log(level, "--> " + request.method() + " " + request.url());
                try {
                    Response response = chain.proceed(request);
                    logger.log(level, "<-- " + response.code() + " " + request.url());
                    return response;
                } catch (IOException e) {
                    if (isLogException) {
                        logger.log(level, "<-- " + request.url(), e);
                    }
                    throw e;
                }
            }
        });
    }

    public synchronized OkGo setConnectTimeout(long milliseconds) {
        builder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long milliseconds) {
        builder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long milliseconds) {
        builder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** The app asks for NO_CACHE only, and nothing is cached. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** Without a cache the cache time has no effect. */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    public synchronized OkGo setCookieStore(PersistentCookieStore cookieStore) {
        builder.cookieJar(cookieStore);
        client = null;
        return this;
    }

    /** 全局公共头: sent with every request (a request's own header of the same name wins). */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.getHeaders().putAll(headers.getHeaders());
        return this;
    }

    /** Adds an okhttp3 interceptor to the client, after those added before. */
    public synchronized OkGo addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** Runs r now when on the main thread, else posts it there. */
    public void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** Posts r to the main thread. */
    public void postToMain(Runnable r) {
        mainHandler.post(r);
    }
}
