/* Stand-in for the vendor's ad SDK (not served by any registry): told when an ad fails to load. */
package sdk.vendor.platform.services.api.mediation;

import sdk.vendor.platform.services.api.AdFailureInfo;

public interface AdLoadFailureListener {
    void onAdFailedToLoad(AdFailureInfo adError);
}
