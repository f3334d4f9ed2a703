// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

/** The fixed results the client hands back when a call cannot go to the store. */
public class y {
    public static final g_2 b = result(-2, "Client does not support acknowledging purchases.");
    public static final g_2 e = result(5, "Invalid product type.");
    public static final g_2 f = result(-2, "Client does not support extra params.");
    public static final g_2 g = result(5, "Invalid purchase token.");
    public static final g_2 j = result(-1, "Service connection is disconnected.");
    public static final g_2 k = result(-3, "Timeout communicating with service.");
    public static final g_2 l = result(-2, "Client does not support subscriptions.");
    public static final g_2 m = result(-2, "Client does not support multi-item purchases.");
    public static final g_2 n = result(-2, "Client does not support offer tokens.");
    public static final g_2 o = result(-2, "Client does not support product details.");

    public static g_2 result(int responseCode, String debugMessage) {
        g_2 result = new g_2();
        result.a = responseCode;
        result.b = debugMessage;
        return result;
    }
}
