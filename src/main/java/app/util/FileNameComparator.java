/*
 * Orders File objects by name while ignoring case, as used for sorting a file list alphabetically.
 */
package app.util;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {

    public FileNameComparator(EmptyHolder holder) {
    }

    public int compare(Object o1, Object o2) {
        // Arguments that are not File objects throw ClassCastException.
        File file1 = (File) o1;
        File file2 = (File) o2;
        return file1.getName().compareToIgnoreCase(file2.getName());
    }

}
