/*
 * Shares one Gson instance for JSON conversion; the parse methods turn malformed JSON into a null
 * result instead of an exception.
 */
package com.android.meadow.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {

    /**
     * Gson is thread-safe, so one static instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * 解析为对象,json为空或解析失败时返回null
     */
    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析为列表,type如new TypeToken<List<String>>(){}.getType();解析失败时返回null
     */
    public static <T> List<T> parseList(String json, Type type) {
        try {
            // Gson builds whatever type describes, so the result is a List<T> only when type names
            // a list of T.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
