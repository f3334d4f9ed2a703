package app.crop.listener;

/**
 * ItemTouchCallback calls onItemSelected on holders that implement this when a drag or swipe
 * starts, and onItemClear from clearView when it ends.
 */
public interface ItemStateListener {
    void onItemSelected();

    void onItemClear();
}
