// Stand-in for the Google Mobile Ads SDK (not served by any registry), written from its callers.
package d.d.b.d.a.y;

/**
 * The listener told when the
 * SDK has started.
 */
public interface c_2 {
    void a(b_2 initializationStatus);
}
