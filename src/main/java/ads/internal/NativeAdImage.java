/*
 * Defines the getUri call of a native ad image; NativeAdImageProxy sends DESCRIPTOR as its
 * interface token and TRANSACTION_getUri as the call code.
 */
package ads.internal;

import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * An image of a native ad, local or behind a binder (NativeAdImageProxy).
 */
public interface NativeAdImage extends AdRemoteInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.INativeAdImage";
    int TRANSACTION_getUri = IBinder.FIRST_CALL_TRANSACTION;

    Uri getUri() throws RemoteException;
}
