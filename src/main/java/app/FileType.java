/*
 * Two kinds only: a file, or a folder that can be opened.
 */
package app;

/**
 * Kind of entry the file explorer lists.
 */
public enum FileType {
    FILE,
    DIRECTORY
}
