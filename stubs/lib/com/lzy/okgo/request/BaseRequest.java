// Stands in for OkGo's request base (com.lzy.okgo.request), which no registry serves. Written from the
// app's calls: a request collects tag, parameters and headers, then runs on okhttp3 (enqueue) and hands
// the outcome to the callback on the Android main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求基类. R is the request type itself, so that chained calls keep it.
 */
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, char value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Method, address and body of the okhttp3 request. */
    protected abstract Request.Builder generateRequest();

    /**
     * Sends the request. onBefore runs first on the main thread, the reply is read on okhttp3's thread,
     * and onSuccess / onError and onAfter are posted back to the main thread.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(BaseRequest.this);
                Call call;
                try {
                    Request.Builder builder = generateRequest();
                    // OkGo's common headers go on first and the request's own headers after, so a
                    // request header with the same name replaces the common one. Real OkGo also
                    // copies its common parameters into every request, and this stub never adds
                    // them.
                    for (Map.Entry<String, String> h : okGo.getCommonHeaders().getHeaders().entrySet()) {
                        builder.header(h.getKey(), h.getValue());
                    }
                    for (Map.Entry<String, String> h : headers.getHeaders().entrySet()) {
                        builder.header(h.getKey(), h.getValue());
                    }
                    builder.tag(tag);
                    call = okGo.getOkHttpClient().newCall(builder.build());
                } catch (Exception e) {
                    callback.onError(null, null, e);
                    callback.onAfter(null, e);
                    return;
                }
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        postError(okGo, callback, call, null, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                postError(okGo, callback, call, response,
                                        new IOException("服务器异常 " + response.code()));
                                return;
                            }
                            T t = callback.convertResponse(response);
                            postSuccess(okGo, callback, t, call, response);
                        } catch (Exception e) {
                            postError(okGo, callback, call, response, e);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private static <T> void postSuccess(OkGo okGo, final AbsCallback<T> callback, final T t, final Call call,
                                        final Response response) {
        okGo.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(t, call, response);
                callback.onAfter(t, null);
            }
        });
    }

    private static <T> void postError(OkGo okGo, final AbsCallback<T> callback, final Call call,
                                      final Response response, final Exception e) {
        okGo.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
