/*
 * Robolectric tests for the ad bridge code in this package. One test checks that AdLog splits long
 * messages across the "Ads" and "Ads-cont" tags. Another builds fake local and remote binders to
 * check which images and icons NativeAdAdapter keeps and how it reads them. The last checks the
 * order and the parcel layout in which load failures reach the mediation and native callbacks.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.vendor.platform.services.api.AdFailureInfo;
import sdk.vendor.platform.services.api.bridge.client.IconSource;

@RunWith(RobolectricTestRunner.class)
public class AdsInternalTest {

    @Test
    public void longMessageIsLoggedInChunksUnderAdsThenAdsCont() {
        // Each piece is 4000 characters long, so a+b+"c" is 8001 characters and d is exactly one
        // chunk.
        String a = "a".repeat(4000), b = "b".repeat(4000), d = "d".repeat(4000);
        AdLog.error(a + b + "c");
        AdLog.warn(d);
        List<ShadowLog.LogItem> first = ShadowLog.getLogsForTag("Ads");
        List<ShadowLog.LogItem> cont = ShadowLog.getLogsForTag("Ads-cont");
        // The first 4000 characters of each message go under "Ads" and the rest under "Ads-cont",
        // so the 8001-character error gives one "Ads" entry and two "Ads-cont" entries.
        assertEquals(2, first.size());
        assertEquals(a, first.get(0).msg);
        assertEquals(Log.ERROR, first.get(0).type);
        assertEquals(d, first.get(1).msg); // exactly 4000 characters: one call
        assertEquals(2, cont.size());
        assertEquals(b, cont.get(0).msg);
        assertEquals("c", cont.get(1).msg);
    }

    @Test
    public void remoteNativeAdGivesBinderImagesIconsAndMainImage() {
        Uri localUri = Uri.parse("content://ads/local.png");
        Uri remoteUri = Uri.parse("content://ads/remote.png");
        Uri mainUri = Uri.parse("content://ads/main.png");
        LocalImage local = new LocalImage(localUri);
        Binder localIcon = new Binder();
        IconSource localSource = () -> localIcon;
        // Attaching the interface makes this binder hand out localSource directly, so no proxy is
        // built for it.
        localIcon.attachInterface(localSource, IconSource.DESCRIPTOR);
        Binder remoteIcon = new Binder();
        // The string is not a binder and is expected to be dropped, which leaves two images.
        List images = Arrays.asList(local, remoteImage(remoteUri), "not a binder");
        // The integer is expected to be dropped; remoteIcon has no attached interface, so its
        // source must be a proxy over it.
        List icons = Arrays.asList(localIcon, remoteIcon, 7);

        NativeAdAdapter ad = new NativeAdAdapter(remoteAd(images, icons, new LocalImage(mainUri), false));
        assertEquals(2, ad.images.size());
        assertSame(local, ad.images.get(0).image);
        assertEquals(localUri, ad.images.get(0).uri);
        assertEquals(remoteUri, ad.images.get(1).uri); // read over the binder by NativeAdImageProxy
        assertEquals(2, ad.icons.size());
        assertSame(localSource, ad.icons.get(0).source);
        assertSame(remoteIcon, ad.icons.get(1).source.asBinder());
        assertEquals(mainUri, ad.mainImage.uri);

        // When getIcons throws a RemoteException, the icon list is empty while the images and the
        // main image are still read.
        NativeAdAdapter iconsFailed = new NativeAdAdapter(remoteAd(images, icons, new LocalImage(mainUri), true));
        assertTrue(iconsFailed.icons.isEmpty());
        assertEquals(2, iconsFailed.images.size());
        assertEquals(mainUri, iconsFailed.mainImage.uri);
    }

    @Test
    public void loadFailureReachesCallbacksInOrderAndAsParcel() {
        List<String> calls = new ArrayList<>();
        MediationAdCallback callback = new MediationAdCallback() {
            public void onAdFailedToLoadWithError(Parcel error) { calls.add("error " + read(error)); }
            public void onAdFailedToLoadWithMessage(int code, String message) { calls.add("message " + code + " " + message); }
            public void onAdFailedToLoadWithCode(int code) { calls.add("code " + code); }
            public IBinder asBinder() { return null; }
        };
        AdFailureInfo failure = new AdFailureInfo(3, "No fill", "sdk.vendor");

        new MediationLoadErrorListener(new MediationAdapterHolder(new Object()), callback).onAdFailedToLoad(failure);
        // The mediation callback hears all three forms, in this order: the parcel, then the code
        // and message, then the code alone.
        assertEquals(Arrays.asList("error 3 No fill sdk.vendor", "message 3 No fill", "code 3"), calls);

        calls.clear();
        NativeAdLoadCallback nativeCallback = new NativeAdLoadCallback() {
            public void onFailure(Parcel error) { calls.add("failure " + read(error)); }
            public IBinder asBinder() { return null; }
        };
        new NativeAdErrorForwarder(nativeCallback, callback).onAdFailedToLoad(failure);
        // The native forwarder calls only the native callback's onFailure; the mediation callback
        // added nothing here.
        assertEquals(Arrays.asList("failure 3 No fill sdk.vendor"), calls);
    }

    private static String read(Parcel parcel) {
        // Reads the code, then the message, then the domain, which must be the order the failure
        // was written in.
        return parcel.readInt() + " " + parcel.readString() + " " + parcel.readString();
    }

    /* an image in this process: its binder hands out the image itself */
    private static class LocalImage extends Binder implements NativeAdImage {
        final Uri uri;

        LocalImage(Uri uri) {
            this.uri = uri;
            // With the interface attached, a lookup of the descriptor on this binder returns the
            // image itself.
            attachInterface(this, DESCRIPTOR);
        }

        public Uri getUri() { return uri; }

        public IBinder asBinder() { return this; }
    }

    /* an image in another process: only its binder is seen, and it answers getUri as an AIDL stub does */
    private static Binder remoteImage(Uri uri) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The interface token is checked, and the transaction code is ignored, so any call
                // answers with the uri.
                data.enforceInterface(NativeAdImage.DESCRIPTOR);
                reply.writeNoException();
                // The 1 marks a non-null parcelable ahead of the uri, as a generated stub writes a
                // return value.
                reply.writeInt(1);
                uri.writeToParcel(reply, 0);
                return true;
            }
        };
    }

    private static RemoteNativeAd remoteAd(List images, List icons, NativeAdImage mainImage, boolean iconsFail) {
        return new RemoteNativeAd() {
            public List getImages() { return images; }
            public List getIcons() throws RemoteException {
                if (iconsFail)
                    throw new RemoteException("icons gone");
                return icons;
            }
            public NativeAdImage getMainImage() { return mainImage; }
            public Bundle getDetails() { return new Bundle(); }
            public IBinder asBinder() { return null; }
        };
    }
}
