/*
 * Orders entries alphabetically by their first field, ignoring case, so "Autumn" comes before
 * "beach"; a null first field throws NullPointerException.
 */
package app.picker.sort;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import app.model.TextTriple;

import java.util.Comparator;

public class AlbumNameComparator implements Comparator {

    public AlbumNameComparator(PickImageActivity.LoadAlbumsTask t) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        TextTriple c1 = (TextTriple) lhs;
        TextTriple c2 = (TextTriple) rhs;
        return (c1.first.compareToIgnoreCase(c2.first));
    }
}
