/*
 * Wraps a remote native ad and, in the constructor, copies its images, icons and main image into
 * local wrappers. Each remote read sits in its own try block, so a RemoteException in one is
 * logged and the later reads still run. A failed read leaves its list empty or partly filled, or
 * leaves mainImage null.
 */
package ads.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sdk.vendor.platform.services.api.PlaybackController;
import sdk.vendor.platform.services.api.bridge.client.AdIcon;
import sdk.vendor.platform.services.api.bridge.client.IconSource;
import sdk.vendor.platform.services.api.bridge.client.IconSourceStub;
import sdk.vendor.platform.services.api.nativead.NativeAdBase;

public final class NativeAdAdapter extends NativeAdBase {

    /**
     * Filled only by the constructor, in the order the delegate returns images; entries that
     * cannot be converted are dropped and leave no gap.
     */
    public final List<AdImage> images = new ArrayList<>();
    public final PlaybackController videoController = new PlaybackController();
    public final List<AdIcon> icons = new ArrayList<>();

    public final AdImage mainImage;
    public final RemoteNativeAd delegate;

    public NativeAdAdapter(RemoteNativeAd delegate) {
        this.delegate = delegate;
        NativeAdImage imgContainer;

        try {
            List imageObjects = delegate.getImages();
            if (imageObjects != null) {
                // Entries that are not IBinder objects are skipped silently.
                for (Object object : imageObjects) {
                    imgContainer = null;
                    if (object instanceof IBinder) {
                        IBinder ibinder = (IBinder) object;
                        if (ibinder != null) {
                            // A local object is used directly when the binder lives in this
                            // process; otherwise calls go through a proxy over the binder.
                            IInterface iInterface = ibinder.queryLocalInterface(NativeAdImage.DESCRIPTOR);
                            if (iInterface instanceof NativeAdImage)
                                imgContainer = (NativeAdImage)iInterface;
                            else
                                imgContainer = new NativeAdImageProxy(ibinder);
                        }
                    }
                    if (imgContainer != null)
                        images.add( new AdImage(imgContainer) );
                }
            }
        } catch (RemoteException e) {
            AdLog.error("", e);
        }

        try {
            List iconObjects = this.delegate.getIcons();
            if (iconObjects != null) {
                for (Object object : iconObjects) {
                    IconSource iconSource = null;
                    if (object instanceof IBinder) {
                        // The stub converts the binder to an IconSource; a null result is not
                        // added.
                        iconSource = IconSourceStub.asInterface((IBinder) object);
                    }
                    if (iconSource != null)
                        icons.add( new AdIcon(iconSource) );
                }
            }
        } catch (RemoteException e) {
            AdLog.error("", e);
        }


        AdImage image = null;
        try {
            NativeAdImage mainImageSource = this.delegate.getMainImage();
            image = (mainImageSource != null) ? new AdImage(mainImageSource) : null;
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
        // Assigned once here because the field is final; it stays null if the call failed or
        // returned nothing.
        this.mainImage = image;

        try {
            if (this.delegate.getDetails() != null)
                new AdDetails(this.delegate.getDetails());
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
    }

}
