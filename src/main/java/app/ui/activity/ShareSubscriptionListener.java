/*
 * When a is called, queries SKU details through the ShareActivity's billingClient and hands
 * completion to a ShareSkuLoadedListener; b is left empty.
 */
package app.ui.activity;

import app.billing.SubscriptionBilling;

import com.km.musicslideshow.ShareActivity;

import d.a.a.a.e_2;
import d.a.a.a.g_2;

public class ShareSubscriptionListener implements e_2 {
    public final ShareActivity activity;

    public ShareSubscriptionListener(ShareActivity a) {
        this.activity = a;
    }

    @Override
    public void a(g_2 result) {
        SubscriptionBilling.querySkuDetails(activity.billingClient, activity, new ShareSkuLoadedListener(activity));
    }

    @Override
    public void b() {}
}
