/*
 * Ties a MainActivity to the SubscriptionBilling purchase-listener type, adding no behavior beyond
 * storing that activity.
 */
package app.ui.activity;

import app.billing.SubscriptionBilling;

import com.km.musicslideshow.MainActivity;

public class MainBillingHook implements SubscriptionBilling.PurchaseListener {
    public final MainActivity activity;

    public MainBillingHook(MainActivity activity) {
        this.activity = activity;
    }

}
