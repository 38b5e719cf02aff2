/*
 * Mutable holder for the order fields the game passes in. report turns them into a request map,
 * and toString prints them for logs.
 */
package com.ch.sys.sdk.bean;

import com.ch.sys.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏传入的订单信息
 */
public class PayInfoBean {
    private String cpOrderID;
    private String money;
    private String productName;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 记录订单并返回下单参数
     */
    public Map<String, String> report(String order) {
        // The order argument is only logged. The map carries just the three fields, and each is
        // null if its setter was never called.
        Logger.i("pay order: " + order);
        // A new map is built on each call, so a caller may add keys to it without affecting later
        // calls.
        Map<String, String> params = new HashMap<>();
        params.put("cpOrderID", cpOrderID);
        params.put("money", money);
        params.put("productName", productName);
        return params;
    }

    @Override
    public String toString() {
        return "PayInfoBean{cpOrderID=" + cpOrderID + ", money=" + money + ", productName=" + productName + "}";
    }
}
