// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

/** Details of a product in the old (SKU) form; the callers only cast to it. */
public class n {
}
