/*
 * VersionSKTast passes the raw reply, the message and the parsed VersionBean on success.
 * onExcetion receives the error message as a string.
 */
package com.ch.sys.sdk.listener;

import com.ch.sys.sdk.bean.VersionBean;

import org.json.JSONObject;

/**
 * 版本请求回调
 */
public interface VersionAuthenListener {
    void onSuccess(JSONObject obj, String msg, VersionBean versionBean);

    void onFailure(String msg);

    void onExcetion(Object obj);
}
