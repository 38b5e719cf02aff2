/*
 * Shared base for the SDK tests: one PlatformServer on a free loopback port per JVM, a heard list
 * that listeners write into, and helpers that act as the host and as the player. A test normally
 * calls init, then login, then the SDK call under test, and reads the outcome through waitFor,
 * lastHeard, nextPage and floatView. Asynchronous SDK work is observed by polling in waitFor,
 * which also idles the main looper so that posted callbacks run. shutDown logs out and destroys
 * the SDK after every test.
 */
package com.ch.sys.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ch.sys.sdk.dialog.MainDialog;
import com.ch.sys.sdk.listener.LoginListener;
import com.ch.sys.sdk.service.FloatViewService;
import com.ch.sys.sdk.widget.ConfigurableFloatView;
import com.ch.sys.stubs.PlatformServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part (Robolectric, the stand-in server) and the steps a player takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static and created once, so every test class in the JVM shares one server and its request,
     * order and role history; tests compare against counts taken beforehand rather than absolute
     * sizes.
     */
    protected static PlatformServer server;
    /**
     * Filled in arrival order and reset with each test instance, unlike the server.
     */
    protected final List<String> heard = new ArrayList<>();
    protected Activity game;

    /**
     * login() waits for a new line from either of these callbacks.
     */
    protected final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoginSuccess(String uid, String username) {
            heard.add("login " + uid + " " + username);
        }

        @Override
        public void onLoginFailure(String msg) {
            heard.add("login failure " + msg);
        }
    };

    @BeforeClass
    public static void startServer() throws IOException {
        // The null check stops later @BeforeClass runs in other subclasses from opening a second
        // server; port 0 lets the OS pick a free port.
        if (server == null) {
            server = new PlatformServer(0, "2.0");
            System.setProperty("chsdk.base.url", server.base);
        }
    }

    @After
    public void shutDown() {
        // Runs after every test, whether it passed or failed.
        ChSDK.doLogout();
        ChSDK.destroy();
    }

    /** As Android would, hands FloatViewService's binder to bindService. */
    protected static void hostBindsService() {
        Application app = RuntimeEnvironment.getApplication();
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().get();
        // onBind(null) is called directly, and Robolectric gives the returned binder to
        // bindService calls for this component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class), service.onBind(null));
    }

    /** A game activity that sets the SDK up; waits until the server heard the open-game and version requests. */
    protected Activity init(int appId, String appKey) {
        // Registered before the activity is built and the SDK initialized, so any bind made during
        // setup finds the binder.
        hostBindsService();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // initialize is expected to send two requests, /open and /version; counting from before
        // works however many requests earlier tests left on the shared server.
        int before = server.requests.size();
        ChSDK.initialize(game, appId, appKey, false, code -> heard.add("init " + code));
        waitFor(() -> server.requests.size() >= before + 2);
        return game;
    }

    protected static void waitFor(BooleanSupplier done) {
        // Polls for up to 5000 ms, idling the main looper and sleeping 10 ms between checks. A
        // condition that is already true returns at once; on timeout, ok keeps the last result and
        // the assertion fails the test.
        long end = System.currentTimeMillis() + 5000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        assertTrue(ok);
    }

    /** Types into the open login dialog and taps its login button. */
    protected static MainDialog submitLogin(String account, String password) {
        // Takes the latest dialog, so the login dialog must be the last one shown; any other
        // dialog type throws ClassCastException.
        MainDialog dialog = (MainDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ch_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.ch_password)).setText(password);
        // Returns without waiting; login() does the wait.
        dialog.findViewById(R.id.ch_login).performClick();
        return dialog;
    }

    protected MainDialog login(String account, String password) {
        // Any new heard line ends the wait, success or failure, so callers must check its content
        // themselves.
        int before = heard.size();
        ChSDK.doLogin(loginListener);
        MainDialog dialog = submitLogin(account, password);
        waitFor(() -> heard.size() > before);
        return dialog;
    }

    protected String lastHeard() {
        // Throws IndexOutOfBoundsException when nothing has been heard yet.
        return heard.get(heard.size() - 1);
    }

    /** The next SDK page the game opened (the permission request is skipped). */
    protected Intent nextPage() {
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes each intent it returns, so intents without a component, such as the permission
        // request, are consumed and skipped.
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = shadowOf(game).getNextStartedActivity()) != null
                && page[0].getComponent() != null);
        return page[0];
    }

    /** The visible floating button over the game, or null. */
    protected static ConfigurableFloatView floatView(Activity activity) {
        // Only direct children of the content frame are scanned, and the first visible button
        // wins; a GONE or INVISIBLE button counts as absent.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ConfigurableFloatView && child.getVisibility() == View.VISIBLE) {
                return (ConfigurableFloatView) child;
            }
        }
        return null;
    }
}
