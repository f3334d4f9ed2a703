/*
 * Drives an export from start to end: the encoder starts first, so that its offscreen target is
 * current; then all textures are uploaded, and then frames are drawn in timeline order.
 */
package app.lib.render;

import android.util.Log;

import app.render.ImageClip;
import app.render.Timeline;
import app.render.VideoEncoder;

/**
 * Runs on the render thread: draws every clip's frames, one each VideoEncoder.FRAME_STEP of the
 * timeline, into timeline.encoder, then ends the stream. The clips go back to the preview after.
 */
public class ExportTask implements Runnable {
    public final Timeline timeline;

    public ExportTask(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public void run() {
        VideoEncoder encoder = timeline.encoder;
        // A snapshot, so changes to timeline.clips during the export do not reach these loops.
        ImageClip[] clips = timeline.clips.toArray(new ImageClip[timeline.clips.size()]);
        try {
            encoder.start();
            // Every texture is uploaded before any drawing, because a clip's transition also
            // samples the next clip's texture.
            for (ImageClip clip : clips)
                clip.uploadTexture();
            for (ImageClip clip : clips)
                for (long offset = 0; offset < clip.durationMs; offset += VideoEncoder.FRAME_STEP)
                    clip.draw(true, offset);
            encoder.finish();
        } catch (Exception e) {
            Log.e("KM", "Export failed", e);
            encoder.abort();
        }
        // Only the encoder's own surface goes here; the shared context stays while preview targets
        // are live.
        if (encoder.renderTarget != null)
            encoder.renderTarget.release();
        for (ImageClip clip : clips)
            clip.setPreviewing(true);
    }
}
