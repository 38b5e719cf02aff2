/*
 * Sends the role fields and the current uid to Api.ROLE and reports the result to
 * UploadPlayInfoListener. Server failure and exceptions both end in onFailure, each with its
 * message.
 */
package com.ch.sys.sdk.task;

import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.bean.RoleInfo;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.UploadPlayInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传玩家角色信息
 */
public class UploadPlayInfoTask {
    private final RoleInfo mRoleInfo;
    private final UploadPlayInfoListener mListener;

    public UploadPlayInfoTask(RoleInfo roleInfo, UploadPlayInfoListener listener) {
        mRoleInfo = roleInfo;
        mListener = listener;
    }

    public void start() {
        // Null role fields are sent as empty values, because HttpUtils writes null as an empty
        // string.
        Map<String, String> params = new HashMap<>();
        params.put("uid", Consts.CUR_UID);
        params.put("serverId", mRoleInfo.getServerId());
        params.put("serverName", mRoleInfo.getServerName());
        params.put("roleId", mRoleInfo.getRoleId());
        params.put("roleName", mRoleInfo.getRoleName());
        params.put("roleLevel", mRoleInfo.getRoleLevel());
        HttpUtils.post(Api.ROLE, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                super.onSuccess(json, msg);
                // Success depends only on code 0; the reply's data is not read.
                mListener.onSuccess();
            }

            @Override
            public void onFailure(String statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                // errorMsg is the reply's msg field and is empty when the reply has none.
                mListener.onFailure(errorMsg);
            }

            @Override
            public void onExcetion(String error) {
                super.onExcetion(error);
                // The message can be "null" when the exception carried no message.
                mListener.onFailure(error);
            }
        });
    }
}
