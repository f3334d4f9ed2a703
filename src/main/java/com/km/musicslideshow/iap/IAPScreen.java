/*
 * Presents the weekly subscription paywall and drives its purchase through the billing client
 * built in onCreate. onCreate wires the restore link, the close button and the shared
 * developerPayload tag, then hands the client an IapScreenCallback, and updatePriceLabels fills
 * the price text from stored prices. h records the response code from its result and whether any
 * item came back, forwarding the list on code 0 to SubscriptionBilling.processPurchases. k reports
 * its own code together with the one h stored, and on its success branch marks the user
 * subscribed, disables ads and opens MainActivity.
 */
package com.km.musicslideshow.iap;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import d.a.a.a.b_2;
import d.a.a.a.c_2;
import d.a.a.a.d_2;
import d.a.a.a.g_2;
import d.a.a.a.j;
import d.a.a.a.l;
import com.km.musicslideshow.MainActivity;
import com.km.musicslideshow.R;

import app.billing.IapScreenCallback;
import app.billing.SubscriptionBilling;
import app.ads.InterstitialManager;

import java.util.List;

public class IAPScreen extends AppCompatActivity implements l,
    b_2 {
  public static final String TAG = IAPScreen.class.getSimpleName();
  public boolean hasPurchased;
  public int responseCode;

  public c_2 billingClient;
  public LinearLayout restoreLayout;
  public TextView restoreText;

  public TextView subscriptionInfoView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_iap);

    // setup 'restore layout'
    restoreLayout = findViewById(R.id.layoutRestore);

    restoreLayout.setVisibility(View.VISIBLE);
    // setup 'restore purchases' text
    restoreText = findViewById(R.id.txtRestore);
    final String restoreRichText = getString(R.string.txt_click_here_to_restore_purchases);
    // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the single-argument
    // form, and both produce the styled restore text.
    final Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
        Html.fromHtml(restoreRichText, Html.FROM_HTML_MODE_LEGACY) :
        Html.fromHtml(restoreRichText);
    restoreText.setText(spanned);
    restoreText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent returnIntent = new Intent();
        // The caller reading this result must use the key spelled exactly "purcaseType"; no
        // purchase is made here, only the restore request is returned.
        returnIntent.putExtra("purcaseType", "restore");
        setResult(RESULT_OK,returnIntent);
        finish();
      }
    });

    findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // k returns early unless this static tag still equals this class's simple name, so another
    // screen that sets its own tag makes k ignore later calls here.
    SubscriptionBilling.developerPayload = IAPScreen.class.getSimpleName();

    // The client is kept in billingClient because both purchase buttons and processPurchases reuse
    // it.
    billingClient = new d_2(true, this, this);

    billingClient.b(new IapScreenCallback(this));
  }

  public void onClickContinue(View view) {
    SubscriptionBilling.launchBillingFlow(billingClient, this, "musicshow.subscription.weekly01");
  }

  /**
   * Static and given the screen, it formats the same stored weekly price into both string
   * resources, and subscriptionInfoView is assigned here rather than in onCreate.
   */
  public static void updatePriceLabels(IAPScreen iapScreen) {
    TextView label1 = iapScreen.findViewById(R.id.text_view_weekly_charge);
    String s = iapScreen.getString(R.string.then_price_weekly);
    label1.setText(String.format(s,
        SubscriptionBilling.getStoredPrice(iapScreen, "musicshow.subscription.weekly01")));

    iapScreen.subscriptionInfoView = iapScreen.findViewById(R.id.tv_subscription_info);

    String s2 = iapScreen.getString(R.string.week_subscription_info);
    iapScreen.subscriptionInfoView.setText(
        String.format(s2, SubscriptionBilling.getStoredPrice(iapScreen, "musicshow.subscription.weekly01")));
  }

  @Override
  public void h(@Nullable g_2 billingResult,
      @Nullable List<j> list) {
    if(billingResult == null) {
      Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
      return;
    }

    // Stored in the field, not a local, so k can later report this code next to its own.
    responseCode = billingResult.a;
    String debugMessage = billingResult.b;
    Log.d(TAG, "onPurchasesUpdated: responseCode:" + responseCode + ",debugMessage" + debugMessage);
    // Only code 0 reaches processPurchases, with a null list passed through as null; every other
    // code just logs or falls through, leaving the screen open.
    switch (responseCode) {
      case 0: // ok
        if (list == null) {
          Log.d(TAG, "onPurchasesUpdated: null purchase list");
          SubscriptionBilling.processPurchases(billingClient, null, this);
        } else {
          // hasPurchased is only ever set, never cleared, so one non-empty list keeps it true for
          // the rest of this screen.
          if(list.size() > 0)
            hasPurchased = true;
          SubscriptionBilling.processPurchases(billingClient, list, this);
        }
        break;
      case 1: // user canceled
        Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
        break;
      case 3: // billing unavailable
        break;
      case 4: // item unavailable
        break;
      case 5: // developer error
        Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
            "does not recognize the configuration. If you are just getting started, " +
            "make sure you have configured the application correctly in the " +
            "Google Play Console. The SKU product ID must match and the APK you " +
            "are using must be signed with release keys."
        );
        break;
      case 6: // error
        break;
      case 7: // item already owned
        Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
        break;
      case 8: // item not owned
        Log.i(TAG, "onPurchasesUpdated: The user does not own this item");
        break;
      case -2: // feature not supported
        Log.i(TAG, "onPurchasesUpdated: The feature is not supported");
        break;
      case -3: // service timeout
        break;
      case -1: // service disconnected
        break;
      case 2: // service unavailable
        break;

    }
  }

  @Override
  public void k(g_2 billingResult) {
    if(!SubscriptionBilling.developerPayload.equals(IAPScreen.class.getSimpleName()))
      return;//this callback is not meant for this module
    int responseCode = billingResult.a;
    String debugMessage = billingResult.b;
    Log.d(TAG, "onAcknowledgePurchaseResponse: responseCode:" + responseCode
        + ",debugMessage" + debugMessage);

    // Failure is reported only when k's code is nonzero and no item was seen; for example, code 0,
    // or code 6 after hasPurchased became true, both take the success branch.
    if (billingResult.a != 0 && !hasPurchased) {
      // this.responseCode is the code h stored and responseCode is the local from k's argument;
      // the boolean marks the report as failed or successful.
      new SubscriptionBilling.ServerReportTask(this, this.responseCode, responseCode, false).execute();
    } else {
      new SubscriptionBilling.ServerReportTask(this, this.responseCode, responseCode, true).execute();
      SubscriptionBilling.setSubscribed(this, true);
      // The persisted subscribed flag and this static switch are both set before leaving for
      // MainActivity.
      InterstitialManager.adsDisabled = true;
      Intent intent = new Intent(this, MainActivity.class);
      startActivity(intent);
      finish();
    }
  }

  /**
   * onTerms, onPrivacy and onUnsubscribe each open a fixed page through an ACTION_VIEW intent,
   * leaving the choice of handler to the system.
   */
  public void onTerms(View v) {

    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("https://www.vendor.example/iosterms.html"));
    startActivity(i);
  }

  public void onPrivacy(View v) {

    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("https://www.vendor.example/privacy1android.html"));
    startActivity(i);
  }

  public void onUnsubscribe(View v) {

    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid"));
    startActivity(i);
  }

  public void onPurchaseRestore(View view) {
    SubscriptionBilling.restorePurchase(this);
  }

  /**
   * Starts the same weekly product flow as onClickContinue.
   */
  public void onStartFreeTrial(View view) {
    SubscriptionBilling.launchBillingFlow(billingClient, this, "musicshow.subscription.weekly01");
  }
}
