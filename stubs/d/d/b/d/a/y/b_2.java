// Stand-in for the Google Mobile Ads SDK (not served by any registry), written from its callers.
package d.d.b.d.a.y;

/**
 * The start status handed to
 * {@link c_2}. It carries nothing.
 */
public class b_2 {
}
