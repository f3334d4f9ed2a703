/*
 * A plain mutable holder of a document's name and path, both unset at first.
 */
package app.model;

/**
 * A document found on storage: its file name and absolute path.
 */
public class DocItem {
    public String name;
    public String path;
}
