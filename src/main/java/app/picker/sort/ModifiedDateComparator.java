/*
 * Sorts entries by the last-modified time of their third-field path, newest first. Equal times
 * return 0, and paths that do not exist read as time 0, so they go last.
 */
package app.picker.sort;

import java.io.File;
import java.util.Comparator;

import app.model.TextTriple;

public class ModifiedDateComparator implements Comparator {

    public ModifiedDateComparator(SortByModifiedTask t) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        TextTriple c1 = (TextTriple) lhs;
        TextTriple c2 = (TextTriple) rhs;
        File file1 = new File(c1.third);
        File file2 = new File(c2.third);
        return file1.lastModified() > file2.lastModified() ? -1 : file1.lastModified() < file2.lastModified() ? 1 : 0;
    }
}
