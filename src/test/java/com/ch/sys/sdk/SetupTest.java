/*
 * Checks what ChSDK.initialize does with a valid and with an invalid app id and key: the requests
 * it sends, the log and cached configuration it leaves, the permissions it asks for, and the
 * device and app values it exposes afterwards.
 */
package com.ch.sys.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ch.sys.sdk.utils.AppCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** Set up, version check, device and app info. */
public class SetupTest extends SdkTestBase {

    /**
     * Scans from the newest request backwards because the shared server also holds earlier tests'
     * requests; returns null when the path was never requested.
     */
    private Map<String, String> request(String path) {
        for (int i = server.requests.size() - 1; i >= 0; i--) {
            if (path.equals(server.requests.get(i).get("path"))) return server.requests.get(i);
        }
        return null;
    }

    @Test
    public void initializeSetsUpTheSdk() {
        init(1001, "key");
        assertEquals("init 0", heard.get(0));
        assertEquals("1", request("/version").get("versionCode"));
        assertEquals("1001", request("/open").get("appid"));
        // /version answers isUpdate 1 with the version the server was built with, "2.0" here,
        // against app version 1.1, so an upgrade message is expected under the tag ChSDK.
        waitFor(() -> ShadowLog.getLogsForTag("ChSDK").stream().anyMatch(l -> l.msg.equals("需要升级")));
        waitFor(() -> AppCacheUtils.get(game).getString("configuration").contains("\"code\":0"));
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertEquals(8, ChSDK.getChannelId());
        String udid = ChSDK.getUDID();
        // The UDID must be 8 to 16 characters long, the same on a second call, and equal to the
        // udid sent to /open.
        assertTrue(udid.length() >= 8 && udid.length() <= 16);
        assertEquals(udid, ChSDK.getUDID());
        assertEquals(udid, request("/open").get("udid"));
        assertEquals(1, ChSDK.getAppVersionCode());
        assertEquals("1.1", ChSDK.getAppVersion());
    }

    @Test
    public void emptyKeyAndZeroIdSetNothingUp() throws InterruptedException {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int before = server.requests.size();
        // A zero id with an empty key must be refused before any request, callback or permission
        // prompt; the 300 ms sleep gives any background work time to show up.
        ChSDK.initialize(game, 0, "", false, code -> heard.add("init " + code));
        Thread.sleep(300);
        assertEquals(before, server.requests.size());
        assertTrue(heard.isEmpty());
        assertNull(shadowOf(game).getLastRequestedPermission());
    }
}
