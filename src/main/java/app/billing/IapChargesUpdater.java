/*
 * Refreshes the IAP screen's price labels once SKU details finish loading; onComplete posts
 * updatePriceLabels to the screen's UI thread through runOnUiThread.
 */
package app.billing;

import android.util.Log;

import com.km.musicslideshow.iap.IAPScreen;

public class IapChargesUpdater implements SkuDetailsCallback
{
	public final IAPScreen screen;

	public IapChargesUpdater(IAPScreen screen) {
		this.screen = screen;
	}

	@Override public void onComplete() {
		Log.e(IAPScreen.TAG,"onSkuLoaded : updating IAP charges in UI");
		screen.runOnUiThread(new Runnable() {
			@Override public void run() {
				IAPScreen.updatePriceLabels(screen);
			}
		});
	}
}
