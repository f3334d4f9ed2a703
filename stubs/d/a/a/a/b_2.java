// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

/** Acknowledge-purchase response listener. */
public interface b_2 {
    void k(g_2 result);
}
