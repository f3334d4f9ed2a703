/*
 * Separates a picked file row from an opened folder, which is given by path.
 */
package app;

/**
 * Receives the rows of a FileListAdapter: a file row is picked, a folder row is opened.
 */
public interface FileClickListener {
    void onFileClick(FileItem file);

    void navigateTo(String directory);
}
