/*
 * Reads the data object of the version reply. A missing isUpdate reads as 0, and a missing
 * gameVersion as an empty string.
 */
package com.ch.sys.sdk.bean;

import org.json.JSONObject;

/**
 * 版本信息
 */
public class VersionBean {
    private int isUpdate;
    private String gameVersion;

    public VersionBean(JSONObject data) {
        isUpdate = data.optInt("isUpdate");
        gameVersion = data.optString("gameVersion");
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getGameVersion() {
        return gameVersion;
    }
}
