/*
 * Drives ChSDK.doPay and ChSDK.doUCenter end to end against the local PlatformServer from
 * SdkTestBase. It checks what reaches the server, AttributionClient and the pages the game is
 * asked to open. Each test calls init and, where it needs a user, login, and payListener turns pay
 * callbacks into lines in the base class's heard list. Opened pages are caught with nextPage and,
 * where their content matters, built as H5WebViewActivity under Robolectric so their WebView and
 * JavaScript interface can be inspected.
 */
package com.ch.sys.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ch.sys.sdk.bean.PayFKBean;
import com.ch.sys.sdk.bean.PayInfoBean;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.listener.PayListener;
import com.ch.sys.stubs.AttributionClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The user centre and pay. */
public class PayTest extends SdkTestBase {
    /**
     * Each pay callback becomes one heard line, so tests can wait on it or compare it; the success
     * line carries the orderID taken from the PayFKBean the SDK hands back.
     */
    private final PayListener payListener = new PayListener() {
        @Override
        public void onPaysSuccess(PayFKBean payFKBean) {
            heard.add("paid " + payFKBean.getOrderID());
        }

        @Override
        public void onPaysFailure() {
            heard.add("pay failure");
        }

        @Override
        public void onPaysCancelOrError() {
            heard.add("pay error");
        }
    };

    /**
     * Money is a decimal string; PlatformServer.pay answers an error for any value that does not
     * parse to a number above zero, which is what the "0" order in
     * payNeedsALoginAndReportsAFailureAnswer relies on.
     */
    private static PayInfoBean order(String cpOrderID, String money) {
        PayInfoBean order = new PayInfoBean();
        order.setCpOrderID(cpOrderID);
        order.setMoney(money);
        order.setProductName("60 钻石");
        return order;
    }

    /**
     * The cast expects the first child of the activity's content frame to be the WebView; any
     * other first view throws ClassCastException.
     */
    private static WebView webView(H5WebViewActivity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void payOpensTheCashierAndItsSuccessCallReachesTheGame() throws Exception {
        init(1001, "key");
        login("alice", "pw1");
        // Cleared after login, so EVENTS.get(0) below can only be an event logged from this
        // payment on.
        AttributionClient.EVENTS.clear();
        ChSDK.doPay(order("cp-1", "6.00"), payListener);
        Intent intent = nextPage();
        // The server-made orderID is read from the attribution event and then used both to find
        // the stored order and to build the expected cashier URL.
        Map<String, String> event = AttributionClient.EVENTS.get(0);
        String orderID = event.get("orderID");
        assertEquals("6.00", event.get("revenue"));
        assertEquals("cp-1", event.get("cpOrderID"));
        // PlatformServer.orders keeps each pay request's full params by orderID, so this checks
        // that the request carried the logged-in uid.
        assertEquals(Consts.CUR_UID, server.orders.get(orderID).get("uid"));
        // The server uses one counter for uids and orders, so on a fresh server alice gets uid
        // 10001 and her first order is O10002, giving base + "cashier?orderID=O10002".
        assertEquals(server.base + "cashier?orderID=" + orderID, intent.getStringExtra("url"));
        assertEquals(1, intent.getIntExtra("url_type", 0));
        // setup() runs onCreate through resume, so the title and WebView are in place before they
        // are read.
        H5WebViewActivity cashier = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        assertEquals("支付", cashier.getTitle());
        assertEquals(intent.getStringExtra("url"), shadowOf(webView(cashier)).getLastLoadedUrl());

        ((H5WebViewActivity) shadowOf(webView(cashier)).getJavascriptInterface("chsdk")).paySuccess();
        // paySuccess, called on the activity registered as the "chsdk" JavaScript interface, is
        // expected to finish the page; waitFor idles the main looper until isFinishing turns true.
        waitFor(cashier::isFinishing);
        // The success callback must carry the server's orderID, not the game's cpOrderID.
        assertEquals("paid " + orderID, lastHeard());

        ChSDK.doPay(order("cp-2", "6.00"), payListener);
        // A second doPay must lead to a new server order and so a new cashier URL; its attribution
        // event is at index 1.
        assertNotEquals(intent.getStringExtra("url"), nextPage().getStringExtra("url"));
        assertEquals("cp-2", AttributionClient.EVENTS.get(1).get("cpOrderID"));
    }

    @Test
    public void unverifiedAccountGetsTheRealNamePage() {
        init(1001, "key");
        // PlatformServer.pay sets idStatus 1 and a bindUrl for accounts whose name starts with
        // "guest", which is why guest1 is used here.
        login("guest1", "pw1");
        AttributionClient.EVENTS.clear();
        ChSDK.doPay(order("cp-3", "6.00"), payListener);
        Intent intent = nextPage();
        assertEquals("实名认证", intent.getStringExtra("title"));
        assertEquals(server.base + "bind?uid=" + Consts.CUR_UID, intent.getStringExtra("url"));
        // No attribution event is expected when the payment goes to the bind page instead of the
        // cashier.
        assertTrue(AttributionClient.EVENTS.isEmpty());
    }

    @Test
    public void payNeedsALoginAndReportsAFailureAnswer() {
        init(1001, "key");
        ChSDK.doPay(order("cp-4", "6.00"), payListener);
        // With no user logged in, doPay is expected to show the login dialog instead of paying.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login("alice", "pw1");
        // Logging in after the refused payment must not set off a late pay callback.
        assertTrue(heard.stream().noneMatch(h -> h.startsWith("pay")));
        ChSDK.doPay(order("cp-5", "0"), payListener);
        // PlatformServer.pay answers code 1 for money "0", and that answer must reach the game as
        // onPaysFailure.
        waitFor(() -> heard.contains("pay failure"));
    }

    @Test
    public void userCentreOpensForTheLoggedInUser() {
        init(1001, "key");
        ChSDK.doUCenter();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login("alice", "pw1");
        ChSDK.doUCenter();
        Intent intent = nextPage();
        assertEquals(2, intent.getIntExtra("url_type", 0));
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        assertEquals("用户中心", page.getTitle());
        // The user centre URL is built from Api.UCENTER_URL with uid and username query params,
        // not from the server's base URL.
        assertEquals(Api.UCENTER_URL + "?uid=" + Consts.CUR_UID + "&username=alice", shadowOf(webView(page)).getLastLoadedUrl());
    }
}
