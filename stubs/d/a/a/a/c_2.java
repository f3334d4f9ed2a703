// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

/** The billing client: a() tells whether it is connected, b(listener) connects it. */
public abstract class c_2 {
    public abstract boolean a();

    public abstract void b(e_2 listener);
}
