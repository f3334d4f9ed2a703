// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Product details query: answers with the registered products asked for. */
public class f0 implements Callable<Void> {
    public final d_2 client;
    public final m params;
    public final i listener;

    public f0(d_2 client, m params, i listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final List<h_2> found = new ArrayList<>();
        // Answers OK from registered products only, never the store as Play Billing does.
        for (m.b_2 product : params.a) {
            h_2 details = d_2.registeredProducts.get(product.a);
            if (details != null && details.d_4.equals(product.b)) {
                found.add(details);
            }
        }
        client.c.post(() -> listener.a(new g_2(), found));
        return null;
    }
}
