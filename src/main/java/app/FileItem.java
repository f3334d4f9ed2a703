/*
 * Holds a mutable name, path and kind; isDirectory is true only for DIRECTORY, so a null type
 * counts as a file.
 */
package app;

/**
 * One entry of the file explorer or the document list: a display name, an absolute path and its
 * kind.
 */
public class FileItem {
    public String name;
    public String path;
    public FileType type;

    public FileItem(String name, String path, FileType type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public boolean isDirectory() {
        return type == FileType.DIRECTORY;
    }
}
