/*
 * Builds each endpoint by appending a path to one base URL. That base is read once from the
 * chsdk.base.url system property when the class loads.
 */
package com.ch.sys.sdk.http;

/**
 * 接口地址；服务器地址取系统属性 chsdk.base.url（测试指向本机的替身服务器）
 */
public class Api {
    /**
     * The base needs a trailing slash, because each path is appended without one.
     */
    public static final String BASE_URL = System.getProperty("chsdk.base.url", "http://127.0.0.1:8866/");
    public static final String LOGIN = BASE_URL + "login";
    public static final String VERSION = BASE_URL + "version";
    public static final String PAY = BASE_URL + "pay";
    public static final String ROLE = BASE_URL + "role";
    public static final String OPEN_GAME = BASE_URL + "open";
    public static final String AD_SHOW = BASE_URL + "ad";
    public static final String UCENTER_URL = BASE_URL + "ucenter";
}
