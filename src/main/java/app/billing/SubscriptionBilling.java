/*
 * Drives one weekly subscription product through the billing client. querySkuDetails requests its
 * details, and handleSkuDetails caches them in productDetailsById and stores price and term in
 * launch_prefs; launchBillingFlow needs that cache before it can build and start a purchase.
 * queryActivePurchases hands owned purchases to processPurchases, which acknowledges them and
 * collects order ids, and then sets the subscribed state. The static fields productId, orderId and
 * productDetailsById carry state between these calls, and ServerReportTask reads them to post a
 * JSON report to reportUrl. Two separate flags exist: "is_purchase_active" in the preferences
 * named after app_name, and "inapppurchase" in launch_prefs, which setSubscribed and isSubscribed
 * use.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.common.collect.ImmutableList;
import app.ui.activity.MainBillingHook;
import com.km.musicslideshow.MainActivity;
import com.km.musicslideshow.R;
import com.km.musicslideshow.SplashScreen;

import d.a.a.a.f0;
import d.a.a.a.f_2;
import d.a.a.a.g0;
import d.a.a.a.g_2;
import d.a.a.a.h0;
import d.a.a.a.h_2;
import d.a.a.a.i0;
import d.a.a.a.j;
import d.a.a.a.k;
import d.a.a.a.m;
import d.a.a.a.o;
import d.a.a.a.p;
import d.a.a.a.q;
import d.a.a.a.t;
import d.a.a.a.y;
import d.d.b.d.e.e.i;
import d.d.b.d.e.e.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SubscriptionBilling {
    /**
     * Only read by ServerReportTask, which adds it to the report when it is non-null.
     */
    public static String developerPayload;
    /**
     * SKU chosen in launchBillingFlow. processPurchases matches purchases against it, and
     * ServerReportTask reports it. While it is null, processPurchases matches nothing.
     */
    public static String productId;
    /**
     * Comma-joined order ids from the latest processPurchases run with a non-null list, or null
     * when none matched.
     */
    public static String orderId;
    /**
     * h_2 entries keyed by their c field, filled by handleSkuDetails on response code 0 and read
     * by launchBillingFlow.
     */
    public static HashMap<String, h_2> productDetailsById;
    // Where ServerReportTask posts; a test points it at this machine.
    public static String reportUrl = "https://server.example/adserver/api/2/inapppurcase";

    static {
        new ArrayList<String>(Arrays.asList(new String[]{"IN"}));
        new ArrayList<String>(Arrays.asList(new String[]{"MXXX"}));
        productDetailsById = new HashMap<String, h_2>();
    }


    /**
     * Builds purchase parameters for the cached weekly subscription and starts the purchase
     * screen. A result that does not start a purchase goes to d_2Client.d: a non-zero response
     * code arrives as a new g_2, and every other failure as one of the y constants picked by the
     * checks below.
     */
    public static void launchBillingFlow(final d.a.a.a.c_2 billingClient, final Activity activity, String productSku) {
        // If already subscribed, mark the profile as subscribed again
        boolean isAlreadyPurchased = activity.getSharedPreferences(activity.getString(R.string.app_name),
                Activity.MODE_PRIVATE).getBoolean("is_purchase_active", false);
        // This flag is read from the app_name preferences, not from the launch_prefs flag that
        // setSubscribed writes. A true value skips the purchase entirely.
        if (isAlreadyPurchased) {
            Log.d("KM", "Already purchased so updating profile");
            setSubscribed(activity, true);
            Toast.makeText(activity, activity.getString(R.string.already_purcahsed), Toast.LENGTH_LONG).show();
            return;
        }

        // Any other SKU returns with no feedback, before productId is updated.
        if(!"musicshow.subscription.weekly01".equals(productSku)){
            return;
        }
        // Set before the cache check, so productId changes even when the next check returns.
        productId = productSku;
        // A missing, empty or incomplete cache also returns silently, so querySkuDetails must
        // first have completed with code 0.
        if(productDetailsById == null || productDetailsById.size() <= 0 || productDetailsById.get(productSku) == null){
            return;
        }
        // Offer token: it is taken first from h_2Params.a(). It is then replaced by the a field of
        // the first g entry when that is non-null, so g's first entry wins whenever it carries
        // one.
        f_2.a.a_2 a = new f_2.a.a_2();
        h_2 h_2Params = productDetailsById.get(productSku);
        a.a = h_2Params;
        if(h_2Params.a() != null){
            a.b = h_2Params.a().a;
        }
        if(productDetailsById.get(productSku).g != null && productDetailsById.get(productSku).g.size() > 0){
            h_2.d_2 d_2Params = (h_2.d_2) productDetailsById.get(productSku).g.get(0);
            if (d_2Params.a != null) {
                a.b = d_2Params.a;
            }
        }
        // Both checks throw NullPointerException to the caller instead of returning, so a cached
        // entry with no offer token from either source stops the launch.
        if (a.a == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (a.b == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
        }

        // Build the flow params for the selected product
        ImmutableList paramsList = ImmutableList.of(new f_2.a(a));
        ArrayList productParamsList = new ArrayList<>(paramsList);
        boolean hasProducts = !productParamsList.isEmpty();
        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        f_2.a firstParams = (f_2.a) productParamsList.get(0);
        // Every entry after the first must share the first entry's d_4 unless it is
        // "play_pass_subs". With the single entry built above, the loop only rejects null.
        for (int index = 0; index < productParamsList.size(); index++) {
            f_2.a params = (f_2.a) productParamsList.get(index);
            if (params == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (index != 0 && !params.a.d_4.equals(firstParams.a.d_4) && !params.a.d_4.equals("play_pass_subs")) {
                throw new IllegalArgumentException("All products should have same ProductType.");
            }
        }
        String packageName = firstParams.a.b();
        // Package names from b() must match, unless either side has type "play_pass_subs".
        for (f_2.a params : (ArrayList<f_2.a>) productParamsList) {
            if (!firstParams.a.d_4.equals("play_pass_subs") && !params.a.d_4.equals("play_pass_subs") && !packageName.equals(params.a.b())) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }
        f_2 build = new f_2();
        // build.a is true only when the first product's b() is non-empty. That value alone is
        // enough to make the extra-params check below require d_2Client.k.
        build.a = hasProducts && !((f_2.a) productParamsList.get(0)).a.b().isEmpty();
        build.b = null;
        build.c = null;
        int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if (hasOldPurchase != 0 && hasExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        f_2.b_2 updateParams = new f_2.b_2();
        updateParams.a = null;
        updateParams.b = 0;
        build.d = updateParams;
        // build.f stays empty, so the SKU-list paths below find no first SKU and the
        // product-details path builds the bundle.
        build.f = new ArrayList<>();
        build.g = false;
        build.e = s.u(productParamsList);

        // Launch the purchase screen through the billing client
        d.a.a.a.d_2 d_2Client = (d.a.a.a.d_2) billingClient;
        g_2 result;
        // Labelled blocks route the exits. break failure jumps to the final d_2Client.d call with
        // result already set. break notReady first sets result to y.j. A started purchase, or a
        // non-zero response code, returns before either.
        failure: {
            notReady: {
                if (d_2Client.a()) {
                    ArrayList skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(build.f);
                    s productDetailsParamsList = build.e;
                    Iterator skuIterator = skuDetailsList.iterator();
                    d.a.a.a.n firstSku = (d.a.a.a.n) (skuIterator.hasNext() ? skuIterator.next() : null);
                    Iterator productIterator = productDetailsParamsList.iterator();
                    f_2.a firstProductParams = (f_2.a) (productIterator.hasNext() ? productIterator.next() : null);
                    if (firstSku != null) {
                        throw null;
                    }
                    // Only the first product supplies sku and skuType, which both request
                    // callables receive.
                    h_2 firstProductDetails = firstProductParams.a;
                    String sku = firstProductDetails.c;
                    String skuType = firstProductDetails.d_4;
                    // Each check below fails with its own y constant when the matching d_2Client
                    // flag is false: h for "subs", k for extra params, o for more than one SKU,
                    // and p for product details.
                    if (skuType.equals("subs") && !d_2Client.h) {
                        i.j("BillingClient", "Current client doesn't support subscriptions.");
                        result = y.l;
                        break failure;
                    }
                    // Extra params count as present when b or c is set, when d.b is non-zero, or
                    // when a or g is true.
                    if ((build.b == null && build.c == null && build.d.b == 0 && !build.a && !build.g ? 0 : 1) != 0 && !d_2Client.k) {
                        i.j("BillingClient", "Current client doesn't support extra params for buy intent.");
                        result = y.f;
                        break failure;
                    }
                    if (skuDetailsList.size() > 1 && !d_2Client.o) {
                        i.j("BillingClient", "Current client doesn't support multi-item purchases.");
                        result = y.m;
                        break failure;
                    }
                    // productDetailsParamsList comes from build.e, so any non-empty product list
                    // needs d_2Client.p.
                    if (!productDetailsParamsList.isEmpty() && !d_2Client.p) {
                        i.j("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        result = y.o;
                        break failure;
                    }
                    Callable callable;
                    // With k set, a bundle of request extras is built and handed to o. Otherwise p
                    // receives only the SKU and its type.
                    if (d_2Client.k) {
                        Bundle bundle = i.d(build, d_2Client.l, d_2Client.q, d_2Client.r, d_2Client.b);
                        if (!skuDetailsList.isEmpty()) {
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            Iterator tokenIterator = skuDetailsList.iterator();
                            if (tokenIterator.hasNext()) {
                                if ((d.a.a.a.n) tokenIterator.next() != null) {
                                    throw null;
                                }
                                throw null;
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (skuDetailsList.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                if (1 < skuDetailsList.size()) {
                                    if ((d.a.a.a.n) skuDetailsList.get(1) != null) {
                                        throw null;
                                    }
                                    throw null;
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        } else {
                            // In the product-details path, every entry adds its offer token and
                            // adds its f token when that is non-empty. Entries after the first
                            // also add their SKU and type. Example: one product gives a one-token
                            // SKU_OFFER_ID_TOKEN_LIST, empty additional lists and no
                            // additionalSkus keys.
                            ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerTokens = new ArrayList<>();
                            for (int index = 0; index < productDetailsParamsList.size(); index++) {
                                f_2.a params = (f_2.a) productDetailsParamsList.get(index);
                                h_2 details = params.a;
                                if (!details.f.isEmpty()) {
                                    skuDetailsTokens.add(details.f);
                                }
                                offerTokens.add(params.b);
                                if (index > 0) {
                                    additionalSkus.add(((f_2.a) productDetailsParamsList.get(index)).a.c);
                                    additionalSkuTypes.add(((f_2.a) productDetailsParamsList.get(index)).a.d_4);
                                }
                            }
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (!additionalSkus.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        }
                        // The product-details path always puts the offer-token list, so it also
                        // requires d_2Client.m, or the result is y.n.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !d_2Client.m) {
                            result = y.n;
                            break failure;
                        }
                        if (firstSku != null) {
                            throw null;
                        }
                        int hasPackageName;
                        // hasPackageName feeds into the version choice below.
                        if (!TextUtils.isEmpty(firstProductParams.a.b())) {
                            bundle.putString("skuPackageName", firstProductParams.a.b());
                            hasPackageName = 1;
                        } else {
                            hasPackageName = 0;
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountName", null);
                        }
                        // When the launching intent carries PROXY_PACKAGE, that package and its
                        // version name go into the bundle. An uninstalled package is recorded as
                        // "package not found".
                        Intent activityIntent = activity.getIntent();
                        if (activityIntent == null) {
                            i.j("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                            String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                            bundle.putString("proxyPackage", proxyPackage);
                            try {
                                bundle.putString("proxyPackageVersion",
                                        d_2Client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                bundle.putString("proxyPackageVersion", "package not found");
                            }
                        }
                        // Takes the first case that holds, in order: p with products gives 17,
                        // then n with a package name gives 15, then l gives 9, else 6. Example: p
                        // false, an empty product list, n true and a package name set give 15.
                        int apiVersion = d_2Client.p && !productDetailsParamsList.isEmpty() ? 17 : d_2Client.n && hasPackageName != 0 ? 15 : d_2Client.l ? 9 : 6;
                        callable = new o(d_2Client, apiVersion, sku, skuType, build, bundle);
                    } else {
                        callable = new p(d_2Client, sku, skuType);
                    }
                    // Runs the callable through d_2Client.g, then waits at most 5000 ms for its
                    // Bundle.
                    Future future = d_2Client.g(callable, 5000L, null, d_2Client.c);
                    try {
                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        int responseCode = i.b(response, "BillingClient");
                        String debugMessage = i.g(response, "BillingClient");
                        // A non-zero code is wrapped together with the debug message and sent to
                        // d_2Client.d directly, returning without reaching the shared exit.
                        if (responseCode != 0) {
                            i.j("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            g_2 errorResult = new g_2();
                            errorResult.a = responseCode;
                            errorResult.b = debugMessage;
                            d_2Client.d(errorResult);
                            return;
                        }
                        // On success, the BUY_INTENT PendingIntent is passed to
                        // ProxyBillingActivity, which the calling activity starts.
                        Intent billingIntent = new Intent(activity, ProxyBillingActivity.class);
                        billingIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                        activity.startActivity(billingIntent);
                    } catch (TimeoutException | CancellationException e) {
                        i.k("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                        result = y.k;
                        break failure;
                    } catch (Exception e) {
                        i.k("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                        break notReady;
                    }
                    return;
                }
            }
            // Reached only through break notReady: either d_2Client.a() was false or an unexpected
            // exception was caught.
            result = y.j;
        }
        // Every failure path ends here, handing its y constant to d_2Client.d.
        d_2Client.d(result);

    }
    public interface PurchaseListener {

    }
    /**
     * Looks up owned "subs" purchases. Through the callback below, it acknowledges them, saves
     * order ids and updates the subscribed state. Does nothing when billingClient.a() is false. A
     * non-null listener must be a MainBillingHook, or the cast throws ClassCastException.
     */
    public static void queryActivePurchases(final d.a.a.a.c_2 billingClient, final Activity activity, final d.a.a.a.b_2 ackListener, final PurchaseListener listener) {
        //Query purchase
        if (billingClient.a()) {
            final k queryPurchasesParams = new k(){
                public void a(g_2 result, List<j> list) {
                    // Acknowledgement and order-id collection run first, over the whole list,
                    // before the matching loop.
                    processPurchases(billingClient, list, ackListener);
                    for (j j_2 : list) {
                        String purchaseOrderId = j_2.a();
                        // Saved for every purchase the loop reaches, each one overwriting the
                        // previously stored order id.
                        saveOrderId(activity, purchaseOrderId);
                        ArrayList<String> products = (ArrayList<String>) j_2.b();
                        // Purchases with purchaseState 4 are skipped. A missing state counts as 1.
                        if (j_2.c.optInt("purchaseState", 1) == 4) {
                            continue;
                        }
                        if(products.size()>0) {
                            // Only the first product id of each purchase is compared, ignoring
                            // case.
                            if ("musicshow.subscription.weekly01".equalsIgnoreCase((String) products.get(0))) {
                                if (listener != null) {
                                    MainBillingHook hook = (MainBillingHook) listener;
                                    Log.d(MainActivity.TAG, "Checking if sub is active current purchase:"
                                            + hook.activity.isPurchased + " , foundActive=" + true);
                                    MainActivity mainActivity = hook.activity;
                                    // isPurchased is a field that setSubscribed does not change.
                                    // When it starts false, the flag is written and the activity
                                    // is also restarted at SplashScreen.
                                    if (!mainActivity.isPurchased) {
                                        setSubscribed(mainActivity, true);
                                        Log.d(MainActivity.TAG, "Subscription is now Active");
                                    }
                                    Log.d(MainActivity.TAG, "Subscription still Active");
                                    Log.d(MainActivity.TAG, "onPostExecute old purchase:"
                                            + hook.activity.isPurchased + ", newPurchase=" + true);
                                    if (!hook.activity.isPurchased) {
                                        Intent intent = new Intent(hook.activity, SplashScreen.class);
                                        intent.setFlags(268468224);
                                        hook.activity.startActivity(intent);
                                        hook.activity.finish();
                                    }
                                }
                                // Returns on the first matching purchase, even when listener is
                                // null, which leaves is_purchase_active untouched.
                                return;
                            }
                        }
                    }
                    // Reached only when no purchase matched. It clears the flag that
                    // launchBillingFlow and restorePurchase read.
                    activity.getSharedPreferences(activity.getString(R.string.app_name),
                            Activity.MODE_PRIVATE).edit().putBoolean("is_purchase_active", false).commit();
                }
            };
            d.a.a.a.d_2 d_2Client = (d.a.a.a.d_2) billingClient;
            g_2 result;

            // When g returns non-null, the method returns without calling the callback here. Every
            // other branch calls it below with result and the list from s.v().
            if (!d_2Client.a()) {
                result = y.j;
            } else if (TextUtils.isEmpty("subs")) {
                i.j("BillingClient", "Please provide a valid product type.");
                result = y.e;
            } else if (d_2Client.g(new t(d_2Client, "subs", queryPurchasesParams), 30000L, new q(queryPurchasesParams), d_2Client.c()) != null) {
                return;
            } else {
                result = d_2Client.e();
            }
            queryPurchasesParams.a(result, s.v());
        }
    }


    /**
     * Requests details for the single weekly "subs" product, with handleSkuDetails processing the
     * result. When d_2Client.g returns non-null, the method returns without calling
     * handleSkuDetails here. Every other branch calls it with an empty list.
     */
    public static void querySkuDetails(d.a.a.a.c_2 billingClient, final Context context,final SkuDetailsCallback callback) {
        final List<String> pList = new ArrayList();
        pList.add("musicshow.subscription.weekly01");

        ArrayList productList = new ArrayList();
        Iterator productIdIterator = pList.iterator();

        while(productIdIterator.hasNext()) {
            String id = (String) productIdIterator.next();
            m.b_2.a productBuilder = new m.b_2.a();
            productBuilder.a = id;
            productBuilder.b = "subs";
            if (id == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            m.b_2 product = new m.b_2(productBuilder);
            productList.add(product);
        }

        m.a paramsBuilder = new m.a();
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        } else {
            // Mixing "inapp" and "subs" throws, but the list built above holds only "subs".
            boolean hasSubs = false;
            boolean hasInApp = false;
            Iterator productIterator = productList.iterator();

            while(productIterator.hasNext()) {
                m.b_2 product = (m.b_2) productIterator.next();
                hasInApp |= product.b.equals("inapp");
                hasSubs |= product.b.equals("subs");
            }

            if (hasInApp && hasSubs) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }

            // The product list is wrapped by s.u into the params that f0 receives along with the
            // listener.
            paramsBuilder.a = s.u(productList);
            m queryProductDetailsParams = new m(paramsBuilder);
            // The listener keeps context and callback, which are read back below on the paths that
            // finish here.
            SkuRefreshListener listener = new SkuRefreshListener(context, callback);
            d.a.a.a.d_2 d_2Client = (d.a.a.a.d_2) billingClient;
            ArrayList<h_2> skuDetails = new ArrayList();
            g_2 result;
            if (!d_2Client.a()) {
                result = y.j;
                skuDetails = new ArrayList();
            } else if (!d_2Client.p) {
                i.j("BillingClient", "Querying product details is not supported.");
                result = y.o;
                skuDetails = new ArrayList();
            } else if (d_2Client.g(new f0(d_2Client, queryProductDetailsParams, listener), 30000L, new g0(listener), d_2Client.c()) != null) {
                return;
            } else {
                result = d_2Client.e();
                skuDetails = new ArrayList();
            }

            handleSkuDetails(listener.context, listener.callback, result, (List) skuDetails);
        }
    }

    /**
     * Code 0 caches every returned entry, stores its price and term, then calls
     * callback.onComplete. Every other code is only logged, so the callback never fires on
     * failure. Code 0 with an empty list still calls onComplete with nothing cached.
     */
    public static void handleSkuDetails(Context context, SkuDetailsCallback callback, g_2 billingResult, List<h_2> skuDetailsList) {
        final int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        switch (responseCode) {
            case 0:
                // Process the result.
                for (h_2 skuDetails : skuDetailsList) {
                    // Keyed by c, the same key launchBillingFlow looks up. A repeated key replaces
                    // the earlier entry.
                    productDetailsById.put(skuDetails.c, skuDetails);
                    // Entries with no g entries are cached but get no stored price or term.
                    int subscriptionLength =  skuDetails.g.size() ;
                    if(subscriptionLength > 0) {

                        // Uses the first pricing phase of the last offer;
                        // may not fit products with several base plans
                        String productId = skuDetails.c;
                        // Example: with g holding three offers, subscriptionLength is 3 and index
                        // 2 is read.
                        h_2.b_2 pricingPhase = ((h_2.d_2) skuDetails.g.get(subscriptionLength - 1)).b.a.get(0);
                        String price = pricingPhase.a;
                        try {
                            SharedPreferences.Editor editor = context.getSharedPreferences("launch_prefs",
                                    Activity.MODE_PRIVATE).edit();
                            // Stored under the bare product id in launch_prefs, where
                            // getStoredPrice reads it. commit writes synchronously, and any error
                            // is only logged.
                            editor.putString(productId, price);
                            editor.commit();
                        } catch (Throwable t) {
                            Log.v("KM", " setPriceInfo ", t);
                        }
                        // Example: "musicshow.subscription.weekly01" gives the key
                        // "musicshow.subscription.weekly01_duration".
                        String durationKey = productId + "_duration";
                        String term = pricingPhase.b;
                        try {
                            SharedPreferences.Editor editor = context.getSharedPreferences("launch_prefs",
                                    Activity.MODE_PRIVATE).edit();
                            editor.putString(durationKey, term);
                            editor.commit();
                        } catch (Throwable t) {
                            Log.v("KM", " setSubscriptionDuration ", t);
                        }
                    }
                }
                callback.onComplete();
                break;
            // Code 1 gets an info log only. The codes below are logged as errors, and unknown
            // codes go to Log.wtf.
            case 1:
                Log.i("KM", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case -1:
                // These codes signal an error; log them.
                Log.e("KM", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                Log.wtf("KM", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }


    /**
     * Copies is_purchase_active from the app_name preferences into the launch_prefs flag and
     * returns it. A true value also shows the already-purchased toast. Unlike launchBillingFlow,
     * it clears the launch_prefs flag when the value is false.
     */
    public static boolean restorePurchase(Activity activity){
        boolean isAlreadyPurchased = activity.getSharedPreferences(activity.getString(R.string.app_name),
                Activity.MODE_PRIVATE).getBoolean("is_purchase_active", false);
        if (isAlreadyPurchased) {
            Log.v("KM", "Already purchased so updating profile during restore");
            setSubscribed(activity, true);
            Toast.makeText(activity, activity.getString(R.string.already_purcahsed), Toast.LENGTH_LONG).show();
            return true;
        } else {
            Log.v("KM", "Cannot restore subscription since it doesn't exist");
            setSubscribed(activity, false);
            return false;
        }
    }

    /**
     * Acknowledges each purchase that needs it. It then joins into orderId the order ids of
     * purchases whose first product equals productId, and logs acknowledgement counts. A null list
     * does nothing and leaves orderId unchanged.
     */
    public static void processPurchases(d.a.a.a.c_2 billingClient, List<j> purchases,d.a.a.a.b_2 mAckListener) {
        Log.d("KM", "processPurchases: " + (purchases != null ? purchases.size() + " purchase(s)" : "with no purchases"));
        if(purchases != null) {
            String pid = productId;
            String orderIds = null;
            for (j purchase : purchases) {

                // Missing fields default to state 1 and acknowledged true, so a purchase lacking
                // "acknowledged" is never acknowledged here.
                int purchaseState = purchase.c.optInt("purchaseState", 1);
                boolean isAcknowledged = purchase.c.optBoolean("acknowledged", true);
                // Every state except 4 counts as purchased, and only those purchases qualify for
                // acknowledgement.
                int purchaseState2 = purchaseState != 4 ? 1 : 2;
                boolean needsAcknowledgement = purchaseState2 == 1 && !isAcknowledged;
                if(needsAcknowledgement)  {
                    // Acknowledge purchase
                    String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    } else {
                        d.a.a.a.a acknowledgePurchaseParams = new d.a.a.a.a();
                        acknowledgePurchaseParams.a = token;
                        g_2 result;
                        d.a.a.a.d_2 d_2Client = (d.a.a.a.d_2) billingClient;
                        // Every rejected case reports to mAckListener.k. When g returns non-null,
                        // nothing is reported here.
                        if (!d_2Client.a()) {
                            result = y.j;
                            mAckListener.k(result);
                        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                            i.j("BillingClient", "Please provide a valid purchase token.");
                            result = y.g;
                            mAckListener.k(result);
                        } else if (!d_2Client.l) {
                            result = y.b;
                            mAckListener.k(result);
                        } else if (d_2Client.g(new h0(d_2Client, acknowledgePurchaseParams, mAckListener), 30000L, new i0(mAckListener), d_2Client.c()) == null) {
                            result = d_2Client.e();
                            mAckListener.k(result);
                        }

                    }
                }

                //if item is purchased
                if (((ArrayList<String>) purchase.b()).size() > 0) {
                    ArrayList<String> products = (ArrayList<String>) purchase.b();
                    // Example: two purchases of productId with order ids "A" and "B" give "A,B".
                    // With productId null nothing matches, and orderId becomes null.
                    if (products.get(0).equals(pid)) {
                        if (TextUtils.isEmpty(orderIds)) {
                            orderIds = purchase.a();
                        } else {
                            orderIds = orderIds + "," + purchase.a();
                        }
                    }
                }
            }

            Log.e("KM", "productId:" + pid + ",orderId:" + orderIds);
            // Overwritten on every call with a non-null list, so ids from an earlier run are lost.
            orderId = orderIds;
            int acknowledgedCounter = 0;
            int unacknowledgedCounter = 0;
            for (j purchase : purchases) {
                // The counts use the same default of true, so a purchase missing the field counts
                // as acknowledged.
                if (purchase.c.optBoolean("acknowledged", true)) {
                    acknowledgedCounter++;
                } else {
                    unacknowledgedCounter++;
                }
            }
            Log.d("KM", "logAcknowledgementStatus: acknowledged=" + acknowledgedCounter + " unacknowledged=" + unacknowledgedCounter);
        }
    }

    /**
     * Posts a purchase report built from the static productId, orderId and developerPayload plus
     * the given codes. The work runs on the AsyncTask background thread.
     */
    public static class ServerReportTask extends AsyncTask<Void, String, JSONObject> {
        public final int purchaseResponseCode;
        public final int billingResponseCode;
        public final boolean isSuccess;
        public final Context context;

        /**
         * Only the codes and the context are captured. The static fields are read later, when
         * doInBackground runs, so changes made in between are what gets reported.
         */
        public ServerReportTask(Context context, int purchaseResponseCode, int billingResponseCode, boolean isSuccess) {
            this.purchaseResponseCode = purchaseResponseCode;
            this.billingResponseCode = billingResponseCode;
            this.isSuccess = isSuccess;
            this.context = context;
        }

        @Override
        public JSONObject doInBackground(Void... voids) {
            // Any failure, including one in the network call, is logged and yields null.
            JSONObject sampleJsonObject = null;
            try {
                JSONObject father = new JSONObject();
                if (productId != null) {
                    father.put("productId", productId);
                }
                if (orderId != null) {
                    father.put("orderId", orderId);
                    // The reported order id is also stored in launch_prefs.
                    saveOrderId(context, orderId);
                }
                if (developerPayload != null) {
                    father.put("developerPayload", developerPayload);
                }
                // isSuccess maps to RESULT "SUCCESS" or "FAIL".
                String message = isSuccess ? "SUCCESS" : "FAIL";
                father.put("RESULT", message);
                father.put("purchaseResponseCode", purchaseResponseCode);
                father.put("billingResponseCode", billingResponseCode);

                sampleJsonObject = sendToServer(father);
            } catch (Throwable t) {
                Log.v("KM", "Error while creating connection: ", t);
            }
            return sampleJsonObject;
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            // The response is only logged; nothing is stored.
            Log.v("KM", "Server response: " + jsonObject);
        }
    }

    /**
     * POSTs myjson as a single JSON body to reportUrl and parses the reply as a JSONObject. A
     * network error, or a reply that is not a JSON object, is logged and returns null.
     */
    public static JSONObject sendToServer(JSONObject myjson) {
        JSONObject response = null;
        try {
            AbstractHttpClient httpclient = new DefaultHttpClient();
            StringEntity dataToSend = new StringEntity(myjson.toString());
            // The data is sent as a single JSON body

            String baseUrl = reportUrl;
            HttpPost httppost = new HttpPost(baseUrl);
            httppost.setEntity(dataToSend);

            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");

            HttpResponse res = httpclient.execute(httppost);
            // The whole body is read into a string before parsing. A body that is not a JSON
            // object throws and is caught below.
            String respString = EntityUtils.toString(res.getEntity());
            response = new JSONObject(respString);
        } catch (Throwable t) {
            Log.v("KM", "Error while creating connection: ", t);
        }

        return response;
    }


    /**
     * Returns the price that handleSkuDetails stored for productId in launch_prefs, or null when
     * none was stored.
     */
    public static String getStoredPrice(Context context, String productId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("launch_prefs",
                Activity.MODE_PRIVATE);
        String price = sharedPreferences.getString(productId, null);
        if (price != null) {
            return price;
        }
        productId.equals("musicshow.subscription.weekly01");
        return price;
    }

    /**
     * Reads the launch_prefs flag written by setSubscribed. It is false until that method has set
     * it.
     */
    public static boolean isSubscribed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("launch_prefs",
                Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("inapppurchase", false);
    }

    /**
     * Writes the flag with commit, which blocks until the value is saved. A failure is logged and
     * leaves the flag as it was.
     */
    public static void setSubscribed(Context context, boolean isSubscribed) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("launch_prefs",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("inapppurchase", isSubscribed);
            editor.commit();
        } catch (Throwable t) {
            Log.v("KM", "Error while registering app launch", t);
        }
    }

    /**
     * Overwrites the single stored order id. With SharedPreferences, a null orderId removes the
     * key.
     */
    public static void saveOrderId(Context context, String orderId) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("launch_prefs",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("orderid", orderId);
            editor.commit();
        } catch (Throwable t) {
            Log.v("KM", "Error while registering app launch", t);
        }
    }
}
