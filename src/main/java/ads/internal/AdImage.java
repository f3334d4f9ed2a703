/*
 * Snapshots an image's Uri at construction: the getUri call runs once, and a RemoteException from
 * it means no AdImage is made.
 */
package ads.internal;

import android.net.Uri;
import android.os.RemoteException;

/**
 * An image of a native ad, read once from its NativeAdImage.
 */
public class AdImage {
    public final NativeAdImage image;
    public final Uri uri;

    public AdImage(NativeAdImage image) throws RemoteException {
        this.image = image;
        this.uri = image.getUri();
    }
}
