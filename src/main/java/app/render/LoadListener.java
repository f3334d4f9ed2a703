/*
 * Callback surface for an encode: a completion notice, a progress value and delivery of the output
 * file.
 */
package app.render;

import java.io.File;

public class LoadListener {

    public void notifyComplete() {
        throw null;
    }

    public void reportProgress(float progress) {
        throw null;
    }

    public void deliverFile(File file) {
        throw null;
    }
}
