// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

/** Connection listener: a(result) when setup finished, b() when the connection is lost. */
public interface e_2 {
    void a(g_2 result);

    void b();
}
