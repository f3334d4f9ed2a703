package app.crop.listener;

/**
 * ItemTouchCallback.clearView calls onItemSelected on holders that implement this.
 */
public interface ItemStateListener {
    void onItemSelected();

    void onItemClear();
}
