/*
 * Payment result for the game; H5WebViewActivity calls onPaysSuccess when a checkout page reports
 * payment.
 */
package com.ch.sys.sdk.listener;

import com.ch.sys.sdk.bean.PayFKBean;

/**
 * 支付结果回调（给游戏）
 */
public interface PayListener {
    void onPaysSuccess(PayFKBean payFKBean);

    void onPaysFailure();

    void onPaysCancelOrError();
}
