// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import d.d.b.d.e.e.s;

/** Runs when a purchase query times out. */
public class q implements Runnable {
    public final k listener;

    public q(k listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(y.k, s.<j>v());
    }
}
