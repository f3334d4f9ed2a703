// Stand-in for the Google Mobile Ads SDK (not served by any registry), written from its callers.
package com.google.android.gms.ads.initialization;

/**
 * The start status handed to
 * {@link OnInitializationCompleteListener}. It carries nothing.
 */
public class InitializationStatus {
}
