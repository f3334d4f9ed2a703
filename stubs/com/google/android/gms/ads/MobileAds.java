// Stand-in for the Google Mobile Ads SDK (not served by any registry), written from its callers.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Starting it reports at once
 * that it is ready.
 */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Answers at once; the real SDK answers after starting.
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
