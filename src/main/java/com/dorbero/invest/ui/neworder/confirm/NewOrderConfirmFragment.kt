/*
 * Shows a read-only summary of a new order before it is submitted. Rows are filled from the nav
 * args (order data and order type) and from the view model's instrument, and row groups are shown
 * or hidden by order type, instrument type and the view model flags isCurrencyMoex and
 * commissionEnabled. onViewCreated does everything in one pass: title, per-instrument rows, flag
 * overrides, final group visibilities, a commission request, then LiveData observers. Those
 * observers update the screen and set shouldNavigateBack, which onOptionsItemSelected reads before
 * it lets the home button call navigateBack. The host activity supplies the review, loader and
 * title callbacks in onAttach, and onDetach clears them.
 */
package com.dorbero.invest.ui.neworder.confirm

import com.dorbero.invest.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.OnReviewListener
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.header.HeaderViewModel
import com.dorbero.invest.ui.header.PortfolioTab
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.setBalanceText
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import unnamed.FragmentNewOrderConfirmBinding
import unnamed.ScreenEvent
import unnamed.formatDate
import unnamed.formatNumber
import unnamed.gone
import unnamed.setVisible
import unnamed.show
import unnamed.toDoubleValue

/**
 * Later steps in onViewCreated overwrite text and visibility set by earlier ones, so the order of
 * the blocks decides what the user finally sees.
 */
class NewOrderConfirmFragment : BaseFragment<NewOrderConfirmViewModel, FragmentNewOrderConfirmBinding>() {

    /**
     * Null when the host does not implement the interface, so every call through it uses ?. and
     * does nothing in that case.
     */
    private var reviewListener: OnReviewListener? = null
    /**
     * Assigned in onAttach and cleared in onDetach, like the other two listeners.
     */
    var loaderListener: LoaderInteractionListener? = null
    private var titleListener: OnTitleNameInteractionListener? = null
    /**
     * Koin builds the view model with the nav args' order data and order type, passed in that
     * order.
     */
    override val viewModel: NewOrderConfirmViewModel by viewModel {
        parametersOf(navArgs.newOrderData, navArgs.newOrderType)
    }
    /**
     * Activity-scoped and lazy because requireActivity throws before attach; navigateBack selects
     * a portfolio tab on it.
     */
    private val headerViewModel by lazy { requireActivity().getViewModel<HeaderViewModel>() }
    private val tabPosition by lazy { 0 }
    val navArgs by navArgs<NewOrderConfirmFragmentArgs>()
    /**
     * Starts false. The orderLive and errorMessage observers set it to true, and knurWarning sets
     * it back to false; only a true value lets the home button leave the screen.
     */
    private var shouldNavigateBack = false
    /**
     * Written in the instrument block below and read later by the isCurrencyMoex block. It stays
     * 0.0 when the view model has no instrument.
     */
    private var currentPrice = 0.0

    /**
     * attachToParent is false because the fragment framework adds the returned view to the
     * container itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentNewOrderConfirmBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves each listener null instead of throwing when the host lacks that
        // interface.
        reviewListener = context as? OnReviewListener
        loaderListener = context as? LoaderInteractionListener
        titleListener = context as? OnTitleNameInteractionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected would not receive the home (up) item.
        setHasOptionsMenu(true)
    }

    override fun onDetach() {
        super.onDetach()
        reviewListener = null
        loaderListener = null
        titleListener = null
    }

    /**
     * ConnectionStatusCollector is built anew for each emitted event, and collection runs in the
     * base fragment's scope.
     */
    override fun initFlowSubscriptions() {
        // A reconnect leaves the confirmation screen. When onPublish returns null, nothing is
        // subscribed.
        GlobalContext.get().get<AppEventFlow>()
            .onPublish(AppEvents.ConnectionStatusEvent::class)
            ?.let { flow ->
                flow.onEach { ConnectionStatusCollector(this)(it) }.collect(scope)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sent on every view creation, so coming back to this screen from the back stack sends it
        // again.
        ScreenEvent(7).send()

        val newOrderQuery = navArgs.newOrderData

        val isBuySell = navArgs.newOrderType == NewOrderType.AT_RATE || navArgs.newOrderType == NewOrderType.AT_PRICE

        // The first matching branch wins. A non-empty numberPlacementOrder overrides all others.
        // Example: LIMIT with lotSize 1 and no placement number fails the first three branches and
        // takes the else title.
        val resId = when {
            newOrderQuery.numberPlacementOrder.isNotEmpty() -> 2131951647
            newOrderQuery.lotSize == 0 && !isBuySell -> 2131952084
            isBuySell -> 2131952085
            else -> 2131952086
        }
        // The title is shown on the host through the optional listener; with no listener, no title
        // is set.
        titleListener?.showTitle(getString(resId), false, 0f)

        // When the view model has no instrument, this whole block is skipped. Only the group
        // visibilities and observers below still run, and neither button gets a click listener.
        viewModel.getInstrument()?.let { instrument ->
            val secModel = instrument.secModel
            val currencyCode = instrument.currencyType.symbol
            val orderData = navArgs.newOrderData
            val orderType = navArgs.newOrderType
            // The security's scale is used as the number of decimals for every price formatted in
            // this block.
            val accuracyPrice = secModel.sec.scale

            binding?.apply {
                // Placements and public offerings get a placement row, and the code row shows an
                // id picked below instead of the scode.
                if (instrument.instrumentType == MarketInstrumentType.Placement || instrument.instrumentType == MarketInstrumentType.PublicOffering) {
                    textViewPriceTitle.text = getString(2131952222)
                    txtPlacement.isVisible = true
                    txtPlacementValue.isVisible = true
                    dividerPlacement.isVisible = true
                    textViewTypeTitle.text = getString(2131951905)
                    // Placement uses the instrument's own ISIN. A public offering with sec.type 1
                    // keeps the scode and the default code title. Otherwise AT_PRICE shows the
                    // ISIN and other types show the registration number, both from the view
                    // model's sec model, which yields "" when that model is absent.
                    val secId = if (instrument.instrumentType == MarketInstrumentType.Placement) {
                        textViewSCodeTitle.text = getString(2131951910)
                        secModel.sec.isin
                    } else if (secModel.sec.type == 1) {
                        instrument.scode
                    } else {
                        if (orderType == NewOrderType.AT_PRICE) {
                            textViewSCodeTitle.text = getString(2131951910)
                            viewModel.getSecModel()?.sec?.isin.orEmpty()
                        } else {
                            textViewSCodeTitle.text = getString(2131952231)
                            viewModel.getSecModel()?.sec?.regNumber.orEmpty()
                        }
                    }
                    textViewSCodeValue.text = secId
                } else {
                    textViewSCodeValue.text = instrument.scode
                }

                // Limit and stop-limit orders show the commission description text.
                if (orderType == NewOrderType.LIMIT || orderType == NewOrderType.STOP_LIMIT) {
                    textViewCommissionDescription.show(false)
                }

                // For a non-currency market order, the price row gets a fixed text and the sum
                // group is hidden. The market block near the end hides it again unless an open
                // auction applies.
                if (orderType == NewOrderType.MARKET && !viewModel.isCurrencyMoex) {
                    textViewPrice.text = getString(2131952091)
                    groupSum.gone(false)
                }

                // Bond stop prices are shown in percent, and other instruments in the instrument's
                // currency.
                if (orderType == NewOrderType.STOP_LIMIT) {
                    val stopLimitCurrency = if (instrument.instrumentType == MarketInstrumentType.Bonds) {
                        CurrencyType.PERCENT.symbol
                    } else {
                        currencyCode
                    }
                    txtStopLimitValue.setBalanceText(
                        orderData.stopLimit.toDoubleValue().formatNumber(accuracyPrice, false),
                        stopLimitCurrency,
                        true
                    )
                    textViewPriceTitle.text = getString(2131951830)
                    // priceDecimals is what this code formats as the expiration date; 0 selects a
                    // fixed string instead of a date.
                    textViewExpirationDateValue.setBalanceText(
                        if (orderData.priceDecimals == 0) getString(2131951691) else orderData.priceDecimals.formatDate("dd.MM.yyyy"),
                        "",
                        true
                    )
                }

                // Take-profit rows follow the same bond-percent rule for the activation price.
                if (orderType == NewOrderType.TAKE_PROFIT) {
                    val takeProfitCurrency = if (instrument.instrumentType == MarketInstrumentType.Bonds) {
                        CurrencyType.PERCENT.symbol
                    } else {
                        currencyCode
                    }
                    // lotSize 0 is treated as a buy throughout this file (see the side "B" below),
                    // so it picks the first activation label.
                    val priceType = if (orderData.lotSize == 0) 2131952130 else 2131952129
                    txtActivationPriceType.text = getString(priceType)
                    txtActivationPriceValue.setBalanceText(
                        orderData.activationPrice.toDoubleValue().formatNumber(accuracyPrice, false),
                        takeProfitCurrency,
                        true
                    )

                    // Spread and offset are shown as given, without reformatting. quantityDecimals
                    // 1 marks the spread as a percent, and marketType 1 does the same for the
                    // offset.
                    txtSpreadValue.setBalanceText(
                        orderData.spread,
                        if (orderData.quantityDecimals == 1) CurrencyType.PERCENT.symbol else takeProfitCurrency,
                        true
                    )

                    // When marketType is not 1, the offset carries the same unit as the activation
                    // price.
                    txtOffsetValue.setBalanceText(
                        orderData.offset,
                        if (orderData.marketType == 1) CurrencyType.PERCENT.symbol else takeProfitCurrency,
                        true
                    )

                    textViewExpirationDateValue.setBalanceText(
                        if (orderData.priceDecimals == 0) getString(2131951691) else orderData.priceDecimals.formatDate("dd.MM.yyyy"),
                        "",
                        true
                    )
                }

                // Both auction-style order types show the commission description; only AT_RATE
                // adds the coupon row.
                if (orderType == NewOrderType.AT_RATE || orderType == NewOrderType.AT_PRICE) {
                    textViewCommissionDescription.show(false)

                    if (orderType == NewOrderType.AT_RATE) {
                        groupCouponRate.show(false)

                        // A reOffer of "Y" shows a fixed string. Otherwise upperBound is shown
                        // with the price scale plus a percent sign, so an upperBound of 7.5 with
                        // scale 2 reads as "7.50" with a percent sign.
                        val couponRateValue = if (orderData.reOffer == "Y") {
                            getString(2131952098)
                        } else {
                            orderData.upperBound.formatNumber(accuracyPrice, false) + CurrencyType.PERCENT.symbol
                        }
                        textViewCouponRateValue.text = couponRateValue
                    }
                }

                textViewTicker.text = orderData.scode
                // The checks run in order: isGlobal first, then the firmSpb firm, then isMbk or
                // the firmValut firm, then the default. A global instrument never reaches the
                // firm-id comparisons.
                textViewMIC.text = if (instrument.isGlobal) {
                    getString(2131951908)
                } else {
                    if (secModel.classModel.tradeClass.firmID == viewModel.getInvestSettings().firmSpb) {
                        getString(2131952366)
                    } else {
                        if (instrument.isMbk || secModel.classModel.tradeClass.firmID == viewModel.getInvestSettings().firmValut) {
                            getString(2131952156)
                        } else {
                            getString(2131952007)
                        }
                    }
                }

                // Placement is checked before isKsuRepo, so a placement never shows "КСУ"; all
                // other cases show orderData.type.
                textViewType.text = when {
                    instrument.instrumentType == MarketInstrumentType.Placement -> {
                        if (viewModel.isNegDealClass()) {
                            getString(2131951959)
                        } else {
                            getString(2131951944)
                        }
                    }

                    viewModel.isKsuRepo -> "КСУ"
                    else -> orderData.type
                }

                // The instrument is fetched again here. The instrument-type name comes from the
                // fetched instrument, but the public-offering long name comes from the outer
                // secModel.
                viewModel.getInstrument()?.let { currentInstrument ->
                    val currentType = currentInstrument.instrumentType
                    textViewInstrument.text = when (currentType) {
                        MarketInstrumentType.Placement -> currentInstrument.getPlacementName()
                        MarketInstrumentType.PublicOffering -> secModel.sec.longName
                        else -> orderData.name
                    }
                }

                // Only placements show the operation group.
                if (instrument.instrumentType == MarketInstrumentType.Placement) {
                    groupOperation.show(false)
                }

                // Buy/sell label by lotSize. The commissionEnabled block below replaces it with a
                // different pair of labels.
                textViewOperation.text = getString(if (orderData.lotSize == 0) 2131952075 else 2131952103)

                // The price shown depends on the instrument type. Bonds and non-placement
                // instruments choose a price from the order type, and placements use the idea's
                // offering price.
                val instrumentType = instrument.instrumentType
                if (instrumentType == MarketInstrumentType.Bonds) {
                    val price = when (orderType) {
                        NewOrderType.LIMIT -> orderData.editablePrice.toDoubleValue()
                        NewOrderType.MARKET -> orderData.price.toDoubleValue()
                        NewOrderType.STOP_LIMIT -> orderData.editablePrice.toDoubleValue()
                        else -> 0.0
                    }
                    val calculator = GlobalContext.get().get<UtilCalculator>()
                    // currentPrice is the volume of one unit at this price, as computed by
                    // calcVolume. The row itself shows the raw price: a LIMIT bond with
                    // editablePrice 98.5 and scale 2 shows 98.50 inside the formatted string.
                    currentPrice = calculator.calcVolume(secModel, price, 1.0)

                    if (orderType != NewOrderType.MARKET) {
                        // For bonds, only market orders replace the price with a fixed text.
                        textViewPrice.text = getString(2131951699, price.formatNumber(accuracyPrice, false))
                    } else {
                        textViewPrice.text = getString(2131952091)
                    }
                } else {
                    // For placements, currentPrice takes the order's price, while the row shows
                    // the idea's offering price.
                    if (instrumentType == MarketInstrumentType.Placement) {
                        val offeringPrice = instrument.idea?.offeringPrice?.toDouble()
                        currentPrice = orderData.price.toDoubleValue()
                        // Only a negotiated-deal class whose security has type 1 shows the
                        // instrument currency; every other placement uses percent.
                        val typePrice = if (viewModel.isNegDealClass()) {
                            when (viewModel.getSecModel()?.sec?.type) {
                                1 -> {
                                    instrument.currencyType
                                }

                                else -> {
                                    CurrencyType.PERCENT
                                }
                            }
                        } else {
                            CurrencyType.PERCENT
                        }
                        // An empty price row results when the idea or its offeringPrice is null.
                        textViewPrice.text = offeringPrice?.let { it.formatNumber(accuracyPrice, false) + typePrice.symbol }.orEmpty()
                        textViewTypeTitle.text = getString(2131951905)
                    } else {
                        // This when is exhaustive over NewOrderType, so adding an enum entry fails
                        // to compile until a branch is added here. AT_RATE always prices at 100.0,
                        // and TAKE_PROFIT at 0.0.
                        val price = when (orderType) {
                            NewOrderType.LIMIT -> orderData.editablePrice.toDoubleValue()
                            NewOrderType.MARKET -> orderData.price.toDoubleValue()
                            NewOrderType.STOP_LIMIT -> orderData.editablePrice.toDoubleValue()
                            NewOrderType.TAKE_PROFIT -> 0.0
                            NewOrderType.AT_PRICE -> orderData.editablePrice.toDoubleValue()
                            NewOrderType.AT_RATE -> 100.0
                        }
                        currentPrice = price

                        // AT_RATE, and AT_PRICE for a security of type 2, are shown in percent. An
                        // absent sec model maps to -1 and falls through to currency, so AT_RATE
                        // renders "100" with scale 2 as 100.00 with a percent sign.
                        if (orderType == NewOrderType.AT_RATE) {
                            textViewPrice.setBalanceText(price.formatNumber(accuracyPrice, false), CurrencyType.PERCENT.symbol, true)
                        } else if (orderType == NewOrderType.AT_PRICE && (viewModel.getSecModel()?.sec?.type
                                ?: -1) == 2
                        ) {
                            textViewPrice.setBalanceText(price.formatNumber(accuracyPrice, false), CurrencyType.PERCENT.symbol, true)
                        } else if (orderType != NewOrderType.MARKET) {
                            textViewPrice.setBalanceText(price.formatNumber(accuracyPrice, false), currencyCode, true)
                        } else {
                            textViewPrice.text = getString(2131952091)
                        }
                    }
                }

                // Shown quantity is lots times lot size: quantity 3 with lot 10 gives "30 шт.", or
                // grams for metals. A missing sec model makes the lot 0, which shows 0.
                val lot = viewModel.getSecModel()?.sec?.lot ?: 0
                textViewQuantity.text = (orderData.quantity.toLong() * lot).toDouble().formatNumber(0, false) + if (viewModel.isMetals) " г" else " шт."

                // The sum is written 300 ms later through the view's message queue, so it replaces
                // any textViewSum text set during this pass. Take-profit sums are shown as given;
                // others are formatted to two decimals.
                if (orderType != NewOrderType.MARKET) {
                    if (orderType == NewOrderType.TAKE_PROFIT) {
                        val sum = orderData.sum
                        textViewSum.postDelayed({
                            textViewSum.setBalanceText(sum, currencyCode, true)
                        }, 300L)
                    } else {
                        textViewSum.postDelayed({
                            textViewSum.setBalanceText(orderData.sum.toDoubleValue().formatNumber(2, false), currencyCode, true)
                        }, 300L)
                    }
                }

                groupStatus.setVisible(orderData.numberPlacementOrder.isNotEmpty(), false)

                // Repo orders and the non-market, non-take-profit types fill the commission and
                // total rows, whether or not those groups end up visible.
                if (viewModel.commissionEnabled || orderType == NewOrderType.STOP_LIMIT || orderType == NewOrderType.LIMIT || orderType == NewOrderType.AT_PRICE || orderType == NewOrderType.AT_RATE) {
                    textViewCommission.setBalanceText(orderData.commission.toDoubleValue().formatNumber(2, false), currencyCode, true)
                    // A buy adds amount to the sum, and a sell subtracts it. Example: sum 1000 and
                    // amount 5 give 1005 for lotSize 0, and 995 otherwise.
                    val fullSum = orderData.sum.toDoubleValue() + if (orderData.lotSize == 0) {
                        orderData.amount
                    } else {
                        orderData.amount * -1
                    }
                    textViewTotal.setBalanceText(fullSum.formatNumber(2, false), currencyCode, true)
                }

                // The receiver here is the binding, so the listener gets the binding, the fragment
                // and the instrument.
                buttonConfirm.setOnClickListener(NewOrderConfirmClickListener(this, this@NewOrderConfirmFragment, instrument))

                // The order type row is shown for everything except placements and "at price"/"at rate" orders
                val orderTypeVisibility = if (instrument.instrumentType != MarketInstrumentType.Placement && orderType != NewOrderType.AT_PRICE && orderType != NewOrderType.AT_RATE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                txtLabelOrderType.visibility = orderTypeVisibility
                txtLabelValueOrderType.visibility = orderTypeVisibility
                dividerOrderType.visibility = orderTypeVisibility

                // Auction-style types map to "", but their row is hidden just above.
                txtLabelValueOrderType.text = when (orderType) {
                    NewOrderType.LIMIT -> getString(2131952090)
                    NewOrderType.MARKET -> getString(2131952091)
                    NewOrderType.STOP_LIMIT -> getString(2131952104)
                    NewOrderType.TAKE_PROFIT -> getString(2131952105)
                    else -> ""
                }
            }

            // Runs after the main block and overrides it for currency orders. The type and
            // instrument rows give way to a currency row, and the total is hidden.
            if (viewModel.isCurrencyMoex) {
                binding?.apply {
                    textViewType.isVisible = false
                    textViewTypeTitle.isVisible = false
                    dividerType.isVisible = false
                    textViewInstrument.isVisible = false
                    textViewInstrumentText.isVisible = false
                    dividerInstrument.isVisible = false
                    textViewCurrency.isVisible = true
                    textViewCurrencyTitle.isVisible = true
                    dividerCurrency.isVisible = true

                    textViewCurrency.text = orderData.name
                    textViewQuantityTitle.text = getString(
                        2131952121,
                        viewModel.marketInstrumentService.getCountLotTitle(viewModel.getSecModel(), viewModel.newOrderData.ccode)
                    )
                    // Currency orders show the raw lot count, not lots times lot size as above.
                    textViewQuantity.text = orderData.quantity.toLong().toString()
                    textViewPriceTitle.text = if (orderType == NewOrderType.LIMIT) getString(2131952290) else getString(2131952240)
                    // This uses the currentPrice set in the main block, which for a currency order
                    // is the order price chosen by the order-type when.
                    textViewPrice.setBalanceText(currentPrice.formatNumber(accuracyPrice, false), currencyCode, true)

                    textViewTotal.isVisible = false
                    textViewTotalTitle.isVisible = false
                    dividerTotal.isVisible = false

                    textViewCommissionDescription.show(true)
                    groupCommission.show(false)
                    groupSum.show(false)
                }
            }

            // Repo layout: price and sum rows are hidden, and date, return date, yield and income
            // rows are shown from the instrument's repo fields.
            if (viewModel.commissionEnabled) {
                binding?.apply {
                    textViewPriceTitle.isVisible = false
                    textViewPrice.isVisible = false
                    dividerPrice.isVisible = false
                    textViewSumTitle.isVisible = false
                    textViewSum.isVisible = false
                    dividerSum.isVisible = false
                    groupSum.isVisible = false

                    textViewOperation.text = getString(if (orderData.lotSize == 0) 2131952302 else 2131952303)
                    textViewQuantityTitle.text = getString(2131952307)
                    txtDate.isVisible = true
                    textViewDate.isVisible = true
                    dividerDate.isVisible = true
                    textViewDate.text = instrument.repoPeriod
                    txtReturnDate.isVisible = true
                    textViewReturnDate.isVisible = true
                    dividerReturnDate.isVisible = true
                    textViewReturnDate.text = instrument.repoReturnDate
                    txtYield.isVisible = true
                    txtYieldValue.isVisible = true
                    dividerYield.isVisible = true
                    // Yield comes from price for market orders and from editablePrice otherwise,
                    // shown in percent with the price scale.
                    txtYield.text = getString(if (orderType == NewOrderType.MARKET) 2131952310 else 2131952311)
                    txtYieldValue.setBalanceText(
                        (if (orderType == NewOrderType.MARKET) orderData.price else orderData.editablePrice).toDoubleValue().formatNumber(accuracyPrice, false),
                        CurrencyType.PERCENT.symbol,
                        true
                    )

                    txtIncome.isVisible = true
                    textViewIncome.isVisible = true
                    dividerIncome.isVisible = true
                    textViewIncome.setBalanceText(orderData.sum.toDoubleValue().formatNumber(2, false), currencyCode, true)
                }
            }
        }

        // Runs whether or not an instrument was found, and overrides earlier visibility calls on
        // these groups. Example: TAKE_PROFIT with neither flag shows activation price and
        // expiration date, and hides price, stop limit, commission and total.
        val orderType = navArgs.newOrderType
        binding?.apply {
            groupPrice.isVisible = !viewModel.commissionEnabled && orderType != NewOrderType.TAKE_PROFIT
            groupActivationPrice.isVisible = !viewModel.commissionEnabled && orderType == NewOrderType.TAKE_PROFIT
            // Only take-profit and stop-limit orders carry an expiration date.
            groupExpirationDate.isVisible =
                orderType == NewOrderType.TAKE_PROFIT || orderType == NewOrderType.STOP_LIMIT
            groupStopLimit.isVisible = orderType == NewOrderType.STOP_LIMIT
            groupCommission.isVisible = orderType != NewOrderType.TAKE_PROFIT && orderType != NewOrderType.MARKET

            // Repo and MOEX currency orders always show the commission group, even for market and
            // take-profit orders.
            if (viewModel.commissionEnabled || viewModel.isCurrencyMoex) {
                // This wins over the show calls made on groupCommission in the isCurrencyMoex
                // block above.
                groupCommission.isVisible = true
            }

            // Currency orders hide the total unless commissionEnabled is also set, which forces it
            // back on.
            groupTotal.isVisible = orderType != NewOrderType.TAKE_PROFIT && orderType != NewOrderType.MARKET && !viewModel.isCurrencyMoex
            if (viewModel.commissionEnabled) {
                groupTotal.isVisible = true
            }
        }

        // The commission observer is registered before the request below is sent.
        subscribeOnCommission()

        // Commission is requested only for these instrument types or for MOEX currency. The
        // flag is set before sending, and the id is -1 when send returns null.
        if (viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Bonds ||
            viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Metals ||
            viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Shares ||
            viewModel.getInstrument()?.instrumentType == MarketInstrumentType.ETF ||
            viewModel.getInstrument()?.instrumentType == MarketInstrumentType.PublicOffering ||
            viewModel.isCurrencyMoex
        ) {
            viewModel.awaitingCommission = true
            val query = viewModel.newOrderData
            // An empty editablePrice, as in a market order, is sent as price 0.0.
            var price = if (query.editablePrice.isEmpty()) 0.0 else query.editablePrice.toDoubleValue()
            // The firm id is "" when the view model has no sec model.
            val firmId = viewModel.getSecModel()?.classModel?.tradeClass?.firmID.orEmpty()
            // Placement is not in the type list above, so this override only applies when
            // isCurrencyMoex lets a placement through.
            if (viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Placement) {
                viewModel.getInstrument()?.idea?.offeringPrice?.let {
                    price = it.toDouble()
                }
            }
            // A buy (lotSize 0) is sent as side "B", and a sell as "S".
            val side = if (query.lotSize == 0) "B" else "S"
            // The request is sent with the price, quantity and codes from the view model's order
            // data; limitKind is set after construction.
            val request = AskCalcCommission(price, query.quantity, firmId, 0, query.ccode, query.scode, query.ucode, side)
            request.limitKind = viewModel.limitKind
            viewModel.commissionRequestId = viewModel.transportService.send(request) ?: -1L
        }

        // The volume answer is only observed in the repo layout.
        if (viewModel.commissionEnabled) {
            subscribeOnVolume()
        }

        // This runs after the group visibilities. For a market order outside an open auction, sum,
        // commission and total are hidden again unless isCurrencyMoex or commissionEnabled applies.
        if (orderType == NewOrderType.MARKET && viewModel.getInstrument()?.isOpenAuction != true) {
            val marketQuery = navArgs.newOrderData
            // Each orderLive emission writes the raw, unformatted nav-arg sum and enables back
            // navigation.
            viewModel.orderLive.observe(viewLifecycleOwner) {
                binding?.textViewSum?.text = marketQuery.sum
                shouldNavigateBack = true
            }

            // Currency orders keep their rows and price text here.
            if (!viewModel.isCurrencyMoex) {
                binding?.apply {
                    if (!viewModel.commissionEnabled) {
                        groupSum.gone(false)
                        groupCommission.gone(false)
                        groupTotal.gone(false)
                    }
                    textViewPrice.text = getString(2131952091)
                }
            }
        }

        // Two observers on the same LiveData: the form error handler runs first, then this one
        // resets the market price text and enables back navigation.
        viewModel.errorMessage.observe(viewLifecycleOwner, FormErrorHandler(this)::invoke)
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (orderType == NewOrderType.MARKET) {
                binding?.textViewPrice?.text = getString(2131952091)
            }
            shouldNavigateBack = true
        }

        // A warning turns back navigation off until a later orderLive or errorMessage emission
        // turns it on again.
        viewModel.knurWarning.observe(viewLifecycleOwner) {
            shouldNavigateBack = false
        }

        // The loader is hidden once the trade-access answer arrives.
        viewModel.isEnabled.observe(viewLifecycleOwner, ResultLoaderHandler(this)::invoke)

        // The retry button gets the same listener type as confirm, built with the binding; without
        // an instrument it gets none.
        viewModel.getInstrument()?.let { instrument ->
            binding?.let { b ->
                b.errorLayout.tryAgainButton.setOnClickListener(NewOrderConfirmClickListener(b, this@NewOrderConfirmFragment, instrument))
            }
        }

        // Any result value triggers a review request on the host, and does nothing when the host
        // lacks that listener.
        viewModel.resultMessage.observe(viewLifecycleOwner) {
            reviewListener?.onReviewRequested()
        }
    }

    /**
     * The currency symbol is "" when there is no instrument. The handler gets the nav args' order
     * data, not the view model's copy.
     */
    private fun subscribeOnCommission() {
        val currencySymbol = viewModel.getInstrument()?.currencyType?.symbol.orEmpty()
        viewModel.commissionLive.observe(viewLifecycleOwner, SubscribeOnCommissionHandler(this, currencySymbol, navArgs.newOrderData)::invoke)
    }

    /**
     * Only called when commissionEnabled is set.
     */
    private fun subscribeOnVolume() {
        viewModel.commissionVolumeLive.observe(viewLifecycleOwner, SubscribeOnVolumeHandler(this)::invoke)
    }

    fun navigateBack() {
        // The account check uses the view model's order data ucode and chooses the IIS or
        // brokerage portfolio tab before the back stack is popped.
        val isIIS = viewModel.accountService.isIIS(viewModel.newOrderData.ucode)
        headerViewModel.onTabSelected(
            if (isIIS) PortfolioTab.IIS else PortfolioTab.BROKERAGE
        )
        val navController = findNavController()
        // The tab graph is told by its start destination (portfolioFragment, marketDest, ideas_dest,
        // news_dest), which is popped down to and stays on the stack. For the three graphs in the
        // second branch, the host must be a NavigationActivity, because the cast throws otherwise;
        // resetToHome runs after the pop. Any other start destination leaves the back stack untouched.
        when (val startId = navController.graph.startDestinationId) {
            R.id.portfolioFragment -> {
                navController.popBackStack(R.id.portfolioFragment, false)
            }

            R.id.marketDest, R.id.ideas_dest, R.id.news_dest -> {
                navController.popBackStack(startId, false)
                (activity as NavigationActivity).resetToHome()
            }
        }
    }

    /**
     * Other items, and home while shouldNavigateBack is false, return false and are left to
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home && shouldNavigateBack) {
            navigateBack()
            return true
        }
        return false
    }
}
