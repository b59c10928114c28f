/*
 * Lets the user search the active orders of one ucode, then open an order's details or see a
 * notice about trade permission. The view model's ordersLiveData is handed to the base search
 * class through getResultsLiveData and also drives updateItems. getSearchableStrings gives the
 * text each item is matched by, and applyFilter turns a result list into adapter items. The
 * adapter calls back into this class for clicks and bitmap decoding, and onViewCreated limits the
 * view model to the ucode from the navigation arguments before observing its orders.
 */
package com.dorbero.invest.ui.portfolio.active_orders.search

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument
import com.dorbero.invest.R
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrdersGenerator
import com.dorbero.invest.ui.portfolio.active_orders.adapter.ActiveOrdersAdapter
import com.dorbero.invest.ui.portfolio.active_orders.adapter.ActiveOrdersAdapterListener
import com.dorbero.invest.ui.search.BaseSearchFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.hideKeyboard

class ActiveOrdersSearchFragment : BaseSearchFragment<ActiveOrdersSearchViewModel, Any>(),
    ActiveOrdersAdapterListener {
    override val viewModel: ActiveOrdersSearchViewModel by viewModel()
    private val navArgs: ActiveOrdersSearchFragmentArgs by navArgs()
    /**
     * Resolved lazily because getString needs an attached context, which a property initializer
     * would not have.
     */
    private val hint: String by lazy { getString(R.string.label_search) }

    override fun getResultsLiveData() = viewModel.ordersLiveData

    //<editor-fold desc="Search">
    override fun getQueryHint(): String = hint

    /**
     * Collects the strings an item can be matched by: the instrument name looked up by ccode and
     * scode (empty when the service has none), then scode, ccode and ucode. Each of the four order
     * kinds adds the same four entries. An item that is not a BaseOrderWithInstrument, or whose
     * baseOrder is none of the four kinds, yields an empty list.
     */
    override fun getSearchableStrings(item: Any): List<String> {
        val result = mutableListOf<String>()
        if (item is BaseOrderWithInstrument) {
            if (item.baseOrder is Order) {
                val order = item.baseOrder
                // The instrument service comes from the Koin global context on every call rather
                // than being injected into the fragment.
                result += GlobalContext.get().get<IMarketInstrumentService>()
                    .getInstrument(order.ccode, order.scode)?.name ?: ""
                result += order.scode
                result += order.ccode
                result += order.ucode
            }
            if (item.baseOrder is StopOrder) {
                val order = item.baseOrder
                result += GlobalContext.get().get<IMarketInstrumentService>()
                    .getInstrument(order.ccode, order.scode)?.name ?: ""
                result += order.scode
                result += order.ccode
                result += order.ucode
            }
            if (item.baseOrder is NegDealOrder) {
                val order = item.baseOrder
                result += GlobalContext.get().get<IMarketInstrumentService>()
                    .getInstrument(order.ccode, order.scode)?.name ?: ""
                result += order.scode
                result += order.ccode
                result += order.ucode
            }
            if (item.baseOrder is POSOrder) {
                val order = item.baseOrder
                result += GlobalContext.get().get<IMarketInstrumentService>()
                    .getInstrument(order.ccode, order.scode)?.name ?: ""
                result += order.scode
                result += order.ccode
                result += order.ucode
            }
        }
        return result
    }
    //</editor-fold>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The single ucode from the navigation arguments is wrapped in a list, the form
        // allowedUcodes takes.
        viewModel.allowedUcodes = listOf(navArgs.ucode)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, even if the
        // fragment itself lives on.
        viewModel.ordersLiveData.observe(
            viewLifecycleOwner,
            ::updateItems
        )
    }

    override fun initAdapters() {
        // The fragment registers itself as listener, so taps and bitmap decoding in the adapter
        // come back to onOrderClicked and decodeBitmap.
        adapter = ActiveOrdersAdapter().apply {
            listener = this@ActiveOrdersSearchFragment
        }
    }

    /**
     * Each call builds the adapter items with a fresh ActiveOrdersGenerator.
     */
    override fun applyFilter(searchResult: List<Any>): List<Any> =
        ActiveOrdersGenerator().generateItems(searchResult as ArrayList<Any>)

    private fun updateItems(items: List<Any>?) {
        // A null list from LiveData clears the adapter instead of leaving old rows.
        adapter?.updateItems(items.orEmpty())
    }

    /**
     * Takes the number, ccode and scode from whichever of the four order kinds the item holds, and
     * sets the matching flag for StopOrder, NegDealOrder or POSOrder. It opens order details only
     * when the view model reports the instrument as available; otherwise it shows a dialog whose
     * one button closes it.
     */
    override fun onOrderClicked(instrument: BaseOrderWithInstrument) {
        // The search keyboard is hidden before either navigating or showing the dialog.
        hideKeyboard()
        // -1 and empty codes stay in place when baseOrder is none of the four kinds, and these
        // values still reach the availability check.
        var orderNumber: Long = -1L
        var ccode: String = ""
        var scode = ""
        var isStop = false
        var isNegDeal = false
        var posOrder = false
        // A plain Order leaves all three flags false.
        if (instrument.baseOrder is Order) {
            orderNumber = instrument.baseOrder.number
            ccode = instrument.baseOrder.ccode
            scode = instrument.baseOrder.scode
        } else if (instrument.baseOrder is StopOrder) {
            orderNumber = instrument.baseOrder.number
            ccode = instrument.baseOrder.ccode
            scode = instrument.baseOrder.scode
            isStop = true
        } else if (instrument.baseOrder is NegDealOrder) {
            orderNumber = instrument.baseOrder.number
            ccode = instrument.baseOrder.ccode
            scode = instrument.baseOrder.scode
            isNegDeal = true
        } else if (instrument.baseOrder is POSOrder) {
            orderNumber = instrument.baseOrder.number
            ccode = instrument.baseOrder.ccode
            scode = instrument.baseOrder.scode
            posOrder = true
        }
        if (viewModel.isInstrumentAvailable(ccode, scode)) {
            findNavController().navigate(
                ActiveOrdersSearchFragmentDirections.actionActiveOrderSearchFragmentToOrderDetailsFragment(
                    orderNumber,
                    ccode,
                    scode,
                    isStop,
                    isNegDeal,
                    posOrder
                )
            )
        }
        else {
            // The dialog only informs: its single button dismisses it and nothing else happens.
            MaterialAlertDialogBuilder(requireActivity(), R.style.CustomDialog)
                .apply {
                    setTitle(R.string.title_notification)
                    setMessage(R.string.dialog_trade_permission)
                    setPositiveButton(R.string.action_close_2) { dialog, _ -> dialog.dismiss() }
                }
                .show()
        }
    }

    /**
     * Returns whatever imageConverter.toBitmap gives, null included.
     */
    override fun decodeBitmap(b64String: String): Bitmap? =
        viewModel.imageConverter.toBitmap(b64String)
}
