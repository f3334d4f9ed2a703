/*
 * Marker interface with no methods; DownloadTask casts its listener to EditorScreenRef to reach
 * the editor.
 */
package app.util;

public interface TemplateListener {
}
