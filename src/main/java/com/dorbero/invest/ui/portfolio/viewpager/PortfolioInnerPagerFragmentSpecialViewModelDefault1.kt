package com.dorbero.invest.ui.portfolio.viewpager

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class PortfolioInnerPagerFragmentSpecialViewModelDefault1(private val callbacks: ComponentCallbacks) :
    () -> Any? {
    override fun invoke(): Any? {
        // The first cast throws if callbacks is not a ViewModelStoreOwner; the safe cast gives null
        // instead.
        return ViewModelOwner.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }
}
