package com.ch.sys.sdk.dialog;

/**
 * 版本更新与实名认证弹框
 */
public class VersionAndAuthenticationDialog {
}
