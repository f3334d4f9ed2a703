// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Purchase query: answers with the registered purchases (none unless a test registered one). */
public class t implements Callable<Void> {
    public final d_2 client;
    public final String productType;
    public final k listener;

    public t(d_2 client, String productType, k listener) {
        this.client = client;
        this.productType = productType;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // Returns all registered purchases whatever productType; Play Billing queries one type.
        final ArrayList<j> purchases = new ArrayList<>(d_2.registeredPurchases);
        client.c.post(() -> listener.a(new g_2(), purchases));
        return null;
    }
}
