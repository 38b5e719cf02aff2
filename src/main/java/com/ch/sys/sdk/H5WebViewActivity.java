/*
 * Shows a page in a full-screen WebView, taking the title, url, params and url_type from the
 * launching Intent. Only for url_type 1 does it expose itself to page scripts. Such a page can
 * then call paySuccess, which hands the current order to the game's PayListener and closes the
 * page.
 */
package com.ch.sys.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ch.sys.sdk.listener.PayListener;
import com.ch.sys.sdk.utils.StringUtils;
import com.ch.sys.sdk.utils.UtilTools;

/**
 * H5 页面：url_type 1 支付/实名认证，2 用户中心，9 广告详情
 */
public class H5WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that UtilTools.closeAllActivity can finish this page at logout.
        UtilTools.addActivity(this);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        if (intent.getIntExtra("url_type", 0) == 1) {
            // 收银台支付成功时调用 window.chsdk.paySuccess()
            webView.addJavascriptInterface(this, "chsdk");
        }
        String url = intent.getStringExtra("url");
        String params = intent.getStringExtra("params");
        // The login fields are appended only when params is non-empty. Uri.encode escapes them, so
        // a username "a b" is sent as "a%20b".
        if (!StringUtils.isEmpty(params)) {
            url = url + params + "uid=" + Uri.encode(Consts.CUR_UID) + "&username=" + Uri.encode(Consts.CUR_USERNAME);
        }
        setContentView(webView);
        webView.loadUrl(url);
    }

    @JavascriptInterface
    public void paySuccess() {
        // JavaScript interface methods run on a WebView background thread, so the listener call
        // and finish are moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayListener listener = ChSDK.getPayListener();
                // With no PayListener set, the page still closes.
                if (listener != null) {
                    listener.onPaysSuccess(ChSDK.getPayListenerByPayFKBean());
                }
                finish();
            }
        });
    }
}
