// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import java.util.ArrayList;

import d.d.b.d.e.e.s;

/** Billing flow params, filled field by field by the caller. */
public class f_2 {
    public boolean a;
    public String b;
    public String c;
    public b_2 d;
    public s<a> e;
    public ArrayList<n> f;
    public boolean g;

    /** One product to buy: its details a and the offer token b. */
    public static class a {
        public final h_2 a;
        public final String b;

        public a(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static class a_2 {
            public h_2 a;
            public String b;
        }
    }

    /** Subscription update params: old purchase token a, replacement mode b. */
    public static class b_2 {
        public String a;
        public int b;
    }
}
