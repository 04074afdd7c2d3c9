/*
 * Singleton over one private preferences file. Each put commits synchronously, and each get falls
 * back to a default when the key is missing.
 */
package com.android.meadow.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置项读写,保存在首选项文件"meadow_config"中
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "meadow_config";

    /** 登录令牌 */
    public static final String TOKEN = "token";
    /** 读写器读功率 */
    public static final String READ_POWER = "read_power";
    /** 读写器写功率 */
    public static final String WRITE_POWER = "write_power";
    /** 读写器频段 */
    public static final String FRE_REGION = "fre_region";
    /** 补登牛上次提交的内容(JSON) */
    public static final String PATCH_REGISTER_CACHE = "patch_register_cache";

    private static SharedPreferencesUtil sInstance;

    /**
     * Holds the application context, never an activity; it is kept only to detect a different
     * application context.
     */
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Rebuilds the instance only when the stored application context differs from the current
        // one; otherwise every caller shares the first instance.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new SharedPreferencesUtil(appContext);
        }
        return sInstance;
    }

    public void putInt(String key, int value) {
        // commit blocks until the value is written to disk, so it is persisted by the time the
        // call returns.
        mPreferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
