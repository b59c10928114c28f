/*
 * Shows a history list and a total line for the instrument named by the ucode, ccode and scode nav
 * args, which are passed to the view model. List updates go to the adapter and switch between the
 * empty view and the total view. Total updates are formatted with the instrument's currency
 * symbol. Tapping a row opens the details destination with that row's key and the instrument's
 * codes.
 */
package com.dorbero.invest.ui.portfolio.couponsAndDividends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.portfolio.history.recycler.adapter.CommonHistoryAdapter
import com.dorbero.invest.ui.portfolio.history.recycler.adapter.CommonHistoryDiffUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.FragmentCouponsAndDividendsBinding

class CouponsAndDividendsFragment :
    BaseFragment<CouponsAndDividendsViewModel, FragmentCouponsAndDividendsBinding>() {

    private val navArgs by navArgs<CouponsAndDividendsFragmentArgs>()
    /**
     * The nav args are passed to the view model as ucode, ccode, scode, in that order.
     */
    override val viewModel by viewModel<CouponsAndDividendsViewModel> { parametersOf(navArgs.ucode, navArgs.ccode, navArgs.scode) }
    /**
     * Created once per fragment instance, so it outlives the view and is attached again each time
     * the view is created.
     */
    private val adapter = CommonHistoryAdapter(CommonHistoryDiffUtil())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.recyclerView?.adapter = adapter
        // The instrument is read at tap time, and any missing part becomes an empty code in the
        // navigation arguments.
        adapter.onRowClick = {
            val hstCouponDetails = viewModel.getInstrument()
            val cCode = hstCouponDetails?.secModel?.classModel?.tradeClass?.ccode ?: ""
            val sCode = hstCouponDetails?.secModel?.sec?.scode ?: ""
            val couponsAndDividendsFragmentDirections = CouponsAndDividendsFragmentDirections.actionCouponsAndDividendsToCouponsAndDividendsDetails(it.uniqueKey, cCode, sCode)
            findNavController().navigate(couponsAndDividendsFragmentDirections)
        }

        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.listLiveData.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            binding?.let { binding ->
                val visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                // Example: an empty list shows emptyView and hides totalView; a non-empty list
                // does the opposite.
                binding.emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                binding.totalView.visibility = visibility
            }
        }

        viewModel.totalLiveData.observe(viewLifecycleOwner) {
            val symbol = viewModel.getInstrument()?.currencyType?.symbol ?: ""
            // Example: a total of 150 with symbol "$" shows "+ 150 $". Without an instrument yet
            // it shows "+ 150 ", and the text is not refreshed when the instrument arrives later.
            binding?.totalView?.text = "+ $it $symbol"
        }
    }

    /**
     * Inflated without attaching to the parent. The binding set here is what onViewCreated later
     * reads through the null-safe calls.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_coupons_and_dividends, parent, false)
        binding = FragmentCouponsAndDividendsBinding.bind(view)
    }

    companion object {
        private const val DEFAULT_ARG: Int =  0
    }

}
