// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

/** Acknowledge-purchase params: the purchase token. */
public class a {
    public String a;
}
