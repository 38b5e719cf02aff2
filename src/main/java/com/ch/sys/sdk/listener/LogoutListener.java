/*
 * Single-method callback the game sets so it hears of logout.
 */
package com.ch.sys.sdk.listener;

/**
 * 登出回调
 */
public interface LogoutListener {
    void onLogout();
}
