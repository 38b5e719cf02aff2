package com.ch.sys.sdk.listener;

/**
 * 初始化回调 code 0 成功，1 失败
 */
public interface InitializeListener {
    void initback(int code);
}
