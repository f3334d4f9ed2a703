/*
 * Shows the splash layout, bumps a stored launch count and routes the user on to MainActivity. The
 * first launch opens an install-referrer connection and initialises interstitials with no load
 * listener. Later launches schedule a five-second delayed exit and register this activity as the
 * interstitial load listener. sendFirstTimeUserRequest fetches a tier from the server on a pool
 * thread, and openMainActivity is the single exit, guarded so it runs once.
 */
package com.km.musicslideshow;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;

import app.ui.activity.InstallReferrerListener;
import app.ui.activity.SplashReferrerCallback;
import app.tier.TierFetchTask;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.ads.InterstitialManager;

public class SplashScreen extends AppCompatActivity implements
    InterstitialManager.LoadListener {

  public static String tierServerUrl = "https://api.vendor.example/adserver/api/2/firsttimeuser";

  /**
   * Runs only when no tier is stored and the device is online; otherwise it does nothing, so a
   * saved tier is not requested again from here.
   */
  public static void sendFirstTimeUserRequest(SplashScreen splashScreen, String referrer) {
    //if tier is not already set, send new tier request to ad server
    if(TextUtils.isEmpty(AppPrefs.getTier(splashScreen))
        && NetworkUtils.isOnline(splashScreen)) {
      new TierFetchTask(splashScreen, new SplashReferrerCallback(splashScreen), referrer).executeOnExecutor(
          AsyncTask.THREAD_POOL_EXECUTOR, tierServerUrl);
    }
  }

  public boolean hasNavigated = false;
  public int launchNumber;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_splash_screen);

    //find out if this is user's first launch
    launchNumber = AppPrefs.incrementLaunchCount(this);
    Log.d("KM","launchNumber: "+ launchNumber);
    // The first launch schedules no timer, so leaving the splash then waits on a later call to
    // onTierInfoFetched or openMainActivity.
    if(launchNumber == 1) { //extract install referrer data only if this is first launch
      InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
      InstallReferrerListener listener = new InstallReferrerListener(this, referrerClient);

      referrerClient.startConnection(listener);
      InterstitialManager.init(this, getApplication(), false, null);
    } else { //follow normal flow
      //Open the main screen after 5 seconds.
      new Handler().postDelayed( new Runnable() {
        @Override
        public void run() {
          openMainActivity();
        }
      }, 5000);

      // Launch 2 or 3 gives 45000 ms between interstitials; launch 4 and later gives 30000 ms.
      InterstitialManager.intervalMillis = launchNumber > 3 ? 30000 : 45000;
      InterstitialManager.init(this, getApplication(), false, this);
    }
  }

  public void onTierInfoFetched() {
    openMainActivity();
  }

  public void openMainActivity() {
    // The delayed timer and the tier callback can both arrive; this flag makes the second caller
    // return without starting another MainActivity.
    if (this.hasNavigated)
      return;

    this.hasNavigated = true;

    final Intent mainActivity = new Intent(this, MainActivity.class);
    mainActivity.putExtra("isFromNotif", false);
    mainActivity.putExtra("launchNumber", launchNumber);
    startActivity(mainActivity);
    finish();
  }
}
