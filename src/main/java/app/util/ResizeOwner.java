/*
 * Marker type for the owner passed to SelectionClickListener, which casts it to
 * ResizeOrganizeActivity.
 */
package app.util;

public interface ResizeOwner {
}
