/*
 * Holds an EditorScreen for DownloadTask, which casts its listener to this class to update that
 * screen's progress bar and audio path.
 */
package app.editor.callbacks;

import com.km.musicslideshow.ui.editor.EditorScreen;

import app.util.TemplateListener;

public class EditorScreenRef implements TemplateListener {
    public final EditorScreen editorScreen;

    public EditorScreenRef(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

}
