/*
 * Comparator that orders Comparable values by their own compareTo and rejects null on either side.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Intrinsics.checkNotNullParameter((Comparable) obj, "a");
        Intrinsics.checkNotNullParameter((Comparable) obj2, "b");
        return ((Comparable) obj).compareTo((Comparable) obj2);
    }

    @Override // java.util.Comparator
    public final Comparator reversed() {
        // Returns the standard reverse-natural-order comparator instead of wrapping this one, and
        // both give the same ordering.
        return java.util.Collections.reverseOrder();
    }
}
