package app.render;

import app.transition.Transition;

/**
 * A span of the timeline, with the transition that leads from it into the next clip.
 */
public abstract class Clip {
    public long startTimeUs;
    public long endTimeUs;
    public long durationUs;
    public Transition transition;
    public long transitionDurationUs;

    public Clip(long startTimeUs, long endTimeUs) {
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.durationUs = endTimeUs - startTimeUs;
    }
}
