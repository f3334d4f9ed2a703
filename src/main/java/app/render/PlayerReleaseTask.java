package app.render;

/**
 * This class creates a Runnable job that is responsible for
 * release a RenderTarget object from memory.
 */
public class PlayerReleaseTask implements Runnable {

    public final Timeline timeline;

    public PlayerReleaseTask(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public void run() {
        // The player is released before the field is cleared. Later tasks that read
        // timeline.player then find null rather than a released player.
        timeline.player.release();
        timeline.player=null; // free Java reference
    }
}
