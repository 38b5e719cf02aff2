/*
 * Asks Api.VERSION about the app's version code and passes the outcome to VersionAuthenListener.
 * On success it parses the reply's data into a VersionBean.
 */
package com.ch.sys.sdk.task;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.bean.VersionBean;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.VersionAuthenListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本请求
 */
public class VersionSKTast {
    private final VersionAuthenListener mListener;

    public VersionSKTast(VersionAuthenListener listener) {
        mListener = listener;
    }

    public void requestVersion() {
        Map<String, String> params = new HashMap<>();
        // The code from ChSDK.getAppVersionCode is sent as a decimal string, so 12 becomes "12".
        params.put("versionCode", String.valueOf(ChSDK.getAppVersionCode()));
        HttpUtils.post(Api.VERSION, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                super.onSuccess(json, msg);
                // A reply without data throws JSONException here, which reaches the listener's
                // onExcetion instead.
                mListener.onSuccess(json, msg, new VersionBean(json.getJSONObject("data")));
            }

            @Override
            public void onFailure(String statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                mListener.onFailure(errorMsg);
            }

            @Override
            public void onExcetion(String error) {
                super.onExcetion(error);
                // The error string is passed as the Object argument.
                mListener.onExcetion(error);
            }
        });
    }
}
