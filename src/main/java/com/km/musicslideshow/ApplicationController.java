/*
 * Application class that runs once at process start: on API level 19 and below it asks Play
 * services to install an updated security provider, then it starts the Mobile Ads SDK. Extending
 * MultiDexApplication sets up multidex loading.
 */
package com.km.musicslideshow;

import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.security.ProviderInstaller;

public class ApplicationController extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                // Any exception is swallowed, so startup goes on with the device's current
                // provider.
                ProviderInstaller.installIfNeeded(this);
            } catch (Exception e) {

            }
        }

        // The completion status is ignored; nothing waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

    }
}
