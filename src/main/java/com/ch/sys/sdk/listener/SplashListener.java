package com.ch.sys.sdk.listener;

/**
 * 启动页监听
 */
public interface SplashListener {
}
