/*
 * Checks SplashScreen's two launch paths, chosen by the stored launch counter. On a first launch,
 * the splash asks a tier server for tier and country. The tests point SplashScreen.tierServerUrl
 * at a local HttpServer whose answer they control, then poll the main looper, because the request
 * runs on a background thread. On later launches, MainActivity opens either once an interstitial
 * is ready or after a five-second fallback. InterstitialManager keeps its state in static fields,
 * so each test resets them first, and any server is stopped afterwards.
 */
package com.km.musicslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Created only by the first-launch tests; stopServer checks for null because the later-launch
     * tests never start one.
     */
    private HttpServer server;
    /**
     * The query string of the latest request. It is written on the server's thread and read by the
     * test only after the next screen has been started.
     */
    private String query;

    @Before
    public void resetAds() {
        // These statics survive from one test to the next in the same process, so a leftover ad,
        // disabled flag or listener would change which path the splash takes.
        InterstitialManager.interstitialAd = null;
        InterstitialManager.adsDisabled = false;
        InterstitialManager.listener = null;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // The splash keeps its values in preferences named after the app_name string, so the test
        // reads that same file.
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /** The tier server on this machine answers every request with the given status and body. */
    private void startTierServer(final int status, String body) throws Exception {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below to build the URL. A
        // backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getQuery();
            // A positive length sends a fixed Content-Length that matches the body; both bodies
            // used here are non-empty.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The static URL is replaced before the activity is built, so the splash contacts this
        // local server.
        SplashScreen.tierServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/firsttimeuser";
    }

    /** Runs the main looper until the splash screen starts another screen (the tier task runs on a background thread). */
    private Intent awaitNextScreen(SplashScreen splash) throws InterruptedException {
        // Runs up to 100 rounds of idling plus a 100 ms sleep, about ten seconds in all. On
        // timeout it returns null, and the caller's next dereference then fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void firstLaunchStoresTheTierFromTheServerThenOpensTheMainScreen() throws Exception {
        startTierServer(200, "{\"tier\":\"tier1\",\"country\":\"IN\"}");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // the real InstallReferrerClient answers "service unavailable" here: the request goes without referrer
        Intent next = awaitNextScreen(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A launchNumber of 1 shows the counter went from unset to one on this first launch.
        assertEquals(1, next.getIntExtra("launchNumber", 0));
        // Only the leading app and osversion parameters are pinned; anything after them is not
        // checked.
        assertTrue(query.startsWith("app=com.km.musicslideshow&osversion=35"));
        assertEquals("tier1", prefs().getString("tier", null));
        assertEquals("IN", prefs().getString("country", null));
        // first_time_info marks the tier as fetched; the failure test checks that it is absent.
        assertTrue(prefs().getBoolean("first_time_info", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchOpensTheMainScreenWhenTheTierServerFails() throws Exception {
        // A 500 answer must not block the launch: the main screen still opens and no tier is
        // stored.
        startTierServer(500, "down");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = awaitNextScreen(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(prefs().getString("tier", null));
        // nothing is recorded as fetched
        assertFalse(prefs().contains("first_time_info"));
    }

    @Test
    public void laterLaunchOpensTheMainScreenOnceTheInterstitialIsReady() {
        // A stored count of 4 makes this a later launch, and the intent is expected to carry 5.
        // commit() writes synchronously, so the value is in place before the activity reads it.
        prefs().edit().putInt("number_of_time_app_launched", 4).commit();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // idle() runs only tasks already due without advancing the clock, so a start seen next
        // cannot come from the five-second fallback.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("launchNumber", 0));
        // The gap between interstitials differs by path: 30000 ms here, and 45000 ms when ads are
        // disabled in the next test.
        assertEquals(30000, InterstitialManager.intervalMillis);
    }

    @Test
    public void laterLaunchWithoutInterstitialOpensTheMainScreenAfterFiveSeconds() {
        prefs().edit().putInt("number_of_time_app_launched", 1).commit();
        // With ads disabled, no interstitial can become ready, which leaves only the timed
        // fallback.
        InterstitialManager.adsDisabled = true;

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing has started after 4900 ms of looper time; 100 ms more reaches exactly 5000 ms
        // and the start appears, which pins the delay between those two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(45000, InterstitialManager.intervalMillis);
    }
}
