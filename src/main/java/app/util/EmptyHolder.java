/*
 * Empty class, taken as a constructor argument by FileNameComparator, which ignores it.
 */
package app.util;

public class EmptyHolder {
}
