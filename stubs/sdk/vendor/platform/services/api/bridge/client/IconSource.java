/* Stand-in for the vendor's ad SDK (not served by any registry): the remote source of an ad icon. */
package sdk.vendor.platform.services.api.bridge.client;

import android.os.IInterface;

public interface IconSource extends IInterface {
    String DESCRIPTOR = "sdk.vendor.platform.services.api.bridge.client.IconSource";
}
