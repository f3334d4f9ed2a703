/*
 * Forwards getUri across a binder: it writes the interface token, makes a blocking transaction and
 * reads a Uri back from the reply.
 */
package ads.internal;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A NativeAdImage in another process: each call is a transaction on its binder.
 */
public final class NativeAdImageProxy implements NativeAdImage {
    public final IBinder remote;

    public NativeAdImageProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public Uri getUri() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flags 0 makes the call synchronous, so reply is filled by the time transact returns.
            remote.transact(TRANSACTION_getUri, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply, before any result
            // is read.
            reply.readException();
            // A returned Parcelable follows a non-null marker.
            return reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
