/*
 * Callbacks for one nested-scroll sequence. onStartNestedScroll decides whether to take part,
 * acceptance follows, pre-scroll and scroll calls report movement, and onStopNestedScroll ends the
 * sequence.
 */
package unnamed;

import android.view.View;

public interface NestedScrollCallback {
    void onNestedPreScroll(View view, int i, int i2, int[] iArr, int i3);

    void onNestedScroll(View view, int i, int i2, int i3, int i4, int i5);

    void onNestedScrollAccepted(View view, View view2, int i, int i2);

    boolean onStartNestedScroll(View view, View view2, int i, int i2);

    void onStopNestedScroll(View view, int i);
}
