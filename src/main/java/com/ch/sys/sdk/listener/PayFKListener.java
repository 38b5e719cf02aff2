/*
 * PayFKTast reports order success, server refusal or an exception through these methods.
 */
package com.ch.sys.sdk.listener;

import com.ch.sys.sdk.bean.PayFKBean;

/**
 * 下单请求回调
 */
public interface PayFKListener {
    void onPaySuccess(PayFKBean json);

    void onPayFailure();

    void onPayCancelOrError();
}
