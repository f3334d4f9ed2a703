// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.d.b.d.e.e;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The billing library's unmodifiable list: u(items) copies, v() is empty. */
public class s<E> extends AbstractList<E> {
    public final List<E> items;

    public s(Collection<? extends E> items) {
        this.items = new ArrayList<>(items);
    }

    public static <E> s<E> u(Collection<? extends E> items) {
        return new s<E>(items);
    }

    public static <E> s<E> v() {
        return new s<E>(new ArrayList<E>());
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
