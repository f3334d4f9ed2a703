/*
 * Drives a full export of a two-clip timeline through VideoEncoder under Robolectric and checks
 * what the LoadListener receives. setUp fills the shared Timeline singleton and starts its
 * RenderThread. export then points every clip at a new encoder and posts an ExportTask to that
 * thread. Meanwhile the test thread pumps the main looper until the listener reports a file or a
 * failure. The listener fields are the only link between the render thread and the assertions, and
 * JUnit builds a fresh test instance for each test.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.lib.render.ExportTask;
import app.transition.BlurTransition;

@RunWith(RobolectricTestRunner.class)
public class VideoEncoderTest {
    /**
     * Timeline.Holder.INSTANCE is one object for the whole JVM, so setUp and tearDown both clear
     * its clips; otherwise clips left by an earlier test would lengthen this export.
     */
    public Timeline timeline = Timeline.Holder.INSTANCE;
    public File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
    public File delivered;
    public boolean failed;
    public List<Float> progress = new ArrayList<>();
    public LoadListener listener = new LoadListener() {
        @Override
        public void notifyComplete() {
            // notifyComplete is counted as the failure signal here; success is seen only through
            // deliverFile.
            failed = true;
        }

        @Override
        public void reportProgress(float fraction) {
            progress.add(fraction);
        }

        @Override
        public void deliverFile(File file) {
            delivered = file;
        }
    };

    @Before
    public void setUp() throws Exception {
        timeline.clips.clear();
        timeline.renderThread = new RenderThread();
        timeline.renderThread.start();
        String image = TimelineTest.writeImage("c.png");
        // 5 frames of 40 ms, then 3
        timeline.addClip(image, 200);
        timeline.addClip(image, 120);
        timeline.attachSource(0, new BlurTransition(), 100, false);
    }

    @After
    public void tearDown() {
        timeline.clips.clear();
        timeline.renderThread.quitSafely();
    }

    /**
     * Starts the export as the editor's Save does and waits for its outcome on the main thread.
     */
    public void export(File outputFile, File audioFile) throws InterruptedException {
        timeline.encoder = new VideoEncoder(16, 17, 0, timeline.getTotalDuration(), outputFile, audioFile, 0L, listener);
        for (ImageClip clip : timeline.clips) {
            clip.encoder = timeline.encoder;
            clip.prepare();
            clip.setPreviewing(false);
        }
        timeline.renderThread.handler.post(new ExportTask(timeline));
        // Polls at most 1000 rounds of 20 ms, about 20 s in all; each round idles the main looper
        // so work posted there runs before the two fields are checked again.
        for (int i = 0; i < 1000 && delivered == null && !failed; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void exportWritesEveryFrameAndTheAudioTrackAndReportsProgress() throws Exception {
        File audio = new File(cacheDir, "music.m4a");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(audio.getPath()),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[1000]);
        File output = new File(cacheDir, "out.mp4");

        export(output, audio);

        assertFalse(failed);
        assertEquals(output, delivered);
        // 16x17 is encoded at 16x16; the pass-through codec hands each YUV 4:2:0 frame on as it is
        assertEquals(8 * 16 * 16 * 3 / 2 + 1000, output.length());
        // One progress report per frame, each strictly larger than the one before.
        assertEquals(8, progress.size());
        for (int i = 1; i < progress.size(); i++)
            assertTrue(progress.get(i) > progress.get(i - 1));
        assertEquals(0.87f, progress.get(7), 1e-6f);
        // export took every clip out of preview, so this checks that the export puts them back
        // into previewing once it ends.
        for (ImageClip clip : timeline.clips)
            assertTrue(clip.previewing);
    }

    @Test
    public void exportThatCannotWriteItsFileReportsFailure() throws Exception {
        // The missing directory is never created, so the output file cannot be opened; no audio
        // file is given.
        export(new File(cacheDir, "missing/out.mp4"), null);

        assertTrue(failed);
        assertNull(delivered);
    }
}
