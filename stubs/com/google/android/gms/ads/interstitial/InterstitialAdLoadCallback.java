package com.google.android.gms.ads.interstitial;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry): told when an interstitial
 * has loaded.
 */
public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd interstitialAd);
}
