/*
 * Plays ExampleGameActivity from login to logout by clicking its buttons by label, printing each
 * step and the SDK's log to standard output, and finally asserts that the game heard the logout.
 * Unlike SdkTestBase.init, it builds the example activity itself, so the SDK is set up by that
 * activity's onCreate.
 */
package com.ch.sys.sdk.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ch.sys.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Runs the example game under Robolectric against the stand-in server, pressing its buttons as a player would. */
public class ExampleGameRun extends SdkTestBase {
    private ExampleGameActivity example;

    /**
     * Clicks every button whose label equals text, in the LinearLayout that is the content frame's
     * first child; a label that matches none clicks nothing but is still printed.
     */
    private void press(String text) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) example.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) child.performClick();
        }
        System.out.println("== " + text);
    }

    private void page() {
        Intent[] page = new Intent[1];
        // Same skipping as SdkTestBase.nextPage, but on the example activity; a missing title or
        // params prints as null.
        waitFor(() -> (page[0] = shadowOf(example).getNextStartedActivity()) != null && page[0].getComponent() != null);
        System.out.println("== page: " + page[0].getStringExtra("title") + " " + page[0].getStringExtra("url") + page[0].getStringExtra("params"));
    }

    @Test
    public void playTheExampleGame() {
        // Sends Robolectric's Log output to standard output, so the run reads as a transcript.
        ShadowLog.stream = System.out;
        hostBindsService();
        example = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        press("登录");
        // Fills in the login dialog the press opened, then waits for either login result.
        submitLogin("player1", "secret");
        waitFor(() -> example.events.stream().anyMatch(e -> e.startsWith("login")));
        press("支付");
        page();
        press("上传角色");
        waitFor(() -> example.events.contains("role uploaded"));
        press("用户中心");
        page();
        press("登出");
        System.out.println("== the game heard: " + example.events);
        assertTrue(example.events.contains("logout"));
    }
}
