package app.render;

/**
 * This class creates a Runnable job to recycle and delete bitmap objects and textures
 * resides in each clip object
 */
public class TrackReleaseTask implements Runnable {
    public final Timeline timeline;

    public TrackReleaseTask(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public void run() {
        // Iterating over an array copy lets the list change during the loop without breaking
        // iteration; null slots are skipped.
        try {
            // loop and free resources allocated per single clip
            for (ImageClip clip : timeline.clips.toArray(new ImageClip[timeline.clips.size()]))
                if (clip != null) {
                    clip.recycleBitmap();
                    clip.deleteTexture();
                }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
