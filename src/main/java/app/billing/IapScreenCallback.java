/*
 * When a receives its result, this starts a SKU details query on the screen's billing client, with
 * an IapChargesUpdater to refresh prices.
 */
package app.billing;

import com.km.musicslideshow.iap.IAPScreen;

import d.a.a.a.e_2;
import d.a.a.a.g_2;

public class IapScreenCallback implements e_2
{
	public final IAPScreen screen;

	public IapScreenCallback(IAPScreen screen) {
		this.screen = screen;
	}

	@Override public void a(g_2 billingResult)
	{
		SubscriptionBilling.querySkuDetails(screen.billingClient, screen, new IapChargesUpdater(screen));
	}
	@Override public void b() {
	}
}
