/*
 * Empty interface with no methods, so it places no contract on the classes that implement it.
 */
package app.callback2;

public interface Callback {
}
