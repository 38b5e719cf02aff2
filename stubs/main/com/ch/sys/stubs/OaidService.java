/*
 * Stand-in for the phone's OAID service (a device service with no served package). It answers as a
 * phone with that service would: an id derived from the device's ANDROID_ID, empty when there is none.
 */
package com.ch.sys.stubs;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class OaidService {
    public static String getOAID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }
}
