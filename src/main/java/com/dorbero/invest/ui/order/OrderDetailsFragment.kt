/*
 * Shows the details of one order of one of four kinds: a regular order, a stop order, a POS order
 * or a negotiated-deal order. onViewCreated picks the kind from the navigation arguments and
 * stores it as the view model's orderType. It then observes only that kind's LiveData, and the
 * action objects it registers are handed this fragment. The bind methods fill the shared layout,
 * hiding or moving groups and constraints per kind, and they read the commission and sum fields as
 * they stand at that moment. The mode field drives the title, the bottom buttons and the cancel
 * link, so it must be set before updateTitle, updateButtons and updateCancelVisibility run.
 */
package com.dorbero.invest.ui.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.toCurrencyType
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.setBalanceText
import com.dorbero.invest.ui.portfolio.active_orders.recycler.effectiveCondPrice
import com.dorbero.invest.ui.portfolio.active_orders.recycler.isMarketStopOrder
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import unnamed.OrderDetailsBinding
import unnamed.ScreenAction
import unnamed.formatDate
import unnamed.formatNumber
import unnamed.hide
import unnamed.show
import unnamed.toStateText

/**
 * The fragment holds the binding and view model through BaseFragment and builds the views in
 * inflateBinding. The four bind methods share one layout, so any group one kind hides stays hidden
 * while the view lives.
 */
class OrderDetailsFragment : BaseFragment<OrderDetailsViewModel, OrderDetailsBinding>() {

    /**
     * Set from the host context in onAttach and cleared in onDetach. Every use is a safe call, so
     * a host that does not implement the interface simply gets no title update.
     */
    private var titleListener: OnTitleNameInteractionListener? = null
    /**
     * Filled the same way as titleListener. It stays null when the host does not implement
     * LoaderInteractionListener.
     */
    var loaderListener: LoaderInteractionListener? = null

    /**
     * The view model is built with the class code and security code from the navigation arguments,
     * so navArgs must be readable when viewModel is first touched.
     */
    override val viewModel: OrderDetailsViewModel by viewModel {
        parametersOf(navArgs.ccode, navArgs.scode)
    }

    /**
     * Also supplies the order number and the flags that choose the order kind in onViewCreated.
     */
    val navArgs by navArgs<OrderDetailsFragmentArgs>()

    /**
     * 0 is the plain details view. In updateButtons, 1 relabels the confirm button for changing
     * the order and 2 relabels it for deleting a stop order, and updateTitle uses the same three
     * values. Any other value matches none of those branches, so no title is shown and no button
     * text is set.
     */
    var mode = defaultMode

    /**
     * Nothing in this class assigns commission or sum, so they stay 0.0 unless another caller sets
     * them before a bind method runs. The totals shown are computed from whatever values they hold
     * at that moment.
     */
    var commission = 0.0
    var sum = 0.0
    var isReady = false
    /**
     * Does nothing for a null order or while the view model has no instrument, so calling it early
     * is harmless and a later emission can fill the screen.
     */
    fun bindOrder(order: Order?) {
        order ?: return

        val instrument = viewModel.instrument ?: return
        val scale = instrument.secModel.sec.scale
        // This is a var because further down it is switched to a percent sign for the price of
        // repo classes and bonds. Sum and total are printed before that switch, so they keep the
        // instrument currency.
        var symbol = instrument.currencyType.symbol
        updateTitle()
        val ucode = order.ucode
        setAccountName(ucode)
        binding?.apply {
            tvOrderAccountName.text = ucode
            // An order whose class passes the view model's repo-KSU check shows the fixed label
            // instead of the instrument type name.
            tvFinInstType.text = if (viewModel.isRepoCkKsuClass(order.ccode)) "КСУ" else instrument.marketInstrumentTypeName()
            tvFullName.text = "${instrument.name}, ${order.scode}"
            // A sell value of 0 means buy, and any other value shows sell here. The commission
            // currency below, however, tests for exactly 1.
            tvOperationType.text = getString(if (order.sell == 0) R.string.buy else R.string.sell)

            val priceWithScale = order.price.applyScale(scale)
            // Commission is added on a buy and subtracted on a sell. With sum 1000.0 and
            // commission 5.0, a buy shows 1005.00 and a sell shows 995.00.
            val totalSum = sum + (if (order.sell == 0) commission else commission * -1)

            // The price currency symbol is passed in as the unit for currency instruments, and the
            // balance is the remaining unfilled quantity.
            updateQuantityFields(
                order.qty,
                order.balance,
                order.priceCurrency.toCurrencyType().symbol
            )

            textViewSum.setBalanceText(sum.formatNumber(2, false), symbol, true)
            // On a sell (sell == 1) the commission is shown in the settle currency, and otherwise
            // in the price currency.
            textViewCommission.setBalanceText(
                commission.formatNumber(2, false),
                (if (order.sell == 1) order.settleCurrency else order.priceCurrency).toCurrencyType().symbol,
                true
            )

            textViewTotal.setBalanceText(totalSum.formatNumber(2, false), symbol, true)

            // Repo classes show the price in percent, bonds too
            val ccode = order.ccode
            val settings = viewModel.investAppInfoService.settings
            if (settings.classRepoCkList.contains(ccode) || settings.classRepoCkKsuList.contains(ccode)) {
                symbol = CurrencyType.PERCENT.symbol
            } else if (instrument.instrumentType == MarketInstrumentType.Bonds) {
                symbol = "%"
            }

            // The price uses the instrument scale for its decimal places, while sum, commission
            // and total above use a fixed 2.
            textViewPrice.setBalanceText(priceWithScale.formatNumber(scale, false), symbol, true)

            tvOrderNumber.text = order.number.toString()

            // Currency instruments swap the type and total groups for the order-type and date
            // groups, and the block below fills those groups.
            groupType.isVisible = !viewModel.isCurrencyInstrument()
            orderTypeGroup.isVisible = viewModel.isCurrencyInstrument()
            groupTotal.isVisible = !viewModel.isCurrencyInstrument()
            orderDateGroup.isVisible = viewModel.isCurrencyInstrument()

            if (viewModel.isCurrencyInstrument()) {
                val date = order.qdate.formatDate("dd.MM.yyyy")
                // Converts the order time to a string, formats it, then splits it into pairs
                // joined by colons. A formatted value of 093015 becomes 09:30:15.
                val time = HistoryItem.run { order.qtime.toString().formatTime() }.chunked(2).joinToString(":")
                // Drops the seconds part, so 09:30:15 becomes 09:30. A string with no colon is
                // kept whole.
                val dateStr = "$date ${time.substringBeforeLast(":", time)}"

                tvCurrencyAmountLabel.text = getString(R.string.execution)
                tvTypePrice.text = getString(R.string.executed_lots)
                // For MOEX currency the amount is shown as a lot count. Otherwise the two
                // direction labels are shown opposite to each other, so a sell order reads sell in
                // the first label and buy in the second.
                if (viewModel.isMoexCurrency) {
                    tvAmount.text = order.qty.toDouble().formatNumber(0, false)
                    tvCurrencyAmount.text = getString(R.string.order_detail_lots_title, viewModel.marketInstrumentService.getCountLotTitle(instrument.secModel, viewModel.classCode))
                } else {
                    tvCurrencyAmount.text = if (order.sell == 1) getString(R.string.sell_active_order) else getString(R.string.buy_active_order)
                    tvCurrencySecondDirection.text = if (order.sell == 0) getString(R.string.sell_active_order) else getString(R.string.buy_active_order)
                }

                tvCurrencyDate.text = dateStr

                // The commission, sum-in-lots and total titles are re-anchored below the currency
                // barriers, so the rows filled only in currency mode stack above them.
                val constraintLayoutParamsCommissionTitle = tvCommissionTitle.layoutParams as ConstraintLayout.LayoutParams
                constraintLayoutParamsCommissionTitle.topToBottom = barrierCurrencyAmount.id
                tvCommissionTitle.requestLayout()

                val constraintLayoutParamsSumInLotsTitle = tvSumInLotsTitle.layoutParams as ConstraintLayout.LayoutParams
                constraintLayoutParamsSumInLotsTitle.topToBottom = barrierCurrencyType.id
                tvSumInLotsTitle.requestLayout()

                val constraintLayoutParamsTotalTitle = tvTotalTitle.layoutParams as ConstraintLayout.LayoutParams
                constraintLayoutParamsTotalTitle.topToBottom = barrierCurrencyDate.id
                tvSumInLotsTitle.requestLayout()
            }
        }
    }

    /**
     * Same early-return rules as bindOrder. The commission and total groups are hidden here, and
     * the expiration date group is shown.
     */
    fun bindStopOrder(order: StopOrder?) {
        order ?: return

        val instrument = viewModel.instrument ?: return
        val scale = instrument.secModel.sec.scale
        val symbol = instrument.currencyType.symbol

        updateTitle()
        val ucode = order.ucode
        setAccountName(ucode)
        binding?.apply {
            // Stop orders have no commission or total rows, so these groups go away before the
            // rest is filled.
            groupCommission.visibility = View.GONE
            groupTotal.visibility = View.GONE
            groupExpirationDate.visibility = View.VISIBLE
            // An expiry of 0 means the order lasts until the end of the session. Any other value
            // is formatted as a dd.MM.yyyy date.
            textViewExpirationDateValue.setBalanceText(if (order.expiry == 0) getString(R.string.order_detail_duration_till_the_end_of_session) else order.expiry.formatDate("dd.MM.yyyy"), "", true)

            // Offset and spread are only shown for stop orders that isMarketStopOrder rejects. The
            // isVisible assignment after this block sets the same visibility again.
            if (!order.isMarketStopOrder()) {
                groupTakeProfitParams.visibility = View.VISIBLE
                // A percent offset or spread is shown with 2 decimals, and otherwise with the
                // instrument scale. For example, a percent offset on a scale-4 instrument is
                // printed with 2 places.
                val offsetScale = if (order.isOffsetPercent == 1) 2 else scale
                val offset = order.offset.applyScale(offsetScale).formatNumber(offsetScale, false)
                val spreadScale = if (order.isSpreadPercent == 1) 2 else scale
                val spread = order.spread.applyScale(spreadScale).formatNumber(spreadScale, false)
                txtOffsetValue.setBalanceText(
                    offset,
                    if (order.isOffsetPercent != 1 && instrument.instrumentType != MarketInstrumentType.Bonds) symbol else CurrencyType.PERCENT.symbol,
                    true
                )
                txtSpreadValue.setBalanceText(
                    spread,
                    if (order.isSpreadPercent != 1 && instrument.instrumentType != MarketInstrumentType.Bonds) symbol else CurrencyType.PERCENT.symbol,
                    true
                )

                // Whether the bit with value 4 is set in flags chooses between the manual and the
                // normal execution text.
                tvExecution.text = getString(if ((order.flags and 4) == 0) R.string.stop_order_detail_execution_manual else R.string.stop_order_detail_execution)
            }
            groupTakeProfitParams.isVisible = !order.isMarketStopOrder()

            tvOrderAccountName.text = ucode
            tvFinInstType.text = if (viewModel.isRepoCkKsuClass(order.ccode)) "КСУ" else instrument.marketInstrumentTypeName()
            tvFullName.text = "${instrument.name}, ${order.scode}"

            // The stop-price layout applies when stopOrderType is 1, or when it is 9 and condPrice
            // is 0. In that case the effective condition price fills the price row and the order
            // price fills the stop-price row.
            val isStopPrice = (order.stopOrderType == 9 && order.condPrice == 0L) || order.stopOrderType == 1
            // Here the direction comes from condition2 rather than a sell field, with 0 meaning
            // buy.
            tvOperationType.text = getString(if (order.condition2 == 0) R.string.buy else R.string.sell)

            // When the stop-price layout does not apply, condPrice is shown directly under the
            // plain price label, and the stop-price group is hidden.
            val price = (if (isStopPrice) order.effectiveCondPrice() else order.condPrice).applyScale(scale)
            tvTypePrice.text = getString(if (isStopPrice) R.string.stop_order_price else R.string.price)
            // Bonds show price and stop price with a percent sign, and every other instrument uses
            // its currency symbol.
            textViewPrice.setBalanceText(price.formatNumber(scale, false), if (instrument.instrumentType == MarketInstrumentType.Bonds) "%" else symbol, true)
            if (isStopPrice) {
                groupStopPrice.show(false)
            } else {
                groupStopPrice.hide(false)
            }

            textViewStopPrice.setBalanceText(
                order.price.applyScale(scale).formatNumber(scale, false),
                if (instrument.instrumentType == MarketInstrumentType.Bonds) "%" else symbol,
                true
            )

            // An empty unit string is passed, so currency instruments get a balance line with no
            // currency suffix.
            updateQuantityFields(
                order.qty,
                order.balance,
                ""
            )
            textViewSum.setBalanceText(sum.formatNumber(2, false), symbol, true)
            tvOrderNumber.text = order.number.toString()
        }
    }

    /**
     * Only returns early on a null order or a missing instrument. The title and account are set
     * partway through, after the layout and status work.
     */
    fun bindPosOrder(order: POSOrder?) {
        order ?: return

        val instrument = viewModel.instrument ?: return

        binding?.apply {

            // The offer block is anchored directly under the account name, above the order number
            // and type rows, which are hidden further down.
            val layoutOfferParams = layoutOffer.layoutParams as ConstraintLayout.LayoutParams
            layoutOfferParams.topToBottom = tvAccountName.id
            layoutOffer.requestLayout()

            // The amount block is moved below the cancel-reason row when state is 2, and below the
            // code row for any other state. The requestLayout after the status line applies the
            // change.
            val amountParams = amountLayoutInclude.layoutParams as ConstraintLayout.LayoutParams
            // State 2 shows the cancel reason and hides the buttons, the total and the commission.
            // States 1 and 4 only hide the buttons, and every other state keeps the buttons.
            when (order.state) {
                2 -> {
                    groupCancelReason.show(false)
                    amountParams.topToBottom = layoutCancelReason.id
                    // Codes 0 to 10 map to fixed reason strings, and any other code gives an empty
                    // text. A null cancelReasonCode sets the text to null.
                    tvCode.text = order.cancelReasonCode?.let { code ->
                        when (code.toInt()) {
                            0 -> getString(R.string.otmena)
                            1 -> getString(R.string.isn_wrong)
                            2 -> getString(R.string.bad_connect)
                            3 -> getString(R.string.bad_kill)
                            4 -> getString(R.string.bad_trader)
                            5 -> getString(R.string.bad_time)
                            6 -> getString(R.string.bad_client)
                            7 -> getString(R.string.session_restart)
                            8 -> getString(R.string.crossmarket_spread)
                            9 -> getString(R.string.ack_timeout)
                            10 -> getString(R.string.crossmarket_client_stopouted)
                            else -> ""
                        }
                    }
                    buttonConfirm.hide(false)
                    activeTradeDetailsButtons.visibility = View.GONE
                    groupTotal.hide(false)
                    groupCommission.hide(false)
                }
                1, 4 -> {
                    amountParams.topToBottom = layoutCode.id
                    buttonConfirm.visibility = View.GONE
                    activeTradeDetailsButtons.visibility = View.GONE
                }
                else -> amountParams.topToBottom = layoutCode.id
            }
            // The state is turned into readable text by toStateText, using two true flags.
            tvOrderStatus.text = order.state.toStateText(true, true)
            amountLayoutInclude.requestLayout()

            // POS orders have no order number or type row, so both groups are hidden.
            groupNumber.hide(false)
            groupType.hide(false)

            // Bonds are recognised by security type 2, and this drives the volume calculation and
            // the coupon rows below.
            val isBond = instrument.secModel.sec.type == 2

            val scale = instrument.secModel.sec.scale
            val symbol = instrument.currencyType.symbol
            val perSymbol = CurrencyType.PERCENT.symbol
            updateTitle()
            val ucode = order.ucode
            setAccountName(ucode)
            tvOrderAccountName.text = ucode
            tvOperationType.text = getString(if (order.operation == 0) R.string.buy else R.string.sell)
            tvFullName.text = instrument.secModel.sec.sname

            // The calculator is fetched from the global Koin container rather than from the view
            // model.
            val calculator = GlobalContext.get().get<UtilCalculator>()
            var price = order.price.applyScale(scale)
            // Quantity is lots times lot size. With lot 10 and qty 3, the order covers 30 units.
            val qty = instrument.secModel.sec.lot * order.qty
            val unitPrice = price
            // A bond price is replaced by the calculator's volume for one unit. The unscaled unit
            // price is kept for the per-unit row.
            if (isBond) {
                price = calculator.calcVolume(instrument.secModel, price, 1.0)
            }
            val quantity = qty.toDouble()
            // For a non-bond with price 101.5 and 30 units, sumOrder is 3045.0 and the total is
            // commission + 3045.0. Unlike bindOrder, commission is always added here, whatever the
            // direction.
            val sumOrder = price * quantity
            val totalSum = commission + sumOrder

            tvAmount.text = getString(R.string.lots_plural, quantity.formatNumber(0, false))
            textViewSum.setBalanceText(sumOrder.formatNumber(2, false), symbol, true)
            textViewCommission.setBalanceText(commission.formatNumber(2, false), symbol, true)
            textViewTotal.setBalanceText(totalSum.formatNumber(2, false), symbol, true)
            tvSumInLotsTitle.text = getString(R.string.profit_per_unit)
            // The per-unit row reuses the executed view and shows the original scaled price, with
            // a percent sign for bonds.
            textViewExecuted.setBalanceText(unitPrice.formatNumber(scale, false), if (isBond) perSymbol else symbol, true)

            if (isBond) {
                tvTypePrice.text = getString(R.string.coupon)
                // If the normalized coupon rate is empty, the result is the percent sign alone,
                // and a dash is shown instead.
                val resultPhi = "${order.couponRate.normalizeOrderCode()}$perSymbol"
                textViewPrice.text = if (resultPhi == perSymbol) "-" else resultPhi

                val upperBoundCouponRate = instrument.upperBoundCouponRate
                // The upper-bound coupon row is shown only when the instrument has a non-empty
                // value.
                if (upperBoundCouponRate.isNotEmpty()) {
                    tvCouponInNominalPercent.text = "${upperBoundCouponRate.normalizeOrderCode()}$perSymbol"
                    groupUpperBoundCouponRate.show(false)
                } else {
                    groupUpperBoundCouponRate.hide(false)
                }
            } else {
                // Non-bond POS orders have no price or coupon rows.
                groupPrice.hide(false)
                groupUpperBoundCouponRate.hide(false)
            }
        }
    }

    /**
     * Same early-return rules as the others. The number and executed-amount groups are hidden for
     * this kind.
     */
    fun bindNegDealOrder(order: NegDealOrder?) {
        order ?: return
        val instrument = viewModel.instrument ?: return
        val scale = instrument.secModel.sec.scale
        val symbol = instrument.currencyType.symbol
        updateTitle()
        val ucode = order.ucode
        setAccountName(ucode)
        // Taken from the global Koin container, and used to turn the scaled order price into a
        // per-unit volume.
        val calculator = GlobalContext.get().get<UtilCalculator>()
        binding?.apply {
            groupNumber.visibility = View.GONE
            groupExecutedAmount.visibility = View.GONE
            tvOrderAccountName.text = ucode
            // Instruments of the configured negotiated-deal classes with trade class type 1 get their own label
            val isNegDealInstrument = viewModel.instrument?.secModel?.let { secModel ->
                val type = secModel.classModel.tradeClass.type
                viewModel.negDealClasses.contains(secModel.classModel.tradeClass.ccode) && type == 1
            } ?: false
            // The negotiated-deal label takes precedence over the repo-KSU label, and the
            // instrument type name is the fallback.
            tvFinInstType.text = when {
                isNegDealInstrument -> getString(R.string.neg_deal_instrument_type)
                viewModel.isRepoCkKsuClass(order.ccode) -> "КСУ"
                else -> instrument.marketInstrumentTypeName()
            }
            tvFullName.text = "${instrument.getPlacementName()}, ${order.scode}"
            tvOperationType.text = getString(if (order.sell == 0) R.string.buy else R.string.sell)
            // The extra true argument is passed only here, and the result is also what the price
            // row shows.
            val price = calculator.calcVolume(instrument.secModel, order.price.applyScale(instrument.secModel.sec.scale), 1.0, true)
            // Units are lots times lot size. With qty 4 and lot 100, that is 400.0.
            val qty = (order.qty * instrument.secModel.sec.lot).toDouble()
            val sumOrder = price * qty
            // As in bindOrder, commission is added on a buy and subtracted on a sell.
            val result = sumOrder + (if (order.sell == 0) commission else commission * -1)
            tvAmount.text = getString(R.string.lots_plural, qty.formatNumber(0, false))
            textViewSum.setBalanceText(sumOrder.formatNumber(2, false), symbol, true)
            textViewCommission.setBalanceText(commission.formatNumber(2, false), symbol, true)
            textViewTotal.setBalanceText(result.formatNumber(2, false), symbol, true)
            textViewPrice.setBalanceText(price.formatNumber(scale, false), symbol, true)
        }
    }

    /**
     * Resets the bottom area to its default, the confirm button shown and the action buttons
     * hidden, then adjusts it for the current mode. Call it again after mode changes.
     */
    fun updateButtons() {
        binding?.apply {
            activeTradeDetailsButtons.visibility = View.GONE
            buttonConfirm.visibility = View.VISIBLE
            // Cloning, clearing and applying drops the bottom constraint of the price container
            // and all constraints of buttonConfirm before the mode branch runs.
            val constraintSet = ConstraintSet()
            constraintSet.clone(root)
            constraintSet.clear(R.id.exact_price_container_integer, ConstraintSet.BOTTOM)
            constraintSet.clear(R.id.buttonConfirm)
            constraintSet.applyTo(root)
            root.setConstraintSet(null)
            root.requestLayout()
            // Mode 0 also clears the constraints of buttonChange. The actions stay hidden for POS
            // states 1, 2 and 4, and with no POS order they are shown.
            when (mode) {
                0 -> {
                    constraintSet.clone(root)
                    constraintSet.clear(R.id.exact_price_container_integer, ConstraintSet.BOTTOM)
                    constraintSet.clear(R.id.buttonChange)
                    constraintSet.applyTo(root)
                    root.setConstraintSet(null)
                    root.requestLayout()
                    (viewModel.posOrder.value)?.run {
                        // Cancelled or finished POS orders must not offer cancel or change, so the
                        // buttons are hidden for those states.
                        activeTradeDetailsButtons.isVisible = !(state == 1 || state == 2 || state == 4)
                    } ?: run {
                        activeTradeDetailsButtons.visibility = View.VISIBLE
                    }
                    buttonConfirm.visibility = View.GONE
                }
                1 -> {
                    buttonConfirm.text = getString(R.string.order_detail_change_order)
                }
                2 -> buttonConfirm.text = getString(R.string.order_detail_stop_order_delete)
            }
        }
    }

    private fun setAccountName(ucode: String) {
        binding?.tvAccountName?.let {
            it.text = viewModel.accountService.getAccountName(ucode)
        }
    }

    /**
     * Needs resources, so it runs only while the fragment is attached. Mode 0 builds the title
     * from the instrument according to orderType, and modes 1 and 2 show fixed titles with no
     * subtitle size.
     */
    fun updateTitle() {
        val subTitleSize = resources.getDimensionPixelSize(R.dimen.size_12).toFloat()
        when (mode) {
            0 -> {
                val instrument = viewModel.instrument
                // POS orders show the short name with the security code as a subtitle.
                // Negotiated-deal orders use the placement name, and the other kinds use the
                // instrument name joined to the code with a comma.
                when (viewModel.orderType) {
                    OrderType.POS_ORDER -> {
                        instrument?.run {
                            val title = secModel.sec.sname
                            val subtitle = secModel.sec.scode
                            titleListener?.showTitleAndSubtitle(title, subtitle, true, subTitleSize)
                        }
                    }
                    OrderType.NEG_DEAL_ORDER -> {
                        titleListener?.showTitle((StringBuilder().
                        append(instrument?.getPlacementName()).
                        append(", ").
                        append(instrument?.scode)).toString(), true, subTitleSize)
                    }
                    else -> {
                        titleListener?.showTitle((StringBuilder().
                        append(instrument?.name).
                        append(", ").
                        append(instrument?.scode)).toString(), true, subTitleSize)
                    }
                }
            }
            1 -> titleListener?.showTitle(getString(R.string.order_detail_change_order_title), false, 0f)
            2 -> titleListener?.showTitle(getString(R.string.stop_order), false, 0f)
        }
    }

    /**
     * The cancel link is hidden in mode 0 and shown in any other mode.
     */
    fun updateCancelVisibility() {
        binding?.apply {
            tvCancelOrder.isVisible = mode != 0
        }
    }

    /**
     * Inflated without attaching to the container, which leaves attachment to the fragment
     * machinery.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = OrderDetailsBinding.inflate(inflater, container, false)
    }

    /**
     * The order of steps matters. orderType must be set before the POS lookup and before choosing
     * which LiveData to observe, and the button setup needs mode and the POS order already in
     * place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ScreenAction(1).execute()
        // The order number from the arguments is kept as lastUpdateTime, and the POS lookup below
        // matches orders against it.
        viewModel.lastUpdateTime = navArgs.orderNumber
        // The stop flag wins over the negotiated-deal flag, which wins over the POS flag. With no
        // flag set, the screen treats the order as a regular one.
        viewModel.orderType = if (navArgs.isStopOrder) OrderType.STOP_ORDER
        else {
            if (navArgs.isNegDealOrder) OrderType.NEG_DEAL_ORDER else {
                if (navArgs.isPosOrder) OrderType.POS_ORDER else OrderType.ORDER
            }
        }
        if (viewModel.orderType == OrderType.POS_ORDER) {
            // Storage 21030 holds the POS orders
            val posOrder = viewModel.storageService.getStorage<POSOrder>(21030)?.items
                ?.firstOrNull { it.number == viewModel.lastUpdateTime }
            // If no stored POS order matches the number, posOrder keeps its previous value.
            if (posOrder != null) {
                viewModel.posOrder.value = posOrder
            }
        }
        // Runs before the observers are attached, so the buttons reflect whatever POS order was
        // found just above.
        updateCancelVisibility()
        updateButtons()
        // Commission and error updates are observed for every order kind. Error values are
        // forwarded only when they are not null.
        viewModel.commissionState.observe(viewLifecycleOwner, CommissionAction(this)::invoke)
        viewModel.errorState.observe(viewLifecycleOwner) { it?.let(OrderSumAction(this)::invoke) }
        // Only the LiveData for the chosen kind is observed, so the other bind methods are not
        // called through this path.
        when (viewModel.orderType) {
            OrderType.ORDER -> {
                viewModel.order.observe(viewLifecycleOwner, OrderAction(this)::invoke)
            }
            OrderType.STOP_ORDER -> {
                viewModel.stopOrder.observe(viewLifecycleOwner, StopOrderAction(this)::invoke)
            }
            OrderType.POS_ORDER -> {
                viewModel.posOrder.observe(viewLifecycleOwner, PosOrderAction(this)::invoke)
            }
            OrderType.NEG_DEAL_ORDER -> {
                viewModel.negDealOrder.observe(viewLifecycleOwner, NegDealOrderAction(this)::invoke)
            }
        }
        viewModel.messageState.observe(viewLifecycleOwner, SubscribeAccessTradeStateAction(this)::invoke)
        // The settings come from the global container and are compared against the instrument's
        // trade-class firm to pick the info text.
        val settings = GlobalContext.get().get<IInvestAppInfoService>().settings
        val instrument = viewModel.instrument
        // Global instruments, the SPB firm, and MBK or currency-firm instruments each get their
        // own message. A missing instrument falls back to the default text.
        binding?.tvInfoMessage?.let { infoMessage ->
            infoMessage.text = getString(when {
                instrument != null -> when {
                    instrument.isGlobal -> R.string.brokers_holding_investments
                    instrument.secModel.classModel.tradeClass.firmID == settings.firmSpb -> R.string.inform_blocked
                    instrument.isMbk || instrument.secModel.classModel.tradeClass.firmID == settings.firmValut -> R.string.inform_blocked_today
                    else -> R.string.info_message_default
                }
                else -> R.string.info_message_default
            })
        }
        // A cancel result either opens the new-order screen (change), shows the cancelled state or
        // reports the failure.
        viewModel.ordersState.observe(viewLifecycleOwner, CancelResultAction(this)::invoke)
        // Each button acts once trade access is granted. Cancel asks for confirmation (mode 1),
        // confirm then cancels the order; change cancels it and, once cancelled, opens the
        // new-order screen prefilled from it.
        binding?.buttonCancel?.setOnClickListener(OrderDetailsClickListener(this, 0))
        binding?.buttonChange?.setOnClickListener(OrderDetailsClickListener(this, 1))
        // Each listener gets this fragment and a fixed index: 0 for cancel, 1 for change and 2 for
        // confirm.
        binding?.buttonConfirm?.setOnClickListener(OrderDetailsClickListener(this, 2))
    }

    /**
     * Fills the amount, executed and remaining views. Quantities are in lots and are multiplied by
     * the lot size; a missing instrument gives a lot size of 0, so share counts show 0.
     */
    private fun updateQuantityFields(
        quantityUnits: Long,
        remainingUnits: Long,
        settleCurrency: String
    ) {
        val instrument = viewModel.instrument
        val lotSize = instrument?.secModel?.sec?.lot ?: 0
        // With 5 lots and a lot size of 10, the total is 50.
        val quantityShares = (quantityUnits.toInt() * lotSize).toDouble()
        val quantityDescription = quantityShares.formatNumber(0, false)
        binding?.apply {
            // A positive remainder shows the balance group and splits the quantity into executed
            // and remaining parts. Otherwise the full quantity is shown in both the amount and
            // executed views.
            if (remainingUnits > 0L) {
                groupBalance.show(false)
                // Executed units are lot size times (quantity − remaining). With 5 lots, 2
                // remaining and lot 10, that is 30 executed and 20 pending.
                val executeQuantityDescription = (lotSize * (quantityUnits - remainingUnits)).toInt().toDouble().formatNumber(0, false)
                // For currency the amount and remainder are shown as raw lot counts, not
                // multiplied by lot size. MOEX currency classes use the units string for the
                // executed and remaining values.
                val balancePending = if (viewModel.isCurrencyInstrument()) {
                    tvAmount.text = formatBalanceLine(quantityUnits.toString(), settleCurrency)
                    if (viewModel.marketInstrumentService.isCcodeCurMoex(viewModel.classCode)) {
                        textViewExecuted.text = getString(R.string.order_detail_balance_units, executeQuantityDescription)
                        getString(R.string.order_detail_balance_units, remainingUnits.toString())
                    } else {
                        textViewExecuted.text = formatBalanceLine(executeQuantityDescription, settleCurrency)
                        formatBalanceLine(remainingUnits.toString(), settleCurrency)
                    }
                } else {
                    val totalDescription = quantityShares.formatNumber(0, false)
                    val remainingDescription = (remainingUnits.toInt() * lotSize).toDouble().formatNumber(0, false)
                    if (viewModel.isMetalsInstrument()) {
                        tvAmount.text = totalDescription.formatSumWithCurrency()
                        textViewExecuted.text = executeQuantityDescription.formatSumWithCurrency()
                        remainingDescription.formatSumWithCurrency()
                    } else {
                        tvAmount.text = totalDescription.formatPlainSum()
                        textViewExecuted.text = executeQuantityDescription.formatPlainSum()
                        remainingDescription.formatPlainSum()
                    }
                }
                // Each branch above fills the executed and amount views as a side effect and
                // returns the remaining text, which lands here.
                tvCurrencyType.text = balancePending
            } else {
                // Currency takes precedence over metals, and any other instrument uses the plain
                // lots text.
                val quantityLabel = when {
                    viewModel.isCurrencyInstrument() -> formatBalanceLine(quantityUnits.toString(), settleCurrency)
                    viewModel.isMetalsInstrument() -> quantityDescription.formatSumWithCurrency()
                    else -> quantityDescription.formatPlainSum()
                }
                textViewExecuted.text = quantityLabel
                tvAmount.text = quantityLabel
            }
        }
    }

    /**
     * Puts the quantity and the currency symbol into the balance-line string resource.
     */
    private fun formatBalanceLine(quantityText: String, settleCurrency: String): String =
        getString(R.string.order_detail_balance_line, quantityText, settleCurrency)

    /**
     * Wraps the number in the lots plural string, and formatSumWithCurrency below wraps it in the
     * sum-with-currency string.
     */
    private fun String.formatPlainSum(): String = getString(R.string.lots_plural, this)

    private fun String.formatSumWithCurrency(): String =
        getString(R.string.order_detail_sum_with_currency, this)

    /**
     * The safe casts leave a listener null when the host does not implement its interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        loaderListener = context as? LoaderInteractionListener
        titleListener = context as? OnTitleNameInteractionListener
    }

    /**
     * Dropping the listeners keeps calls made after detach from reaching the old host.
     */
    override fun onDetach() {
        super.onDetach()
        loaderListener = null
        titleListener = null
    }

    /**
     * defaultMode gives mode its starting value of 0, the plain details view.
     */
    companion object {
        private const val defaultMode = 0
    }
}
