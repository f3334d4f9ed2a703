/*
 * When a is called, asks SubscriptionBilling to query SKU details with the activity's
 * billingClient and routes completion to a MainSkuLoadedListener; b does nothing.
 */
package app.ui.activity;

import app.billing.SubscriptionBilling;

import com.km.musicslideshow.MainActivity;

import d.a.a.a.e_2;
import d.a.a.a.g_2;

public class MainSubscriptionListener implements e_2 {
    public final MainActivity activity;

    public MainSubscriptionListener(MainActivity a) {
        this.activity = a;
    }

    @Override
    public void a(g_2 result) {
        SubscriptionBilling.querySkuDetails(activity.billingClient, activity, new MainSkuLoadedListener(activity));
    }

    @Override
    public void b() {}
}
