/*
 * Keeps a shared static pool of native ads and hands them out round-robin, one ad view per
 * container.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads once and shows them in turn in the containers the screens hand in.
 */
public class NativeAdHelper {
    public static List<NativeAd> nativeAds = new ArrayList<>();
    public static int nextIndex;

    /**
     * Loads native ads until count are held; when a container is given, one is shown in it.
     */
    public static void loadNativeAds(final Activity activity, final FrameLayout container, int count) {
        if (nativeAds.size() >= count) {
            if (container != null) {
                showNextAd(container, activity);
            }
            return;
        }
        // Asks only for the shortfall: holding 1 with count 3 requests 2 more, and each one that
        // arrives joins the pool.
        NativeAd.load(activity, "native", count - nativeAds.size(), new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                nativeAds.add(nativeAd);
                // Only an empty container takes an arrival, so the first ad to come fills it and
                // the later ones only join the pool.
                if (container != null && container.getChildCount() == 0) {
                    showNextAd(container, activity);
                }
            }
        });
    }

    /**
     * Shows the next loaded native ad in the container, or loads one there when none is loaded.
     */
    public static void showNextAd(FrameLayout container, Activity activity) {
        if (nativeAds.isEmpty()) {
            loadNativeAds(activity, container, 1);
            return;
        }
        // Round-robin over the pool: with 3 ads and nextIndex 4, ad 1 is shown.
        NativeAd nativeAd = nativeAds.get(nextIndex % nativeAds.size());
        nextIndex++;
        // The container holds one ad view at a time.
        container.removeAllViews();
        container.addView(nativeAd.createView(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
