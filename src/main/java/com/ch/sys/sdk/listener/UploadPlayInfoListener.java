/*
 * UploadPlayInfoTask reports both server refusal and exceptions through onFailure.
 */
package com.ch.sys.sdk.listener;

/**
 * 上传玩家信息回调
 */
public interface UploadPlayInfoListener {
    void onSuccess();

    void onFailure(String msg);
}
