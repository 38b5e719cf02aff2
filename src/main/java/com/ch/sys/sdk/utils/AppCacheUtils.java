/*
 * Wraps the private ch_sdk_cache SharedPreferences file. Each get builds a new wrapper, but all of
 * them read and write the same file.
 */
package com.ch.sys.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（SharedPreferences）
 */
public class AppCacheUtils {
    private final SharedPreferences mPreferences;

    private AppCacheUtils(Context context) {
        mPreferences = context.getSharedPreferences("ch_sdk_cache", Context.MODE_PRIVATE);
    }

    public static AppCacheUtils get(Context context) {
        return new AppCacheUtils(context);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return mPreferences.getString(key, "");
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but later reads see the new value at once.
        mPreferences.edit().putString(key, value).apply();
    }
}
