/*
 * Checks IAPScreen's price display, purchase, restore and failed-report paths against
 * SubscriptionBilling's shared static state. Before each test, d_2.clearStore() runs and the
 * cached product details map is emptied. After each test, the report URL that one test redirects
 * is put back, so none of this state leaks into later tests. Billing answers arrive on another
 * thread and then on the main looper, so the tests poll with waitFor and look for log lines under
 * the KM tag with logged.
 */
package com.km.musicslideshow.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.km.musicslideshow.R;

import app.billing.SubscriptionBilling;

import d.a.a.a.d_2;
import d.a.a.a.g_2;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IAPScreenTest {
    /**
     * Captured when the test instance is built, before any test changes it. JUnit makes a fresh
     * instance for each test, so this holds the value in force at that moment.
     */
    public final String reportUrl = SubscriptionBilling.reportUrl;

    @Before
    public void emptyStore() {
        d_2.clearStore();
        SubscriptionBilling.productDetailsById.clear();
    }

    @After
    public void restoreReportUrl() {
        SubscriptionBilling.reportUrl = reportUrl;
    }

    /** Billing answers on a background thread, then on the main looper: let both run. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep plus a looper idle, about five seconds. It
        // returns quietly on timeout, so a wait that never finished is reported by the caller's
        // next assertion.
        for (int attempt = 0; attempt < 500 && !done.getAsBoolean(); attempt++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static boolean logged(String message) {
        // Matches the whole message exactly under the KM tag, so a line with extra text does not
        // count.
        return ShadowLog.getLogsForTag("KM").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void registeredPriceShowsAndPurchaseIsAnsweredUnpaid() throws Exception {
        // P1W is an ISO 8601 one-week period; with the $1.99 price, the screen is expected to
        // render "then $1.99 / week".
        d_2.registerSubscription("musicshow.subscription.weekly01", "$1.99", "P1W");
        IAPScreen screen = Robolectric.buildActivity(IAPScreen.class).setup().get();
        TextView charge = screen.findViewById(R.id.text_view_weekly_charge);
        // The price text is filled in asynchronously, so the test waits for it to become non-empty
        // before comparing.
        waitFor(() -> charge.getText().length() > 0);
        assertEquals("then $1.99 / week", charge.getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_subscription_info)).getText().toString().contains("$1.99"));

        screen.onClickContinue(null);
        // responseCode stays 0 until the purchase attempt is answered.
        waitFor(() -> screen.responseCode != 0);
        assertEquals(3, screen.responseCode); // BILLING_UNAVAILABLE
        assertFalse(screen.hasPurchased);
        assertFalse(SubscriptionBilling.isSubscribed(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void restoreWithoutPurchaseLeavesItUnpaid() {
        IAPScreen screen = Robolectric.buildActivity(IAPScreen.class).setup().get();
        // The flag is set first, so the test shows that a restore finding no purchase clears an
        // existing subscribed state.
        SubscriptionBilling.setSubscribed(screen, true);
        screen.onPurchaseRestore(null);
        assertFalse(SubscriptionBilling.isSubscribed(screen));

        // The restore link hands the restore request back to the main screen.
        screen.restoreText.performClick();
        // The result intent carries purcaseType set to restore, and the screen finishes so its
        // caller receives that result.
        assertEquals("restore", shadowOf(screen).getResultIntent().getStringExtra("purcaseType"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedAcknowledgementReportsFailureToServerAndStaysUnpaid() throws Exception {
        // Binding port 0 and then closing the socket gives a local port with very likely no
        // listener, so connecting to reportUrl fails at once.
        ServerSocket closed = new ServerSocket(0);
        SubscriptionBilling.reportUrl = "http://localhost:" + closed.getLocalPort() + "/inapppurcase";
        closed.close();
        IAPScreen screen = Robolectric.buildActivity(IAPScreen.class).setup().get();
        g_2 result = new g_2();
        result.a = 6;
        screen.k(result);
        // The wait is on the null-response line; the connection-error line is then checked,
        // showing the report was tried and failed, while the subscription stays off and the screen
        // stays open.
        waitFor(() -> logged("Server response: null"));
        assertTrue(logged("Error while creating connection: "));
        assertFalse(SubscriptionBilling.isSubscribed(screen));
        assertFalse(screen.isFinishing());
    }
}
