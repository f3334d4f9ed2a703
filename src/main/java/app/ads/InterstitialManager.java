/*
 * Shares one interstitial and its timing through static fields, so every screen sees the same
 * state. init loads an ad and tells a one-shot listener when one is ready; show hands the ad out,
 * stamps the time and, on dismissal, starts the next load.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.billing.SubscriptionBilling;

/**
 * Keeps one loaded interstitial for the whole app and shows it at most once every intervalMillis,
 * never when ads are disabled or the user is subscribed.
 */
public class InterstitialManager {
    public static long intervalMillis = 45000;
    public static boolean adsDisabled = false;
    public static InterstitialAd interstitialAd;
    /**
     * -1 means nothing has been shown yet, so the first ad may show at once.
     */
    public static long lastShownMillis = -1;
    public static LoadListener listener;

    public interface LoadListener {
        void openMainActivity();
    }

    /**
     * Loads an interstitial unless one is loaded (or reload asks for a fresh one); the
     * listener is told once, when one is ready.
     */
    public static void init(Activity activity, final Application application, boolean reload, LoadListener loadListener) {
        // Stored even when the next check returns early, in which case this listener is never
        // told.
        listener = loadListener;
        if (adsDisabled || SubscriptionBilling.isSubscribed(application)) {
            return;
        }
        if (interstitialAd != null && !reload) {
            notifyReady();
            return;
        }
        // Only success is handled: after a failed load interstitialAd stays null and the listener
        // keeps waiting.
        InterstitialAd.load(application, "interstitial", new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                notifyReady();
            }
        });
    }

    public static void notifyReady() {
        LoadListener loadListener = listener;
        // Cleared before the call, so each listener fires at most once, even if openMainActivity
        // calls init again.
        listener = null;
        if (loadListener != null) {
            loadListener.openMainActivity();
        }
    }

    public static boolean isReady(Application application) {
        // Example: an ad shown at elapsed time 100000 with the 45000 gap allows the next one from
        // 145000 on, given a loaded ad.
        return interstitialAd != null && !adsDisabled && !SubscriptionBilling.isSubscribed(application)
                && (lastShownMillis < 0 || SystemClock.elapsedRealtime() - lastShownMillis >= intervalMillis);
    }

    /**
     * Shows the loaded interstitial when isReady allows it, and loads the next one once it closes.
     */
    public static void show(final Activity activity) {
        if (!isReady(activity.getApplication())) {
            return;
        }
        InterstitialAd ad = interstitialAd;
        // Taken out before showing, so isReady stays false until the next load succeeds.
        interstitialAd = null;
        lastShownMillis = SystemClock.elapsedRealtime();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.e("KM", "interstitial dismissed");
                // Loads with no listener, which also clears any listener an earlier init left
                // waiting.
                init(activity, activity.getApplication(), false, null);
            }
        });
        ad.show(activity);
    }
}
