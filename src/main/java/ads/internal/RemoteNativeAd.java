/*
 * Declares the calls that fetch a native ad's images, icons, main image and details; the two lists
 * are raw, with their element type left open.
 */
package ads.internal;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

/**
 * A native ad held by the remote side; images and icons come as binders.
 */
public interface RemoteNativeAd extends AdRemoteInterface {
    List getImages() throws RemoteException;

    List getIcons() throws RemoteException;

    NativeAdImage getMainImage() throws RemoteException;

    Bundle getDetails() throws RemoteException;
}
