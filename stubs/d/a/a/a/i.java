// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import java.util.List;

/** Product details response listener. */
public interface i {
    void a(g_2 result, List<h_2> productDetails);
}
