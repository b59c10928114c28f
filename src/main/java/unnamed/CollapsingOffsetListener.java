/*
 * Reacts to app bar scroll offset changes by moving the children of a CollapsingToolbarLayout and
 * updating its title collapse state. It stores the offset on the layout and shifts each pinned or
 * parallax child through that child's OffsetHelper. It then works out the expandable range from
 * the layout height, minimum height and top inset, and gives the TextCollapseHelper the scrim
 * start fraction, a threshold and the current expansion fraction.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.WeakHashMap;

public final class CollapsingOffsetListener implements OffsetChangeListener {
    public final CollapsingToolbarLayout layout;

    public CollapsingOffsetListener(CollapsingToolbarLayout layout) {
        this.layout = layout;
    }

    @Override // unnamed.OffsetChangeListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        CollapsingToolbarLayout collapsingToolbarLayout = this.layout;
        collapsingToolbarLayout.y = offset;
        InsetsWrapper insets = collapsingToolbarLayout.A;
        // Without window insets the top inset counts as zero in the range below.
        int insetTop = insets != null ? insets.getTopInset() : 0;
        int childCount = collapsingToolbarLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = collapsingToolbarLayout.getChildAt(i);
            CollapsingLayoutParams layoutParams = (CollapsingLayoutParams) childAt.getLayoutParams();
            OffsetHelper offsetHelper = CollapsingToolbarLayout.b(childAt);
            int mode = layoutParams.mode;
            int round;
            // Mode 1 pins the child and mode 2 applies parallax; children with any other mode are
            // left where they are.
            if (mode != 1) {
                if (mode != 2) {
                    continue;
                }
                // Parallax: move the child by a fraction of the offset
                round = Math.round(-offset * layoutParams.parallaxMultiplier);
            } else {
                // Pinned: follow the offset, but never past the bottom of the layout
                OffsetHelper pinHelper = CollapsingToolbarLayout.b(childAt);
                FrameLayout.LayoutParams pinParams = (CollapsingLayoutParams) childAt.getLayoutParams();
                // The offset is clamped to the space left below the child: with height 300, top
                // 20, child height 56 and margin 0 the limit is 224, so offset -100 gives 100 and
                // offset -250 gives 224.
                round = AppUtils.clamp(-offset, 0, collapsingToolbarLayout.getHeight() - pinHelper.top - childAt.getHeight() - pinParams.bottomMargin);
            }
            offsetHelper.setVerticalOffset(round);
        }
        collapsingToolbarLayout.d();
        if (collapsingToolbarLayout.p != null && insetTop > 0) {
            WeakHashMap viewMap = ViewTags.map;
            ViewSupport.postInvalidate(collapsingToolbarLayout);
        }
        int height = collapsingToolbarLayout.getHeight();
        WeakHashMap weakHashMap = ViewTags.map;
        // With height 300, minimum height 56 and inset 24 the range is 220; a scrim trigger of 150
        // then gives a start fraction of 150 / 220, about 0.68, and offset -110 gives an expansion
        // fraction of 0.5.
        int expandRange = (height - ViewSupport.minimumHeight(collapsingToolbarLayout)) - insetTop;
        float f = expandRange;
        float scrimHeight = height - collapsingToolbarLayout.getScrimVisibleHeightTrigger();
        float min = Math.min(1.0f, scrimHeight / f);
        TextCollapseHelper textHelper = collapsingToolbarLayout.k;
        textHelper.startFraction = min;
        textHelper.thresholdFraction = zc2.a(1.0f, min, 0.5f, min);
        textHelper.collapsedTop = collapsingToolbarLayout.y + expandRange;
        textHelper.setExpansionFraction(Math.abs(offset) / f);
    }
}
