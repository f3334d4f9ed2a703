/*
 * Long-press handler that passes its row's holder to the adapter's drag listener so a drag starts.
 */
package app.resize.adapter;

import android.view.View;

public class UriLongClickListener implements View.OnLongClickListener {
    public final UriResizeAdapter adapter;
    public final UriResizeAdapter.UriViewHolder holder;

    public UriLongClickListener(UriResizeAdapter adapter, UriResizeAdapter.UriViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.dragListener.onStartDrag(holder);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
