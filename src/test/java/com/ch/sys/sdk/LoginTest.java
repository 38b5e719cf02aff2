/*
 * Robolectric tests of login, logout and shutdown through ChSDK. They use the server, the heard
 * list and the helpers from SdkTestBase, and check the dialog, toasts, Consts, the float view and
 * opened pages after each step.
 */
package com.ch.sys.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ch.sys.sdk.dialog.MainDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, log out, shut down. */
public class LoginTest extends SdkTestBase {

    /**
     * Runs in order: a blank password, a good login, a bad password, a login with the close button
     * hidden, and finally a zero app id, which is refused with a toast.
     */
    @Test
    public void loginDialogLogsInAndShowsErrors() {
        init(1001, "key");
        ChSDK.doLogin(loginListener);
        MainDialog dialog = (MainDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int before = server.requests.size();
        ((EditText) dialog.findViewById(R.id.ch_account)).setText("alice");
        dialog.findViewById(R.id.ch_login).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // An unchanged request count shows that the blank password was stopped before any post.
        assertEquals(before, server.requests.size());

        dialog = login("alice", "pw1");
        assertEquals("login " + Consts.CUR_UID + " alice", lastHeard());
        assertEquals("alice", Consts.CUR_USERNAME);
        // getUserID must equal the numeric form of the stored uid string.
        assertEquals(Integer.parseInt(Consts.CUR_UID), ChSDK.getUserID());
        assertNotNull(floatView(game));
        assertFalse(dialog.isShowing());

        dialog = login("alice", "bad");
        assertEquals("login failure 密码错误", lastHeard());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the same dialog showing.
        assertTrue(dialog.isShowing());

        ChSDK.doLogin(loginListener, true);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ch_close).getVisibility());
        ChSDK.setmAppId(0);
        ChSDK.doLogin(loginListener);
        assertEquals("AppID错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After logout, the user fields are reset and the float view is gone. The user-center page
     * opened by doUCenter is also finishing, and the logout listener fired exactly once.
     */
    @Test
    public void logoutClearsLoginAndClosesPages() {
        init(1001, "key");
        login("alice", "pw1");
        ChSDK.setLogoutListener(() -> heard.add("logout"));
        ChSDK.doUCenter();
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, nextPage()).setup().get();
        ChSDK.doLogout();
        ChSDK.setLogoutListener(null);
        assertEquals("", Consts.CUR_UID);
        assertEquals("", Consts.CUR_USERNAME);
        assertEquals(0, ChSDK.getUserID());
        assertNull(floatView(game));
        assertTrue(page.isFinishing());
        assertEquals(1, heard.stream().filter("logout"::equals).count());
    }

    /**
     * destroy must unbind one service connection and then ignore doUCenter and doLogin until init
     * runs again.
     */
    @Test
    public void destroyLogsOutUnbindsAndStopsLogin() {
        init(1001, "key");
        login("alice", "pw1");
        ChSDK.destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(game).clearNextStartedActivities();
        ChSDK.doUCenter();
        ChSDK.doLogin(loginListener);
        // The latest dialog is unchanged, so doLogin opened nothing new.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(game).getNextStartedActivity());

        init(1001, "key");
        ChSDK.doLogin(loginListener);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
