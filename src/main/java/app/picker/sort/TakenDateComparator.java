/*
 * Orders entries by the size that PickImageActivity.getFileSize gives for their third-field path,
 * largest first. Sizes 300 and 900 give 1, so the 900 entry comes first. Equal sizes give 0, and
 * each comparison asks for both sizes again.
 */
package app.picker.sort;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import app.model.TextTriple;

import java.io.File;
import java.util.Comparator;

public class TakenDateComparator implements Comparator {

    public TakenDateComparator(SortByDateTakenTask t) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        TextTriple c1 = (TextTriple) lhs;
        TextTriple c2 = (TextTriple) rhs;
        File file1 = new File(c1.third);
        File file2 = new File(c2.third);
        long size1 = PickImageActivity.getFileSize(file1);
        long size2 = PickImageActivity.getFileSize(file2);
        return size1 > size2 ? -1 : size1 < size2 ? 1 : 0;
    }
}
