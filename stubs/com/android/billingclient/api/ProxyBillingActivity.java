// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package com.android.billingclient.api;

import android.app.Activity;

/** The activity a buy flow is shown through; the unpaid store never opens one. */
public class ProxyBillingActivity extends Activity {
}
