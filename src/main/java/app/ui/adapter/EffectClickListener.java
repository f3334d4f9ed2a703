/*
 * On click, selects the captured position in the adapter, which rebinds all items, then reports
 * that position to the adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

public class EffectClickListener implements View.OnClickListener {
    public final int position;
    public final EffectAdapter adapter;

    public EffectClickListener(EffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.setSelectedIndex(position);
        adapter.listener.onSelected(position);

    }
}
