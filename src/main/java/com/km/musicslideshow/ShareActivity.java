/*
 * Plays a finished video on a loop, lets the user send that video file to other apps, and chooses
 * between ads and an upgrade banner based on subscription state. onCreate builds the player and
 * reads the video path and crop mode from the launching intent. It then picks the bottom layout,
 * opens a billing connection, and either shows an interstitial or asks for an in-app review. The
 * pause, resume, stop and destroy callbacks reach that same player through playerView, so they
 * depend on onCreate having attached it. The billing callbacks share fields: h records
 * billingResponseCode and hasPurchases, and k later reads both to report the outcome and, on
 * success, mark the user subscribed and restart at the splash screen.
 */
package com.km.musicslideshow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewInfo;

import d.a.a.a.j;
import d.a.a.a.l;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import app.ui.activity.ShareLayoutListener;
import app.ui.activity.ShareSubscriptionListener;
import app.billing.SubscriptionBilling;
import app.ads.InterstitialManager;
import app.ads.NativeAdHelper;
import app.util.AppPrefs;

import java.io.File;
import java.util.List;

public class ShareActivity extends AppCompatActivity implements l, d.a.a.a.b_2 {
    /**
     * Filled from the "crop_mode" extra in onCreate; it stays null when the activity is started
     * without extras.
     */
    public String cropMode;
    /**
     * Created in onCreate with this activity passed as both callback targets. h hands it on to
     * processPurchases and onStartFreeTrial launches purchases through it, so both need onCreate
     * to have run first.
     */
    public d.a.a.a.c_2 billingClient;
    /**
     * Last response code recorded by h. k forwards it to ServerReportTask next to its own code, so
     * it reads 0, the int default, if h never ran.
     */
    public int billingResponseCode;
    /**
     * A snapshot taken once in onCreate that decides which bottom layout is shown; nothing in this
     * class refreshes it afterwards.
     */
    public boolean isSubscribed;
    public static final String TAG = ShareActivity.class.getSimpleName();
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
/**
 * After onCreate this is the only route to the player: onPause, onResume, onStop and onDestroy all
 * reach it through getPlayer(), which is null if the extras branch never attached it.
 */
public PlayerView playerView;
/**
 * Filled from the "videopath" extra and used both as the playback URI and as the file that every
 * share handler sends. While it is null, each handler returns without doing anything.
 */
public String videoPath;
    public ImageView arrowView;
    /**
     * Becomes true only when h receives a successful, non-empty purchase list, and nothing resets
     * it. In k it turns a failed acknowledgement into the success branch.
     */
    public boolean hasPurchases;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title text is wrapped in a font tag so the action bar draws it in white over the
        // gradient background set below.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.share_label_video)+ "</font>"));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_bg));
arrowView=findViewById(R.id.iv_arrow);
        // The player is built on every launch, but it is attached to playerView and given media
        // only inside the extras branch below.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // Create a new LoadControl.
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // Create the player.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this,
                renderersFactory,
                trackSelector,
                new DefaultMediaSourceFactory(new DefaultDataSourceFactory(this),new DefaultExtractorsFactory()),
                loadControl,
                DefaultBandwidthMeter.getSingletonInstance(this),
                new AnalyticsCollector(Clock.DEFAULT))
                .setUseLazyPreparation(true)
                .setClock(Clock.DEFAULT)
                .setLooper(Util.getCurrentOrMainLooper())
        .build();

        playerView= findViewById(R.id.video_view_morph);
// Without extras, videoPath and cropMode stay null, nothing is played, and the share actions are
// inert.
if(getIntent()!=null&&getIntent().getExtras()!=null) {
videoPath=    getIntent().getExtras().getString("videopath");
    cropMode = getIntent().getExtras().getString("crop_mode");
    final RelativeLayout relativeLayout = findViewById(R.id.rl_share);
    // ShareLayoutListener receives the root layout and runs whenever a layout pass happens on that
    // view tree, so its work waits until the views have been measured.
    relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ShareLayoutListener(this,relativeLayout));


    Uri uri = Uri.parse(videoPath);

    playerView.setPlayer(player);

        String appName = getString(R.string.app_name);
        String versionName = "?";
        // If this package's own info cannot be looked up, the exception is swallowed and
        // versionName keeps "?", so the user agent still builds.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Produces app name, a slash, the version name, then the OS release in parentheses and the
        // player library tag; this string is sent by the data source factory below.
        String userAgent = appName + '/' + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.12.0";

        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, userAgent);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

        // A progressive source reads the single file directly, with the default load error policy
        // deciding retries; prepare then replaces whatever media the builder's own factory would
        // have supplied.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).createMediaSource(MediaItem.fromUri(uri));
            player.prepare(mediaSource);

            // Playback starts as soon as the player is ready, the on-screen controls stay hidden,
            // and the single item repeats forever; onPause and onResume later toggle this
            // play-when-ready flag.
            player.setPlayWhenReady(true);
            playerView.setUseController(false);
            // repeat the video in a loop
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
}
    final FrameLayout adViewBottomLayout =
            findViewById(R.id.adViewBottom);
    final Animation animSlideUp =
            AnimationUtils.loadAnimation(getApplicationContext(
            ), R.anim.slide_up);
    // load animation
    arrowView.startAnimation(animSlideUp);
    final FrameLayout adContainer = findViewById(R.id.adViewBottom);
    final LinearLayout iapbottomLayout = findViewById(R.id.iapBottom);
    // Three outcomes: subscribers see neither the ad container nor the upgrade bar;
    // non-subscribers on tier "tier1" see only the upgrade bar; any other tier sees a native ad
    // loaded into the container.
    isSubscribed = SubscriptionBilling.isSubscribed(this);
    if (isSubscribed) {
        adContainer.setVisibility(View.GONE);
        iapbottomLayout.setVisibility(View.GONE);
    } else {
        String tier = AppPrefs.getTier(this);
        if (tier.equals("tier1")) {
            adContainer.setVisibility(View.GONE);
            iapbottomLayout.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            iapbottomLayout.setVisibility(View.GONE);
            NativeAdHelper.showNextAd(adContainer,this);
        }
    }
    // k ignores acknowledgement results unless this shared static still holds this class's simple
    // name. If another screen sets it afterwards, this activity stops reacting to k.
    SubscriptionBilling.developerPayload = ShareActivity.class.getSimpleName();




    // This activity is passed twice, so h and k here receive the client's callbacks. The
    // connection itself is started with ShareSubscriptionListener on the next line.
    billingClient = new d.a.a.a.d_2(true, ShareActivity.this, ShareActivity.this);
    // perform connection
    billingClient.b(new ShareSubscriptionListener(this));
        // Exactly one prompt per launch: an interstitial when one is ready, otherwise an in-app
        // review request.
        if(InterstitialManager.isReady(getApplication())){
            InterstitialManager.show(this);
        }else {
            // ask for an in-app review when no interstitial is shown
            Context applicationContext = getApplicationContext();
            // Falls back to the activity itself if no application context is available, so the
            // review manager always gets a context.
            Context context = applicationContext == null ? this : applicationContext;
            ReviewManager reviewManager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            // The request runs asynchronously, and launchReviewFlow is called with the finished
            // task whether it succeeded or failed.
            request.addOnCompleteListener(task -> launchReviewFlow(reviewManager, task));
        }

}

    @Override
    public void onPause() {
        // Only a spherical GL surface needs its own pause call; for any other surface type just
        // playback is paused.
        if(playerView!=null){
            final View surfaceView = playerView.getVideoSurfaceView();
            if (surfaceView instanceof SphericalGLSurfaceView) {
                ((SphericalGLSurfaceView)surfaceView).onPause();
            }
            // the video and its sound stop while the screen is away; onResume plays them again
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().setPlayWhenReady(false);
            }
        }
        // The player and surface are paused before the superclass call, mirroring onResume, which
        // also acts before calling super.
        super.onPause();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share_screen, menu);
        // Each share entry is visible only when its target package is installed, checked again
        // every time the menu is built. This keeps the entries matched to the handlers that pin
        // intents to those packages.
        if(menu!=null){
            if(isPackageInstalled("com.facebook.katana")){
                menu.findItem(R.id.share_facebook).setVisible(true);
            }else {
                menu.findItem(R.id.share_facebook).setVisible(false);
                    }
            if(isPackageInstalled("com.whatsapp")){
                menu.findItem(R.id.share_whatsapp).setVisible(true);
            }else {
                menu.findItem(R.id.share_whatsapp).setVisible(false);
                    }
            if(isPackageInstalled("com.instagram.android")){
                menu.findItem(R.id.share_insta).setVisible(true);
            }else {
                menu.findItem(R.id.share_insta).setVisible(false);
                    }
            if(isPackageInstalled("com.snapchat.android")){
                menu.findItem(R.id.share_snap).setVisible(true);
            }else {
                menu.findItem(R.id.share_snap).setVisible(false);
                    }
            if(isPackageInstalled("com.twitter.android")){
                menu.findItem(R.id.share_twitter).setVisible(true);
            }else {
                menu.findItem(R.id.share_twitter).setVisible(false);
                    }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true when package info can be read. Any exception, including NameNotFoundException,
     * counts as not installed.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    @Override
    public void onResume() {
        if(playerView!=null){
            final View surfaceView = playerView.getVideoSurfaceView();
            // Resumes the spherical GL surface that onPause paused and restarts playback; the
            // repeat mode set in onCreate still applies.
            if (surfaceView instanceof SphericalGLSurfaceView) {
                ((SphericalGLSurfaceView)surfaceView).onResume();
            }
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().setPlayWhenReady(true);
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Only the GL surface is paused here; playback itself was already paused by onPause, and
        // the player is released later in onDestroy.
        if(playerView!=null){
            final View surfaceView = playerView.getVideoSurfaceView();
            if (surfaceView instanceof SphericalGLSurfaceView) {
                ((SphericalGLSurfaceView)surfaceView).onPause();
            }
        }
        super.onStop();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Returns to MainActivity and clears the activities above it in its task, then finishes
        // this screen.
        if (itemId == R.id.action_home) {
            Intent homeIntent = new Intent(ShareActivity.this, MainActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
        } else if (itemId==R.id.share_whatsapp){
            // The share handlers are called with a null view; none of them reads the view
            // argument, so this is safe for them.
            onWhatsappClick(null);
        }else if (itemId==R.id.share_facebook){
            onFbClick(null);
        }else if (itemId==R.id.share_twitter){
            onTwitterClick(null);
        }else if (itemId==R.id.share_insta){
            onInstaClick(null);
        }else if (itemId==R.id.share_snap){
            onSnapchatClick(null);
        }else if (itemId==R.id.share_all){
            onShareClick(null);
        }else if (itemId == android.R.id.home) {
            // Goes through onBackPressed, so pressing the toolbar's up arrow can also show an
            // interstitial.
            onBackPressed();
        }

        // Every branch still falls through to the superclass result, even after finish().
        return super.onOptionsItemSelected(item);
    }

    /**
     * Common pattern for the targeted share handlers. It wraps videoPath in a content URI from the
     * "<package>.fileprovider" authority, grants read access, and lists the activities that accept
     * the send intent. It then pins the intent to the first one whose package starts with the
     * target prefix. If none match, the intent stays unpinned and the system chooses who receives
     * it. Any exception, such as a path outside the provider's configured roots, is printed and
     * the share is silently dropped. This variant attaches no text extra.
     */
    public void onWhatsappClick(View view) {
        if(videoPath!=null){
            try {
                final File newFile = new File(videoPath);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", newFile);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                share.setType("video/*");
                PackageManager pm = getPackageManager();
                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.whatsapp")) {
                        share.setPackage(info.activityInfo.packageName);
                        break;
                    }
                }

                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as onWhatsappClick, but it adds an "app prefix : app name" line with a store
     * listing link as text before choosing the target package.
     */
    public void onSnapchatClick(View view) {
        if(videoPath!=null){
            try {
                final File newFile = new File(videoPath);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", newFile);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_activity_shared_via_app_prefix)+" : "+getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                share.setType("video/*");
                PackageManager pm = getPackageManager();
                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.snapchat.android")) {
                        share.setPackage(info.activityInfo.packageName);
                        break;
                    }
                }

                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the other targeted shares, but each resolved entry is tested against two
     * package prefixes in turn. The first entry in query order that matches either one wins.
     */
    public void onFbClick(View view) {
    if(videoPath!=null){
        try {
            final File newFile = new File(videoPath);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", newFile);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_activity_shared_via_app_prefix)+" : "+getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            share.setType("video/*");
            PackageManager pm = getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    share.setPackage(info.activityInfo.packageName);
                    break;
                }
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.orca")) {
                    share.setPackage(info.activityInfo.packageName);
                    break;
                }
            }


            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    }

    /**
     * Same text, stream and pinning flow as onFbClick, with a single package prefix to match.
     */
    public void onTwitterClick(View view) {
        if(videoPath!=null){
                            try {
                                final File newFile = new File(videoPath);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri contentUri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", newFile);
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                share.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_activity_shared_via_app_prefix)+" : "+getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

                                share.putExtra(Intent.EXTRA_STREAM, contentUri);

                                share.setType("video/*");
                                PackageManager pm = getPackageManager();
                                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
                                for (ResolveInfo info : resInfo) {
                                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                                        share.setPackage(info.activityInfo.packageName);
                                        break;
                                    }
                                }


                                startActivity(share);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
        }
    }

    /**
     * Same flow as onTwitterClick, pinned to the first activity whose package matches its prefix.
     */
    public void onInstaClick(View view) {
        if(videoPath!=null){
                            try {

                                final File newFile = new File(videoPath);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri contentUri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", newFile);
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                share.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_activity_shared_via_app_prefix)+" : "+getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

                                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                                share.setType("video/*");
                                PackageManager pm = getPackageManager();
                                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
                                for (ResolveInfo info : resInfo) {
                                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.instagram.android")) {
                                        share.setPackage(info.activityInfo.packageName);
                                        break;
                                    }
                                }

                                startActivity(share);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
        }
    }

    /**
     * Sends the same stream and text as the targeted handlers, but without pinning a package, so
     * the system decides which app handles it. The path is logged at error level on every call,
     * including when it is null.
     */
    public void onShareClick(View view) {
        Log.e("Share",""+videoPath);
        if(videoPath!=null){
            try {

                final File newFile = new File(videoPath);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", newFile);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_activity_shared_via_app_prefix)+" : "+getString(R.string.app_name)+" https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                share.setType("video/*");
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player exists here only if onCreate attached it; it is stopped and then released so
        // its decoders and surface are freed.
        if(playerView!=null && playerView.getPlayer()!=null) {

            playerView.getPlayer().stop();

            playerView.getPlayer().release();

        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown if it is ready, and the back navigation is dispatched straight
        // afterwards in either case.
        if(InterstitialManager.isReady(getApplication())){
            InterstitialManager.show(ShareActivity.this);
        }
        getOnBackPressedDispatcher().onBackPressed();
    }



    /**
     * h takes a result object and a purchase list. A null result is logged and returns before any
     * field changes. Otherwise the result's code is stored in billingResponseCode for k. Only code
     * 0 passes purchases to processPurchases, and a null list is passed on as null. Code 0 with a
     * non-empty list also sets hasPurchases. The other listed codes only log, and unlisted codes
     * do nothing.
     */
    @Override
    public void h(d.a.a.a.g_2 billingResult, List<j> purchases) {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        billingResponseCode = billingResult.a;
        String debugMessage = billingResult.b;
        Log.d(TAG, "onPurchasesUpdated: responseCode:" + billingResponseCode + ",debugMessage" + debugMessage);
        switch (billingResponseCode) {
            case 0:
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    SubscriptionBilling.processPurchases(billingClient, null, this);
                } else {
                    if(purchases.size() > 0){
                        hasPurchases = true;
                    }
                    SubscriptionBilling.processPurchases(billingClient, purchases, this);
                }
                break;
            case 1:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case 7:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case 8:
                Log.i(TAG, "onPurchasesUpdated: The user does not own this item");
                break;
            case -2:
                Log.i(TAG, "onPurchasesUpdated: The feature is not supported");
                break;

            case 5:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys.");

                break;
        }

    }

    /**
     * k returns at once unless developerPayload still names this class. Then ServerReportTask
     * receives h's stored code, this call's code, and a success flag. The flag is false only when
     * this code is non-zero and h saw no purchases. Example: h got code 0 with one purchase, then
     * k gets code 3. hasPurchases is true, so the success branch still runs.
     */
    @Override
    public void k(d.a.a.a.g_2 billingResult) {
        if (!SubscriptionBilling.developerPayload.equals(ShareActivity.class.getSimpleName())) return;

        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        Log.d(TAG, "onAcknowledgePurchaseResponse: responseCode:" + responseCode + ",debugMessage" + debugMessage);
        if (billingResult.a!=0 && !hasPurchases) {
            new SubscriptionBilling.ServerReportTask(ShareActivity.this, billingResponseCode, responseCode, false).execute();
        } else {
            new SubscriptionBilling.ServerReportTask(ShareActivity.this, billingResponseCode, responseCode, true).execute();
            // On success the subscription is persisted and ads are switched off globally.
            // SplashScreen is then started and this activity finishes, so the app is entered again
            // with the new state.
            SubscriptionBilling.setSubscribed(ShareActivity.this, true);
            InterstitialManager.adsDisabled=true;
            startActivity(new Intent(ShareActivity.this, SplashScreen.class));
            finish();
        }
    }

    /**
     * On a failed request only a log line is written and no review UI appears. On success the
     * completion listener cannot tell whether the review dialog was actually shown.
     */
    public void launchReviewFlow(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            Log.v(TAG, "Task successful asking for review");
            ReviewInfo reviewInfo = task.getResult();

            // Ask the user to review the app
            Task<Void> flow = manager.launchReviewFlow(ShareActivity.this, reviewInfo);
            flow.addOnCompleteListener(completedTask -> {
                Log.v(TAG, "ok completed. Don't know if user is shown dialog");
            });
        } else {
            Log.v(TAG, "Error loading review task");
        }
    }

    /**
     * Starts a purchase of the fixed product id through the client created in onCreate. The
     * purchase result comes back through h, and an acknowledgement result through k.
     */
    public void onStartFreeTrial(View view) {
        SubscriptionBilling.launchBillingFlow(billingClient, ShareActivity.this, "musicshow.subscription.weekly01");
    }
}
