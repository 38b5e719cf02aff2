/*
 * Sends each message to Android's log under one tag, at info, debug or error level.
 */
package com.ch.sys.sdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    private static final String TAG = "ChSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
