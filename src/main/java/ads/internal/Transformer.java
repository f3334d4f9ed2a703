/*
 * Single-method contract turning one object into another, untyped on both sides.
 */
package ads.internal;

public interface Transformer {
    Object apply(Object input);
}
