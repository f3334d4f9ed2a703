package d.d.b.d.a.y;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry): the start status handed to
 * {@link c_2}. It carries nothing.
 */
public class b_2 {
}
