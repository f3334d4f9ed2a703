/*
 * Keeps one process-wide step counter: getInstance creates it on first use and is synchronized, so
 * concurrent first calls share one instance; track adds one and clear resets to zero.
 */
package app.util;

import android.content.Context;

/**
 * Process-wide count of the up-level steps taken in the chooser since it was last cleared.
 */
public class Tracker {
    public static Tracker instance;
    public int steps;

    public static synchronized Tracker getInstance(Context context) {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void track() {
        steps++;
    }

    public void clear() {
        steps = 0;
    }
}
