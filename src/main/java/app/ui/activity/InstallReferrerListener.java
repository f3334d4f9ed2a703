package app.ui.activity;

import android.os.RemoteException;
import android.util.Log;

import com.km.musicslideshow.SplashScreen;

import d.a.b.a.a;
import d.a.b.a.c_2;
import d.a.b.a.d_2;

public class InstallReferrerListener implements c_2 {
    public final SplashScreen screen;
    public final a referrerClient;

    public InstallReferrerListener(SplashScreen s, a client) {
        this.screen = s;
        this.referrerClient = client;
    }

    /**
     * The first-time user request is sent once for codes 0, 1 and 2. Any other code sends nothing.
     */
    public void a(int responseCode) {
        switch (responseCode) {
            case 0:
                try {
                    // If reading the referrer throws RemoteException, the request is not sent at
                    // all.
                    d_2 response = referrerClient.a();
                    String referrerUrl = response.a.getString("install_referrer");
                    long clickTime = response.a.getLong("referrer_click_timestamp_seconds");
                    long installTime = response.a.
                            getLong("install_begin_timestamp_seconds");
                    Log.v("KM", "Inmstall: referrerUrl=" + referrerUrl + ", referrerClickTime=" +
                            clickTime + ", appInstallTime=" + installTime);
                    screen.sendFirstTimeUserRequest(referrerUrl);
                } catch (RemoteException re) {
                    Log.v("KM", "Inmstall: Error getting referrerClient");
                }
                break;
            // The log labels code 2 FEATURE_NOT_SUPPORTED and code 1 SERVICE_UNAVAILABLE. Both
            // still send the request, with a null referrer.
            case 2:
                Log.v("KM", "Inmstall: FEATURE_NOT_SUPPORTED");
                screen.sendFirstTimeUserRequest(null);
                break;
            case 1:
                Log.v("KM", "Inmstall: SERVICE_UNAVAILABLE");
                screen.sendFirstTimeUserRequest(null);
                break;
        }
    }
}
