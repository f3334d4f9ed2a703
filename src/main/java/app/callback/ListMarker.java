/*
 * Empty marker type that DocListAdapter uses for its listener field.
 */
package app.callback;

public interface ListMarker {
}
