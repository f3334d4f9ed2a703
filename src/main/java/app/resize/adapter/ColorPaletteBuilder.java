/*
 * Rebuilds the row of color swatches in the activity's color toolbar whenever the palette seek bar
 * reports a new color. The chosen color becomes a list of shades: black first, then
 * ImageUtils.adjustColor with factors from 0.90 down to -0.5. The old swatches are removed, and
 * one ColorPaletteView per shown shade is added, each inside its own vertical LinearLayout. Every
 * swatch gets a SelectionClickListener built with the same container and activity.
 */
package app.resize.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.km.musicslideshow.R;
import com.km.musicslideshow.ui.cropper.ResizeOrganizeActivity;
import com.km.musicslideshow.views.ColorPaletteSeekBar;

import app.palette.ColorPaletteView;
import app.util.SelectionClickListener;
import app.util.ImageUtils;

public class ColorPaletteBuilder implements ColorPaletteSeekBar.OnColorChangeListener {
    public final ResizeOrganizeActivity activity;

    public ColorPaletteBuilder(ResizeOrganizeActivity resizeOrganizeActivity) {
        activity = resizeOrganizeActivity;
    }

    @Override
    public void onColorChanged(int id, int progress, int selectedColor) {
        int color = selectedColor;
        int[] colors = new int[]{
                Color.BLACK,
                ImageUtils.adjustColor(color, 0.90d),
                ImageUtils.adjustColor(color, 0.70d),
                ImageUtils.adjustColor(color, 0.50d),
                ImageUtils.adjustColor(color, 0.333d),
                ImageUtils.adjustColor(color, 0.166d),
                ImageUtils.adjustColor(color, 0d),
                ImageUtils.adjustColor(color, -0.125d),
                ImageUtils.adjustColor(color, -0.250d),
                ImageUtils.adjustColor(color, -0.375d),
                ImageUtils.adjustColor(color, -0.500d)};

        ResizeOrganizeActivity owner = activity;

        // colorToolbar must hold layout_items, since the loop below adds views to it.
        LinearLayout viewGroup = (LinearLayout) owner.colorToolbar.findViewById(R.id.layout_items);

        if (viewGroup != null) {
            // Clearing first keeps each color change from stacking a new row of swatches after the
            // old one.
            viewGroup.removeAllViewsInLayout();
        }
        owner.getResources().getDimension(R.dimen.item_padding);
        // only the first ten shades get a view
        int length = 10;

        int viewSize = (int) owner.getResources().getDimension(R.dimen.color_palette_view_size);


        LinearLayout.LayoutParams llParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.CENTER;

        // Every swatch shares one square params object of color_palette_view_size, with 5 px
        // margins on each side.
        LinearLayout.LayoutParams vParams =
                new LinearLayout.LayoutParams(viewSize, viewSize);
        vParams.setMargins(5, 5, 5, 5);

        for (int i = 0; i < length; ++i) {
            LinearLayout ll = new LinearLayout(owner);
            ll.setLayoutParams(llParams);

            ll.setOrientation(LinearLayout.VERTICAL);

            ColorPaletteView colorViewPalette = new ColorPaletteView(owner);
            colorViewPalette.setLayoutParams(vParams);
            // The view's id is set to the shade's color value, so each swatch carries its color in
            // its id.
            colorViewPalette.setId(colors[i]);
            colorViewPalette.setColor(colors[i]);
            colorViewPalette.setSelected(false);
            colorViewPalette.setImageResource(R.mipmap.ic_launcher_round);

            // Each swatch gets its own listener, and all of them are built with the same container
            // and activity.
            colorViewPalette.setOnClickListener(new SelectionClickListener(viewGroup, activity));
            ll.addView(colorViewPalette);
            viewGroup.addView(ll);
        }
    }
}
