/*
 * Robolectric tests for Timeline and its RenderThread. Each test gets a fresh render thread and an
 * empty shared clip list. onRenderThread runs a task behind everything already posted to that
 * thread and waits for it, and the tests use it to wait for texture uploads, surface setup and
 * seeks. One test covers clip placement, input checks and transition attachment. The other seeks
 * through a three-clip preview and checks which transition program is built and its progress.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.media.render.uniform.BlurUniforms;
import app.transition.BlurTransition;
import app.transition.ColorTransition;
import app.transition.WaveTransition;
import gl.program.BlurProgram;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    public Timeline timeline = Timeline.Holder.INSTANCE;

    @Before
    public void setUp() {
        timeline.clips.clear();
        // A new render thread is started for each test, and tearDown quits it.
        timeline.renderThread = new RenderThread();
        timeline.renderThread.start();
    }

    @After
    public void tearDown() throws Throwable {
        // the texture uploads addClip posted find their clips
        onRenderThread(timeline, () -> { });
        timeline.clips.clear();
        timeline.renderThread.quitSafely();
    }

    public static String writeImage(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 PNG is enough for a clip to load and get a texture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Runs the task on the render thread, behind everything posted there before, and rethrows
     * what it threw.
     */
    public static void onRenderThread(Timeline timeline, Runnable task) throws Throwable {
        Throwable[] thrown = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        timeline.renderThread.handler.post(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        // Waits at most 20 seconds; a task that never finishes fails the test instead of hanging
        // it.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // A throwable from the render thread is rethrown here, so an assertion made inside the
        // task fails the test.
        if (thrown[0] != null)
            throw thrown[0];
    }

    @Test
    public void clipsArePlacedEndToEndAndTransitionsAttachOnlyToClipsTheTimelineHolds() throws Throwable {
        String image = writeImage("a.png");
        // the render thread is busy while the clips are added
        CountDownLatch busy = new CountDownLatch(1);
        // Blocking the render thread shows that addClip returns before its texture upload has run.
        timeline.renderThread.handler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        assertTrue(timeline.addClip(image, 3000));
        // A zero-length clip is accepted and takes up no time, so it starts and ends at 3000.
        assertTrue(timeline.addClip(image, 0));
        assertTrue(timeline.addClip(image, 1000));
        busy.countDown();
        onRenderThread(timeline, () -> { });
        for (ImageClip clip : timeline.clips) {
            assertNotEquals(0, clip.textureId);
        }
        // An empty path and a negative duration are refused, and the clip count stays at 3.
        assertFalse(timeline.addClip("", 1000));
        assertFalse(timeline.addClip(image, -1));
        assertEquals(3, timeline.clips.size());
        long[][] spans = {{0, 3000}, {3000, 3000}, {3000, 4000}};
        for (int i = 0; i < 3; i++) {
            assertEquals(spans[i][0], timeline.getClip(i).startTimeMs);
            assertEquals(spans[i][1], timeline.getClip(i).endTimeMs);
        }
        assertEquals(4000, timeline.getTotalDuration());

        assertFalse(timeline.attachSource(-1, new BlurTransition(), 2000, false));
        assertFalse(timeline.attachSource(3, new BlurTransition(), 2000, false));
        ColorTransition invalid = new ColorTransition();
        invalid.colorR = 1.2f;
        // A colour channel of 1.2 is outside 0..1, so the transition is refused and the clip keeps
        // no transition.
        assertFalse(timeline.attachSource(0, invalid, 2000, false));
        assertNull(timeline.getClip(0).transition);

        BlurTransition blur = new BlurTransition();
        assertTrue(timeline.attachSource(2, blur, 2000, false));
        assertSame(blur, timeline.getClip(2).transition);
        // Attaching links both ways: the clip holds the transition and the transition holds the
        // clip.
        assertSame(timeline.getClip(2), blur.clip);
        assertEquals(2000, timeline.getClip(2).transitionDurationMs);
    }

    @Test
    public void previewSeekDrawsTheClipAtThePositionThroughItsTransition() throws Throwable {
        String image = writeImage("b.png");
        // The clips span 0-3000, 3000-4000 and 4000-5000; blur covers 1000-3000 and wave covers
        // all of 3000-4000.
        timeline.addClip(image, 3000);
        timeline.addClip(image, 1000);
        timeline.addClip(image, 1000);
        BlurTransition blur = new BlurTransition();
        WaveTransition wave = new WaveTransition();
        timeline.attachSource(0, blur, 2000, false);
        timeline.attachSource(1, wave, 1000, false);

        // the editor's TextureView hands its surface over
        SurfaceListener listener = new SurfaceListener(timeline);
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        listener.onSurfaceTextureAvailable(surfaceTexture, 8, 8);
        onRenderThread(timeline, () -> { });
        assertSame(surfaceTexture, timeline.renderThread.surface);
        // Once the surface arrives, the player has an EGL surface and becomes every clip's render
        // target.
        assertNotNull(timeline.player.eglSurface);
        for (ImageClip clip : timeline.clips) {
            assertSame(timeline.player, clip.renderTarget);
            assertNotEquals(0, clip.textureId);
        }

        // 2500 is 1500 into the last 2000 of the first clip
        onRenderThread(timeline, new SeekTask(timeline, 2500));
        // The blur program is built on the first draw through it, and its uniforms are found in
        // the compiled program.
        assertTrue(blur.program instanceof BlurProgram);
        assertNotEquals(0, blur.program.handle);
        BlurUniforms uniforms = (BlurUniforms) blur.program.uniforms;
        assertNotEquals(-1, uniforms.byName.get("intensity").location);
        assertNotEquals(-1, uniforms.byName.get("passes").location);
        // (2500 - 1000) / 2000 = 0.75.
        assertEquals(0.75f, blur.progress, 1e-6f);
        // The wave clip has not been drawn yet, so its program has not been built.
        assertNull(wave.program);

        // a clip's start belongs to it
        onRenderThread(timeline, new SeekTask(timeline, 3000));
        // Seeking to exactly 3000 draws clip 1, so its transition's program gets built.
        assertNotNull(wave.program);
        onRenderThread(timeline, new SeekTask(timeline, 3500));
        assertEquals(0.5f, wave.progress, 1e-6f);
        // Blur's progress stays at 0.75 because clip 0 was not drawn at 3500.
        assertEquals(0.75f, blur.progress, 1e-6f);

        // the last clip has no transition, and the timeline's end draws nothing
        onRenderThread(timeline, new SeekTask(timeline, 4500));
        onRenderThread(timeline, new SeekTask(timeline, 5000));
        // Neither seek draws clip 1, so wave's progress is unchanged.
        assertEquals(0.5f, wave.progress, 1e-6f);
        onRenderThread(timeline, new PlayerReleaseTask(timeline));
        assertNull(timeline.player);
    }
}
