// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import java.util.List;

/** Purchases-updated listener: the answer to a buy request. */
public interface l {
    void h(g_2 result, List<j> purchases);
}
