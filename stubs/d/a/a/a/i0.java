// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

/** Runs when an acknowledge request times out. */
public class i0 implements Runnable {
    public final b_2 listener;

    public i0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.k(y.k);
    }
}
