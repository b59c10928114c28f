package com.dorbero.invest.ui.portfolio.viewpager

import android.content.ComponentCallbacks
import unnamed.us0

class PortfolioInnerPagerFragmentSpecialViewModelDefault2(
    private val callbacks: ComponentCallbacks,
    private val ownerProducer: PortfolioInnerPagerFragmentSpecialViewModelDefault1,
    private val parameters: () -> (Any?)
) : () -> Any? {
    override fun invoke(): Any? {
        // ownerProducer and parameters are passed on as functions, so neither is invoked here.
        return us0.j0(
            callbacks,
            null,
            PortfolioInnerPagerViewModel::class,
            ownerProducer,
            parameters
        )
    }
}
