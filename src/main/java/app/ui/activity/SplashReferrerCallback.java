/*
 * Holds the SplashScreen as a TierFetchTask listener; it defines no methods of its own.
 */
package app.ui.activity;

import com.km.musicslideshow.SplashScreen;

import app.tier.TierFetchTask;

public class SplashReferrerCallback implements TierFetchTask.TierFetchListener {
    public final SplashScreen screen;

    public SplashReferrerCallback(SplashScreen screen) {
        this.screen = screen;
    }
}
