/*
 * Shows the active orders for the allowed ucodes and ClientCodes passed in the fragment arguments,
 * as one sectioned list. onViewCreated copies the arguments into ActiveOrdersViewModel and then
 * observes its activeOrders. Each emission looks up every order's instrument through
 * ActiveOrdersGenerator services, splits the orders into plain, negotiated-deal, POS, stop-market
 * and stop-price buckets, and sorts each bucket. It then flattens them into header strings
 * followed by ActiveOrderItem rows for ActiveOrdersAdapter. Taps come back through onOrderClick,
 * which opens a detail screen or a not-found dialog. The adapter field lives from onViewCreated
 * until onDestroyView clears it.
 */
package com.dorbero.invest.ui.portfolio.active_orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.gpbkmmcore.services.account.ClientCodes
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.portfolio.active_orders.recycler.ActiveOrdersAdapter
import com.dorbero.invest.ui.portfolio.active_orders.recycler.ActiveOrdersAdapterListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import androidx.appcompat.app.AlertDialog
import com.solnerix.gpbkmmcore.services.account.toCurrencyType
import unnamed.ActiveOrdersComparator
import unnamed.AnalyticsEvent
import unnamed.AndroidUtils
import unnamed.DecimalConverter
import unnamed.FragmentActiveOrdersBinding
import unnamed.formatDate
import unnamed.toTimestamp

/**
 * Acts as its own ActiveOrdersAdapterListener, so row taps from the adapter arrive in
 * onOrderClick.
 */
class ActiveOrdersFragment : BaseFragment<ActiveOrdersViewModel, FragmentActiveOrdersBinding>(),
    ActiveOrdersAdapterListener {
    companion object {
        /**
         * Argument key for a String array of ucodes; a missing array leaves allowedUcodes empty.
         */
        private const val UCODE_LIST_KEY = "UCODE_LIST_KEY"
        /**
         * Argument key for a Serializable ClientCodes; a missing or mistyped value falls back to
         * ClientCodes.BROKERAGE.
         */
        private const val CC_NAME_KEY = "CC_NAME_KEY"
    }

    /**
     * Obtained through Koin, so its services are injected there.
     */
    override val viewModel by viewModel<ActiveOrdersViewModel>()
    /**
     * Held only between onViewCreated and onDestroyView; the observer reads it through a null
     * check, so a cleared field just skips the update.
     */
    private var adapter: ActiveOrdersAdapter? = null

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?,
    ) {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        binding = FragmentActiveOrdersBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        // When the fragment has no arguments, both view-model fields keep whatever values they
        // already hold.
        arguments?.let { bundle ->
            viewModel.allowedUcodes =
                bundle.getStringArray(UCODE_LIST_KEY)?.toList().orEmpty()
            viewModel.clientCodes = bundle.getSerializable(CC_NAME_KEY) as? ClientCodes ?: ClientCodes.BROKERAGE
        }

        // Sends analytics event 5 on every view creation.
        AnalyticsEvent(5).send()

        // Creates the adapter and stores it in the field that the observer and onDestroyView
        // share; this fragment then receives its click callbacks.
        adapter = ActiveOrdersAdapter().also { adapter = it }
        adapter?.listener = this

        binding?.recyclerView?.run {
            // Inside run the bare name adapter is the RecyclerView's property, so the qualified
            // reference is needed to read the fragment's field.
            adapter = this@ActiveOrdersFragment.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        with(viewModel) {
            // Observing with viewLifecycleOwner stops deliveries when the view is destroyed; the
            // whole list is rebuilt from scratch on each emission.
            activeOrders.observe(viewLifecycleOwner) { activeOrders ->
                    adapter?.let { activeOrdersAdapter ->
                        val generator = ActiveOrdersGenerator()
                        val order = mutableListOf<BaseOrderWithInstrument>()
                        val negative = mutableListOf<BaseOrderWithInstrument>()
                        val pos = mutableListOf<BaseOrderWithInstrument>()

                        val stopPrice = mutableListOf<BaseOrderWithInstrument>()
                        val stopMarket = mutableListOf<BaseOrderWithInstrument>()
                        // Each item's instrument field is overwritten in place, so the rows built
                        // later read the instrument looked up here.
                        activeOrders.forEach { item ->
                            if (item.baseOrder is NegDealOrder) {
                                item.instrument = (item.baseOrder as NegDealOrder).run {
                                    generator.marketInstrumentService.getInstrument(
                                        ccode, scode
                                    )
                                }

                                if (item.instrument != null) {
                                    negative.add(item)
                                }
                            }


                            if (item.baseOrder is Order) {
                                val order1 = item.baseOrder as Order
                                item.instrument =
                                    generator.marketInstrumentService.getInstrument(
                                        order1.ccode, order1.scode
                                    )
                                // Plain orders are kept even when getInstrument returns null;
                                // their rows then use the fallbacks below.
                                order.add(item)
                            } else if (item.baseOrder is StopOrder) {
                                val order1 = item.baseOrder as StopOrder
                                item.instrument =
                                    generator.marketInstrumentService.getInstrument(
                                        order1.ccode, order1.scode
                                    )

                                // Type 1, or type 9 without a condition price, goes to the market section
                                if ((order1.stopOrderType == 9 && order1.condPrice == 0L)
                                    || order1.stopOrderType == 1
                                ) {
                                    // For example, type 9 with condPrice 0 lands here, type 9 with
                                    // condPrice 1500 goes to stopPrice, and type 1 lands here
                                    // whatever its condPrice.
                                    stopMarket.add(item)
                                } else {
                                    stopPrice.add(item)
                                }
                            } else if (item.baseOrder is POSOrder) {
                                // Destructures the POSOrder's class and security codes so that
                                // both lookups below use the same pair.
                                val (ccode, scode) = (
                                        item.baseOrder as POSOrder
                                        ).run {
                                    ccode to scode
                                }

                                item.instrument =
                                    generator.marketInstrumentService.getInstrument(ccode, scode)
                                if (item.instrument != null) {
                                    // The trade-settings operation type picks the bucket: 1 goes
                                    // to negative, 2 goes to pos, and any other value drops the
                                    // order; orders without an instrument are dropped too.
                                    when (generator.tradeSettingsService.getOperationType(
                                        ccode, scode
                                    )) {
                                        1 -> {
                                            negative.add(item)
                                        }
                                        2 -> {
                                            pos.add(item)
                                        }
                                    }
                                }
                            }
                        }

                        // Each bucket is sorted by ActiveOrdersComparator with its own mode
                        // number; stopMarket uses 3 and stopPrice uses 4, although stopMarket is
                        // listed first below.
                        order.sortWith(
                            ActiveOrdersComparator(generator, 0)
                        )
                        negative.sortWith(
                            ActiveOrdersComparator(
                                generator, 1
                            )
                        )
                        pos.sortWith(
                            ActiveOrdersComparator(
                                generator, 2
                            )
                        )
                        stopPrice.sortWith(
                            ActiveOrdersComparator(
                                generator, 4
                            )
                        )
                        stopMarket.sortWith(
                            ActiveOrdersComparator(
                                generator, 3
                            )
                        )
                        // Holds String section headers mixed with row objects, so the adapter has
                        // to handle both types. Sections appear in the order plain, negotiated,
                        // POS, stop-market, stop-price, and an empty bucket adds neither a header
                        // nor rows.
                        val items = mutableListOf<Any>()
                        if (order.size > 0) {
                            items.add(AndroidUtils.getString(R.string.active_orders_order_header))
                            items.addAll(
                                order.map { item ->
                                    with(item.baseOrder as Order) {
                                        // Bond prices are shown with a "%" suffix; other
                                        // instruments use their currency symbol, or nothing when
                                        // the instrument is missing.
                                        val currency = when {
                                            item.instrument?.instrumentType == MarketInstrumentType.Bonds -> "%"
                                            else -> { item.instrument?.currencyType?.symbol }
                                        }
                                        // The scale defaults to 2 when the instrument or its
                                        // security model is missing; it sets both the price
                                        // conversion and the number of decimals shown.
                                        val priceScale =
                                            item.instrument?.secModel?.sec?.scale ?: 2
                                        // A missing instrument counts as not repo KSU, not MOEX
                                        // currency and not currency.
                                        val isRepoKsu = item.instrument?.isRepoKsu ?: false
                                        val isCurrencyMoex = item.instrument?.isCurrencyMoex ?: false
                                        val isCurrency = item.instrument?.isCurrency ?: false
                                        // A missing instrument passes an empty string, so toBitmap
                                        // receives "" rather than null.
                                        val image = generator.bitmapStorage.toBitmap(
                                            item.instrument?.base64Image ?: ""
                                        )
                                        val instName = item.instrument?.name
                                        val action =
                                            AndroidUtils.getString(if (sell == 1) R.string.operation_sell else R.string.operation_buy)
                                        // Builds the subtitle as " • account name", with " •
                                        // repoPeriod" appended only for repo KSU instruments that
                                        // have a repoPeriod; for example, account "Main" and
                                        // repoPeriod 7 give " • Main • 7".
                                        val subtitle = generator.accountService.getAccountName(ucode).let {
                                            val ksuAccruedIntRate = if (isRepoKsu) item.instrument?.repoPeriod?.let {
                                                " • $it"
                                            } ?: "" else ""
                                            " • $it$ksuAccruedIntRate"
                                        }

                                        // MOEX currency and metals show the raw qty; everything
                                        // else shows lot size times qty with no decimals, so qty 3
                                        // with lot 10 gives "30", and a missing lot counts as 1.
                                        val count = if (
                                            isCurrencyMoex || ActiveOrdersGenerator.isMetals(
                                                item.instrument
                                            )
                                        ) qty.toString() else AndroidUtils.formatNumber(((item.instrument?.secModel?.sec?.lot ?: 1) * qty).toDouble(), 0, false)

                                        // volume and accr are each rounded to two places before
                                        // they are summed; the sum is then formatted with two
                                        // decimals and followed by the currency symbol, or by
                                        // nothing when the symbol is unknown.
                                        val chargedAmount =
                                            AndroidUtils.formatNumber(DecimalConverter.round(volume, 2) + DecimalConverter.round(accr, 2), 2, false) + " " + (item.instrument?.currencyType?.symbol
                                                ?: "")
                                        // The time comes from qtime through HistoryItem's
                                        // formatTime and toTimestamp, and the date from qdate in
                                        // dd.MM.yyyy; they are joined as "time, date".
                                        val execDate =
                                            "${with(HistoryItem) { qtime.toString().formatTime() }.toTimestamp()}, ${qdate.formatDate("dd.MM.yyyy")}"

                                        // Repo KSU prices get "%" regardless of type; other prices
                                        // get the suffix from currency above, so bond prices also
                                        // end in "%".
                                        val formattedPrice =
                                            AndroidUtils.formatNumber(DecimalConverter.fromScaled(price, priceScale), priceScale, false) + " " +
                                                    (if (item.instrument?.isRepoKsu == true) "%" else currency.orEmpty())
                                        // Picks the unit after the count. For non-metal, non-MOEX
                                        // instruments, security type 7 shows the order's
                                        // priceCurrency symbol and any other type shows " шт.";
                                        // metals and MOEX currency use the lot plural for qty.
                                        val currencyCost =
                                            if (!ActiveOrdersGenerator.isMetals(item.instrument) && !isCurrencyMoex) {
                                                if (item.instrument?.secModel?.sec?.type == 7) " ${priceCurrency.toCurrencyType().symbol}" else " шт."
                                            } else {
                                                " ${AndroidUtils.getQuantityString(R.plurals.lot_active_orders_formatted, qty.toInt())}"
                                            }

                                        val cost = count + currencyCost
                                        // Keys the row by the order's number, ccode and scode;
                                        // onOrderClick uses the class and security codes to look
                                        // up the instrument again.
                                        ActiveOrderItem(
                                            number,
                                            ccode,
                                            scode
                                        ).apply {
                                            // Only repo KSU orders are flagged as cancellable
                                            // here.
                                            isCancellable = isRepoKsu
                                            instrumentImage = image
                                            instrumentName = instName.orEmpty()
                                            operationLabel = action
                                            accountName = subtitle
                                            volumeText = chargedAmount
                                            dateTimeText = execDate
                                            isSell = sell == 1
                                            isDealOrder = false
                                            // Repo KSU takes precedence over currency when the
                                            // price label is chosen, and the fact-price label is
                                            // the fallback.
                                            typeLabel = AndroidUtils.getString(
                                                if (isRepoKsu) R.string.info_item_pass_order_rate else if (isCurrency) R.string.order_detail_price else R.string.info_item_price_fact
                                            )
                                            priceText = formattedPrice
                                            statusLabel = AndroidUtils.getString(R.string.order_detail_cost)
                                            statusText = cost
                                        }
                                    }
                                })
                        }
                        if (negative.size > 0) {
                            items.add(AndroidUtils.getString(R.string.active_orders_negative_header))
                            items.addAll(
                                negative.map { item ->
                                    return@map if (item.baseOrder is NegDealOrder) {
                                        with(item.baseOrder as NegDealOrder) {
                                            val currencyType = let {
                                                val currency = when {
                                                    item.instrument?.instrumentType == MarketInstrumentType.Bonds -> "%"
                                                    else -> {
                                                        item.instrument?.currencyType?.symbol
                                                    }
                                                }
                                                currency.orEmpty()
                                            }

                                            // Uses the placement image rather than the base64Image
                                            // that plain orders use.
                                            val image = generator.bitmapStorage.toBitmap(
                                                item.instrument?.placementImage ?: ""
                                            )
                                            // Prefers the placement name and falls back to the
                                            // instrument name when that name is empty or the
                                            // instrument is missing.
                                            val title = item.instrument?.run {
                                                this.getPlacementName()
                                            }.orEmpty().ifEmpty { item.instrument?.name.orEmpty() }

                                            val action =
                                                AndroidUtils.getString(if (sell == 1) R.string.operation_sell else R.string.operation_buy)

                                            val subtitle =
                                                generator.accountService.getAccountName(ucode).let { " • $it" }

                                            // UtilCalculator is fetched from the global Koin
                                            // container. calcVolume gets the security model, the
                                            // price converted with the security's scale, 1.0 and
                                            // true, and the result is 0.0 when the instrument or
                                            // its secModel is missing.
                                            val volumePlacement = GlobalContext.get().get<UtilCalculator>().let {
                                                item.instrument?.secModel?.let { secModel ->
                                                    it.calcVolume(
                                                        secModel,
                                                        DecimalConverter.fromScaled(
                                                            price,
                                                            secModel.sec.scale
                                                        ),
                                                        1.0,
                                                        true
                                                    )
                                                } ?: 0.0
                                            }

                                            // The volume is lot times qty times volumePlacement,
                                            // formatted with two decimals and followed by the
                                            // currency symbol; for example, lot 1, qty 5 and
                                            // volumePlacement 1000.0 format 5000 with two
                                            // decimals.
                                            val count = AndroidUtils.formatNumber((item.instrument?.secModel?.sec?.lot ?: 1) * qty * volumePlacement, 2, false).run {
                                                "$this ${item.instrument?.currencyType?.symbol ?: ""}"
                                            }

                                            val execDate =
                                                "${with(HistoryItem) { qtime.toString().formatTime() }.toTimestamp()}, ${qdate.formatDate("dd.MM.yyyy")}"

                                                // isDealOrder marks these rows so that onOrderClick
                                                // passes the deal flag to the details screen.
                                                ActiveOrderItem(
                                                    number,
                                                    ccode,
                                                    scode
                                                ).apply {
                                                    isDealOrder = true
                                                    instrumentImage = image
                                                    instrumentName = title
                                                    operationLabel = action
                                                    accountName = subtitle
                                                    volumeText = count
                                                    dateTimeText = execDate
                                                    isSell = sell == 1
                                                    typeLabel = AndroidUtils.getString(R.string.info_item_price_fact)
                                                    // The price column shows the per-unit volume from
                                                    // calcVolume, not the raw price field.
                                                    priceText = "${AndroidUtils.formatNumber(volumePlacement, 2, false)} $currencyType"
                                                    sourceLabel = AndroidUtils.getString(R.string.order_detail_cost)
                                                    // Metals get the lot plural for qty; everything else
                                                    // gets " шт.".
                                                    quantityText =
                                                        AndroidUtils.formatNumber(qty.toDouble(), 0, false) +
                                                                if (ActiveOrdersGenerator.isMetals(item.instrument)) " ${AndroidUtils.getQuantityString(R.plurals.lot_active_orders_formatted, qty.toInt())}" else " шт."
                                                    statusLabel = AndroidUtils.getString(R.string.orders_status_title)
                                                    statusText = AndroidUtils.getString(R.string.orders_placement_status)
                                                    // Every negotiated-deal row starts with state 0.
                                                    state = 0
                                                }
                                            }
                                        } else {
                                            generator.createPosOrderItem(item)
                                        }
                                    })
                        }
                        // Only POSOrder items whose operation type was 2 reach this section.
                        if (pos.size > 0) {
                            items.add(AndroidUtils.getString(R.string.active_orders_pos_header))
                            items.addAll(
                                pos.map { item ->
                                    generator.createPosOrderItem(item)
                                })
                        }

                        // Holds the stop orders classified as market above; they are built by the
                        // same createStopOrderItem as the price section.
                        if (stopMarket.size > 0) {
                            items.add(AndroidUtils.getString(R.string.active_orders_market_order_header))
                            items.addAll(
                                stopMarket.map { item ->
                                    generator.createStopOrderItem(item)
                                }
                            )
                        }

                        if (stopPrice.size > 0) {
                            items.add(AndroidUtils.getString(R.string.active_orders_stop_order_header))
                            items.addAll(
                                stopPrice.map { item ->
                                    generator.createStopOrderItem(item)
                                }
                            )
                        }

                        // The adapter receives the complete list each time, and the completion
                        // callback is empty.
                        activeOrdersAdapter.updateItems(items) {}
                    }
                }
        }
    }

    /**
     * Routes a tapped row: a dialog when both lookups fail to find the instrument, the buy-back
     * detail for POS rows with operation 1, and the general order details otherwise.
     */
    override fun onOrderClick(item: ActiveOrderItem) {
        with(viewModel) {
            val ccode = item.ccode
            val scode = item.scode
            // The dialog needs both getInstrument and getMarketInstrument to return null; if
            // either one succeeds, navigation goes ahead.
            if (marketInstrumentService.getInstrument(ccode, scode) == null && marketInstrumentService.getMarketInstrument(ccode, scode) == null) {
                val dialogueBuilder =
                    AlertDialog.Builder(requireActivity(), R.style.AlertDialogThemePositive)
                dialogueBuilder.setTitle(R.string.active_orders_instrument_not_found_message_title)
                dialogueBuilder.setMessage(R.string.active_orders_instrument_not_found_message_message)
                // The dialog offers only a dismiss button and changes no state.
                dialogueBuilder.setNegativeButton(
                    R.string.error_dialog_cancel
                ) { dialog, _ -> dialog.dismiss() }
                dialogueBuilder.show()
            } else {
                when {
                    item.isPosOrder && item.operation == 1 -> {
                        // Passes the class code, the security code and the order number under
                        // fixed string keys, with no nav options.
                        findNavController().navigate(
                            R.id.action_activeOrdersFragment_to_offeringBuyBackOrderDetailFragment,
                            bundleOf(
                                "CLASS_CODE" to ccode,
                                "SEC_CODE" to scode,
                                "ORDER_NUMBER" to item.orderNumber
                            ),
                            null
                        )
                    }
                    else -> {
                        // The deal flag is cleared for POS rows, so the details screen gets at
                        // most one of the deal and POS flags set.
                        val directions =
                            ActiveOrdersFragmentDirections.actionActiveOrdersFragmentToOrderDetailsFragment(
                                item.orderNumber,
                                ccode,
                                scode,
                                item.isStopOrder,
                                item.isDealOrder && !item.isPosOrder,
                                item.isPosOrder
                            )
                        // findNavController throws when the fragment has no NavController, for
                        // example once it is detached; the tap is then ignored.
                        val navController = try {
                            findNavController()
                        } catch (e: Exception) {
                            return
                        }
                        // Navigate only while this screen is still the current destination
                        if (navController.currentDestination?.id == R.id.activeOrdersFragment) {
                            // After a first navigation, a repeated tap finds another destination
                            // current, so the action, which belongs to this screen, is not
                            // resolved from the wrong place.
                            navController.navigate(directions)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Dropping the adapter before the view goes away lets it be collected with the view; the
        // next onViewCreated builds a new one.
        adapter = null
        super.onDestroyView()
    }
}
