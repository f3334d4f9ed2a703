/*
 * After SKU details load, writes the stored weekly subscription price into two MainActivity text
 * views, each through its own format string.
 */
package app.ui.activity;

import android.util.Log;
import android.widget.TextView;

import app.billing.SkuDetailsCallback;
import app.billing.SubscriptionBilling;

import com.km.musicslideshow.MainActivity;
import com.km.musicslideshow.R;

public class MainSkuLoadedListener implements SkuDetailsCallback {
    public final MainActivity activity;

    public MainSkuLoadedListener(MainActivity a) {
        this.activity = a;
    }

    @Override
    public void onComplete() {
        Log.e(MainActivity.TAG, "onSkuLoaded : updating IAP charges in UI");

        TextView chargeText = activity.findViewById(R.id.text_view_weekly_charge);
        // onComplete carries no data, so the price is read back from storage by SKU id and fills
        // the format string's single argument.
        chargeText.setText(String.format(activity.getString(R.string.then_price_weekly),
                SubscriptionBilling.getStoredPrice(activity, "musicshow.subscription.weekly01")));

        // statusText is reassigned here, so after this runs the activity's field points at the
        // subscription-info view.
        activity.statusText = activity.findViewById(R.id.tv_subscription_info);
        activity.statusText.setText(String.format(
                activity.getString(R.string.week_subscription_info),
                SubscriptionBilling.getStoredPrice(activity, "musicshow.subscription.weekly01")));
    }
}
