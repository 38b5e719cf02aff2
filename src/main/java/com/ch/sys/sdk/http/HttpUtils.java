/*
 * Posts a form on a new thread for each call and delivers the outcome on the main thread. The
 * caller's parameters are copied into a fresh map, the common appid, cid and udid are added, and
 * the body is URL-encoded as UTF-8. A reply with code 0 goes to onSuccess and any other code to
 * onFailure. Any exception during the request, the read or the JSON parsing goes to onExcetion.
 */
package com.ch.sys.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：后台线程 POST 表单，主线程回调
 */
public class HttpUtils {

    public static void post(final String url, final Map<String, String> params, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Copying leaves the caller's map unchanged, and a null params simply means no
                    // extra fields.
                    Map<String, String> form = new HashMap<>();
                    if (params != null) {
                        form.putAll(params);
                    }
                    // 公共参数
                    form.put("appid", String.valueOf(ChSDK.getAppId()));
                    // These are added after the caller's entries, so they replace any caller value
                    // with the same key.
                    form.put("cid", String.valueOf(ChSDK.getChannelId()));
                    form.put("udid", ChSDK.getUDID());
                    // HashMap iteration order decides the order of fields in the body. Null values
                    // are sent as empty, so {account: "a b", pw: null} gives "account=a+b" and
                    // "pw=", joined by '&'.
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : form.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        String value = e.getValue() == null ? "" : e.getValue();
                        body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                    }
                    Logger.d("post " + url + " " + body);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each give up after 10 seconds, which ends in
                    // onExcetion.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Enabling output makes HttpURLConnection send the request as a POST.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // getInputStream throws for an HTTP error status, so such replies reach
                    // onExcetion rather than onFailure.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        bytes.write(buf, 0, n);
                    }
                    in.close();
                    // The whole body is decoded as UTF-8 and must be one JSON object, or parsing
                    // throws.
                    final JSONObject json = new JSONObject(bytes.toString("UTF-8"));
                    callback(new Runnable() {
                        @Override
                        public void run() {
                            String msg = json.optString("msg");
                            try {
                                // A missing or non-numeric code counts as -1, so only an explicit
                                // 0 counts as success.
                                if (json.optInt("code", -1) == 0) {
                                    listener.onSuccess(json, msg);
                                } else {
                                    listener.onFailure(String.valueOf(json.optInt("code", -1)), msg);
                                }
                            } catch (JSONException e) {
                                listener.onExcetion(e.getMessage());
                            }
                        }
                    });
                } catch (final Exception e) {
                    callback(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into "null".
                            listener.onExcetion(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A Handler on the main looper makes each callback run on the UI thread, so listeners may
     * touch views.
     */
    private static void callback(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
