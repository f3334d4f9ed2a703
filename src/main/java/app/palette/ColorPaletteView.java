/*
 * Tints a selectable swatch: SRC_IN keeps the image's shape and alpha but gives every pixel the
 * given colour.
 */
package app.palette;

import android.content.Context;
import android.graphics.PorterDuff;

import app.view.SelectableView;

/**
 * One palette swatch: its image is drawn in a single colour.
 */
public class ColorPaletteView extends SelectableView {

    public ColorPaletteView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
