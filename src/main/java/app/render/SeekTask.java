package app.render;

/**
 * This class creates a Runnable job that draws the frame
 * at a given timeline position
 * */
public class SeekTask implements Runnable {
    public final Timeline timeline;
    public final long position;

    public SeekTask(Timeline timeline, long position) {
        this.timeline = timeline;
        this.position = position;
    }

    @Override
    public void run() {
        // get clip index according to current time position ----------------------
        for (int i = 0; i < timeline.clips.size(); i++) {
            // The start is inclusive and the end exclusive, so a boundary position draws the later
            // clip. A position at or past the last end draws nothing.
            ImageClip clip = timeline.clips.get(i);
            // detect clip by its time indicators -----------------------------------------
            if (position >= clip.startTimeMs && position < clip.endTimeMs) {
                // draw the frame at the offset within the clip -----------------------------
                clip.draw(true, position - clip.startTimeMs);
                // The first match ends the search, so only one frame is drawn.
                break;
            }
        }
    }
}
