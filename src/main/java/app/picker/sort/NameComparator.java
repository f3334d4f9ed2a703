/*
 * Orders entries by their first field, case-insensitively, so "apple" and "Apple" compare equal.
 */
package app.picker.sort;

import java.util.Comparator;

import app.model.TextTriple;

public class NameComparator implements Comparator {

    public NameComparator(SortAlbumsTask t) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        TextTriple c1 = (TextTriple) lhs;
        TextTriple c2 = (TextTriple) rhs;
        return (c1.first.compareToIgnoreCase(c2.first));
    }
}
