/*
 * A seek bar that picks a hue, from 0 to 360, and reports the fully saturated, full-brightness
 * colour of that hue. The track is a left-to-right gradient through the hue wheel, and the bar
 * listens to itself, so every change in progress reaches the OnColorChangeListener with the view
 * id, the progress and the colour.
 */
package com.km.musicslideshow.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar over the hue range: its track shows the hues, and each position reports the fully
 * saturated colour of that hue.
 */
public class ColorPaletteSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * The gradient starts and ends at red, in the same way that hue 0 and hue 360 give the same
     * colour.
     */
    public static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    public OnColorChangeListener onColorChangeListener;

    public ColorPaletteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(360);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, HUES));
        setOnSeekBarChangeListener(this);
    }

    public int getColor() {
        // Progress 360 wraps to 0 and gives red again; progress 120 gives pure green.
        return Color.HSVToColor(new float[]{getProgress() % 360, 1f, 1f});
    }

    /**
     * The listener hears the current colour at once, so the palette is filled before the first
     * move.
     */
    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
        // The listener must not be null, because it is called at once with the current colour.
        listener.onColorChanged(getId(), getProgress(), getColor());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a progress set from code is also reported.
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChanged(getId(), progress, getColor());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface OnColorChangeListener {
        void onColorChanged(int id, int progress, int color);
    }
}
