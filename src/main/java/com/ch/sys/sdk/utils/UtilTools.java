/*
 * Static helpers that read the app version, channel ids and device identifiers, each returning an
 * empty string or 0 when the value cannot be read. It also keeps a static list of SDK activities,
 * which closeAllActivity finishes together.
 */
package com.ch.sys.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 设备与应用信息工具
 */
public class UtilTools {
    /**
     * Activities stay in this list until closeAllActivity clears it; a page that finishes on its
     * own is not removed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * 生成新的唯一标识（16 位）
     */
    public static String getUDID(Context context) {
        // The context is unused. A random UUID has 32 hex digits once its dashes are removed, and
        // the first 16 are kept, so two calls give different values.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /**
     * Returns an empty string if the package lookup fails; versionName itself may be null when the
     * manifest sets none.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 没有权限时为空
     */
    public static String getIMEI(Context context) {
        try {
            // getDeviceId needs the phone-state permission; a thrown exception and a null id both
            // give an empty string.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A failure such as a missing Wi-Fi service returns an empty string, but a null from
            // getMacAddress is returned as null.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * assets/channel.txt 中的渠道号，没有时为空
     */
    public static String getFromAssetsCid(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("channel.txt"), "UTF-8"));
            // Only the first line counts, with surrounding spaces trimmed. An empty file gives an
            // empty string, as does a missing one.
            String line = reader.readLine();
            reader.close();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * manifest 中 meta-data CH_CHANNEL_ID 的渠道号，没有时为 0
     */
    public static int getChannelIdFromManifest(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 when the key is absent or does not hold an int.
            return info.metaData == null ? 0 : info.metaData.getInt("CH_CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭 SDK 打开的页面
     */
    public static void closeAllActivity() {
        // Finishes the activities in the order they were added, then empties the list so a second
        // call does nothing.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
