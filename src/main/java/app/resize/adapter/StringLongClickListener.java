/*
 * Long-press handler that hands its row's holder to the adapter's drag listener to begin a drag.
 */
package app.resize.adapter;

import android.view.View;

public class StringLongClickListener implements View.OnLongClickListener {
    public final StringResizeAdapter adapter;
    public final StringResizeAdapter.StringViewHolder holder;

    public StringLongClickListener(StringResizeAdapter adapter, StringResizeAdapter.StringViewHolder holder) {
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
