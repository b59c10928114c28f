/*
 * Handles the outcome of cancelling an order. On failure it shows an error dialog whose action
 * leaves the screen. On success without isReady it switches to mode 2 and shows the canceled
 * status. On success with isReady it clears the flag and opens a new-order screen prefilled from
 * the cancelled order. Currency instruments that are not MOEX go to the money screen, and all
 * others go to the general screen with a NewOrderQuery built for the order type. The loader is
 * hidden on every outcome.
 */
package com.dorbero.invest.ui.order

import androidx.navigation.NavOptions
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.marketinstrument.OfferingType
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import com.dorbero.invest.ui.neworder.showMessageDialog
import com.dorbero.invest.ui.portfolio.active_orders.recycler.effectiveCondPrice
import com.dorbero.invest.ui.portfolio.active_orders.recycler.isMarketStopOrder
import unnamed.AndroidUtils
import androidx.navigation.fragment.findNavController
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import unnamed.OrderDetailsBinding
import unnamed.toDoubleValue

@Suppress("FunctionName")
class CancelResultAction(private val fragment: OrderDetailsFragment) : (Boolean) -> Unit {

    override fun invoke(canceled: Boolean) {
        if (canceled) {
            if (fragment.isReady) {
                // Cleared first, so a repeated success callback cannot navigate twice and instead
                // falls into the mode 2 branch.
                fragment.isReady = false
                val instrument = fragment.viewModel.instrument
                // A null instrument fails this test and reaches the else branch, whose
                // instrument?.let then does nothing.
                if (instrument?.instrumentType == MarketInstrumentType.Currency && !fragment.viewModel.isMoexCurrency) {
                    val order = fragment.viewModel.order.value
                    if (order != null) {
                        // sell equal to 1 gives SELL, and any other value, including 0, gives BUY.
                        when (order.sell) {
                            1 -> NewOrderOperation.SELL
                            else -> NewOrderOperation.BUY
                        }.let {
                            // Price and quantity are passed in their plain toString forms, without
                            // the scale formatting used on the other path.
                            val navDirection =
                                OrderDetailsFragmentDirections.actionOrderDetailsDestToNewOrderMoneyDest(
                                    it,
                                    order.ccode,
                                    order.scode,
                                    order.price.toString(),
                                    order.qty.toString(),
                                )
                            // Navigation runs only while the fragment still has both a view and an
                            // activity; otherwise the result is dropped with no message.
                            if (fragment.view != null && fragment.activity != null) {
                                // currentDestination is asserted non-null, and popping up to it
                                // with inclusive false keeps this screen on the back stack beneath
                                // the new one.
                                val currentDestinationId =
                                    fragment.findNavController().currentDestination!!.id
                                val navOptions = NavOptions.Builder()
                                    .setPopUpTo(currentDestinationId, false)
                                    .build()
                                fragment.findNavController().navigate(
                                    navDirection.actionId,
                                    navDirection.arguments,
                                    navOptions
                                )
                            }
                        }
                    }
                } else {
                    fragment.viewModel.instrument?.let {
                        // orderType's ordinal picks which live order fills the query: 0 order, 1
                        // stopOrder, 2 posOrder, 3 negDealOrder. A null order, or any other
                        // ordinal, leaves the query's defaults in place.
                        val query = NewOrderQuery()
                        query.type = it.marketInstrumentTypeName()
                        query.name = it.name
                        // LIMIT stays the type unless a branch overrides it, and ordinal 3 never
                        // does.
                        var type = NewOrderType.LIMIT
                        // Raw prices below go through applyScale(scale) and are then formatted
                        // with scale decimals.
                        val scale = it.secModel.sec.scale
                        when (fragment.viewModel.orderType.ordinal) {
                            0 -> {
                                // A limit order reopens as LIMIT, and anything else as MARKET.
                                fragment.viewModel.order.value?.let { order ->
                                    type = if (order.isLimit()) NewOrderType.LIMIT else NewOrderType.MARKET
                                    query.ccode = order.ccode
                                    query.scode = order.scode
                                    query.ucode = order.ucode
                                    query.account = order.account
                                    query.quantity = order.qty.toInt()
                                    query.lotSize = order.sell
                                    query.editablePrice = AndroidUtils.formatDecimal(
                                        order.price.applyScale(scale), scale, false
                                    )
                                }
                            }
                            1 -> {
                                fragment.viewModel.stopOrder.value?.let { stopOrder ->
                                    type =
                                        if (stopOrder.isMarketStopOrder()) NewOrderType.STOP_LIMIT else NewOrderType.TAKE_PROFIT
                                    query.ccode = stopOrder.ccode
                                    query.scode = stopOrder.scode
                                    // condition2 decides the side for stop orders: non-zero gives
                                    // lotSize 1 and so SELL, and zero gives BUY.
                                    query.lotSize =
                                        if (stopOrder.condition2 != 0) 1 else 0
                                    query.ucode = stopOrder.ucode
                                    query.account = stopOrder.account
                                    query.quantity = stopOrder.qty.toInt()
                                    query.editablePrice = AndroidUtils.formatDecimal(
                                        stopOrder.price.applyScale(scale),
                                        scale,
                                        false
                                    )
                                    // stopLimit is built from effectiveCondPrice, while
                                    // activationPrice below uses the raw condPrice; both use the
                                    // instrument scale.
                                    query.stopLimit = AndroidUtils.formatDecimal(
                                        stopOrder.effectiveCondPrice().applyScale(scale),
                                        scale,
                                        false
                                    )
                                    query.activationPrice = AndroidUtils.formatDecimal(
                                        stopOrder.condPrice.applyScale(scale),
                                        scale,
                                        false
                                    )
                                    // expiry and the two percent flags pass unchanged into these
                                    // three fields.
                                    query.priceDecimals = stopOrder.expiry
                                    query.quantityDecimals = stopOrder.isSpreadPercent
                                    query.marketType = stopOrder.isOffsetPercent
                                    var mScale = scale
                                    // Two decimals apply to each of offset and spread when its own
                                    // flag marks it as percent; otherwise it uses the instrument scale.
                                    if (stopOrder.isOffsetPercent == 1)
                                        mScale = 2
                                    query.offset = AndroidUtils.formatDecimal(
                                        stopOrder.offset.applyScale(mScale), mScale, false
                                    )
                                    // Example: with scale 4, isSpreadPercent 1 formats the spread
                                    // with 2 decimals, while 0 uses 4.
                                    mScale = if (stopOrder.isSpreadPercent == 1) 2 else scale
                                    query.spread = AndroidUtils.formatDecimal(
                                        stopOrder.spread.applyScale(mScale), mScale, false
                                    )
                                }
                            }
                            2 -> {
                                // The type comes from the instrument's publicOfferingType, not
                                // from the order: AtRate gives AT_RATE, and anything else gives
                                // AT_PRICE.
                                fragment.viewModel.posOrder.value?.let { posOrder ->
                                    type =
                                        if (it.publicOfferingType == OfferingType.AtRate) NewOrderType.AT_RATE else NewOrderType.AT_PRICE
                                    query.ccode = posOrder.ccode
                                    query.scode = posOrder.scode
                                    query.ucode = posOrder.ucode
                                    query.account = posOrder.account
                                    query.editablePrice = AndroidUtils.formatDecimal(
                                        posOrder.price.applyScale(scale),
                                        scale,
                                        false
                                    )
                                    query.quantity = posOrder.qty.toInt()
                                    query.upperBound = posOrder.couponRate.toDoubleValue()
                                    // Any non-empty value other than "0" gives "Y", so "0" gives
                                    // "N" and "5" gives "Y".
                                    query.reOffer =
                                        if (posOrder.reOffer.isNotEmpty() && posOrder.reOffer != "0") "Y" else "N"
                                    query.lotSize = 0
                                }
                            }
                            3 -> {
                                fragment.viewModel.negDealOrder.value?.let { negDealOrder ->
                                    query.ccode = negDealOrder.ccode
                                    query.scode = negDealOrder.scode
                                    query.ucode = negDealOrder.ucode
                                    query.account = negDealOrder.account
                                    query.quantity = negDealOrder.qty.toInt()
                                    query.lotSize = 0
                                }
                            }
                        }
                        // Only a lotSize of exactly 1 selects SELL.
                        val operation =
                            if (query.lotSize == 1) NewOrderOperation.SELL else NewOrderOperation.BUY
                        // ccode and scode come from the fragment's navArgs, not from the query.
                        // IIS status is looked up by the query's ucode, and the two booleans flag
                        // Placement and PublicOffering instruments.
                        val navDirection =
                            OrderDetailsFragmentDirections.actionOrderDetailsDestToNewOrderDest(
                                operation,
                                fragment.navArgs.ccode,
                                fragment.navArgs.scode,
                                fragment.viewModel.accountService.isIIS(query.ucode),
                                it.instrumentType == MarketInstrumentType.Placement,
                                it.instrumentType == MarketInstrumentType.PublicOffering,
                                it.publicOfferingType.code,
                                query,
                                type
                            )
                        // This uses the same view and activity guard and the same non-inclusive
                        // pop to the current destination as the currency path.
                        if (fragment.view != null && fragment.activity != null) {
                            val currentDestinationId =
                                fragment.findNavController().currentDestination!!.id
                            val navOptions = NavOptions.Builder()
                                .setPopUpTo(currentDestinationId, false)
                                .build()
                            fragment.findNavController().navigate(
                                navDirection.actionId,
                                navDirection.arguments,
                                navOptions
                            )
                        }
                    }
                }
            } else {
                // Without isReady the cancel is final, and mode 2 makes the third button leave the
                // screen.
                fragment.mode = 2
                fragment.updateTitle()
                // The status text is then set to the canceled string; a null binding skips this
                // through the safe call.
                fragment.updateButtons()
                (fragment.binding as OrderDetailsBinding?)?.tvStatus?.text =
                    AndroidUtils.getString(R.string.pattern_canceled, fragment)
            }
        } else {
            // The dialog's CancelResultReloadAction leaves this screen, and requireContext throws
            // if the fragment is detached.
            fragment.requireContext().showMessageDialog(
                AndroidUtils.getString(
                    R.string.cannot_revoke_message,
                    fragment
                ), CancelResultReloadAction(fragment)
            )
        }
        // This runs on every outcome and hides the loader that the mode 1 cancel showed.
        fragment.loaderListener?.hideLoader()
    }
}
