// Stand-in for the Google Mobile Ads SDK (not served by any registry), written from its callers.
package com.google.android.gms.ads;

import android.content.Context;

import d.d.b.d.a.y.b_2;
import d.d.b.d.a.y.c_2;

/**
 * Starting it reports at once
 * that it is ready.
 */
public class MobileAds {
    public static void a(Context context, c_2 listener) {
        if (listener != null) {
            listener.a(new b_2());
        }
    }
}
