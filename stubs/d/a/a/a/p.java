// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Buy request in the old form: answered like o, BILLING_UNAVAILABLE (3). */
public class p implements Callable<Bundle> {
    public p(d_2 client, String productId, String productType) {
    }

    @Override
    public Bundle call() {
        return new o(null, 0, null, null, null, null).call();
    }
}
