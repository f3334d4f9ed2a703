// Stand-in for the Google Mobile Ads SDK (not served by any registry), written from its callers.
package com.google.android.gms.ads;

/**
 * Told when a full screen ad
 * is closed.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
