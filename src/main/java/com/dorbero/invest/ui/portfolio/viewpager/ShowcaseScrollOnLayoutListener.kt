/*
 * One-shot layout listener that scrolls the fragment's list to the top once the showcase row has
 * been laid out.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import android.view.View

internal class ShowcaseScrollOnLayoutListener(
    private val fragment: PortfolioInnerPagerFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        p1: Int,
        p2: Int,
        p3: Int,
        p4: Int,
        p5: Int,
        p6: Int,
        p7: Int,
        p8: Int
    ) {
        // Removing itself before scrolling keeps later layouts from scrolling again.
        view.removeOnLayoutChangeListener(this)
        PortfolioInnerPagerFragment.scrollRecyclerToTop(fragment)
    }
}
