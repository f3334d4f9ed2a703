/*
 * Checks ResizeOrganizeActivity, which shows picked images in a reorderable grid, applies a
 * background colour or crop ratio, saves each image as a JPEG on done and opens EditorScreen.
 * Native graphics mode is used so bitmaps hold real pixels that can be sampled. open() hands the
 * screen three solid red, green and blue PNGs as ClipData, in that order. The tests wait for Glide
 * to fill the cells, then drive the palette, the drag-and-swipe callback and the ratio icons. They
 * press done and decode the saved files to check size, colours, order and the watermark corner.
 * Glide is torn down after each test.
 */
package com.km.musicslideshow.ui.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.km.musicslideshow.R;
import com.km.musicslideshow.ui.editor.EditorScreen;
import com.km.musicslideshow.views.ColorPaletteSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.billing.SubscriptionBilling;
import app.crop.listener.ItemTouchCallback;
import app.crop.model.AspectRatio;
import app.crop.model.Size;
import app.palette.ColorPaletteView;
import app.util.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizeOrganizeActivityTest {

    /**
     * The application context, used for the image files and for the subscription flag the activity
     * reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Glide is a process-wide singleton; tearing it down keeps one test's pending loads and
        // caches out of the next.
        Glide.tearDown();
    }

    private Uri makeImage(String name, int color) throws Exception {
        // Makes a 64x64 square of one colour, saved losslessly as PNG in the cache dir. The name
        // becomes part of the uri path, so a later check can find blue.png by suffix.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opened as MainActivity opens it: the picker's ClipData of image uris. */
    private ResizeOrganizeActivity open() throws Exception {
        // newRawUri supplies the first item and the other two are appended, giving red, green,
        // blue. The images travel in the intent's ClipData, not its data uri.
        ClipData clip = ClipData.newRawUri("images", makeImage("red", Color.RED));
        clip.addItem(new ClipData.Item(makeImage("green", Color.GREEN)));
        clip.addItem(new ClipData.Item(makeImage("blue", Color.BLUE)));
        Intent intent = new Intent(context, ResizeOrganizeActivity.class);
        intent.setClipData(clip);
        return Robolectric.buildActivity(ResizeOrganizeActivity.class, intent).setup().get();
    }

    /** Lets layout and frame callbacks run. */
    private static void settle() {
        // Advances the main looper clock by 50 ms so queued layout passes and frame callbacks run;
        // it does not wait on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Glide decodes on its own threads and answers on the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms looper time plus a 20 ms real sleep, so Glide's worker
        // threads and its main-thread delivery both make progress. Unlike the other helpers, it
        // asserts at the end and fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void assertColorNear(int expected, int actual) {
        // Each RGB channel may differ by at most 15 and alpha is ignored, since lossy JPEG and
        // scaling shift colours slightly.
        assertTrue(String.format("expected %08x, was %08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 16
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    private static Bitmap decode(String path) throws Exception {
        // Reads the whole file and decodes it from memory; decodeByteArray returns null for data
        // it cannot read, which callers check.
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static String savedAt(ArrayList<String> paths, int position) {
        // Every path must sit in the first path's folder as cropped_<position>.jpg; for position 1
        // that is <folder>/cropped_1.jpg. This pins both the naming and that the list follows grid
        // order.
        String path = new File(paths.get(0)).getParent() + File.separator + "cropped_" + position + ".jpg";
        assertEquals(path, paths.get(position));
        return path;
    }

    private static String label(RecyclerView grid, int i) {
        // Reads the position label of the i-th laid-out child rather than an adapter position, so
        // it assumes the cell is on screen.
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_position)).getText().toString();
    }

    private static Intent pressDone(ResizeOrganizeActivity activity) throws InterruptedException {
        ArrayList<View> done = new ArrayList<>();
        // The done button is found by its visible text across the whole window, and the first
        // match is clicked.
        activity.getWindow().getDecorView().findViewsWithText(done, activity.getString(R.string.resize_done), View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // The start does not happen at once, so the test waits for one to be queued; peek leaves
        // it in the queue for getNextStartedActivity to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorScreen.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    @Test
    public void pickedImagesInGrid_paletteColour_doneSavesWatermarkedOriginalsAndOpensEditor() throws Exception {
        ResizeOrganizeActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_images);
        // Waits until all three cells exist and the last one has its drawable, so every Glide load
        // has been delivered.
        waitFor(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2).findViewById(R.id.iv_image)).getDrawable() != null);
        assertEquals("1", label(grid, 0));
        assertEquals("3", label(grid, 2));

        // Colour tab, slider to blue, then a palette shade.
        activity.findViewById(R.id.ll_color_options).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_toolbar).getVisibility());
        ((ColorPaletteSeekBar) activity.findViewById(R.id.colorSlider)).setProgress(240);
        // The palette layout holds ten groups; the first view of the fourth group is the shade
        // clicked below.
        LinearLayout items = activity.findViewById(R.id.layout_items);
        assertEquals(10, items.getChildCount());
        ColorPaletteView shade = (ColorPaletteView) ((LinearLayout) items.getChildAt(3)).getChildAt(0);
        shade.performClick();
        // The shade's id doubles as its colour value, which must then equal the adapter's
        // defaultColor and each cell's background.
        int colour = shade.getId();
        assertNotEquals(Color.WHITE, colour);
        assertEquals(colour, activity.adapter.defaultColor);
        assertTrue(shade.isSelected());
        // Picking a shade leaves at least the neighbouring group's first shade unselected.
        assertTrue(!((LinearLayout) items.getChildAt(2)).getChildAt(0).isSelected());
        // Cell backgrounds change on a later frame, so the looper is advanced before reading them.
        settle();
        ColorDrawable cell = (ColorDrawable) grid.getChildAt(0).findViewById(R.id.iv_image).getBackground();
        assertEquals(colour, cell.getColor());

        Intent editor = pressDone(activity);
        // No crop icon was chosen, so the mode passed on is ORIGINAL.
        assertEquals("ORIGINAL", editor.getStringExtra("mode"));
        ArrayList<String> paths = editor.getStringArrayListExtra("arrayImage");
        assertEquals(3, paths.size());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int[] imageColours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // listed in grid order, which the name keeps
            String path = savedAt(paths, i);
            Bitmap saved = decode(path);
            assertNotNull(saved);
            // Fitted onto a screen-sized canvas of the palette colour, watermark at bottom right.
            assertEquals(metrics.widthPixels, saved.getWidth());
            assertEquals(metrics.heightPixels, saved.getHeight());
            // Samples three points: the centre must show the image's own colour, (2,2) the palette
            // colour, and a point seven-eighths across and 12 px above the bottom the watermark
            // colour. On a 1080-px-wide save, that point is at x 945.
            assertColorNear(imageColours[i], saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
            assertColorNear(colour, saved.getPixel(2, 2));
            assertColorNear(0xFF9E9E9E, saved.getPixel(saved.getWidth() * 7 / 8, saved.getHeight() - 12));
        }
    }

    @Test
    public void dragSwipeAndCropRatios_doneSavesCropSizeInGridOrder() throws Exception {
        // Subscribing before the activity opens removes the watermark, which the last check in the
        // loop relies on.
        SubscriptionBilling.setSubscribed(context, true);
        ResizeOrganizeActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_images);
        waitFor(() -> grid.getChildCount() == 3);

        // A fresh callback on the activity's adapter is called directly instead of simulating
        // touch gestures.
        ItemTouchCallback callback = new ItemTouchCallback(activity.adapter);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        int flags = callback.getMovementFlags(grid, first);
        // makeMovementFlags builds the bits for a single direction, so each AND checks separately
        // that dragging down and swiping toward the end are allowed.
        assertTrue((flags & ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.DOWN, 0)) != 0);
        assertTrue((flags & ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.END)) != 0);
        // the held row is grey while it is dragged, and clear once released
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        // The held row's background is LTGRAY, and clearView resets it to colour 0.
        assertEquals(Color.LTGRAY, ((ColorDrawable) first.itemView.getBackground()).getColor());
        callback.clearView(grid, first);
        assertEquals(0, ((ColorDrawable) first.itemView.getBackground()).getColor());
        // red, green, blue -> drag red to the end -> swipe green away -> blue, red
        callback.onMove(grid, first, grid.findViewHolderForAdapterPosition(2));
        // the dragged row keeps its holder, which follows it and is renumbered
        assertEquals(2, first.getAdapterPosition());
        // Lets the RecyclerView lay out again, so the same holder is found at position 2 and its
        // label has been rebound to 3.
        settle();
        assertSame(first, grid.findViewHolderForAdapterPosition(2));
        assertEquals("3", ((TextView) first.itemView.findViewById(R.id.tv_position)).getText().toString());
        // Swiping the holder now at position 0 removes green. The wait also covers the removal
        // animation, so the child count and the uris list agree.
        callback.onSwiped(grid.findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        waitFor(() -> grid.getChildCount() == 2 && !grid.isAnimating());
        assertEquals(2, activity.adapter.uris.size());
        assertTrue(activity.adapter.uris.get(0).getPath().endsWith("blue.png"));

        // Each icon is clicked in turn: the adapter's ratio must follow, and only the clicked icon
        // may be selected, which makes selection exclusive across all six.
        int[] icons = {R.id.iv_crop_original, R.id.iv_crop_square, R.id.iv_crop_rectangle,
                R.id.iv_crop_tiktok, R.id.iv_crop_insta, R.id.iv_crop_youtube};
        AspectRatio[] ratios = {AspectRatio.ORIGINAL, AspectRatio.SQUARE, AspectRatio.RECTANGLE,
                AspectRatio.TIKTOK, AspectRatio.INSTA_STORY, AspectRatio.YOUTUBE};
        for (int i = 0; i < icons.length; i++) {
            activity.findViewById(icons[i]).performClick();
            assertEquals(ratios[i], activity.adapter.ratio);
            for (int j = 0; j < icons.length; j++) {
                assertEquals(i == j, activity.findViewById(icons[j]).isSelected());
            }
        }
        // the grid shows the images cropped to the last ratio, 1920x1080
        waitFor(() -> {
            Drawable shown = ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_image)).getDrawable();
            // Compares width:height with 1920:1080 by cross-multiplying, allowing an error of
            // 2*1920 for rounding. For example, 640x360 gives 640*1080 - 360*1920 = 0.
            return shown != null && Math.abs(shown.getIntrinsicWidth() * 1080 - shown.getIntrinsicHeight() * 1920) < 1920 * 2;
        });

        Intent editor = pressDone(activity);
        // YOUTUBE was the last ratio clicked, so it is the mode passed on.
        assertEquals("YOUTUBE", editor.getStringExtra("mode"));
        ArrayList<String> paths = editor.getStringArrayListExtra("arrayImage");
        assertEquals(2, paths.size());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int[] imageColours = {Color.BLUE, Color.RED};
        for (int i = 0; i < 2; i++) {
            Bitmap saved = decode(savedAt(paths, i));
            assertEquals(width, saved.getWidth());
            // Cropped saves are screen-wide, with height scaled by 1080/1920 and integer division.
            // A 1080-px-wide screen gives 1080*1080/1920 = 607.
            assertEquals(width * 1080 / 1920, saved.getHeight());
            // Blue comes first and red second, because green was swiped away and red was dragged
            // after blue.
            assertColorNear(imageColours[i], saved.getPixel(width / 2, saved.getHeight() / 2));
            // Subscribed: no watermark.
            assertColorNear(imageColours[i], saved.getPixel(width * 7 / 8, saved.getHeight() - 12));
        }
    }

    /** EditorScreen and the share screen size the video from the mode string of every ratio. */
    @Test
    public void everyModeHasAVideoSize() {
        // For every ratio, the video size looked up by mode string must be positive. Where a fixed
        // output size exists, both sizes must share proportions, checked by cross-multiplying so
        // no division is needed.
        for (AspectRatio ratio : AspectRatio.values()) {
            Size size = ImageUtils.getImageSize(ratio.toString());
            Size crop = ImageUtils.getOutputSize(ratio);
            // getOutputSize can return null; then only the positivity check applies.
            if (crop != null) {
                assertEquals(crop.width * size.height, crop.height * size.width);
            }
            assertTrue(size.width > 0 && size.height > 0);
        }
    }
}
