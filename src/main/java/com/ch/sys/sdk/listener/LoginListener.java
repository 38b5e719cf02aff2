/*
 * Login result for the game, called on the main thread by MainDialog.
 */
package com.ch.sys.sdk.listener;

/**
 * 登录回调
 */
public interface LoginListener {
    void onLoginSuccess(String uid, String username);

    void onLoginFailure(String msg);
}
