/*
 * Orders entries newest first by the last-modified time of the file at their third-field path.
 * File.lastModified gives 0 for a missing file, so such entries sort after all existing ones.
 */
package app.picker.sort;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import app.model.TextTriple;

import java.io.File;
import java.util.Comparator;

public class FileModifiedComparator implements Comparator {

    public FileModifiedComparator(PickImageActivity.LoadImagesTask t) {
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
