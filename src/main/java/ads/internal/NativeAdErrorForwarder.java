/*
 * Passes a native ad load failure, converted to its parcel form, to the stored load callback,
 * logging rather than rethrowing any RemoteException.
 */
package ads.internal;

import android.os.RemoteException;

import sdk.vendor.platform.services.api.AdFailureInfo;
import sdk.vendor.platform.services.api.mediation.AdLoadFailureListener;

final public class NativeAdErrorForwarder implements AdLoadFailureListener {

    public final NativeAdLoadCallback adapterListener;

    @Override
    public void onAdFailedToLoad(AdFailureInfo loadAdError) {
        try {
            // Only the parcel form is sent; the code and message are not passed separately.
            this.adapterListener.onFailure(loadAdError.toParcel());
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
    }

    public NativeAdErrorForwarder(NativeAdLoadCallback adapterListener, MediationAdCallback adCallbackProxy) {
        this.adapterListener = adapterListener;
    }

}
