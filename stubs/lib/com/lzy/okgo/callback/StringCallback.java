// Stands in for OkGo's string callback (com.lzy.okgo.callback.StringCallback), which no registry serves.
package com.lzy.okgo.callback;

import okhttp3.Response;

/**
 * 返回原始字符串的回调: the reply body as text, nothing parsed.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response) throws Exception {
        return response.body().string();
    }
}
