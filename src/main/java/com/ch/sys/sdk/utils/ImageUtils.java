/*
 * Downloads an image over HTTP and decodes it. It blocks on the network, and Android refuses
 * network access on the main thread, so there the call ends in null.
 */
package com.ch.sys.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {
    /**
     * 下载图片，失败返回 null
     */
    public static Bitmap getHttpBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading are each limited to 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            // decodeStream also returns null for data it cannot decode, so callers get null for
            // both network and format failures.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Logger.e("getHttpBitmap " + e.getMessage());
            return null;
        }
    }
}
