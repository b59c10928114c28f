/*
 * Immutable navigation entry with a destination, optional arguments, two flags and a priority.
 * compareEntries ranks entries by launchSingleTop, then by whether they have arguments and how
 * many, then by restoreState, then by priority, and the first difference decides.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

public final class NavBackStackEntry implements Comparable {
    public final Bundle arguments;
    public final NavBackStackEntry2 destination;
    public final boolean launchSingleTop;
    public final int priority;
    public final boolean restoreState;

    public NavBackStackEntry(NavBackStackEntry2 navBackStackEntry2Destination, Bundle arguments,
                                boolean launchSingleTop, boolean restoreState, int priority) {
        CommonUtils.checkNotNullParameter(navBackStackEntry2Destination, "destination");
        this.destination = navBackStackEntry2Destination;
        this.arguments = arguments;
        this.launchSingleTop = launchSingleTop;
        this.restoreState = restoreState;
        this.priority = priority;
    }

    /**
     * A positive result means this entry ranks higher. For example, if both entries are single-top
     * and their arguments hold 2 and 1 entries, it returns 1 before restoreState or priority are
     * checked.
     */
    public final int compareEntries(NavBackStackEntry navBackStackEntry2) {
        CommonUtils.checkNotNullParameter(navBackStackEntry2, "other");
        boolean z = navBackStackEntry2.launchSingleTop;
        boolean z2 = this.launchSingleTop;
        // A true launchSingleTop beats false, and equal flags fall through to the next key.
        if (!z2) {
            if (!z2 && z) {
                return -1;
            }
        } else if (!z) {
            return 1;
        }
        Bundle bundle = navBackStackEntry2.arguments;
        BaseBundle baseBundle = this.arguments;
        // Having arguments beats having none, and when both have them the larger bundle wins.
        if (baseBundle != null && bundle == null) {
            return 1;
        }
        if (baseBundle == null && bundle != null) {
            return -1;
        }
        if (baseBundle != null) {
            CommonUtils.checkNotNull(bundle);
            int sizeDifference = baseBundle.size() - bundle.size();
            if (sizeDifference > 0) {
                return 1;
            }
            if (sizeDifference < 0) {
                return -1;
            }
        }
        boolean z3 = navBackStackEntry2.restoreState;
        boolean z4 = this.restoreState;
        if (z4 && !z3) {
            return 1;
        }
        if (!z4 && z3) {
            return -1;
        }
        // When every earlier key ties, the priority difference decides; for example, 5 against 3
        // gives 2.
        return this.priority - navBackStackEntry2.priority;
    }

    @Override  //  java.lang.Comparable
    public final int compareTo(Object o) {
        return compareEntries((NavBackStackEntry) o);
    }
}
