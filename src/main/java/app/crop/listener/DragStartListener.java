/*
 * Callback that an item's long click uses to start dragging its holder.
 */
package app.crop.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
