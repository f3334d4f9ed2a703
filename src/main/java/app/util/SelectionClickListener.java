/*
 * Makes a tapped swatch the only selected one in a grid of rows and hands its view id to the
 * resize adapter as the default color.
 */
package app.util;

import android.view.View;
import android.widget.LinearLayout;

import com.km.musicslideshow.ui.cropper.ResizeOrganizeActivity;

import app.resize.adapter.UriResizeAdapter;
import app.view.SelectableView;

public class SelectionClickListener implements View.OnClickListener {

    public final LinearLayout container;
    public final ResizeOwner owner;

    public SelectionClickListener(LinearLayout container, ResizeOwner owner) {
        this.container = container;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        {
            // Clears the selection on every item in every row before marking the tapped one, so
            // exactly one stays selected; each child must be a LinearLayout row of SelectableView
            // items or the casts throw.
            for (int i = 0; i < container.getChildCount(); i++) {
                LinearLayout row = (LinearLayout) container.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    SelectableView item = (SelectableView) row.getChildAt(j);
                    item.setSelected(false);
                    item.invalidate();
                }
            }
            SelectableView tapped = (SelectableView) v;
            tapped.setSelected(true);
            tapped.invalidate();

            // The tapped view's id becomes the adapter's defaultColor, and notifyDataSetChanged
            // then redraws the items with it.
            int id = v.getId();
            // owner must be a ResizeOrganizeActivity for this cast to succeed.
            UriResizeAdapter adapter = ((ResizeOrganizeActivity) owner).adapter;
            adapter.defaultColor = id;
            adapter.notifyDataSetChanged();

        }
    }
}
