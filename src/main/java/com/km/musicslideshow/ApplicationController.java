package com.km.musicslideshow;

import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;

import d.d.b.d.a.y.c_2;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Runs only on API 19 and below; any exception from this call is swallowed so startup continues.
 */
public class ApplicationController extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                ProviderInstaller.installIfNeeded(this);
            } catch (Exception e) {

            }
        }

        MobileAds.a(this, new c_2() {
            @Override
            public void a(d.d.b.d.a.y.b_2 initializationStatus) {

            }
        });

    }
}
