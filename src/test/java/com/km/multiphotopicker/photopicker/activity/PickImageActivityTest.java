/*
 * Tests PickImageActivity, which lists image albums from external storage, shows an album's images
 * in a grid and keeps a strip of picked images capped by the maxImages extra. setUp writes two
 * albums and starts the activity with a limit of 2. waitFor pumps the main looper until a loading
 * step has finished, and sortBy drives the sort dialog the same way. The file sizes and dates are
 * chosen so that each sort order gives a different sequence.
 */
package com.km.multiphotopicker.photopicker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import app.R;
import app.model.TextTriple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {
    public PickImageActivity activity;

    @Before
    public void setUp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File beach = new File(root, "Pictures/Beach");
        File camera = new File(root, "DCIM/camera");
        beach.mkdirs();
        camera.mkdirs();
        // name, size, modification time: name, size and date orders all differ
        write(new File(beach, "a.jpg"), 100, 3000_000);
        write(new File(beach, "b.jpg"), 300, 1000_000);
        write(new File(beach, "c.png"), 200, 2000_000);
        // notes.txt is not an image and never appears among the listed images.
        write(new File(beach, "notes.txt"), 10, 0);
        write(new File(camera, "d.jpg"), 5000, 4000_000);
        activity = Robolectric.buildActivity(PickImageActivity.class, new Intent().putExtra("maxImages", 2))
                .setup().get();
        // Albums appear only after loading, so the test waits for the first one before any
        // assertion.
        waitFor(() -> !activity.albumList.isEmpty());
    }

    @Test
    public void listsAlbumsAndPicksImagesUpToTheLimit() throws Exception {
        ListView albums = activity.findViewById(R.id.listAlbum);
        assertEquals(List.of("Beach", "camera"), names(activity.albumList));
        albums.getAdapter().getView(0, null, albums).performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
        // The default image order is newest first: a (3000 s), then c (2000 s), then b (1000 s).
        assertEquals(List.of("a.jpg", "c.png", "b.jpg"), names(activity.imageList));

        GridView grid = activity.imageGridView;
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(2, activity.selectedLayout.getChildCount());
        assertEquals("2 photos selected", activity.getSupportActionBar().getTitle().toString());
        // The third tap goes past the limit of 2, so a toast appears and the selection keeps a and
        // c.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals("Limit 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("a.jpg", "c.png"), names(activity.selectedImages));

        // the strip's delete button, then a second tap on a picked image, remove it
        activity.selectedLayout.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        assertEquals(List.of("c.png"), names(activity.selectedImages));
        // Position 1 is c.png, which is already picked; tapping it again removes it and empties
        // the strip.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(0, activity.selectedLayout.getChildCount());
        assertEquals("Beach (0 photos selected)", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void sortsAlbumsAndImages() throws Exception {
        // Mode 1 puts camera first, whose single file is both larger and newer than any file in
        // Beach; mode 0 orders albums by name.
        sortBy(1);
        assertEquals(List.of("camera", "Beach"), names(activity.albumList));
        sortBy(0);
        assertEquals(List.of("Beach", "camera"), names(activity.albumList));

        ListView albums = activity.findViewById(R.id.listAlbum);
        albums.getAdapter().getView(0, null, albums).performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
        // For images, mode 0 sorts by name, mode 1 by size largest first (300, 200, 100) and mode
        // 2 by date newest first.
        sortBy(0);
        assertEquals(List.of("a.jpg", "b.jpg", "c.png"), names(activity.imageList));
        sortBy(1);
        assertEquals(List.of("b.jpg", "c.png", "a.jpg"), names(activity.imageList));
        sortBy(2);
        assertEquals(List.of("a.jpg", "c.png", "b.jpg"), names(activity.imageList));
        assertEquals(3, activity.imageGridView.getAdapter().getCount());
    }

    public void sortBy(int mode) throws Exception {
        activity.findViewById(R.id.btnSort).performClick();
        ListView options = activity.sortDialog.getListView();
        // performItemClick is given the same index as both the position and the id.
        options.performItemClick(options.getAdapter().getView(mode, null, options), mode, mode);
        waitFor(() -> !activity.progressDialog.isShowing());
    }

    public static List<String> names(List<TextTriple> items) {
        List<String> names = new ArrayList<>();
        for (TextTriple item : items) {
            names.add(item.first);
        }
        return names;
    }

    public static void write(File file, int size, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
    }

    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A final idle runs anything posted after the condition turned true; after a 300-round
        // timeout it runs as well, and the next assertion reports the failure.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
