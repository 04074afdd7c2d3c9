// Stands in for OkGo's header set (com.lzy.okgo.model.HttpHeaders), which no registry serves.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求头: name -> value, in the order they were put.
 */
public class HttpHeaders {
    final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
