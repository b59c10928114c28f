package com.dorbero.invest.ui.market.quotesfragments

import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.market.quotesViewModels.QuotesBaseViewModel
import com.dorbero.invest.ui.market.quotesViewModels.SharesViewModel
import com.dorbero.invest.ui.market.quotesadapters.SharesListQuotesBaseAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Фрагмент "Акции"
 */
class SharesListFragment : QuotesBaseFragment<SharesViewModel>(){
    /**
     * Fragment-scoped and created lazily. viewModel2 and getViewModel both return this same
     * instance.
     */
    private val viewModel by viewModel<SharesViewModel>()

    override fun setupViews() {
        adapter = SharesListQuotesBaseAdapter()
    }
    override val viewModel2: QuotesBaseViewModel
        get() = viewModel

    override fun getViewModel(): BaseGPBViewModel = viewModel

}
