/*
 * Holds a clip's timeline bounds in milliseconds; durationMs is computed once from them (3000 to
 * 6000 gives 3000) and is not refreshed when they change later.
 */
package app.render;

import app.transition.Transition;

/**
 * A span of the timeline, with the transition that leads from it into the next clip.
 */
public abstract class Clip {
    public long startTimeMs;
    public long endTimeMs;
    public long durationMs;
    public Transition transition;
    public long transitionDurationMs;

    public Clip(long startTimeMs, long endTimeMs) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.durationMs = endTimeMs - startTimeMs;
    }
}
