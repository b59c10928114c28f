/*
 * Fragment that shows a portfolio header (total sum, profit or loss, symbol, calculation period,
 * active order count) and a tab strip, all backed by a HeaderViewModel shared with the activity.
 * onCreateView inflates the binding that onViewCreated then fills from the view model's flows.
 * onViewCreated also wires tab selection and clicks back to the view model and
 * FullHeaderClickListener. Start and stop are forwarded to the view model, and the tab index is
 * saved on pause. Every view write goes through the nullable binding, which is cleared in
 * onDestroyView.
 */
package com.dorbero.invest.ui.header

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.solnerix.gpbkmmcore.services.account.PortfolioCalcPeriod
import com.dorbero.invest.R
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.FragmentFullHeaderBinding
import unnamed.TabSelectedListener
import unnamed.applyChangeValue
import unnamed.currencyCode
import unnamed.formatValue

class FullHeaderFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not hold the view
     * hierarchy after it is destroyed.
     */
    private var binding: FragmentFullHeaderBinding? = null

    // ViewModel общий с активностью
    val viewModel by lazy { requireActivity().getViewModel<HeaderViewModel>() }

    private val colorGetter: IHeaderColorGetter by inject()
    private val drawableGetter: IHeaderDrawableGetter by inject()

    /**
     * Stores the current tab index as a string under the view model's key, before the superclass
     * pause runs.
     */
    override fun onPause() {
        // сохраняем индекс вкладки в настройках
        viewModel.appSettingsServer.save(viewModel.tabStorageKey(), viewModel.tabIndex.toString())
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the fragment's view is at least CREATED, so header updates are
            // applied even while it is stopped; each write goes through binding?.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.selectedTab.collect {
                        // An index with no tab yields null and nothing is selected. Selecting a
                        // different tab fires the listener registered below, which reports it to
                        // the view model.
                        binding?.tabLayout?.getTabAt(it.index)?.select()
                    }
                }
                launch {
                    viewModel.headerItem.collect { headerItem: HeaderItem ->
                        val unicSymbol = headerItem.symbol
                        // The currency code is derived from the sum itself and then used to format
                        // it.
                        binding?.sumText?.text = formatValue(currencyCode(headerItem.sum), headerItem.sum)
                        // The label combines the profit value with the header symbol, for example
                        // "120 $" when profitLoss is 120 and the symbol is "$".
                        binding?.profitText?.let { textView ->
                            textView.applyChangeValue(
                                "${headerItem.profitLoss} $unicSymbol",
                                headerItem.profitLossPercent,
                                drawableGetter.iconArrowDownPortfolio,
                                drawableGetter.iconArrowUpPortfolio,
                                colorGetter.redCurrencyPortfolioHeader,
                                colorGetter.greenCurrencyPortfolioHeader,
                                colorGetter.greyCurrencyPortfolioHeader,
                            )
                        }
                        binding?.symbolButton?.text = unicSymbol
                    }
                }
                launch {
                    viewModel.calcPeriod.collect { calcPeriod: PortfolioCalcPeriod ->
                        binding?.let {
                            // Any period other than ALL_TIME shows the all_day text.
                            it.periodText.text = getString(
                                if (calcPeriod === PortfolioCalcPeriod.ALL_TIME)
                                    R.string.all_time
                                else
                                    R.string.all_day
                            )
                        }
                    }
                }
                launch {
                    // A count of 0 disables the button and shows "0". A count of 3 enables it and
                    // shows "3".
                    viewModel.activeOrderCount.collect { activeOrderCount: Int ->
                        binding?.ordersButton?.let { it ->
                            it.isEnabled = activeOrderCount != 0
                            it.text = activeOrderCount.toString()
                        }
                    }
                }
            }
        }
        binding?.tabLayout?.addOnTabSelectedListener(object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Position 0 maps to BROKERAGE, and every other position maps to IIS.
                    val selectedTab = if (tab.position == 0) {
                        PortfolioTab.BROKERAGE
                    } else {
                        PortfolioTab.IIS
                    }
                    viewModel.onTabSelected(selectedTab)
                }
            }
        })
        binding?.let {
            // The integer passed with this fragment tells the shared click listener which of the
            // four controls was tapped.
            it.periodText.setOnClickListener(FullHeaderClickListener(this, 0))
            it.symbolButton.setOnClickListener(FullHeaderClickListener(this, 1))
            it.ordersButton.setOnClickListener(FullHeaderClickListener(this, 2))
            it.extraButton.setOnClickListener(FullHeaderClickListener(this, 3))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned root itself.
        return FragmentFullHeaderBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

}
