// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Buy request with extra params: the unpaid store answers BILLING_UNAVAILABLE (3). */
public class o implements Callable<Bundle> {
    /**
     * Ignores all arguments, which Play Billing sends to the store.
     */
    public o(d_2 client, int apiVersion, String productId, String productType, f_2 params, Bundle extraParams) {
    }

    @Override
    public Bundle call() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", 3);
        response.putString("DEBUG_MESSAGE", "Billing is unavailable on this device.");
        return response;
    }
}
