/*
 * Holds a context and a SkuDetailsCallback, and hands each result and SKU details list it
 * receives, with both, to SubscriptionBilling.handleSkuDetails unchanged.
 */
package app.billing;

import android.content.Context;

import d.a.a.a.g_2;
import d.a.a.a.i;

import java.util.List;

public final class SkuRefreshListener implements i
{
	public final Context context;
	public final SkuDetailsCallback callback;
 
	public SkuRefreshListener(Context context, SkuDetailsCallback callback)
	{
		this.context = context;
		this.callback = callback;
	}
	 
	@Override public final void a(g_2 result, List skuDetails)
	{
		SubscriptionBilling.handleSkuDetails(context, callback, result, skuDetails);
	} 
}
