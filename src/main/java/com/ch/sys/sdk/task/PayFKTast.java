/*
 * Sends an order to Api.PAY with the current user's uid added, and maps the reply onto
 * PayFKListener. Code 0 becomes onPaySuccess with a PayFKBean, any other code becomes
 * onPayFailure, and an exception becomes onPayCancelOrError.
 */
package com.ch.sys.sdk.task;

import android.content.Context;

import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.bean.PayFKBean;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.PayFKListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 下单请求
 */
public class PayFKTast {
    private final Map<String, String> mParams;
    private final PayFKListener mListener;

    /**
     * The context is not kept. The params map is held as given and is changed by start.
     */
    public PayFKTast(Context context, Map<String, String> params, PayFKListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void start() {
        // Writes into the caller's map, so that map must be mutable. An empty CUR_UID is sent when
        // nobody is logged in.
        mParams.put("uid", Consts.CUR_UID);
        HttpUtils.post(Api.PAY, mParams, new HttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                super.onSuccess(json, msg);
                // A reply without a data object throws here and ends in onPayCancelOrError.
                mListener.onPaySuccess(new PayFKBean(json.getJSONObject("data")));
            }

            @Override
            public void onFailure(String statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                mListener.onPayFailure();
            }

            @Override
            public void onExcetion(String error) {
                super.onExcetion(error);
                mListener.onPayCancelOrError();
            }
        });
    }
}
