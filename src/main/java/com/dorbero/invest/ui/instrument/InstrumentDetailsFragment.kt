package com.dorbero.invest.ui.instrument

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.github.mikephil.charting.charts.CombinedChart
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.instrument.graph.FloatAxisValueFormatter
import com.dorbero.invest.ui.instrument.graph.GraphModel
import com.dorbero.invest.ui.neworder.NewOrderOperation

import org.koin.androidx.viewmodel.ext.android.getViewModel

import unnamed.ActivityUtils
import unnamed.AlertDialogBuilder
import unnamed.AndroidUtils
import unnamed.BooleanHolder
import unnamed.ChartEntry
import unnamed.ChartHighlight
import unnamed.ChartUtils
import unnamed.ChartValueSelectedListener
import unnamed.ColorCompat
import unnamed.CommonExtensions
import unnamed.CoroutineUtils
import unnamed.DataSetBase
import unnamed.DecimalConverter
import unnamed.DialogDismissListener
import unnamed.FlowWrapper
import unnamed.InstrumentDetailsBinding
import unnamed.InstrumentDialogClickListener
import unnamed.ObserverAdapter
import unnamed.OrderButtonClickListener
import unnamed.PeriodCheckedChangeListener
import unnamed.SelectableDataSet
import unnamed.ValueObserver
import unnamed.ViewRunnable

class InstrumentDetailsFragment : BaseFragment<InstrumentViewModel, InstrumentDetailsBinding>(),
    IGPBOnChartGestureListener, ChartValueSelectedListener {
        override val viewModel: InstrumentViewModel by lazy {
            S0().getViewModel<InstrumentViewModel>()
        }

        var loaderListener: LoaderInteractionListener? = null
        var orderPending = false
        val depoLimitsAdapter = InstrumentDepoLimitsAdapter()
        val moneyLimitsAdapter = InstrumentMoneyLimitsAdapter()
        val negTradeAdapter = InstrumentNegTradeAdapter()

        var selectionCleared = true

        val handler = Handler(Looper.getMainLooper())
        val scrollRunnable =
            ViewRunnable(
                8,
                this,
            )

        override fun B0() {
            E =
                true
            viewModel.onPause()
        }

        override fun E0() {
            E =
                true
            // Besides clearing the chart, the view model's chart callback is removed as the view
            // goes away.
            binding?.chart?.run {
                // Drops the chart data and the current highlight
                b = null
                z = false
                A = null
                n.lastHighlight = null
                invalidate()
                invalidate()
            }
            viewModel.setChartCallback(null)
        }

        override fun onChartLongPressed() = Unit

        override fun onChartDoubleTapped() = Unit

        override fun I0(
            view: View,
            savedInstanceState: Bundle?
        ) {
            a0()?.let { ActivityUtils.hideKeyboard(it) }

            // Clears the flags that clickToNewOrder sets, so a recreated view starts with no order
            // pending. Any loader left from that flow is hidden here too.
            orderPending = false
            viewModel.isOrderOpening = false
            loaderListener?.hideLoader()

            val model = viewModel
            val instrument = model.marketInstruments.getInstrument(model.classCode, model.secCode)
            // The trade currency is used first. The face unit is used only when the trade currency
            // is empty, and the symbol stays empty when neither gives one.
            val currency =
                instrument?.secModel?.sec?.let {
                    if (it.tradeCurrency.isNotEmpty()) {
                        CoroutineUtils.toCurrencySymbol(it.tradeCurrency)
                    } else {
                        it.faceUnit?.let { faceUnit -> CoroutineUtils.toCurrencySymbol(faceUnit) }
                    }
                }.orEmpty()
            depoLimitsAdapter.currencySymbol = currency

            // Public offerings show neither the period selector nor the chart.
            if (viewModel.instrumentType() == MarketInstrumentType.PublicOffering) {
                binding?.radioGroupPeriod?.let { CommonExtensions.hide(it, true) }
                binding?.chart?.let { CommonExtensions.hide(it, true) }
            }

            binding?.recyclerViewLimits?.run {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                // Repo is checked before the instrument type, so a repo instrument always gets the
                // negotiated trade adapter, even when its type is currency.
                adapter =
                    if (viewModel.isRepo) {
                        negTradeAdapter
                    } else if (viewModel.instrumentType() ==
                        MarketInstrumentType.Currency
                    ) {
                        moneyLimitsAdapter
                    } else {
                        depoLimitsAdapter
                    }
            }

            binding?.radioGroupPeriod?.setOnCheckedChangeListener(
                PeriodCheckedChangeListener(
                    this@InstrumentDetailsFragment
                )
            )

            val visibility =
                if (viewModel.instrumentType() == MarketInstrumentType.Index) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            binding?.run {
                textViewBidValue.visibility = visibility
                textViewOfferValue.visibility = visibility
                buttonSell.visibility = visibility
                buttonBuy.visibility = visibility
                textViewBuyTitle.visibility = visibility
                textViewSellTitle.visibility = visibility
            }

            // For negotiated instruments this hides the quote values, the sell button and both
            // titles over whatever the index rule set. The buy button is only relabelled, and its
            // visibility stays as the index rule left it.
            if (viewModel.isNegotiated) {
                binding?.run {
                    textViewBidValue.visibility = View.GONE
                    textViewOfferValue.visibility = View.GONE
                    buttonSell.visibility = View.GONE
                    textViewBuyTitle.visibility = View.GONE
                    textViewSellTitle.visibility = View.GONE
                    // The non-repo label is filled with "0%" as its format argument.
                    buttonBuy.text =
                        if (viewModel.isRepo) h0(2131952301) else i0(
                            2131952300,
                            "0%"
                        )
                }
            }

            viewModel.marketData.chartPoints.e(
                j0(),
                ObserverAdapter(
                    22,
                    `InstrumentDetailsFragment$onViewCreated$4`(this),
                )
            )

            val gridColor =
                AndroidUtils.getColor(2131099801, this)
            binding?.chart?.run {
                setNoDataText("")
                setDrawGridBackground(false)
                setDoubleTapToZoomEnabled(false)
                legend?.enabled = false
                setHighlightPerDragEnabled(true)
                description?.enabled = false
                setMinOffset(0F)
                setExtraLeftOffset(0F)
                setExtraTopOffset(8F)
                setExtraRightOffset(0F)
                setExtraBottomOffset(8F)
                xAxis.run {
                    labelPosition = 2
                    textColor = gridColor
                    drawGridLines = false
                    drawAxisLine = false
                    avoidFirstLastClipping = false
                }
                axisRight.run {
                    textColor = gridColor
                    drawGridLines = false
                    drawAxisLine = false
                    // Four labels are forced on the right axis. The left axis draws no labels, so
                    // prices appear only on the right.
                    labelCount = 4
                    forceLabels = true
                    // Axis labels use the instrument's scale, or 2 decimals when no sec model is
                    // loaded.
                    valueFormatter =
                        FloatAxisValueFormatter(
                            viewModel.currentSecModel()?.sec?.scale ?: 2
                        )
                }
                // Zoom is off and drag is on, so with highlight-per-drag a drag moves the
                // selection.
                setScaleEnabled(false)
                setDragEnabled(true)
                axisLeft.run {
                    drawGridLines = false
                    drawLabels = false
                }
                setOnChartGestureListener(this@InstrumentDetailsFragment)
                setOnChartValueSelectedListener(this@InstrumentDetailsFragment)
            }

            val lineColor =
                AndroidUtils.getColor(
                    2131099793,
                    this
                )
            viewModel.marketData.graph.e(
                j0(),
                ObserverAdapter(
                    23,
                    `InstrumentDetailsFragment$onViewCreated$5`(
                        this,
                        lineColor
                    ),
                )
            )

            // The order buttons stay active only where a click explains why trading is blocked
            if (viewModel.currentInstrument()?.isMbk() != true && viewModel.currentInstrument()
                    ?.hasNoQuotesForWithoutMarketData() != true
            ) {
                binding?.buttonSell?.isEnabled = false
                binding?.buttonBuy?.isEnabled = false
            } else {
                binding?.buttonSell?.isEnabled = true
                binding?.buttonBuy?.isEnabled = true
            }

            val marketInstrumentType = viewModel.instrumentType()

            if (marketInstrumentType == MarketInstrumentType.Currency && viewModel.currentInstrument()
                    ?.isCurrencyMoex() == true
            ) {
                viewModel.marketData.currencyPrice.e(
                    j0(),
                    ObserverAdapter(
                        24,
                        `InstrumentDetailsFragment$onViewCreated$6`(this),
                    )
                )
            } else if (marketInstrumentType ==
                MarketInstrumentType.Index
            ) {
                viewModel.marketData.indexValue.e(
                    j0(),
                    ObserverAdapter(
                        25,
                        `InstrumentDetailsFragment$onViewCreated$7`(this),
                    )
                )
            } else {
                viewModel.marketData.lastPrice.e(
                    j0(),
                    ObserverAdapter(
                        26,
                        `InstrumentDetailsFragment$onViewCreated$8`(this),
                    )
                )
            }

            viewModel.marketData.bidPrice.e(
                j0(),
                ObserverAdapter(
                    27,
                    `InstrumentDetailsFragment$onViewCreated$9`(this),
                )
            )
            viewModel.instrumentInfo.e(
                j0(),
                ObserverAdapter(
                    28,
                    `InstrumentDetailsFragment$onViewCreated$10`(this),
                )
            )
            viewModel.tradingStatus.e(
                j0(),
                ObserverAdapter(
                    29,
                    `InstrumentDetailsFragment$onViewCreated$11`(this),
                )
            )
            viewModel.marketData.offerPrice.e(
                j0(),
                ValueObserver(
                    0,
                    `InstrumentDetailsFragment$onViewCreated$12`(this),
                )
            )
            viewModel.marketData.priceChange.e(
                j0(),
                ObserverAdapter(
                    17,
                    `InstrumentDetailsFragment$onViewCreated$13`(this),
                )
            )
            viewModel.bondInfo.e(
                j0(),
                ObserverAdapter(
                    18,
                    `InstrumentDetailsFragment$onViewCreated$14`(this),
                )
            )
            // For listed bonds, the bond bid and offer rows are shown and the buy and sell titles
            // get a suffix in a second color. Otherwise the bond rows are hidden.
            if (!viewModel.isNegotiated &&
                viewModel.instrumentType() ==
                MarketInstrumentType.Bonds
            ) {
                binding?.run {
                    CommonExtensions.show(textViewBidBondsValue, false)
                    CommonExtensions.show(textViewOfferBondsValue, false)
                    val action = " / " + AndroidUtils.getString(2131952243, this@InstrumentDetailsFragment)
                    setSpannedTitle(
                        textViewBuyTitle,
                        AndroidUtils.getString(2131952075, this@InstrumentDetailsFragment),
                        action
                    )
                    setSpannedTitle(
                        textViewSellTitle,
                        AndroidUtils.getString(2131952103, this@InstrumentDetailsFragment),
                        action
                    )
                }
            } else {
                binding?.textViewBidBondsValue?.let { CommonExtensions.hide(it, false) }
                binding?.textViewOfferBondsValue?.let { CommonExtensions.hide(it, false) }
            }

            viewModel.marketData.bidVolume.e(
                j0(),
                ObserverAdapter(
                    19,
                    `InstrumentDetailsFragment$onViewCreated$16`(this),
                )
            )
            viewModel.marketData.offerVolume.e(
                j0(),
                ObserverAdapter(
                    20,
                    `InstrumentDetailsFragment$onViewCreated$17`(this),
                )
            )
            binding?.buttonBuy?.setOnClickListener(OrderButtonClickListener(this, 0))
            binding?.buttonSell?.setOnClickListener(OrderButtonClickListener(this, 1))
            viewModel.orderButtonsState.e(
                j0(),
                ObserverAdapter(
                    21,
                    `InstrumentDetailsFragment$onViewCreated$20`(this),
                )
            )
            // Repo screens observe only negotiated trades. Other screens observe both depo and
            // money limits, although only one of those adapters is attached.
            if (viewModel.isRepo) {
                viewModel.negTrades.e(
                    j0(),
                    ValueObserver(
                        1,
                        `InstrumentDetailsFragment$initRepoObserves$1`(this@InstrumentDetailsFragment)
                    )
                )
            } else {
                viewModel.depoLimits.e(
                    j0(),
                    ValueObserver(
                        2,
                        `InstrumentDetailsFragment$initNonRepoObserves$1`(this@InstrumentDetailsFragment)
                    )
                )
                viewModel.moneyLimits.e(
                    j0(),
                    ValueObserver(
                        3,
                        `InstrumentDetailsFragment$initNonRepoObserves$2`(this@InstrumentDetailsFragment)
                    )
                )
            }
        }

        override fun startViewModel() = Unit

        override fun onChartNothingSelected() = Unit

        override fun s0(bundle: Bundle?) {
            super.s0(bundle)
            // The listener is null when the host does not implement LoaderInteractionListener, and
            // every use goes through a safe call.
            loaderListener = c0() as? LoaderInteractionListener
        }

        override fun stopViewModel() = Unit

        override fun x0() {
            super.x0()
            // Any loader still showing is hidden before the host reference is dropped.
            loaderListener?.hideLoader()
            loaderListener =
                null
        }

        override fun inflateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
        ) {
            val view =
                inflater.inflate(
                    2131558517,
                    container,
                    false
                )
            // Id of the first required view that is missing
            var missingId = 2131361978
            // Each lookup first stores its id in missingId, so the first view not found ends the
            // block and its resource name goes into the exception. Two of the views are checked
            // for presence but not passed to the binding.
            run {
                val button = AndroidUtils.findChildViewById(view, 2131361978) as Button? ?: return@run
                missingId = 2131361993
                val button2 = AndroidUtils.findChildViewById(view, 2131361993) as Button? ?: return@run
                missingId = 2131362196
                AndroidUtils.findChildViewById(view, 2131362196) as View? ?: return@run
                missingId = 2131362355
                val combinedChart = AndroidUtils.findChildViewById(view, 2131362355) as CombinedChart? ?: return@run
                missingId = 2131362386
                val group = AndroidUtils.findChildViewById(view, 2131362386) as Group? ?: return@run
                missingId = 2131362728
                val radioButton1 = AndroidUtils.findChildViewById(view, 2131362728) as RadioButton? ?: return@run
                missingId = 2131362729
                val radioButton2 = AndroidUtils.findChildViewById(view, 2131362729) as RadioButton? ?: return@run
                missingId = 2131362730
                val radioButton3 = AndroidUtils.findChildViewById(view, 2131362730) as RadioButton? ?: return@run
                missingId = 2131362731
                val radioButton4 = AndroidUtils.findChildViewById(view, 2131362731) as RadioButton? ?: return@run
                missingId = 2131362732
                val radioButton5 = AndroidUtils.findChildViewById(view, 2131362732) as RadioButton? ?: return@run
                missingId = 2131362733
                val radioGroup = AndroidUtils.findChildViewById(view, 2131362733) as RadioGroup? ?: return@run
                missingId = 2131362750
                val recyclerView = AndroidUtils.findChildViewById(view, 2131362750) as RecyclerView? ?: return@run
                missingId = 2131362947
                val textView1 = AndroidUtils.findChildViewById(view, 2131362947) as TextView? ?: return@run
                missingId = 2131362948
                val textView2 = AndroidUtils.findChildViewById(view, 2131362948) as TextView? ?: return@run
                missingId = 2131362953
                val textView3 = AndroidUtils.findChildViewById(view, 2131362953) as TextView? ?: return@run
                missingId = 2131362958
                val textView4 = AndroidUtils.findChildViewById(view, 2131362958) as TextView? ?: return@run
                missingId = 2131363005
                AndroidUtils.findChildViewById(view, 2131363005) as TextView? ?: return@run
                missingId = 2131363012
                val textView5 = AndroidUtils.findChildViewById(view, 2131363012) as TextView? ?: return@run
                missingId = 2131363017
                val textView6 = AndroidUtils.findChildViewById(view, 2131363017) as TextView? ?: return@run
                missingId = 2131363018
                val textView7 = AndroidUtils.findChildViewById(view, 2131363018) as TextView? ?: return@run
                missingId = 2131363019
                val textView8 = AndroidUtils.findChildViewById(view, 2131363019) as TextView? ?: return@run
                missingId = 2131363020
                val textView9 = AndroidUtils.findChildViewById(view, 2131363020) as TextView? ?: return@run
                missingId = 2131363035
                val textView10 = AndroidUtils.findChildViewById(view, 2131363035) as TextView? ?: return@run
                missingId = 2131363036
                val textView11 = AndroidUtils.findChildViewById(view, 2131363036) as TextView? ?: return@run
                missingId = 2131363058
                val textView12 = AndroidUtils.findChildViewById(view, 2131363058) as TextView? ?: return@run
                binding = InstrumentDetailsBinding(
                    view as NestedScrollView,
                    button,
                    button2,
                    combinedChart,
                    group,
                    radioButton1,
                    radioButton2,
                    radioButton3,
                    radioButton4,
                    radioButton5,
                    radioGroup,
                    recyclerView,
                    textView1,
                    textView2,
                    textView3,
                    textView4,
                    textView5,
                    textView6,
                    textView7,
                    textView8,
                    textView9,
                    textView10,
                    textView11,
                    textView12
                )
                // Leaves the method, so the throw below runs only after a failed lookup.
                return
            }
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        missingId
                    )
                )
            )
        }

        override fun onChartGestureStart() {
            schedulePendingScroll()
        }

        override fun onChartSingleTapped() = Unit

        override fun onChartScaleDone() = Unit

        override fun onChartGestureEnd() {
            cancelPendingScroll()
        }

        override fun onChartTranslated() = Unit

        fun checkLimitsAndPortfolio(operation: NewOrderOperation) {
            if (viewModel.canTrade()) {
                // With skipLimitsCheck set, the order screen opens at once. Otherwise it waits on
                // limitsAndPortfolio.
                if (viewModel.skipLimitsCheck) {
                    clickToNewOrder(operation)
                } else {
                    // The holder starts as true and is handed to the callback, which can keep
                    // state in it across emissions of limitsAndPortfolio.
                    val isFirstValue = BooleanHolder()
                    isFirstValue.value = true
                    val limitsFlow =
                        CommonExtensions.onEachValue(
                            viewModel.limitsAndPortfolio,
                            `InstrumentDetailsFragment$checkLimitsAndPortfolio$1`(this, isFirstValue, operation, null)
                        )
                    // Collection runs in the scope tied to j0(), the same owner the observers set
                    // up in I0 use.
                    FlowWrapper(limitsFlow).collect(CoroutineUtils.getScope(j0()))
                }
            } else {
                // When trading is not allowed, the loader is hidden before the dialog is shown.
                loaderListener?.hideLoader()
                AlertDialogBuilder(
                    R0(),
                    2132017499
                ).run {
                    setTitle(2131951894)
                    setMessage(AndroidUtils.getString(2131952126, this@InstrumentDetailsFragment))
                    setNegativeButton(2131951715, DialogDismissListener(13))
                    setPositiveButton(2131951889, InstrumentDialogClickListener(this@InstrumentDetailsFragment, 2))
                    show()
                }
            }
        }

        fun showTradeBlockedDialogIfNeeded(): Boolean {
            val res: Int
            val isBlocked: Boolean
            val instrument = viewModel.currentInstrument()

            // MBK is checked first, so an instrument that is both MBK and without quotes gets the
            // MBK message. The method returns true whenever a block applies, and the dialog is
            // shown only for a nonzero message.
            when {
                instrument?.isMbk() ==
                    true -> {
                    res = 2131952076
                    isBlocked =
                        true
                }

                viewModel.currentInstrument()?.hasNoQuotesForWithoutMarketData() ==
                    true -> {
                    res = 2131952077
                    isBlocked =
                        true
                }

                else -> {
                    res = 0
                    isBlocked =
                        false
                }
            }

            // The res check guards the else branch, which never reaches the dialog.
            if (isBlocked && res != 0) {
                showErrorDialog(AndroidUtils.getString(res, this))
            }

            return isBlocked
        }

        fun clickToNewOrder(operation: NewOrderOperation) {
            // Both flags are set before the order data loads. I0 clears them when the view is
            // created again.
            orderPending = true
            viewModel.isOrderOpening = true
            viewModel.loadOrderData(`InstrumentDetailsFragment$clickToNewOrder$1`(this, operation))
        }

        fun scrollChartToLast() {
            // The binding is read once into a local so that the null check and the reads below see
            // the same object.
            val binding = binding
            if (binding?.chart == null) {
                return
            }
            val data =
                binding.chart.data
            if (data == null) {
                return
            }
            val dataSize = data.getEntryCount()
            if (dataSize < 1) {
                return
            }
            // Highlights the final entry of the first data set. The method does nothing when there
            // is no chart, no data or no entries.
            ChartHighlight(
                dataSize - 1
            ).run {
                dataSetIndex =
                    0
                this@InstrumentDetailsFragment.binding?.chart?.c(
                        this
                )
            }
        }

        /**
         * Each gesture start queues scrollRunnable to run after 300 ms. A gesture that ends sooner
         * removes it, and removeCallbacks drops every queued copy.
         */
        fun schedulePendingScroll() {
            handler.postDelayed(
                scrollRunnable,
                300L
            )
        }

        /**
         * At gesture end the chart's parent is also told not to intercept touch events.
         */
        fun cancelPendingScroll() {
            binding?.let {
                with(it) {
                    chart.parent?.requestDisallowInterceptTouchEvent(
                        true
                    )
                }
            }
            handler.removeCallbacks(
                scrollRunnable
            )
        }

        fun updateSelectedValue(w: ChartEntry?, nm: ChartHighlight?) {
            var yValue: Double? =
                null
            val currentBinding = binding
            if (currentBinding != null) {
                val lineData =
                    currentBinding.chart.data
                // Looks up the data set that holds the selected entry
                var foundDataSet: DataSetBase? = null
                if (w != null) {
                    var setIndex = 0
                    search@ while (setIndex < lineData.dataSets.size) {
                        val dataSet = lineData.dataSets[setIndex] as DataSetBase
                        var index = 0
                        while (index < dataSet.getEntryCount()) {
                            val xVal = w.x
                            val yVal = w.y
                            val entry = dataSet.findEntry(xVal, yVal, 3)
                            // A data set matches only if an entry found near the touched x and y
                            // carries the same data object and lies within ChartUtils.epsilon on
                            // both axes.
                            if (entry != null && entry.data === w.data &&
                                !(Math.abs(entry.x - xVal) > ChartUtils.epsilon) &&
                                !(Math.abs(entry.y - w.y) > ChartUtils.epsilon)
                            ) {
                                foundDataSet = dataSet
                                break@search
                            }
                            index++
                        }
                        setIndex++
                    }
                }
                // A highlight on the last entry counts as no selection. The highlight that
                // scrollChartToLast puts on the final entry therefore shows the default low and
                // high values and the live price.
                val selectedEntry = foundDataSet as SelectableDataSet?

                if (nm != null &&
                    nm.x.toInt() != currentBinding.chart.data.getEntryCount() - 1
                ) {
                    val selectedIndex = nm.x.toInt()
                    selectedEntry?.drawHighlight = true
                    selectionCleared =
                        false

                    binding?.run {
                        textViewLowTitle.text =
                            AndroidUtils.getString(2131951888, this@InstrumentDetailsFragment)
                        // For the year and month periods the high row is hidden while a point is
                        // selected. showDefaultValues makes it visible again.
                        if (!radioButtonYear.isChecked &&
                            !radioButtonMonth.isChecked
                        ) {
                            textViewHighTitle.text = AndroidUtils.getString(2131951904, this@InstrumentDetailsFragment)
                        } else {
                            textViewHighValue.visibility = View.INVISIBLE
                            textViewHighTitle.visibility = View.INVISIBLE
                        }
                        val model = viewModel.marketData.graph.d() as GraphModel?
                        val label = model?.dateLabels?.get(selectedIndex) ?: ""
                        // When the label contains a space, its first two parts fill the low and
                        // high value rows. A label without a space, or no graph model, leaves both
                        // rows empty.
                        val parts = label.split(" ")
                        textViewLowValue.text = if (parts.size > 1) parts[0] else ""
                        textViewHighValue.text = if (parts.size > 1) parts[1] else ""
                    }

                    yValue =
                        nm.y.toDouble()
                } else {
                    selectedEntry?.drawHighlight = false
                    selectionCleared =
                        true
                    showDefaultValues()
                }
            }

            val selectedValue = yValue
            // With no selection the live price is shown and the change row stays visible. With a
            // selection, the selected y value replaces the price and the change row is hidden.
            val pair =
                if (selectedValue == null) {
                    (
                        when (viewModel.instrumentType()) {
                            // Index values have their trailing symbol stripped, because an index
                            // price carries no currency symbol here.
                            MarketInstrumentType.Currency -> viewModel.marketData.currencyPrice.d()
                            MarketInstrumentType.Index ->
                                formatValueWithoutSymbol(
                                    viewModel.marketData.indexValue.d().toString()
                                )
                            else -> viewModel.marketData.lastPrice.d()
                        }
                    ).toString() to View.VISIBLE
                } else {
                    val symbol =
                        if (viewModel.instrumentType() == MarketInstrumentType.Index) {
                            ""
                        } else if (viewModel.isNegotiated ||
                            viewModel.instrumentType() ==
                            MarketInstrumentType.Bonds
                        ) {
                            CurrencyType.PERCENT.symbol
                        } else {
                            viewModel.currentInstrument()?.currencyType?.symbol.orEmpty()
                        }
                    // The selected value is the number at the graph scale, a space, then the
                    // symbol. For a bond with scale 2 and y 101.5, the symbol is the percent sign.
                    // Without a graph model the scale falls back to 2.
                    val model = viewModel.marketData.graph.d() as GraphModel?
                    val value =
                        AndroidUtils.formatDecimal(
                            selectedValue,
                            model?.scale ?: 2,
                            false
                        ) + " " + symbol
                    value to View.INVISIBLE
                }

            binding?.let {
                with(it) {
                    textViewChange.visibility = pair.second
                    textViewPrice.setValueWithCurrency(pair.first)
                }
            }
        }

        /**
         * The last character is split off as a symbol only when it equals the instrument's
         * currency symbol or the percent symbol. Otherwise, and for blank input, the text is set
         * unchanged.
         */
        fun TextView.setValueWithCurrency(res: String) {
            val actualModel =
                res.trim()
            if (actualModel.isNotEmpty()) {
                val actualModelSymbol =
                    actualModel.takeLast(1)
                val expectedModelSymbol =
                    viewModel.currentInstrument()
                        ?.currencyType
                        ?.symbol
                val percentSymbol = CurrencyType.PERCENT.symbol
                if (expectedModelSymbol == actualModelSymbol ||
                    actualModelSymbol == percentSymbol
                ) {
                    CoroutineUtils.setTextWithSymbol(
                        this,
                        actualModel.take(actualModel.length - 1),
                        actualModelSymbol,
                        false
                    )
                    return
                }
            }
            text = res
        }

        fun showDefaultValues() {
            val binding = binding ?: return
            with(binding) {
                textViewHighTitle.visibility = View.VISIBLE
                textViewHighValue.visibility = View.VISIBLE
                textViewLowTitle.text =
                    AndroidUtils.getString(2131951891, this@InstrumentDetailsFragment)
                textViewHighTitle.text =
                    AndroidUtils.getString(2131951892, this@InstrumentDetailsFragment)
                val symbol =
                    if (viewModel.isNegotiated ||
                        viewModel.instrumentType() ==
                        MarketInstrumentType.Bonds
                    ) {
                        CurrencyType.PERCENT.symbol
                    } else {
                        viewModel.currentInstrument()?.currencyType?.symbol.orEmpty()
                    }
                val data =
                    viewModel.marketData.graph.d() as GraphModel?
                val min = data?.minValue ?: 0.0
                // Without a graph model both bounds are 0.0 and are shown with 2 decimals.
                val max = data?.maxValue ?: 0.0
                val digits = data?.scale ?: 2
                // MIN_VALUE and MAX_VALUE mean that the bound is not known
                val minValue =
                    if (min == Double.MIN_VALUE) "" else AndroidUtils.formatDecimal(min, digits, false) + " " + symbol
                textViewLowValue.text =
                    minValue
                textViewHighValue.text =
                    if (max != Double.MAX_VALUE) AndroidUtils.formatDecimal(max, digits, false) + " " + symbol else ""
            }
        }

        fun setSpannedTitle(
            tv: TextView,
            title: String,
            limitText: String
        ) {
            // Example: title "Buy" with suffix " / X" colors 0..3 in the primary color and 3..7 in
            // the second color.
            val text = title + limitText
            tv.setText(
                text,
                TextView.BufferType.SPANNABLE
            )
            val spannable = tv.text as Spannable
            val context = R0()
            val primaryTextColorRes =
                ColorCompat.getColor(context, 2131099682)
            val contextualTextColorRes =
                ColorCompat.getColor(R0(), 2131099802)
            spannable.setSpan(
                ForegroundColorSpan(primaryTextColorRes),
                0,
                title.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(contextualTextColorRes),
                title.length,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        fun showErrorDialog(errorMessage: String) {
            AlertDialogBuilder(
                R0(),
                2132017499
            ).run {
                setTitle(2131952079)
                setMessage(errorMessage)
                setNegativeButton(2131951715, DialogDismissListener(12))
                setPositiveButton(2131951714, InstrumentDialogClickListener(this@InstrumentDetailsFragment, 1))
                // Unlike the limits dialog, this one can be dismissed with back or an outside tap.
                setCancelable(true)
                show()
            }
        }

        fun showAlertDialog() {
            AlertDialogBuilder(
                R0(),
                2132017499
            ).run {
                setTitle(2131951893)
                setMessage(2131951875)
                setPositiveButton(2131952131, DialogDismissListener(11))
                show()
            }
        }

        fun formatValueWithoutSymbol(value: String): String {
            val actualModelSymbol =
                value.trim().takeLast(1)
            val expectedModelSymbol =
                viewModel.currentInstrument()
                    ?.currencyType
                    ?.symbol

            // The symbol test runs on the trimmed text. The final character is dropped only when
            // it matches the currency or percent symbol.
            return if (expectedModelSymbol == actualModelSymbol || actualModelSymbol == CurrencyType.PERCENT.symbol) {
                value.removeRange(value.length - 1, value.length).toString()
            } else {
                value
            }
        }

        companion object {
            const val FLAG_NONE = 0

            @JvmStatic
            fun roundToStep(
                scale: Int,
                value: Double,
                step: Double,
                direction: Int
            ): Double {
                // Rounds to the step in the given direction: -1 moves down and any other value
                // moves up. Example: scale 2, value 10.37, step 0.05 gives steps 207.4 and rest
                // 0.02, so -1 returns 10.35 and 1 returns 10.40.
                val rounded = DecimalConverter.round(value, scale)
                val steps = rounded / step
                val rest =
                    DecimalConverter.round((steps - steps.toInt()) * step, scale)

                // A value already on the step grid has a rest of 0 and is returned only rounded to
                // scale. For a negative value, truncating steps makes the rest negative, so that
                // value is also returned only rounded.
                return if (rest > 0.0) {
                    DecimalConverter.round(
                        if (direction == -1) {
                            rounded - rest
                        } else {
                            rounded + (
                                step -
                                    rest
                                )
                        },
                        scale
                    )
                } else {
                    rounded
                }
            }
        }
    }
