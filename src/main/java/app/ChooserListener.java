/*
 * Declares the callbacks for a picked file, an opened folder and a step back.
 */
package app;

/**
 * Told by the chooser fragments about picks, folder changes and going up a level.
 */
public interface ChooserListener {
    void onFileSelected(FileItem file);

    void onDirectoryChanged(String directory);

    void onBackPressed(String directory);
}
