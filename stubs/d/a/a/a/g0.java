// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import java.util.ArrayList;

/** Runs when a product details query times out. */
public class g0 implements Runnable {
    public final i listener;

    public g0(i listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(y.k, new ArrayList<h_2>());
    }
}
