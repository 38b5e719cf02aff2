/*
 * Sends a purchase event to AttributionClient, through one shared instance that is created on
 * first use. The three strings go into a map under fixed keys and are logged first.
 */
package com.ch.sys.sdk;

import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.stubs.AttributionClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 归因统计：把支付上报给归因客户端
 */
public class AFSDK {
    private static AFSDK mAFSDK;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AFSDK getInstance() {
        if (mAFSDK == null) {
            mAFSDK = new AFSDK();
        }
        return mAFSDK;
    }

    public void purchase(String money, String cpOrderID, String orderID) {
        Map<String, String> values = new HashMap<>();
        values.put("revenue", money);
        values.put("cpOrderID", cpOrderID);
        values.put("orderID", orderID);
        Logger.i("AF purchase " + values);
        AttributionClient.logEvent("purchase", values);
    }
}
