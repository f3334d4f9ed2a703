// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import java.util.concurrent.Callable;

/** Acknowledge request: the store answers OK. */
public class h0 implements Callable<Void> {
    public final d_2 client;
    public final a params;
    public final b_2 listener;

    public h0(d_2 client, a params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // Answers OK for any token without asking the store.
        client.c.post(() -> listener.k(new g_2()));
        return null;
    }
}
