// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import java.util.List;

/** Purchases response listener: the answer to a purchase query. */
public interface k {
    void a(g_2 result, List<j> purchases);
}
