/*
 * Output shape choices; the adapters read the current one to size their previews.
 */
package app.crop.model;

public enum AspectRatio {
    ORIGINAL,
    SQUARE,
    RECTANGLE,
    YOUTUBE,
    INSTA_STORY,
    TIKTOK
}
