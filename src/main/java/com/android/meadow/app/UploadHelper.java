/*
 * Sends files to the server and fetches images from it through AuthedHttpRequest and
 * ServiceContainer's HTTP handler. Results are reported to the given listener.
 */
package com.android.meadow.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传下载的处理
 */
public class UploadHelper {

    /**
     * Adds each map entry as an upload file under its key, then sends them all in one POST to
     * common/upload.json, expecting a String array back.
     */
    public static void uploadAll(final Context from, final Map<String, File> files, RequestListener listener) {
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "common/upload.json", String[].class);
        for(String key : files.keySet()) {
            request.addUploadFile(key, files.get(key));
        }

        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
    }

    public static void upload(final Context from, final String key, final File file, RequestListener listener) {
        Map<String, File> files = new HashMap<String, File>();
        files.put(key, file);
        uploadAll(from, files, listener);
    }

    /**
     * Fetches api/Photo/<id> with GET, expecting a Bitmap.
     */
    public static void downloadImage(final Context from, final String id, RequestListener listener) {
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Photo/" + id, Bitmap.class);
        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
    }
}
