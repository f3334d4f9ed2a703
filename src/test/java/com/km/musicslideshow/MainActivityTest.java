/*
 * Tests three flows on MainActivity: creating a slideshow from picked images, choosing between a
 * purchase bar and a banner ad from the stored tier or a subscription, and asking for storage
 * access below Android Q. Ad state lives in static fields that outlive each activity, so resetAds
 * clears it before every test. storeTier writes the tier preference before open builds the
 * activity.
 */
package com.km.musicslideshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import app.ads.InterstitialManager;
import app.ads.NativeAdHelper;
import app.billing.SubscriptionBilling;
import com.km.musicslideshow.ui.cropper.ResizeOrganizeActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetAds() {
        // Static fields survive between tests in one JVM, and the subscriber test leaves
        // adsDisabled true, which would hide ads in later tests.
        InterstitialManager.interstitialAd = null;
        InterstitialManager.adsDisabled = false;
        NativeAdHelper.nativeAds.clear();
    }

    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * commit writes synchronously, so the next activity created reads the new tier.
     */
    private void storeTier(String tier) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                .edit().putString("tier", tier).commit();
    }

    @Test
    public void createSlideshowOpensThePickerAndHandsThePickedImagesToTheResizeScreen() {
        ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
        MainActivity activity = open();

        ArrayList<View> buttons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(buttons,
                activity.getString(R.string.main_create_slideshow), View.FIND_VIEWS_WITH_TEXT);
        // Finds the button by its visible text rather than by id.
        buttons.get(0).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picker must allow several images.
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Uri first = Uri.parse("content://media/external/images/media/1");
        Uri second = Uri.parse("content://media/external/images/media/2");
        ClipData clip = ClipData.newRawUri("images", first);
        clip.addItem(new ClipData.Item(second));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The result carries the images as ClipData, the form a picker uses to return several
        // items.
        shadowOf(activity).receiveResult(pick.intent, MainActivity.RESULT_OK, picked);

        // The URIs are passed on to the resize screen in the same order as in the picker's
        // ClipData.
        Intent resize = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResizeOrganizeActivity.class.getName(), resize.getComponent().getClassName());
        assertEquals(2, resize.getClipData().getItemCount());
        assertEquals(first, resize.getClipData().getItemAt(0).getUri());
        assertEquals(second, resize.getClipData().getItemAt(1).getUri());
    }

    @Test
    public void tierOneShowsThePurchaseBarOtherTiersAnAdAndSubscribersNeither() {
        storeTier("tier1");
        MainActivity tierOne = open();
        assertEquals(View.VISIBLE, tierOne.findViewById(R.id.iapBottom).getVisibility());
        assertEquals(View.GONE, tierOne.findViewById(R.id.adViewBottom).getVisibility());

        // The tier is read on each open, so rewriting it and opening a new activity switches the
        // layout; the banner container then holds one ad view.
        storeTier("tier3");
        MainActivity tierThree = open();
        FrameLayout ad = tierThree.findViewById(R.id.adViewBottom);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        assertEquals(View.GONE, tierThree.findViewById(R.id.iapBottom).getVisibility());

        // The stored tier stays tier3 here, so the subscription alone hides both the banner and
        // the purchase bar.
        SubscriptionBilling.setSubscribed(RuntimeEnvironment.getApplication(), true);
        MainActivity subscriber = open();
        assertTrue(subscriber.isPurchased);
        assertEquals(View.GONE, subscriber.findViewById(R.id.adViewBottom).getVisibility());
        assertEquals(View.GONE, subscriber.findViewById(R.id.iapBottom).getVisibility());
        assertEquals(View.GONE, subscriber.findViewById(R.id.imgPurcahse).getVisibility());
        assertTrue(InterstitialManager.adsDisabled);
        assertEquals(View.VISIBLE, subscriber.findViewById(R.id.layoutRestore).getVisibility());
    }

    @Test
    public void belowAndroidQCreateSlideshowAsksForStorageAndOffersSettingsWhenRefused() {
        MainActivity activity = open();
        String[] storage = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to P only around the click and restored in finally, so the rest of
        // this test and later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            activity.onSlideShowClick(null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The request code is the one passed back to onRequestPermissionsResult below.
        assertEquals(384, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Both permissions are denied; idling the main looper lets the resulting snackbar attach
        // to the window so its text can be found.
        activity.onRequestPermissionsResult(384, storage,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> snackbarText = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(snackbarText,
                activity.getString(R.string.permissions_not_granted_rw), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, snackbarText.size());
    }
}
