/*
 * Declares the single failure call, which takes its error as a Parcel.
 */
package ads.internal;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * The remote side told when a native ad fails to load.
 */
public interface NativeAdLoadCallback extends AdRemoteInterface {
    void onFailure(Parcel error) throws RemoteException;
}
