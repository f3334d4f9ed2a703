/*
 * When SKU details finish loading, shows the stored weekly subscription price in the share
 * screen's weekly charge text view.
 */
package app.ui.activity;

import android.util.Log;
import android.widget.TextView;

import app.billing.SkuDetailsCallback;
import app.billing.SubscriptionBilling;

import com.km.musicslideshow.R;
import com.km.musicslideshow.ShareActivity;

public class ShareSkuLoadedListener implements SkuDetailsCallback {
    public final ShareActivity activity;

    public ShareSkuLoadedListener(ShareActivity a) {
        this.activity = a;
    }

    @Override
    public void onComplete() {
        Log.e(ShareActivity.TAG, "onSkuLoaded : updating IAP charges in UI");
        TextView chargeText = activity.findViewById(R.id.text_view_weekly_charge);
        // onComplete receives no data, so the price is read back from storage by SKU id.
        chargeText.setText(String.format(activity.getString(R.string.then_price_weekly),
                SubscriptionBilling.getStoredPrice(activity, "musicshow.subscription.weekly01")));
    }
}
