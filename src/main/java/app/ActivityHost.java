package app;

/**
 * Marks the activity that hosts the chooser pages.
 */
public interface ActivityHost {
}
