/*
 * Receives the Play Install Referrer setup result for the splash screen. For each response code it
 * handles, it calls SplashScreen.sendFirstTimeUserRequest once, passing the referrer URL when it
 * could be read and null otherwise. The client is kept so the referrer can be read from the same
 * connection that reported success.
 */
package app.ui.activity;

import android.os.RemoteException;
import android.util.Log;

import com.km.musicslideshow.SplashScreen;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class InstallReferrerListener implements InstallReferrerStateListener {
    public final SplashScreen screen;
    public final InstallReferrerClient referrerClient;

    public InstallReferrerListener(SplashScreen screen, InstallReferrerClient client) {
        this.screen = screen;
        this.referrerClient = client;
    }

    /**
     * Only OK, FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE are handled; any other response code
     * leaves the switch without sending a request.
     */
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    // If reading the referrer throws RemoteException, the request is sent without
                    // it.
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    String referrerUrl = response.getInstallReferrer();
                    // Both timestamps are in seconds and are only logged, never passed on.
                    long clickTime = response.getReferrerClickTimestampSeconds();
                    long installTime = response.
                            getInstallBeginTimestampSeconds();
                    Log.v("KM", "Inmstall: referrerUrl=" + referrerUrl + ", referrerClickTime=" +
                            clickTime + ", appInstallTime=" + installTime);
                    SplashScreen.sendFirstTimeUserRequest(screen, referrerUrl);
                } catch (RemoteException re) {
                    Log.v("KM", "Inmstall: Error getting referrerClient");
                    SplashScreen.sendFirstTimeUserRequest(screen, null);
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Log.v("KM", "Inmstall: FEATURE_NOT_SUPPORTED");
                SplashScreen.sendFirstTimeUserRequest(screen, null);
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Log.v("KM", "Inmstall: SERVICE_UNAVAILABLE");
                SplashScreen.sendFirstTimeUserRequest(screen, null);
                break;
        }
    }

    /**
     * Left empty, so a dropped connection triggers neither a retry nor a request.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
