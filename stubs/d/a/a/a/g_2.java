// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

/** Result of a billing call: response code and debug message. */
public class g_2 {
    public int a;
    public String b = "";
}
