// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.a.a.a;

import d.d.b.d.e.e.s;

/** Product details query params: the products a. */
public class m {
    public final s<b_2> a;

    public m(a builder) {
        this.a = builder.a;
    }

    public static class a {
        public s<b_2> a;
    }

    /** One product asked for: id a, type b. */
    public static class b_2 {
        public final String a;
        public final String b;

        public b_2(a builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static class a {
            public String a;
            public String b;
        }
    }
}
