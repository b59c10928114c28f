package com.dorbero.invest.ui.portfolio.viewpager

import android.content.ComponentCallbacks
import unnamed.s72
import unnamed.xu2
import unnamed.y4

class PortfolioInnerPagerFragmentSpecialViewModelDefault1(private val callbacks: ComponentCallbacks) :
    () -> Any? {
    override fun invoke(): Any? {
        // The first cast throws if callbacks is not an xu2; the safe cast gives null instead.
        return y4.o(callbacks as xu2, callbacks as? s72)
    }
}
