/*
 * Checks ChSDK.uploadPlayInfo against PlatformServer.roles, and the floating button over the game
 * activity. Both tests expect the SDK to ask for a login first and then work for the logged-in
 * uid, with roleListener writing results into heard.
 */
package com.ch.sys.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ch.sys.sdk.bean.RoleInfo;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.listener.UploadPlayInfoListener;
import com.ch.sys.sdk.widget.ConfigurableFloatView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Upload role info and the floating button. */
public class RoleAndFloatTest extends SdkTestBase {
    private final UploadPlayInfoListener roleListener = new UploadPlayInfoListener() {
        @Override
        public void onSuccess() {
            heard.add("role ok");
        }

        @Override
        public void onFailure(String msg) {
            heard.add("role failure " + msg);
        }
    };

    /**
     * Fills serverId, roleId and roleName, the fields PlatformServer.role requires, so that only
     * the name varies between calls.
     */
    private static RoleInfo role(String roleId, String roleName) {
        RoleInfo role = new RoleInfo();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setRoleLevel("10");
        return role;
    }

    @Test
    public void uploadPlayInfoPostsTheRoleWithTheUid() {
        init(1001, "key");
        ChSDK.uploadPlayInfo(role("r1", "Hero"), roleListener);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login("alice", "pw1");
        ChSDK.uploadPlayInfo(role("r1", "Hero"), roleListener);
        waitFor(() -> heard.contains("role ok"));
        ChSDK.uploadPlayInfo(role("r2", "Mage"), roleListener);
        // Roles are keyed uid + "/" + roleId, for example "10001/r2" for uid 10001, so waiting on
        // that key confirms the second upload arrived.
        waitFor(() -> server.roles.containsKey(Consts.CUR_UID + "/r2"));
        assertEquals("Hero", server.roles.get(Consts.CUR_UID + "/r1").get("roleName"));
        assertEquals("10", server.roles.get(Consts.CUR_UID + "/r1").get("roleLevel"));
        assertEquals("s1", server.roles.get(Consts.CUR_UID + "/r2").get("serverId"));

        // The request count is taken before an upload with an empty role name; that upload must
        // fail in the SDK with its own message, not the server's "缺少roleName", and send nothing.
        int before = server.requests.size();
        ChSDK.uploadPlayInfo(role("r3", ""), roleListener);
        assertEquals("role failure 缺少玩家信息", lastHeard());
        assertEquals(before, server.requests.size());
    }

    @Test
    public void floatingButtonShowsOnlyWhenLoggedInAndOpensTheUserCentre() {
        init(1001, "key");
        ChSDK.showFloatingView();
        // floatView returns only visible buttons, so null here covers a button that was never
        // added as well as one that is hidden.
        assertNull(floatView(game));
        login("alice", "pw1");
        ChSDK.hideFloatingView();
        assertNull(floatView(game));
        ChSDK.showFloatingView();
        ConfigurableFloatView button = floatView(game);
        assertEquals("用户中心", button.getText().toString());
        button.performClick();
        Intent intent = nextPage();
        // The button opens Api.UCENTER_URL with no uid or username params, unlike doUCenter.
        assertEquals(Api.UCENTER_URL, intent.getStringExtra("url"));
        assertEquals(2, intent.getIntExtra("url_type", 0));
        ChSDK.hideFloatingView();
        assertNull(floatView(game));
    }
}
