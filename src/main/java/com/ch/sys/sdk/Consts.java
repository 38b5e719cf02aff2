/*
 * Shared static login state; MainDialog fills all three fields from one server reply.
 */
package com.ch.sys.sdk;

/**
 * 当前登录用户信息，登录时设置，登出时清空
 */
public class Consts {
    public static String CUR_UID = "";
    public static String CUR_USERNAME = "";
    public static int LOGIN_USEID = 0;
}
