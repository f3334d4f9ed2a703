/*
 * Exercises ChooseMediaActivity, a two-page picker whose first page lists PDFs found by a scan and
 * whose second page browses folders for audio files. setUp writes small files to external storage,
 * open builds the activity and waits for the PDF scan, and clickRow taps a list row without
 * needing a laid-out RecyclerView. The tests cover a single pick that returns a path, a multi-pick
 * capped at two files, back navigation in the audio browser, and an activity finished before it
 * started.
 */
package com.km.audiobrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.FileItem;
import app.R;
import app.fragment.DocListFragment;
import app.fragment.FileExplorerFragment;
import app.model.DocItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseMediaActivityTest {
    public File report;
    public File notes;
    public File song;

    @Before
    public void setUp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "Documents");
        docs.mkdirs();
        // Two PDFs in Documents, one audio file at the root, and a text file that neither page
        // should list.
        report = write(new File(docs, "report.pdf"));
        notes = write(new File(docs, "notes.pdf"));
        song = write(new File(root, "song.mp3"));
        write(new File(root, "readme.txt"));
    }

    @Test
    public void singlePickReturnsThePath() throws Exception {
        ChooseMediaActivity activity = open(false);
        DocListFragment pdfPage = (DocListFragment) activity.pagerAdapter.pages.get(0);
        FileExplorerFragment audioPage = (FileExplorerFragment) activity.pagerAdapter.pages.get(1);
        List<String> audioNames = new ArrayList<>();
        for (FileItem item : audioPage.adapter.items) {
            audioNames.add(item.name);
        }
        // folders first, then only the audio files
        assertEquals("song.mp3", audioNames.get(audioNames.size() - 1));
        assertTrue(audioNames.contains("Documents") && !audioNames.contains("readme.txt"));

        clickPdf(pdfPage, "report.pdf");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // In single mode the first tap ends the activity, and the result's data Uri is the file's
        // absolute path as plain text.
        assertEquals(report.getAbsolutePath(), shadowOf(activity).getResultIntent().getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiPickKeepsTwoFiles() throws Exception {
        ChooseMediaActivity activity = open(true);
        DocListFragment pdfPage = (DocListFragment) activity.pagerAdapter.pages.get(0);
        FileExplorerFragment audioPage = (FileExplorerFragment) activity.pagerAdapter.pages.get(1);
        clickPdf(pdfPage, "report.pdf");
        // The first pick in multi mode opens the drawer panel; the merge button counts picks and
        // keeps a text colour other than Color.WHITE until two files are chosen.
        assertEquals(View.VISIBLE, activity.drawer.panel.getVisibility());
        assertEquals("Merge (1)", activity.mergeButton.getText().toString());
        assertEquals(0x59FFFFFF, activity.mergeButton.getCurrentTextColor());

        // indexOf on the found item gives the adapter position of song.mp3, since the audio page
        // lists folders before files.
        clickRow(audioPage.recyclerView, audioPage.adapter.items.indexOf(find(audioPage.adapter.items, "song.mp3")));
        assertEquals("Merge (2)", activity.mergeButton.getText().toString());
        assertEquals(Color.WHITE, activity.mergeButton.getCurrentTextColor());

        // A third pick is refused with a toast, and the selection keeps its two files in pick
        // order, so the song stays at index 1 and the activity stays open.
        clickPdf(pdfPage, "notes.pdf");
        assertEquals(activity.getString(R.string.warning_choose_only_limited_files), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.selectedFilesAdapter.items.size());
        assertEquals(song.getAbsolutePath(), activity.selectedFiles.get(1).path);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void backWalksUpFoldersAndCancelsAtTheRoot() throws Exception {
        ChooseMediaActivity activity = open(false);
        FileExplorerFragment audioPage = (FileExplorerFragment) activity.pagerAdapter.pages.get(1);
        ((ViewPager) activity.findViewById(R.id.pager_choose_media)).setCurrentItem(1);
        clickRow(audioPage.recyclerView, audioPage.adapter.items.indexOf(find(audioPage.adapter.items, "Documents")));
        // Entering Documents replaces the list with that folder's contents, so the folder's own
        // row is gone.
        assertTrue(find(audioPage.adapter.items, "Documents") == null);

        // The first back press climbs to the storage root instead of leaving; only a back press at
        // the root finishes with RESULT_CANCELED.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), audioPage.currentDirectory);
        assertTrue(find(audioPage.adapter.items, "Documents") != null);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void leftBeforeThePdfScanStartsItStillEndsQuietly() throws Exception {
        // No multiSelect extra here; finish is called after create but before start, so the screen
        // is already finishing when the PDF scan begins.
        ActivityController<ChooseMediaActivity> controller = Robolectric.buildActivity(ChooseMediaActivity.class, new Intent()).create();
        controller.get().finish();
        controller.start().resume().visible();
        DocListFragment pdfPage = (DocListFragment) controller.get().pagerAdapter.pages.get(0);

        // The scan must still run to the end and fill the adapter with both PDFs after the
        // activity has been finished.
        for (int i = 0; i < 300 && (pdfPage.adapter == null || pdfPage.adapter.getItemCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, pdfPage.adapter.getItemCount());
    }

    public static ChooseMediaActivity open(boolean multiSelect) throws Exception {
        ChooseMediaActivity activity = Robolectric.buildActivity(ChooseMediaActivity.class,
                new Intent().putExtra("multiSelect", multiSelect)).setup().get();
        DocListFragment pdfPage = (DocListFragment) activity.pagerAdapter.pages.get(0);
        // Waits up to 300 rounds, each sleeping 10 ms of real time for the scan and advancing the
        // main looper by 20 ms, until the PDF adapter exists and holds both PDFs.
        for (int i = 0; i < 300 && (pdfPage.adapter == null || pdfPage.adapter.getItemCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, pdfPage.adapter.getItemCount());
        return activity;
    }

    public static void clickPdf(DocListFragment page, String name) {
        // Every doc whose name matches is clicked, so a name listed twice is tapped twice, and a
        // name with no match taps nothing.
        for (int i = 0; i < page.adapter.docs.size(); i++) {
            DocItem doc = page.adapter.docs.get(i);
            if (doc.name.equals(name)) {
                clickRow(page.recyclerView, i);
            }
        }
    }

    public static FileItem find(List<FileItem> items, String name) {
        for (FileItem item : items) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds and binds a throwaway view holder for the position instead of looking one up, so the
     * click works even though the list was never measured or laid out; the idle then runs whatever
     * the click posted.
     */
    @SuppressWarnings("unchecked")
    public static void clickRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content does not matter; 16 zero bytes just give each file a non-empty body.
            out.write(new byte[16]);
        }
        return file;
    }
}
