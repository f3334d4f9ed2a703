/*
 * Holds an EditorScreen for CopyUriTask, whose onPostExecute casts its callback to this class to
 * reach that screen.
 */
package app.editor.callbacks;

import com.km.musicslideshow.ui.editor.EditorScreen;

import app.util.CopyUriTask;

public class EditorFileListener implements CopyUriTask.CopyCallback {

    public final EditorScreen editorScreen;

    public EditorFileListener(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }
}
