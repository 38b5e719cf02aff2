/*
 * Base callback whose three methods only log. Subclasses override the ones they need and call
 * super to keep the log line.
 */
package com.ch.sys.sdk.http;

import com.ch.sys.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调，在主线程执行
 */
public class HttpListener {
    public void onSuccess(JSONObject json, String msg) throws JSONException {
        Logger.d("http success: " + msg);
    }

    /**
     * statusCode is the reply's code as a string, for example "-1" when the reply has none.
     */
    public void onFailure(String statusCode, String errorMsg) {
        Logger.e("http failure: " + statusCode + " " + errorMsg);
    }

    public void onExcetion(String error) {
        Logger.e("http exception: " + error);
    }
}
