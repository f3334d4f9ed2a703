/*
 * Checks EditorScreen, which turns the saved slide images into Timeline clips, previews them, and
 * lets the user pick transitions and music before saving. The Timeline sits in the static
 * Holder.INSTANCE shared by the editor and the tests, so setUp clears its clips and encoder. setUp
 * also gives every ShadowMediaPlayer source media info, so players can prepare and play. open()
 * starts the editor in square mode with JPEGs from writeImages. The save tests seed the music
 * cache folder and poll the looper while the chosen track reaches the editor. The last tests check
 * DownloadTask, the track names and PreviewThumbPlayer's scroll maths on their own.
 */
package com.km.musicslideshow.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.km.musicslideshow.R;
import com.km.musicslideshow.utils.PreviewThumbPlayer;
import com.sun.net.httpserver.HttpServer;

import app.crop.model.AspectRatio;
import app.render.Timeline;
import app.transition.BlurTransition;
import app.transition.DefaultTransition;
import app.ui.adapter.AudioAdapter;
import app.ui.adapter.EffectAdapter;
import app.util.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest {

    @Before
    public void setUp() {
        // Every data source reports a 1000 ms duration and no preparation delay, so prepare and
        // play succeed for any path or uri.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        // Clips or an encoder left by an earlier test in the same process would skew the clip
        // counts and the encoder checks.
        Timeline.Holder.INSTANCE.clips.clear();
        Timeline.Holder.INSTANCE.encoder = null;
    }

    /** Small JPEGs saved the way the resize screen saves them. */
    private ArrayList<String> writeImages(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("saved");
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            // Each slide gets an opaque colour from its index; index 2, for example, gives
            // 0xFF000000 | 0x6080A0 = 0xFF6080A0.
            bitmap.eraseColor(0xFF000000 | (i * 0x304050));
            File file = new File(dir, "slide" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** Opened as SaveImageTarget opens it. */
    private EditorScreen open(ArrayList<String> images) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorScreen.class);
        intent.putExtra("arrayImage", images);
        // The mode extra is the AspectRatio's string form.
        intent.putExtra("mode", AspectRatio.SQUARE.toString());
        EditorScreen editor = Robolectric.buildActivity(EditorScreen.class, intent).setup().get();
        // Runs work the editor posted during setup before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        // Measures the list 2000 px wide and at most 200 px tall, then lays it out, so holders
        // exist without a real window. A position beyond what fits in that width has no holder and
        // gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    private File cachedTrack(String name) throws Exception {
        // Writes three bytes into music_slide_show under the external cache dir, creating the
        // folder if needed, so a track of that name counts as already downloaded.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir().getPath()
                + File.separator + "music_slide_show", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    /** Until the download task has handed its file to the editor. */
    private void waitForDownload(EditorScreen editor) throws Exception {
        // Polls up to 50 times, 50 ms apart (about 2.5 s). It stops as soon as audioPath is set
        // and does not fail on timeout.
        for (int i = 0; i < 50 && editor.audioPath == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensWithOneClipPerImagePlusTheClosingOneAndItsLists() throws Exception {
        ArrayList<String> images = writeImages(3);

        EditorScreen editor = open(images);

        Timeline timeline = Timeline.Holder.INSTANCE;
        // Three images give four clips: one per image plus a closing clip that reuses the first
        // image.
        assertEquals(4, timeline.clips.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(images.get(i), timeline.clips.get(i).path);
            assertTrue(timeline.clips.get(i).transition instanceof DefaultTransition);
        }
        assertEquals(images.get(0), timeline.clips.get(3).path);
        assertEquals(10000L, editor.totalDurationMs);
        assertEquals(3, editor.thumbPlayer.getImageGroupList().size());
        // The strip holds three image groups with six thumbs between them.
        assertEquals(6, editor.thumbPlayer.thumbs.size());
        // 14 transitions are listed, and 10 music rows, which matches the size of the musics array
        // checked further down.
        assertEquals(14, editor.transitionList.getAdapter().getItemCount());
        assertEquals(10, editor.musicList.getAdapter().getItemCount());
        assertTrue(editor.audioAdapter.mediaPlayer.isPlaying());

        // the order tab swaps the preview for the reorder grid
        editor.findViewById(R.id.ll_order).performClick();
        assertEquals(View.VISIBLE, editor.imageList.getVisibility());
        assertEquals(View.GONE, editor.previewView.getVisibility());
        // moving the first photo to the end there reorders the slides
        editor.resizeAdapter.onItemMove(0, 2);
        editor.findViewById(R.id.ll_transition).performClick();
        assertEquals(images.get(1), timeline.clips.get(0).path);
        assertEquals(images.get(0), timeline.clips.get(2).path);
        assertEquals(6000L, timeline.clips.get(2).startTimeMs);
        assertEquals(View.VISIBLE, editor.previewView.getVisibility());
    }

    @Test
    public void choosingATransitionAttachesItToEverySlide() throws Exception {
        EditorScreen editor = open(writeImages(3));

        EffectAdapter.EffectViewHolder holder = (EffectAdapter.EffectViewHolder) holderAt(editor.transitionList, 2);
        // Clicking the third transition gives every slide its own BlurTransition instance and
        // marks index 2 as selected.
        holder.icon.performClick();

        for (int i = 0; i < 3; i++) {
            assertTrue(Timeline.Holder.INSTANCE.clips.get(i).transition instanceof BlurTransition);
        }
        assertNotSame(Timeline.Holder.INSTANCE.clips.get(0).transition, Timeline.Holder.INSTANCE.clips.get(1).transition);
        assertTrue(editor.effectAdapter.selected[2]);
    }

    @Test
    public void savingWithACachedBundledTrackExportsWithThatTrack() throws Exception {
        EditorScreen editor = open(writeImages(3));
        // 3 slides and the closing one: 10 s, which takes the "_2" file
        File track = cachedTrack("ambient_2.mp3");

        editor.findViewById(R.id.ll_music).performClick();
        // Keeps the player that was playing before the new pick, so its state can be checked
        // afterwards.
        MediaPlayer opening = editor.audioAdapter.mediaPlayer;
        AudioAdapter.AudioViewHolder holder = (AudioAdapter.AudioViewHolder) holderAt(editor.musicList, 3);
        holder.icon.performClick();
        // The clicked row's index becomes selectedIndex, and a new player starts.
        assertEquals(3, editor.audioAdapter.selectedIndex);
        assertTrue(editor.audioAdapter.mediaPlayer.isPlaying());
        // the sound that played before is let go, not only stopped
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(opening).getState());

        // ambient_2.mp3 is already cached, so saving should take that file as audioPath, hand it
        // to the encoder and show the progress layout.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        waitForDownload(editor);

        Timeline timeline = Timeline.Holder.INSTANCE;
        assertNotNull(timeline.encoder);
        assertEquals(track.getAbsolutePath(), editor.audioPath);
        assertEquals(track, timeline.encoder.audioFile);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_progress).getVisibility());
    }

    @Test
    public void theDownloadedTrackFollowsTheShowsLength() throws Exception {
        // Caches four lengths of the funk track; each case then checks which one a save picks for
        // a given slide count.
        for (String suffix : new String[] {"_1", "_2", "_3", "_5"}) {
            cachedTrack("funk" + suffix + ".mp3");
        }
        // one slide and the closing one: 4 s -> "_1"; ten: 31 s -> "_5"; seventeen: 52 s -> "_5"
        int[][] cases = {{1, 1}, {10, 5}, {17, 5}};
        for (int[] c : cases) {
            // The shared Timeline would otherwise still hold the previous case's clips.
            Timeline.Holder.INSTANCE.clips.clear();
            EditorScreen editor = open(writeImages(c[0]));
            editor.audioAdapter.selectedIndex = 4; // Funk
            shadowOf(editor).clickMenuItem(R.id.action_save);
            waitForDownload(editor);
            assertTrue(editor.audioPath, editor.audioPath.endsWith("funk_" + c[1] + ".mp3"));
        }
    }

    @Test
    public void savingOfflineWithABundledTrackSavesWithoutMusic() throws Exception {
        EditorScreen editor = open(writeImages(2));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a bundled track that is not cached cannot be fetched. The
        // encoder must already exist right after the click, with no audio file.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        editor.audioAdapter.selectedIndex = 4; // Funk

        shadowOf(editor).clickMenuItem(R.id.action_save);

        assertNotNull(Timeline.Holder.INSTANCE.encoder);
        assertNull(Timeline.Holder.INSTANCE.encoder.audioFile);
    }

    @Test
    public void aBundledTrackThatCannotBeFetchedIsNotSwappedForAnEarlierPick() throws Exception {
        EditorScreen editor = open(writeImages(2));
        // a file of the user's own was picked first, then a bundled track that is not cached
        editor.audioPath = cachedTrack("own.mp3").getAbsolutePath();
        editor.audioAdapter.selectedIndex = 5;

        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The test polls for the encoder rather than audioPath, since audioPath may still hold the
        // earlier file. The encoder must end up with no audio, not own.mp3.
        for (int i = 0; i < 100 && Timeline.Holder.INSTANCE.encoder == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(Timeline.Holder.INSTANCE.encoder);
        assertNull(Timeline.Holder.INSTANCE.encoder.audioFile);
    }

    @Test
    public void aTrackWhoseDownloadBrokeOffIsFetchedAgain() throws Exception {
        // On the first request the server sends 1000 of these 5000 bytes and then throws; later
        // requests get all of them.
        byte[] track = new byte[5000];
        // A one-element array lets the handler lambda read a flag the test flips between requests.
        boolean[] breakOff = {true};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // chunked: a connection lost midway is an error for the reader
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(track, 0, breakOff[0] ? 1000 : track.length);
            out.flush();
            if (breakOff[0]) {
                // Throwing drops the exchange before the last chunk, so the client sees a stream
                // that ends early.
                throw new IOException("connection lost");
            }
            out.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/music/pop_1.mp3";
            // doInBackground is called directly on the test thread; false shows the cut-off
            // download was not accepted.
            assertFalse(new DownloadTask(RuntimeEnvironment.getApplication(), url, null).doInBackground());
            breakOff[0] = false;
            DownloadTask again = new DownloadTask(RuntimeEnvironment.getApplication(), url, null);
            // A second task for the same URL must fetch again rather than keep the 1000-byte
            // partial file, ending with all 5000 bytes.
            assertTrue(again.doInBackground());
            assertEquals(track.length, again.outputFile.length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aPickedTrackThatCannotBeCopiedLeavesNoAudio() throws Exception {
        EditorScreen editor = open(writeImages(1));
        Uri picked = Uri.parse("content://com.example.music/audio/7");
        // Every read of the picked content throws, so copying the chosen track fails.
        shadowOf(editor.getContentResolver()).registerInputStream(picked, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unplugged");
            }
        });
        editor.findViewById(R.id.ll_music).performClick();
        ((AudioAdapter.AudioViewHolder) holderAt(editor.musicList, 1)).icon.performClick();
        // Row 1 is expected to start an activity for a result; its intent is taken so a result can
        // be delivered back for it.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;

        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Waits about two seconds at most for the latest dialog to close after the result is
        // handled.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed copy leaves no audio set.
        assertNull(editor.audioPath);
    }

    @Test
    public void eachListedTrackNamesTheSoundItPlays() {
        // Built without any lifecycle, only to read its musicRawIds array.
        EditorScreen editor = new EditorScreen();
        List<String> names = Arrays.asList(
                RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.musics));
        assertEquals(10, names.size());
        // The first two rows are skipped, so row i pairs with musicRawIds[i - 2]. Row 4, Funk,
        // must match the raw entry funk at musicRawIds[2].
        for (int index = 2; index < names.size(); index++) {
            // the name saving downloads must be the sound the same row plays
            String entry = RuntimeEnvironment.getApplication().getResources()
                    .getResourceEntryName(editor.musicRawIds[index - 2]);
            assertEquals(entry, names.get(index).toLowerCase().replace(" ", "_"));
        }
    }

    @Test
    public void theThumbStripTurnsScrollIntoGroupAndProgress() {
        PreviewThumbPlayer strip = new PreviewThumbPlayer(RuntimeEnvironment.getApplication());
        // Thumbs are 40x40, and groups are separated by an 8 px gap.
        strip.setImageWidth(40);
        strip.setImageHeight(40);
        strip.setGroupPaddingWidth(8);
        List<String> events = new ArrayList<>();
        strip.setImageGroupListener(new PreviewThumbPlayer.ImageGroupListener() {
            @Override
            public void onGroupSelected(int index) {
                events.add("group " + index);
            }

            @Override
            public void onGroupProgress(int groupIndex, float groupProgress, boolean isScrolling) {
                events.add(groupIndex + ":" + Math.round(groupProgress * 1000));
            }
        });
        // Two groups of two 40 px thumbs are built by hand. The second group starts at the first
        // group's endIndex, which is 2.
        for (int g = 0; g < 2; g++) {
            List<PreviewThumbPlayer.ImageItem> items = new ArrayList<>();
            items.add(new PreviewThumbPlayer.ImageItem(null, 40, 0, 40));
            items.add(new PreviewThumbPlayer.ImageItem(null, 40, 0, 40));
            int start = strip.imageGroups.isEmpty() ? 0 : strip.imageGroups.get(0).endIndex;
            strip.imageGroups.add(strip.new ImageGroup(start, items));
        }
        assertEquals(2, strip.imageGroups.get(1).startIndex);
        assertEquals(4, strip.thumbs.size());
        strip.autoScrolling = true;

        // the groups span 80 + 8 (gap) + 80 px of scroll
        strip.onScrollChanged(0, 0, 0, 0);
        strip.onScrollChanged(84, 0, 0, 0);
        strip.onScrollChanged(88, 0, 0, 0);
        strip.onScrollChanged(168, 0, 0, 0);
        strip.onScrollChanged(400, 0, 0, 0);

        // Entering a group reports "group n" once, followed by progress times 1000. A scroll past
        // the end stays at 1000 and repeats no group event.
        assertEquals(Arrays.asList("group 0", "0:0", "0:500", "group 1", "1:524", "1:1000", "1:1000"), events);
    }
}
