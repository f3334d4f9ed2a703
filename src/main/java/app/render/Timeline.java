package app.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;

import app.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class Timeline {

    /**
     * Singleton timeline object
     */
    public static class Holder {
        /**
         * Built on first access to the holder. Its render thread, context and players start out
         * null, and the render thread must be set before a clip with a bitmap is added.
         */
        public static final Timeline INSTANCE = new Timeline(null);
    }

    public boolean addClip(String path, long durationMs) {
        // early discard -----------------------------------------------------------------------------
        if (TextUtils.isEmpty(path)) return false;
        // A zero duration is accepted and gives a clip whose start equals its end.
        if (durationMs < 0) return false;

        // Each new clip starts where the existing durations end. For example, clips of 2000
        // and 3000 ms place the next one at 5000.
        long end = 0;
        for (ImageClip clip : clips)
            end += clip.durationMs;
        ImageClip clip = new ImageClip(path, end, end + durationMs);
        clips.add(clip);

        // prepare the bitmap now and upload its texture on the render thread -------------------------
        clip.prepareBitmap(true);
        // The upload is posted only when a bitmap was produced. The clip stays in the list and
        // true is returned either way.
        if (clip.bitmap != null)
            renderThread.handler.post(new Runnable() {
                @Override
                public void run() {
                    // the clip added by this call, whatever was added after it
                    clip.uploadTexture();
                }
            });
        return true;
    }

    public final void playClip(int index) {
        // Valid indices are 0 to size-1. Any other index is ignored silently.
        if (index < 0 || index > clips.size() - 1)
            return;
        // draw the first frame of the clip on the render thread
        renderThread.handler.post(new Runnable() {
            @Override
            public void run() {
                if (clips != null)
                    if (clips.get(index) != null)
                        clips.get(index).draw(true, 0);
            }
        });
    }

    /**
     * This is the same sum addClip uses to place a new clip.
     */
    public long getTotalDuration() {
        long total = 0;
        for (ImageClip clip : clips)
            total += clip.durationMs;
        return total;
    }

    public boolean attachSource(int index, Transition transition, long duration, boolean play) {
        // early discard ---------------------------------------------------------------------
        if (index < 0 || index > clips.size() - 1) return false;
        if (transition == null || !transition.isValid()) return false;
        // attach transition effect to the clip ----------------------------------------------
        ImageClip clip = clips.get(index);
        // Any transition already on the clip is replaced, and the clip and the transition now
        // point to each other.
        clip.transition = transition;
        clip.transitionDurationMs = duration;
        transition.clip = clip;
        if (play) playClip(index);
        return true;
    }

    // data members--------------------------------------------------------------------------------
    public RenderThread renderThread;
    public Context context;
    public RenderTarget player;
    public RenderTarget backupPlayer;
    public VideoEncoder encoder;
    public TextureView previewView;
    public List<ImageClip> clips;

    public Timeline(TrackReleaseTask trackReleaseTask) {
        clips = new ArrayList<>();
    }

    /**
     * Unlike playClip, an out-of-range index throws IndexOutOfBoundsException.
     */
    public ImageClip getClip(int index) {
        return clips.get(index);
    }
}
