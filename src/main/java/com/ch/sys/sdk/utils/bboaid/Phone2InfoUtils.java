/*
 * Reads the OAID from OaidService, logs it and stores it under the oaid key through AppCacheUtils
 * before returning it, so each call overwrites the cached value.
 */
package com.ch.sys.sdk.utils.bboaid;

import android.content.Context;

import com.ch.sys.sdk.utils.AppCacheUtils;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.stubs.OaidService;

/**
 * 获取 OAID（Android 10 及以上）并缓存
 */
public class Phone2InfoUtils {
    public static String getOAID(Context context) {
        String oaid = OaidService.getOAID(context);
        Logger.i("OAID: " + oaid);
        AppCacheUtils.get(context).put("oaid", oaid);
        return oaid;
    }
}
