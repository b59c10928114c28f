/*
 * Sorts a list in place with a comparator, null-checking the comparator first.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ListSortUtils extends qq {
    public static final void sortList(List list, Comparator comparator) {
        oj2.v(comparator, "comparator");
        // Lists of size zero or one skip the sort call.
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }
}
