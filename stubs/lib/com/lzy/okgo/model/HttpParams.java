// Stands in for OkGo's parameter set (com.lzy.okgo.model.HttpParams), which no registry serves.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数: plain values and files, each under its key, in the order they were put.
 */
public class HttpParams {
    final Map<String, List<String>> urlParams = new LinkedHashMap<>();
    final Map<String, List<File>> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        List<String> values = urlParams.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParams.put(key, values);
        }
        values.add(value == null ? "" : value);
    }

    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null) {
            return;
        }
        List<File> list = fileParams.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParams.put(key, list);
        }
        list.addAll(files);
    }

    public Map<String, List<String>> getUrlParams() {
        return urlParams;
    }

    public Map<String, List<File>> getFileParams() {
        return fileParams;
    }
}
