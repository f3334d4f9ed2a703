/*
 * Home screen that starts a slideshow: it checks storage permissions, opens an image picker and
 * hands the picked images to ResizeOrganizeActivity, while also running subscription billing and
 * ads. onCreate chooses which ad and purchase views show from SubscriptionBilling.isSubscribed and
 * AppPrefs.getTier, creates billingClient and queries active purchases three seconds later.
 * Purchase updates reach h, which stores the response code and passes the list to
 * SubscriptionBilling.processPurchases. k reports to the server and, on success, marks the user
 * subscribed and restarts at SplashScreen. Request code 384 ties the permission requests, the
 * picker and its result together; 2001 ties the purchase screen to its result.
 */
package com.km.musicslideshow;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.ui.AppBarConfiguration;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.km.musicslideshow.iap.IAPScreen;
import com.km.musicslideshow.ui.cropper.ResizeOrganizeActivity;

import d.a.a.a.g_2;
import d.a.a.a.j;
import d.a.a.a.l;
import app.ui.activity.MainSubscriptionListener;
import app.billing.SubscriptionBilling;
import app.ui.activity.MainBillingHook;
import app.ui.activity.StoragePermissionClickListener;
import app.util.AppPrefs;
import app.ads.InterstitialManager;
import app.ads.NativeAdHelper;

import java.util.List;

/**
 * Main Activity of the application
 */
public class MainActivity extends AppCompatActivity implements l, d.a.a.a.b_2 {

    public static final String
            TAG = MainActivity.class.getSimpleName();
    /**
     * This is set true once h receives a non-empty list; k then takes the success path even when
     * its own code is non-zero.
     */
    public boolean hasPurchases;
    /**
     * This holds the last code seen by h, read from field a of its result; k sends it to the
     * server alongside its own code.
     */
    public int responseCode;
    /**
     * Created in onCreate, then used by the delayed purchase query, launchBillingFlow and
     * processPurchases.
     */
    public d.a.a.a.c_2 billingClient;
    /**
     * Subscription state is read once in onCreate and decides whether any ad or purchase view
     * shows.
     */
    public boolean isPurchased;
    public TextView statusText;
    public int launchCount;
    public LinearLayout restoreLayout;
    public TextView restoreText;

    /**
     * Opens a multi-select image picker under request code 384; onActivityResult forwards the
     * picked images.
     */
    private void pickImages() {
        {
            // Prefer Google Photos when installed, unless disabled in the preferences
            Context ctx = getApplicationContext();
            // photosInstalled stays true only if the package lookup succeeds; any exception counts as
            // not installed.
            boolean photosInstalled = true;
            try {
                PackageManager pm = ctx.getPackageManager();
                pm.getPackageInfo("com.google.android.apps.photos", PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                photosInstalled = false;
            }

            // The preferences file is named after the app_name string. If key_provider is true,
            // the targeted picker is turned off; if the key is absent, it counts as false.
            SharedPreferences preferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
            boolean disablePhotoProvider = false;

            disablePhotoProvider = Boolean.valueOf(preferences.getBoolean(
                    "key_provider", disablePhotoProvider));


            if (photosInstalled && !disablePhotoProvider)
            {
                Intent gIntent = new Intent(Intent.ACTION_GET_CONTENT);

                gIntent.setPackage("com.google.android.apps.photos");
                gIntent.setType("image/*");
                gIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // When no activity resolves, startActivityForResult is skipped and the method
                // returns with no picker shown.
                if (gIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(gIntent, 384);
                }
            }
            else
            {
                // Any app that handles image content may answer this intent.
                Intent gIntent = new Intent(Intent.ACTION_GET_CONTENT);
                gIntent.setType("image/*");
                gIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                if (gIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(gIntent, 384);
                }
            }

        }
    }

    /**
     * Handles an update from billingClient: field a of billingResult is the response code and b is
     * a debug message. Only code 0 passes purchases on. The listed non-zero codes are only logged,
     * and any other code does nothing.
     */
    @Override
    public void h(g_2 billingResult, List<j> list) {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        // Stored in the field so that k can report it later.
        responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        Log.d(TAG, "onPurchasesUpdated: responseCode:" + responseCode + ",debugMessage" + debugMessage);

        switch (responseCode) {
            case -2: // feature not supported
                Log.i(TAG, "onPurchasesUpdated: The feature is not supported");
                break;
            case 1: // user canceled
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case 5: // developer error
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case 7: // item already owned
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");

                break;
            case 8: // item not owned
                Log.i(TAG, "onPurchasesUpdated: The user does not own this item");
                break;
            case 0: // ok
                // A null list is still forwarded to processPurchases rather than dropped.
                if (list == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    SubscriptionBilling.processPurchases(billingClient, null, this);
                } else {
                    // hasPurchases only becomes true here; an empty list leaves it as it was.
                    if (list.size() > 0) {
                        hasPurchases = true;
                    }
                    SubscriptionBilling.processPurchases(billingClient, list, this);
                }
                break;
        }
    }

    /**
     * Reports to the server through ServerReportTask, passing the field responseCode from h and
     * this call's own result code. The flag is false on failure and true on success.
     */
    @Override
    public void k(g_2 billingResult) {
        // Returns early unless developerPayload holds this class's simple name, as onCreate sets
        // it.
        if (!SubscriptionBilling.developerPayload.equals(MainActivity.class.getSimpleName())) {
            return;
        }

        // This local shadows the field; the field keeps the code from h.
        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        Log.d(TAG, "onAcknowledgePurchaseResponse: responseCode:" + responseCode + ",debugMessage" + debugMessage);


        // Failure needs both a non-zero code and no purchases. For example, code 6 with
        // hasPurchases true still counts as success.
        if (billingResult.a != 0 && !this.hasPurchases) {

            SubscriptionBilling.ServerReportTask serverReportTask =
                    new SubscriptionBilling.ServerReportTask(this, this.responseCode, responseCode, false);
            serverReportTask.execute(new Void[0]);
        } else {
            SubscriptionBilling.ServerReportTask serverReportTask =
                    new SubscriptionBilling.ServerReportTask(this, this.responseCode, responseCode, true);
            serverReportTask.execute(new Void[0]);

            // Success persists the subscription, turns ads off for the process and restarts the
            // app flow from SplashScreen, ending this activity.
            SubscriptionBilling.setSubscribed(this, true);
            InterstitialManager.adsDisabled = true;
            Intent intent = new Intent(this, SplashScreen.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow).setDrawerLayout(drawer);
        FrameLayout adContainer = findViewById(R.id.adViewBottom);
        LinearLayout purchaseLayout = findViewById(R.id.iapBottom);
        // A subscriber gets no ad container, purchase bar or purchase image, and interstitials are
        // turned off through the static flag.
        isPurchased = SubscriptionBilling.isSubscribed(MainActivity.this);
        if (isPurchased) {
            adContainer.setVisibility(View.GONE);
            purchaseLayout.setVisibility(View.GONE);
            InterstitialManager.adsDisabled = true;
            findViewById(R.id.imgPurcahse).setVisibility(View.GONE);
        } else {
            // tier1 users see the purchase bar, and native ads load with no container. Other tiers
            // show native ads in the bottom container instead of the purchase bar.
            String tier = AppPrefs.getTier(this);
            if (tier.equals("tier1")) {
                adContainer.setVisibility(View.GONE);
                purchaseLayout.setVisibility(View.VISIBLE);
                NativeAdHelper.loadNativeAds(this, null, 3);
            } else {
                NativeAdHelper.loadNativeAds(this, adContainer, 3);
                adContainer.setVisibility(View.VISIBLE);
                purchaseLayout.setVisibility(View.GONE);
            }
        }

        restoreLayout = findViewById(R.id.layoutRestore);

        // The restore link always shows, even for subscribers; its text is HTML taken from a
        // string resource.
        restoreLayout.setVisibility(View.VISIBLE);
        restoreText = findViewById(R.id.txtRestore);
        String text = getString(R.string.txt_click_here_to_restore_purchases);
        Spanned result;
        // API 24 and up need the flag overload; older levels only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(text);
        }
        restoreText.setText(result);
        restoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscriptionBilling.restorePurchase(MainActivity.this);
            }
        });

        // The splash screen counts each launch and hands the number on.
        launchCount = getIntent().getIntExtra("launchNumber", 0);

        // Because the query runs after a three-second delay, billingClient has already been
        // created below by the time the lambda reads it.
        new Handler().postDelayed(() -> {
            SubscriptionBilling.queryActivePurchases(billingClient, MainActivity.this, MainActivity.this,
                    new MainBillingHook(MainActivity.this));
        }, 3000);

        // This must be set before billingClient can deliver results, since k ignores any result
        // while the payload names another class.
        SubscriptionBilling.developerPayload = MainActivity.class.getSimpleName();
        billingClient = new d.a.a.a.d_2(true, this, this);

        billingClient.b(new MainSubscriptionListener(this));

        if(InterstitialManager.isReady(getApplication())){
            InterstitialManager.show(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 384) {

            // Only request 384 is handled here, and only the write permission is checked for the
            // grant.
            boolean allGranted = checkCallingOrSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;

            if (allGranted) {
                if (requestCode == 384) {
                    pickImages();
                }
            } else {

                // A denied request leaves an indefinite snackbar whose action opens this app's
                // system settings page, where storage access can be granted by hand.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.parent_layout),
                        R.string.permissions_not_granted_rw, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings(MainActivity.this);
                    }
                });
                snackbar.show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * On Slide show click view.
     *
     * @param v the v
     */
    public void onSlideShowClick(View v) {
        // On API 29 and up the permission checks are skipped and the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pickImages();
        } else {
            boolean allGranted = false;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                allGranted = true;
            }

            // There are three paths below API 29. If both permissions are granted, the picker
            // opens. If a rationale is due, a snackbar shows whose StoragePermissionClickListener
            // gets code 384. Otherwise both permissions are requested under 384, and the answer
            // arrives in onRequestPermissionsResult.
            if (allGranted) {
                pickImages();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Snackbar snackbar = Snackbar.make(findViewById(R.id.parent_layout),
                        R.string.permissions_not_granted_rw, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.done, new StoragePermissionClickListener(this, 384));
                snackbar.show();

            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 384);
            }

        }
    }

    /**
     * <p/>
     * Opens the app settings menu.
     *
     * @param activity The activity used to open the settings screen.
     */
    public static void openAppSettings(Activity activity) {
        // The package uri built from this app's name opens its details page; NEW_TASK lets the
        // settings screen start in its own task.
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(settingsIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Canceled or failed results go straight to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == 384) {
                // A single picked image comes as the data uri alone; it is passed on as ClipData
                // like a multiple pick.
                if (data != null && data.getClipData() == null && data.getData() != null) {
                    data.setClipData(ClipData.newRawUri("", data.getData()));
                }
                // ResizeOrganizeActivity receives the images only through ClipData, so a result
                // with neither clip data nor a data uri starts nothing.
                if (data != null && data.getClipData() != null) {
                    Intent intent = new Intent(MainActivity.this, ResizeOrganizeActivity.class);
                    intent.setClipData(data.getClipData());
                    startActivity(intent);
                }

            } else if (requestCode == 2001) {
                // This is the result of IAPScreen, started by onPurchaseClick; purcaseType holds
                // either a product id or the word restore.
                if (data != null) {
                    String purchase = data.getStringExtra("purcaseType");
                    // Without the extra, the weekly subscription id is bought, the same id that
                    // onStartFreeTrial uses.
                    if (purchase == null) {
                        purchase = "musicshow.subscription.weekly01";
                    }
                    // If billingClient is null, the choice is dropped.
                    if (billingClient != null) {
                        if (purchase.equals("restore")) {
                            SubscriptionBilling.restorePurchase(MainActivity.this);
                        } else {
                            SubscriptionBilling.launchBillingFlow(billingClient, MainActivity.this,
                                    purchase);
                        }
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu be displayed.
        return true;
    }

    /**
     * The click handlers from here on each start an activity: a browser page, the purchase screen
     * under 2001, or a billing flow.
     */
    public void onPrivacy(View view) {
        Intent httpIntent = new Intent(Intent.ACTION_VIEW);
        httpIntent.setData(Uri.parse("https://www.studio.example/privacy1android.html"));
        startActivity(httpIntent);
    }

    public void onPurchaseClick(View view) {

        Intent iapScreen = new Intent(this, IAPScreen.class);
        startActivityForResult(iapScreen, 2001);
    }

    public void onStartFreeTrial(View v) {
        // Starts the weekly subscription purchase directly, without going through IAPScreen.
        SubscriptionBilling.launchBillingFlow(billingClient, MainActivity.this,
                "musicshow.subscription.weekly01");
    }

    public void onTerms(View view) {


        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/iosterms.html"));

        startActivity(browse);
    }

    public void onUnsubscribe(View view) {
        // Opens a web help page about managing subscriptions in the browser.
        Intent httpIntent = new Intent(Intent.ACTION_VIEW);
        httpIntent.setData(Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid"));
        startActivity(httpIntent);
    }
}
