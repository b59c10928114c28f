/*
 * Supplies the fragment's PortfolioInnerPagerViewModel through Koin, taking the store owner from
 * the owner producer and the Koin parameters from the parameters lambda. The casts throw if
 * callbacks is not a Fragment or if either producer returns a different type.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder

class PortfolioInnerPagerFragmentSpecialViewModelDefault2(
    private val callbacks: ComponentCallbacks,
    private val ownerProducer: PortfolioInnerPagerFragmentSpecialViewModelDefault1,
    private val parameters: () -> (Any?)
) : () -> Any? {
    override fun invoke(): Any? {
        return (callbacks as Fragment).getViewModel<PortfolioInnerPagerViewModel>(
            ownerProducer = { (ownerProducer() as ViewModelOwner).storeOwner },
            parameters = { parameters() as ParametersHolder }
        )
    }
}
