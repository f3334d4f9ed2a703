// Stand-in for the Google Mobile Ads SDK (not served by any registry), written from its callers.
package com.google.android.gms.ads.initialization;

/**
 * The listener told when the
 * SDK has started.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
