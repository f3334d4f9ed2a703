/*
 * Forwards an adapter's load failure to a mediation callback, logging the adapter class and the
 * error fields first.
 */
package ads.internal;

import android.os.RemoteException;

import sdk.vendor.platform.services.api.AdFailureInfo;
import sdk.vendor.platform.services.api.mediation.AdLoadFailureListener;

final public class MediationLoadErrorListener implements AdLoadFailureListener {

    public final MediationAdCallback listener;
    public final MediationAdapterHolder adapter;

    @Override
    public void onAdFailedToLoad(AdFailureInfo adError) {
        {
            try {
                AdLog.debug(adapter.adapter.getClass().getCanonicalName() + "failed to load mediation ad: ErrorCode = " + adError.code +
                        ". ErrorMessage = " + adError.message + ". ErrorDomain = " + adError.domain);
                // The failure is reported three ways in this order; a RemoteException from one
                // skips the remaining calls.
                listener.onAdFailedToLoadWithError(adError.toParcel());
                listener.onAdFailedToLoadWithMessage(adError.code, adError.message);
                listener.onAdFailedToLoadWithCode(adError.code);
            } catch (RemoteException e) {
                // Remote failures are only logged, so onAdFailedToLoad never throws
                // RemoteException to its caller.
                AdLog.error("", e);
            }
        }
    }

    public MediationLoadErrorListener(MediationAdapterHolder adapter, MediationAdCallback adCallbackProxy) {
        this.adapter = adapter;
        this.listener = adCallbackProxy;
    }

}
