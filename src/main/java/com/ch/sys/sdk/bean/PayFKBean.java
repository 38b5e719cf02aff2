/*
 * Reads the data object of one order reply into read-only fields. optString and optInt give an
 * empty string or 0 for a missing key, so a missing idStatus reads as 0.
 */
package com.ch.sys.sdk.bean;

import org.json.JSONObject;

/**
 * 下单返回的订单信息
 */
public class PayFKBean {
    private String orderID;
    private String url;        //收银台地址
    private int idStatus;      //1 需要实名认证
    private String bindUrl;    //实名认证地址

    public PayFKBean(JSONObject data) {
        orderID = data.optString("orderID");
        url = data.optString("url");
        idStatus = data.optInt("idStatus");
        bindUrl = data.optString("bindUrl");
    }

    public String getOrderID() {
        return orderID;
    }

    public String getUrl() {
        return url;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public String getBindUrl() {
        return bindUrl;
    }
}
