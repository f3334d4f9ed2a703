/*
 * Checks InterstitialManager's showing rules against its static fields under Robolectric. The test
 * sets the statics to a known state, initialises the manager, and drives the main looper and its
 * clock to check three rules: after a show the next ad waits out the interval, a show inside the
 * interval does nothing, and disabling ads blocks both readiness and showing.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    @Test
    public void showsAtMostOncePerIntervalAndNeverWhenAdsAreDisabled() {
        // The manager's state is static, so it is reset here: no ad loaded, ads enabled, never
        // shown and a 30-second interval.
        InterstitialManager.interstitialAd = null;
        InterstitialManager.adsDisabled = false;
        InterstitialManager.lastShownMillis = -1;
        InterstitialManager.intervalMillis = 30000;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] told = {false};

        InterstitialManager.init(activity, activity.getApplication(), false, () -> told[0] = true);
        // Running the main looper lets the load finish and the ready callback run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0]);
        assertTrue(InterstitialManager.isReady(activity.getApplication()));

        InterstitialManager.show(activity);
        // Showing hands the ad over, so the field is cleared.
        assertNull(InterstitialManager.interstitialAd);
        // closing it loads the next one, which waits for the interval
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(InterstitialManager.interstitialAd);
        assertFalse(InterstitialManager.isReady(activity.getApplication()));
        // Inside the interval show keeps the loaded ad instead of using it.
        InterstitialManager.show(activity);
        assertNotNull(InterstitialManager.interstitialAd);

        // Moving the looper clock forward by the interval is enough for the ad to become ready
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        assertTrue(InterstitialManager.isReady(activity.getApplication()));

        InterstitialManager.adsDisabled = true;
        assertFalse(InterstitialManager.isReady(activity.getApplication()));
        InterstitialManager.show(activity);
        assertNotNull(InterstitialManager.interstitialAd);
        // The flag is put back because the static value would outlast this test.
        InterstitialManager.adsDisabled = false;
    }
}
