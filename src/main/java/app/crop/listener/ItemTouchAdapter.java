/*
 * Receives swipe removals and drag moves, by adapter position, from ItemTouchCallback.
 */
package app.crop.listener;

public interface ItemTouchAdapter {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
