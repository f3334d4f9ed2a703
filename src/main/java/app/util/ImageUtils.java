/*
 * Pure helpers: they map crop ratios to fixed pixel sizes, with getSizeForCropMode adding a
 * portrait fallback for ratios that have none, shift colour channels towards white or black, and
 * clean lists of image paths; dpToPx reads the display density from the context.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

import app.crop.model.AspectRatio;
import app.crop.model.Size;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Output sizes of the crop ratios, palette shades and path helpers of the resize and editor
 * screens.
 */
public class ImageUtils {

    /**
     * The output size of a crop ratio; null for ORIGINAL, which keeps each image uncropped.
     */
    public static Size getOutputSize(AspectRatio ratio) {
        // A null ratio is treated like ORIGINAL.
        if (ratio == null) {
            return null;
        }
        switch (ratio) {
            case SQUARE:
                return new Size(1080, 1080);
            case RECTANGLE:
                return new Size(1080, 1350);
            case YOUTUBE:
                return new Size(1920, 1080);
            case INSTA_STORY:
            case TIKTOK:
                return new Size(1080, 1920);
            // ORIGINAL and any ratio not listed end up here.
            default:
                return null;
        }
    }

    public static Size getSizeFor(AspectRatio ratio) {
        return getOutputSize(ratio);
    }

    /**
     * The video size for a mode named by AspectRatio.toString(). ORIGINAL images are fitted onto
     * a portrait screen canvas, so they get the portrait 1080x1920.
     */
    public static Size getSizeForCropMode(String mode) {
        // AspectRatio.valueOf throws IllegalArgumentException for a name that matches no constant
        // and NullPointerException for null.
        Size size = getOutputSize(AspectRatio.valueOf(mode));
        // "YOUTUBE" gives 1920x1080, and "ORIGINAL" falls back to 1080x1920.
        return size != null ? size : new Size(1080, 1920);
    }

    public static Size getImageSize(String mode) {
        return getSizeForCropMode(mode);
    }

    /**
     * A positive factor moves each channel that share of the way to white, a negative one that
     * share of the way to black; 0 keeps the color. Alpha is kept.
     */
    public static int adjustColor(int color, double factor) {
        int red = adjustChannel(Color.red(color), factor);
        int green = adjustChannel(Color.green(color), factor);
        int blue = adjustChannel(Color.blue(color), factor);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    private static int adjustChannel(int value, double factor) {
        if (factor >= 0) {
            // Moves the channel towards 255: value 100 with factor 0.5 gives 100+155*0.5 = 177.5,
            // rounded to 178.
            return (int) Math.round(value + (255 - value) * factor);
        }
        // Scales the channel towards 0: 100 with -0.5 gives 50. Factors beyond -1..1 leave the
        // 0..255 range, for example 2 on 100 gives 410.
        return (int) Math.round(value * (1 + factor));
    }

    /**
     * Keeps the first of each equal path, in order.
     */
    public static ArrayList<String> removeDuplicates(ArrayList<String> paths) {
        // LinkedHashSet keeps first-insertion order, so [a, b, a] becomes [a, b]; a null path is
        // kept once.
        return new ArrayList<>(new LinkedHashSet<>(paths));
    }

    /**
     * Drops empty entries (a failed save gives null) and the file:// scheme, so each path
     * decodes as a plain file.
     */
    public static ArrayList<String> normalizeImagePaths(ArrayList<String> paths) {
        ArrayList<String> normalized = new ArrayList<>();
        for (String path : paths) {
            if (path == null || path.isEmpty()) {
                continue;
            }
            normalized.add(path.startsWith("file://") ? path.substring("file://".length()) : path);
        }
        return normalized;
    }

    public static int dpToPx(Context context, float dp) {
        // At density 1.5, 3dp gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
