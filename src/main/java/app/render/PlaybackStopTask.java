package app.render;

public class PlaybackStopTask implements Runnable
{
    public final Timeline timeline;

    public PlaybackStopTask(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public synchronized void run() {
        try {
            // Without a backup player the clips keep their current targets and textures.
            if (timeline.backupPlayer == null)
                return;

            timeline.backupPlayer.setSurface(timeline.renderThread.surface);
            timeline.backupPlayer.prepare();

            ImageClip[] clips = timeline.clips.toArray(new ImageClip[timeline.clips.size()]);

            // Every frame is drawn in steps of 40 from offset 0 through the clip's end. For
            // example, a 100 ms clip draws offsets 0, 40 and 80. Offset 0 is always drawn, even
            // when start equals end.
            for (ImageClip clip : clips)
                if (clip != null) {
                    clip.deleteTexture();
                    clip.uploadTexture();
                    long time = clip.startTimeMs;
                    // draw every frame of the clip at a fixed step
                    do {
                        clip.draw(true, time - clip.startTimeMs);
                        time += VideoEncoder.FRAME_STEP;
                    } while (time <= clip.endTimeMs);
                }
            // The backup player is released and cleared before the main player is prepared again.
            timeline.backupPlayer.release();
            timeline.backupPlayer = null;

            timeline.player.prepare();

            // Clips are pointed back at the main player, and their bitmaps and textures are
            // rebuilt.
            for (ImageClip clip : clips)
                if (clip != null) {
                    clip.renderTarget = timeline.player;
                    clip.recycleBitmap();
                    clip.prepareBitmap(false);
                    clip.deleteTexture();
                    clip.uploadTexture();
                }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
