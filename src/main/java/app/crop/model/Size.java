/*
 * Mutable pixel width and height pair, as returned by ImageUtils.getOutputSize.
 */
package app.crop.model;

public class Size {
    public int width;
    public int height;

    public Size(int w, int h) {
        width = w;
        height = h;
    }
}
