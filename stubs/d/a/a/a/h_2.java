// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import java.util.ArrayList;
import java.util.List;

/** Details of a product the store sells: id c, type d_4 ("subs"/"inapp"), token f, offers g. */
public class h_2 {
    public String c;
    public String d_4 = "subs";
    public String f = "";
    public List<d_2> g = new ArrayList<>();

    /** One-time offer: only subscriptions are sold here, so there is none. */
    public a a() {
        return null;
    }

    /** Package of a product sold for another app: none here. */
    public String b() {
        return "";
    }

    /** One-time purchase offer: its offer token. */
    public static class a {
        public String a;
    }

    /** Pricing phase: formatted price a, billing period b (e.g. "P1W"). */
    public static class b_2 {
        public String a;
        public String b;
    }

    /** The pricing phases of an offer. */
    public static class c_2 {
        public List<b_2> a = new ArrayList<>();
    }

    /** Subscription offer: offer token a, pricing phases b. */
    public static class d_2 {
        public String a;
        public c_2 b = new c_2();
    }
}
