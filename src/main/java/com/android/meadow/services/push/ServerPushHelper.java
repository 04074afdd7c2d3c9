/*
 * Stores and reads the push binding state in a private preferences file; setBind writes the flag
 * and both ids together, and hasBind reads only the flag.
 */
package com.android.meadow.services.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送绑定状态,保存在首选项"AD-"中(MainActivity从这里读取userId和channelId上报服务器)
 */
public class ServerPushHelper {

    private static final String PREFERENCES = "AD-";
    private static final String BIND = "SERVER_PUSH_BIND";
    private static final String BIND_USER_ID = "SERVER_PUSH_BIND_USRID";
    private static final String BIND_DEVICE_ID = "SERVER_PUSH_BIND_DECIVEID";

    /**
     * 记录绑定状态;解除绑定时userId、channelId传null,一并清空
     */
    public static void setBind(Context context, boolean bind, String userId, String channelId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Null ids are stored as empty strings, so after an unbind readers of these keys see ""
        // rather than a missing key; commit writes synchronously before returning.
        preferences.edit()
                .putBoolean(BIND, bind)
                .putString(BIND_USER_ID, userId == null ? "" : userId)
                .putString(BIND_DEVICE_ID, channelId == null ? "" : channelId)
                .commit();
    }

    /**
     * 是否已绑定
     */
    public static boolean hasBind(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Reads false when setBind has never been called.
        return preferences.getBoolean(BIND, false);
    }
}
