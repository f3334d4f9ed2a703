/* Stand-in for the vendor's ad SDK (not served by any registry): turns a binder into an IconSource. */
package sdk.vendor.platform.services.api.bridge.client;

import android.os.IBinder;
import android.os.IInterface;

public final class IconSourceStub {

    /* the object itself when it lives in this process, else a proxy over the binder */
    public static IconSource asInterface(IBinder binder) {
        if (binder == null)
            return null;
        IInterface local = binder.queryLocalInterface(IconSource.DESCRIPTOR);
        if (local instanceof IconSource)
            return (IconSource) local;
        return new Proxy(binder);
    }

    private static final class Proxy implements IconSource {
        public final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
