/*
 * Declares three ways a load failure reaches the other side: as a Parcel, as a code with a
 * message, or as a bare code.
 */
package ads.internal;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * The remote side told of a mediation load failure, in three forms.
 */
public interface MediationAdCallback extends AdRemoteInterface {
    void onAdFailedToLoadWithError(Parcel error) throws RemoteException;

    void onAdFailedToLoadWithMessage(int code, String message) throws RemoteException;

    void onAdFailedToLoadWithCode(int code) throws RemoteException;
}
