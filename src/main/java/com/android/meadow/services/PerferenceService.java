/*
 * Stores the session ID, the user ID and arbitrary string keys in one private SharedPreferences
 * file named by the literal "AD-". Each method opens that file again from the Context it is given
 * and writes with a synchronous commit, so the next get on any instance sees the new value.
 * Getters return an empty string when the key is absent.
 */
package com.android.meadow.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 首选项管理类
 *
 */
public class PerferenceService {
	/**
	 * Package-private, so only code in this package can construct it.
	 */
	PerferenceService() {
	}

	/**
	 * 获取会话ID
	 */
	public String getSessionId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("AD-",
				Context.MODE_PRIVATE);
		return preferences.getString("SESSION_ID", "");
	}

	/**
	 * 清除所有首选项
	 */
	public void clear(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("AD-",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Removes every key in the file, including the session and user IDs, so afterward every
		// getter returns an empty string.
		editor.clear();
		editor.commit();
	}

	/**
	 * 设置会话ID
	 */
	public void setSessionId(Context context, String value) {
		SharedPreferences preferences = context.getSharedPreferences("AD-",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("SESSION_ID", value);
		editor.commit();
	}

	/**
	 * 设置preference
	 * 
	 * @param context
	 * @param Key
	 * @param Value
	 */
	public void setValue(Context context, String Key, String Value) {
		SharedPreferences preferences = context.getSharedPreferences("AD-",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// A Key of SESSION_ID or USER_ID overwrites the values the dedicated setters manage.
		editor.putString(Key, Value);
		editor.commit();
	}

	/**
	 * 获取perference
	 * 
	 * @param context
	 * @param Key
	 * @return
	 */
	public String getValue(Context context, String Key) {
		SharedPreferences preferences = context.getSharedPreferences("AD-",
				Context.MODE_PRIVATE);
		return preferences.getString(Key, "");

	}

	/**
	 * 设置用户ID
	 */
	public void setUserId(Context context, String value) {
		SharedPreferences preferences = context.getSharedPreferences("AD-",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("USER_ID", value);
		editor.commit();
	}

	/**
	 * 获取用户Id
	 * 
	 * @param context
	 * @return
	 */
	public String getUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("AD-",
				Context.MODE_PRIVATE);
		return preferences.getString("USER_ID", "");

	}
}
