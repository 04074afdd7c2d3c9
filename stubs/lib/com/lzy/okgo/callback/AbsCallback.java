// Stands in for OkGo's callback base (com.lzy.okgo.callback), which no registry serves. Written from the
// app's own callbacks: every method here runs on the Android main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调. Order: onBefore, then onSuccess or onError, then onAfter.
 *
 * @param <T> what {@link #convertResponse} makes of the reply
 */
public abstract class AbsCallback<T> {

    /** Before the request is sent; may still add headers or parameters to it. */
    public void onBefore(BaseRequest request) {
    }

    /** Reads the reply (on the network thread). A thrown exception reaches onError. */
    public abstract T convertResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** The request failed: no connection, a bad status, or convertResponse threw. response may be null. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** After onSuccess or onError; t is null on error, e is null on success. */
    public void onAfter(T t, Exception e) {
    }
}
