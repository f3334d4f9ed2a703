// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The billing client. It talks to no store: it connects at once, every feature is on, and the
 * store it answers for is unpaid: it knows no products and no purchases except those a test
 * registers, a buy request answers BILLING_UNAVAILABLE (3), an acknowledgement answers OK.
 * Calls run on a background executor and answer on the main thread.
 */
public class d_2 extends c_2 {
    public static final Map<String, h_2> registeredProducts = new LinkedHashMap<>();
    public static final List<j> registeredPurchases = new ArrayList<>();
    public static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "billing");
        thread.setDaemon(true);
        return thread;
    });

    public final String b = "stand-in";
    public final Handler c = new Handler(Looper.getMainLooper());
    public final Context e;
    public final l purchasesListener;
    public boolean connected;
    // Feature flags: h subscriptions, k extra buy params, l acknowledge, m offer tokens,
    // n product package names, o multi-item purchases, p product details, q and r newer buy params.
    public boolean h, k, l, m, n, o, p, q, r;

    /**
     * enablePendingPurchases is ignored here, whereas Play Billing uses it to allow pending
     * purchases.
     */
    public d_2(boolean enablePendingPurchases, Context context, l purchasesListener) {
        this.e = context.getApplicationContext();
        this.purchasesListener = purchasesListener;
    }

    /** Test-only: the store sells this weekly-style subscription from now on. */
    public static void registerSubscription(String productId, String formattedPrice, String billingPeriod) {
        h_2.b_2 phase = new h_2.b_2();
        phase.a = formattedPrice;
        phase.b = billingPeriod;
        h_2.d_2 offer = new h_2.d_2();
        offer.a = "offer-" + productId;
        offer.b.a.add(phase);
        h_2 details = new h_2();
        details.c = productId;
        details.g.add(offer);
        registeredProducts.put(productId, details);
    }

    /** Test-only: the store holds this purchase (the store's purchase JSON) from now on. */
    public static void registerPurchase(String purchaseJson) throws JSONException {
        registeredPurchases.add(new j(purchaseJson));
    }

    /** Test-only: back to an unpaid store that knows nothing. */
    public static void clearStore() {
        registeredProducts.clear();
        registeredPurchases.clear();
    }

    @Override
    public boolean a() {
        return connected;
    }

    @Override
    public void b(e_2 listener) {
        // Connects at once and turns every feature on without binding to the store, unlike Play
        // Billing, which binds to the Play Store service and reports setup later.
        connected = true;
        h = k = l = m = n = o = p = q = r = true;
        listener.a(new g_2());
    }

    /** Handler the answers are posted to. */
    public Handler c() {
        return c;
    }

    /** Hands a buy request's result to the purchases listener on the main thread. */
    public void d(final g_2 result) {
        c.post(() -> purchasesListener.h(result, null));
    }

    /** The result when a call could not be started. */
    public g_2 e() {
        return connected ? y.k : y.j;
    }

    /** Runs the call in the background; onTimeout runs on the handler if it is not done in time. */
    public Future g(Callable callable, long timeoutMillis, final Runnable onTimeout, Handler handler) {
        final Future future = executor.submit(callable);
        if (onTimeout != null) {
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMillis);
        }
        return future;
    }
}
