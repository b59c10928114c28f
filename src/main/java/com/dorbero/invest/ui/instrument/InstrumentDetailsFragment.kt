/*
 * Shows one market instrument: a price chart with period buttons, bid and offer quotes, buy and
 * sell buttons and a list of limits, all read from an InstrumentViewModel taken from the parent
 * fragment. inflateBinding builds the binding first. onViewCreated then shapes the views by
 * instrument type and registers LiveData observers on the view lifecycle. A chart touch reaches
 * onValueSelected, which shows the selected point's value and labels; selecting the last point, as
 * scrollChartToLast does, brings back the defaults from showDefaultValues. checkLimitsAndPortfolio
 * and clickToNewOrder start the order path, and onViewCreated resets the order flags they set.
 */
package com.dorbero.invest.ui.instrument

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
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

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.Utils
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.instrument.graph.FloatAxisValueFormatter
import com.dorbero.invest.ui.neworder.NewOrderOperation

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.getViewModel

import kotlin.jvm.internal.Ref

import unnamed.AndroidUtils
import unnamed.CoroutineUtils
import unnamed.DecimalConverter
import unnamed.DialogDismissListener
import unnamed.InfoDialogClickListener
import unnamed.InstrumentDetailsBinding
import unnamed.InstrumentDialogClickListener
import unnamed.ObserverAdapter
import unnamed.OrderButtonClickListener
import unnamed.PeriodCheckedChangeListener
import unnamed.ViewRunnable
import unnamed.closeKeyboard
import unnamed.hide
import unnamed.setTextWithSuffix
import unnamed.show

/**
 * The fragment is its own chart gesture listener and value selection listener; onViewCreated
 * registers it for both roles on the chart.
 */
class InstrumentDetailsFragment : BaseFragment<InstrumentViewModel, InstrumentDetailsBinding>(),
    IGPBOnChartGestureListener, OnChartValueSelectedListener {
        /**
         * Resolved lazily from the parent fragment, so this fragment shares the instance with any
         * other code that asks the same parent for InstrumentViewModel; requireParentFragment
         * throws if there is no parent on first read.
         */
        override val viewModel: InstrumentViewModel by lazy {
            requireParentFragment().getViewModel<InstrumentViewModel>()
        }

        var loaderListener: LoaderInteractionListener? = null
        /**
         * Set to true by clickToNewOrder and back to false each time onViewCreated runs.
         */
        var orderPending = false
        /**
         * Collector of behaviourFlow started by checkLimitsAndPortfolio. It is cancelled before
         * each new launch, so at most one such collector is active.
         */
        private var limitsJob: Job? = null
        /**
         * The adapters live as long as the fragment, not the view; each onViewCreated attaches
         * exactly one of them to the limits list.
         */
        val depoLimitsAdapter = InstrumentDepoLimitsAdapter()
        val moneyLimitsAdapter = InstrumentMoneyLimitsAdapter()
        val negTradeAdapter = InstrumentNegTradeAdapter()

        /**
         * False while a chart point other than the last one is selected, true once the labels fall
         * back to their defaults.
         */
        var selectionCleared = true

        /**
         * Bound to the main looper, so scrollRunnable runs on the UI thread; schedulePendingScroll
         * posts it and cancelPendingScroll removes it.
         */
        val handler = Handler(Looper.getMainLooper())
        val scrollRunnable =
            ViewRunnable(
                8,
                this,
            )

        override fun onDestroyView() {
            binding?.chart?.run {
                // Drops the chart data and the current highlight
                clear()
                // Redraws so the emptied chart is shown instead of the last frame.
                invalidate()
            }
            super.onDestroyView()
        }

        /**
         * Long press, double tap and fling do nothing; only gesture start and end have handlers
         * with bodies.
         */
        override fun onChartLongPressed(me: MotionEvent?) = Unit

        override fun onChartDoubleTapped(me: MotionEvent?) = Unit

        override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) = Unit

        override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
        ) {
            // Clearing both order flags and the loader here means that a view rebuilt after an
            // order screen starts with no order in progress.
            activity?.closeKeyboard()

            orderPending = false
            viewModel.isOrderOpening = false
            loaderListener?.hideLoader()

            val instrument = viewModel.getInstrument()
            // The currency symbol comes from tradeCurrency when it is not empty, else from
            // faceUnit, else it is empty (no sec model, or a null faceUnit).
            val currency =
                instrument?.secModel?.sec?.let {
                    if (it.tradeCurrency.isNotEmpty()) {
                        CoroutineUtils.toCurrencySymbol(it.tradeCurrency)
                    } else {
                        it.faceUnit?.let { faceUnit -> CoroutineUtils.toCurrencySymbol(faceUnit) }
                    }
                }.orEmpty()
            depoLimitsAdapter.currencySymbol = currency

            // Public offerings get neither period buttons nor a chart.
            if (viewModel.getInstrumentType() == MarketInstrumentType.PublicOffering) {
                binding?.radioGroupPeriod?.hide(true)
                binding?.chart?.hide(true)
            }

            // The list sits inside the fragment's scroll view, so nested scrolling is turned off
            // and the outer view scrolls it as one block.
            binding?.recyclerViewLimits?.run {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                // Repo is tested first, so a repo instrument gets the neg trade adapter whatever
                // its market type; currency instruments get money limits, and all others get depo
                // limits.
                adapter =
                    if (viewModel.isRepoInstrument) {
                        negTradeAdapter
                    } else if (viewModel.getInstrumentType() ==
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

            // Indices have no quotes to trade on, so their bid and offer values, both buttons and
            // both titles are hidden.
            val visibility =
                if (viewModel.getInstrumentType() == MarketInstrumentType.Index) {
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

            // Negotiated deal instruments keep only the buy button and give it another label; the
            // label is formatted with "0%" unless the instrument is repo.
            if (viewModel.isNegDealInstrument()) {
                binding?.run {
                    textViewBidValue.visibility = View.GONE
                    textViewOfferValue.visibility = View.GONE
                    buttonSell.visibility = View.GONE
                    textViewBuyTitle.visibility = View.GONE
                    textViewSellTitle.visibility = View.GONE
                    buttonBuy.text =
                        if (viewModel.isRepoInstrument) getString(2131952301) else getString(
                            2131952300,
                            "0%"
                        )
                }
            }

            viewModel.instrumentData.timeFrame.observe(viewLifecycleOwner, ObserverAdapter(22, PeriodChipChecker(this)))

            // This one colour is used for the labels of both the x axis and the right axis.
            val gridColor =
                AndroidUtils.getColor(2131099801, this)
            binding?.chart?.run {
                setNoDataText("")
                setDrawGridBackground(false)
                setDoubleTapToZoomEnabled(false)
                legend.isEnabled = false
                // Highlighting on drag, with scaling off and dragging on, makes a finger drag move
                // the selected point. Each move then calls onValueSelected.
                setHighlightPerDragEnabled(true)
                description.isEnabled = false
                setMinOffset(0F)
                setExtraLeftOffset(0F)
                setExtraTopOffset(8F)
                setExtraRightOffset(0F)
                setExtraBottomOffset(8F)
                xAxis.run {
                    position = XAxis.XAxisPosition.BOTTOM
                    textColor = gridColor
                    setDrawGridLines(false)
                    setDrawAxisLine(false)
                    setAvoidFirstLastClipping(false)
                }
                axisRight.run {
                    textColor = gridColor
                    setDrawGridLines(false)
                    setDrawAxisLine(false)
                    // Four right axis labels, forced evenly spaced; they are formatted with the
                    // security's scale, or 2 decimals when it is unknown.
                    setLabelCount(4, true)
                    valueFormatter =
                        FloatAxisValueFormatter(
                            viewModel.getSecModel()?.sec?.scale ?: 2
                        )
                }
                setScaleEnabled(false)
                setDragEnabled(true)
                // The left axis draws no labels or grid, so values appear only on the right.
                axisLeft.run {
                    setDrawGridLines(false)
                    setDrawLabels(false)
                }
                setOnChartGestureListener(this@InstrumentDetailsFragment)
                setOnChartValueSelectedListener(this@InstrumentDetailsFragment)
            }

            val lineColor =
                AndroidUtils.getColor(
                    2131099793,
                    this
                )
            viewModel.instrumentData.graphData.observe(viewLifecycleOwner, ObserverAdapter(23, ChartModelRenderer(this, lineColor)))

            // The order buttons stay active only where a click explains why trading is blocked
            if (viewModel.getInstrument()?.isMbk != true && viewModel.getInstrument()
                    ?.hasNoQuotesForWithoutMarketData() != true
            ) {
                binding?.buttonSell?.isEnabled = false
                binding?.buttonBuy?.isEnabled = false
            } else {
                binding?.buttonSell?.isEnabled = true
                binding?.buttonBuy?.isEnabled = true
            }

            // The headline price source depends on the type: price for exchange-traded currency,
            // currentValue for indices, lastPrice for everything else.
            val marketInstrumentType = viewModel.getInstrumentType()

            if (marketInstrumentType == MarketInstrumentType.Currency && viewModel.getInstrument()
                    ?.isCurrencyMoex == true
            ) {
                viewModel.instrumentData.price.observe(viewLifecycleOwner, ObserverAdapter(24, SelectionTitleUpdater(this)))
            } else if (marketInstrumentType ==
                MarketInstrumentType.Index
            ) {
                viewModel.instrumentData.currentValue.observe(viewLifecycleOwner, ObserverAdapter(25, SelectionFormattedTitleUpdater(this)))
            } else {
                viewModel.instrumentData.lastPrice.observe(viewLifecycleOwner, ObserverAdapter(26, SelectionRawTitleUpdater(this)))
            }

            viewModel.instrumentData.bid.observe(viewLifecycleOwner, ObserverAdapter(27, PriceValueObserver(this)))
            // isBusyLive and isLoadingLive get separate observers, so each state can change button
            // enablement on its own.
            viewModel.isBusyLive.observe(viewLifecycleOwner, ObserverAdapter(28, ButtonEnabledObserver(this)))
            viewModel.isLoadingLive.observe(viewLifecycleOwner, ObserverAdapter(29, SecondButtonEnabledObserver(this)))
            viewModel.instrumentData.offer.observe(viewLifecycleOwner, OfferValueObserver(this)::invoke)
            viewModel.instrumentData.priceChange.observe(viewLifecycleOwner, ObserverAdapter(17, CurrencyPriceBinder(this)))
            viewModel.quotesItemsLive.observe(viewLifecycleOwner, ObserverAdapter(18, TradedFlagsObserver(this)))
            // Bonds that are not negotiated deals show the extra bond bid and offer values. Their
            // buy and sell titles get a " / " suffix in a second colour through setSpannedTitle.
            if (!viewModel.isNegDealInstrument() &&
                viewModel.getInstrumentType() ==
                MarketInstrumentType.Bonds
            ) {
                binding?.run {
                    textViewBidBondsValue.show(false)
                    textViewOfferBondsValue.show(false)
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
                binding?.textViewBidBondsValue?.hide(false)
                binding?.textViewOfferBondsValue?.hide(false)
            }

            viewModel.instrumentData.bidVolume.observe(viewLifecycleOwner, ObserverAdapter(19, FirstLabelObserver(this)))
            viewModel.instrumentData.offerVolume.observe(viewLifecycleOwner, ObserverAdapter(20, SecondLabelObserver(this)))
            // Both buttons share one listener class; the second argument, 0 for buy and 1 for
            // sell, tells them apart.
            binding?.buttonBuy?.setOnClickListener(OrderButtonClickListener(this, 0))
            binding?.buttonSell?.setOnClickListener(OrderButtonClickListener(this, 1))
            viewModel.loadingLive.observe(viewLifecycleOwner, ObserverAdapter(21, OrderPendingReset(this)))
            // The same isRepoInstrument test that picked the list adapter picks which data streams
            // are observed: neg trades for repo, accounts and money positions otherwise.
            if (viewModel.isRepoInstrument) {
                viewModel.negTradesLive.observe(viewLifecycleOwner, RepoItemsObserver(this)::invoke)
            } else {
                viewModel.accountsLive.observe(viewLifecycleOwner, NonRepoPositionsObserver(this)::invoke)
                viewModel.moneyPositionsLive.observe(viewLifecycleOwner, NonRepoItemsObserver(this)::invoke)
            }
        }

        override fun startViewModel() = Unit

        override fun onNothingSelected() = Unit

        override fun onCreate(bundle: Bundle?) {
            super.onCreate(bundle)
            // Null when the hosting activity does not implement LoaderInteractionListener; every
            // use goes through a safe call.
            loaderListener = activity as? LoaderInteractionListener
        }

        override fun stopViewModel() = Unit

        /**
         * Hides any loader still showing before the activity reference is dropped, so a spinner is
         * not left behind after detach.
         */
        override fun onDetach() {
            super.onDetach()
            loaderListener?.hideLoader()
            loaderListener =
                null
        }

        override fun inflateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
        ) {
            // Inflated without attaching; the root must be a NestedScrollView, because it is cast
            // to one when the binding is built.
            val view =
                inflater.inflate(
                    2131558517,
                    container,
                    false
                )
            // Id of the first required view that is missing
            var missingId = 2131361978
            // Each lookup first stores its id in missingId, and the first view not found leaves
            // the run block with return@run. The code then reaches the throw, which names that id.
            // If all are found, the binding is assigned and the method returns before the throw.
            run {
                val button = ViewBindings.findChildViewById<View>(view, 2131361978) as Button? ?: return@run
                missingId = 2131361993
                val button2 = ViewBindings.findChildViewById<View>(view, 2131361993) as Button? ?: return@run
                missingId = 2131362196
                // This view and the one at 2131363005 are required to exist but are not kept in
                // the binding.
                ViewBindings.findChildViewById<View>(view, 2131362196) as View? ?: return@run
                missingId = 2131362355
                val combinedChart = ViewBindings.findChildViewById<View>(view, 2131362355) as CombinedChart? ?: return@run
                missingId = 2131362386
                val group = ViewBindings.findChildViewById<View>(view, 2131362386) as Group? ?: return@run
                missingId = 2131362728
                val radioButton1 = ViewBindings.findChildViewById<View>(view, 2131362728) as RadioButton? ?: return@run
                missingId = 2131362729
                val radioButton2 = ViewBindings.findChildViewById<View>(view, 2131362729) as RadioButton? ?: return@run
                missingId = 2131362730
                val radioButton3 = ViewBindings.findChildViewById<View>(view, 2131362730) as RadioButton? ?: return@run
                missingId = 2131362731
                val radioButton4 = ViewBindings.findChildViewById<View>(view, 2131362731) as RadioButton? ?: return@run
                missingId = 2131362732
                val radioButton5 = ViewBindings.findChildViewById<View>(view, 2131362732) as RadioButton? ?: return@run
                missingId = 2131362733
                val radioGroup = ViewBindings.findChildViewById<View>(view, 2131362733) as RadioGroup? ?: return@run
                missingId = 2131362750
                val recyclerView = ViewBindings.findChildViewById<View>(view, 2131362750) as RecyclerView? ?: return@run
                missingId = 2131362947
                val textView1 = ViewBindings.findChildViewById<View>(view, 2131362947) as TextView? ?: return@run
                missingId = 2131362948
                val textView2 = ViewBindings.findChildViewById<View>(view, 2131362948) as TextView? ?: return@run
                missingId = 2131362953
                val textView3 = ViewBindings.findChildViewById<View>(view, 2131362953) as TextView? ?: return@run
                missingId = 2131362958
                val textView4 = ViewBindings.findChildViewById<View>(view, 2131362958) as TextView? ?: return@run
                missingId = 2131363005
                ViewBindings.findChildViewById<View>(view, 2131363005) as TextView? ?: return@run
                missingId = 2131363012
                val textView5 = ViewBindings.findChildViewById<View>(view, 2131363012) as TextView? ?: return@run
                missingId = 2131363017
                val textView6 = ViewBindings.findChildViewById<View>(view, 2131363017) as TextView? ?: return@run
                missingId = 2131363018
                val textView7 = ViewBindings.findChildViewById<View>(view, 2131363018) as TextView? ?: return@run
                missingId = 2131363019
                val textView8 = ViewBindings.findChildViewById<View>(view, 2131363019) as TextView? ?: return@run
                missingId = 2131363020
                val textView9 = ViewBindings.findChildViewById<View>(view, 2131363020) as TextView? ?: return@run
                missingId = 2131363035
                val textView10 = ViewBindings.findChildViewById<View>(view, 2131363035) as TextView? ?: return@run
                missingId = 2131363036
                val textView11 = ViewBindings.findChildViewById<View>(view, 2131363036) as TextView? ?: return@run
                missingId = 2131363058
                val textView12 = ViewBindings.findChildViewById<View>(view, 2131363058) as TextView? ?: return@run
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

        /**
         * A chart gesture schedules scrollRunnable 300 ms ahead. If the gesture ends sooner,
         * onChartGestureEnd removes it before it runs.
         */
        override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
            schedulePendingScroll()
        }

        override fun onChartSingleTapped(me: MotionEvent?) = Unit

        override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) = Unit

        override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
            cancelPendingScroll()
        }

        override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) = Unit

        /**
         * Without money for trade, the loader is hidden and an info dialog is shown instead of
         * going on toward the order screen.
         */
        fun checkLimitsAndPortfolio(operation: NewOrderOperation) {
            if (viewModel.hasMoneyForTrade()) {
                // Classes without QMargin skip the limits check, and the order screen opens at
                // once. Otherwise it waits on the limits flag (behaviourFlow).
                if (viewModel.investAppInfoService.settings.classesWithoutQMarginList.contains(viewModel.classCode)) {
                    clickToNewOrder(operation)
                } else {
                    // The holder starts as true and is handed to the callback, which can keep
                    // state in it across emissions of behaviourFlow.
                    val isFirstValue = Ref.BooleanRef()
                    isFirstValue.element = true
                    val limitsFlow =
                        viewModel.behaviourFlow.onEach {
                            CheckLimitsAndPortfolioAction(this, isFirstValue, operation).run()
                        }
                    // Collection runs in the scope of the view's lifecycle, the same owner the
                    // observers set up in onViewCreated use.
                    limitsJob?.cancel()
                    limitsJob = limitsFlow.launchIn(viewLifecycleOwner.lifecycleScope)
                }
            } else {
                loaderListener?.hideLoader()
                AlertDialog.Builder(
                    requireContext(),
                    2132017499
                ).run {
                    setTitle(2131951894)
                    setMessage(AndroidUtils.getString(2131952126, this@InstrumentDetailsFragment))
                    setNegativeButton(2131951715, DialogDismissListener(13))
                    setPositiveButton(2131951889, InfoDialogClickListener(this@InstrumentDetailsFragment, 2))
                    show()
                }
            }
        }

        /**
         * isMbk is checked first, so an instrument that also lacks quotes still gets the first
         * message. For example, isMbk true shows the message for 2131952076 and returns true. When
         * neither case holds, res stays 0, no dialog is shown, and false is returned.
         */
        fun showTradeBlockedDialogIfNeeded(): Boolean {
            val res: Int
            val isBlocked: Boolean
            val instrument = viewModel.getInstrument()

            when {
                instrument?.isMbk ==
                    true -> {
                    res = 2131952076
                    isBlocked =
                        true
                }

                viewModel.getInstrument()?.hasNoQuotesForWithoutMarketData() ==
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

            if (isBlocked && res != 0) {
                showErrorDialog(AndroidUtils.getString(res, this))
            }

            return isBlocked
        }

        /**
         * The operation is passed on into ClickToNewOrderAction, which is handed to
         * sendTradeAccess.
         */
        fun clickToNewOrder(operation: NewOrderOperation) {
            // Both flags are set before trade access is asked. onViewCreated clears them when the
            // view is created again.
            orderPending = true
            viewModel.isOrderOpening = true
            viewModel.sendTradeAccess(ClickToNewOrderAction(this, operation))
        }

        /**
         * Returns early with no chart, no data or no entries. Otherwise it highlights the x of the
         * last entry, for example x = 29 for 30 entries, in data set 0, with y left as NaN.
         */
        fun scrollChartToLast() {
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
            Highlight(
                (dataSize - 1).toFloat(), Float.NaN, 0
            ).run {
                // The library calls the selection listener because of the true flag.
                // onValueSelected then sees the last index and takes its default branch, which
                // resets the labels and the headline price.
                this@InstrumentDetailsFragment.binding?.chart?.highlightValue(
                        this, true
                )
            }
        }

        fun schedulePendingScroll() {
            handler.postDelayed(
                scrollRunnable,
                300L
            )
        }

        /**
         * Before removing the pending runnable, the chart's parent is asked not to intercept touch
         * events, so an enclosing scroll view does not take over the chart's touches.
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

        /**
         * w is the selected entry and nm its highlight. nm.x is used as the index into the graph
         * model's fullDates, so the chart's x values have to be entry positions.
         */
        override fun onValueSelected(w: Entry?, nm: Highlight?) {
            var yValue: Double? =
                null
            val currentBinding = binding
            if (currentBinding != null) {
                val lineData =
                    currentBinding.chart.data
                // Looks up the data set that holds the selected entry
                var foundDataSet: LineDataSet? = null
                if (w != null && lineData != null) {
                    var setIndex = 0
                    // The labelled break leaves both loops at the first matching data set. If none
                    // matches, foundDataSet stays null, and the highlight indicator calls below
                    // are skipped through the safe call.
                    search@ while (setIndex < lineData.dataSets.size) {
                        val dataSet = lineData.dataSets[setIndex] as LineDataSet
                        var index = 0
                        while (index < dataSet.getEntryCount()) {
                            val xVal = w.x
                            val yVal = w.y
                            val entry = dataSet.getEntryForXValue(xVal, yVal, DataSet.Rounding.CLOSEST)
                            // A data set matches only if an entry found near the touched x and y
                            // carries the same data object and lies within Utils.FLOAT_EPSILON on
                            // both axes.
                            if (entry != null && entry.data === w.data &&
                                !(Math.abs(entry.x - xVal) > Utils.FLOAT_EPSILON) &&
                                !(Math.abs(entry.y - w.y) > Utils.FLOAT_EPSILON)
                            ) {
                                foundDataSet = dataSet
                                break@search
                            }
                            index++
                        }
                        setIndex++
                    }
                }
                val selectedEntry = foundDataSet

                // The last entry counts as no selection. If the chart has 30 entries, x = 29 or a
                // null highlight goes to the default branch, and any other x shows that point's
                // labels.
                if (nm != null &&
                    nm.x.toInt() != (currentBinding.chart.data?.getEntryCount() ?: 0) - 1
                ) {
                    val selectedIndex = nm.x.toInt()
                    selectedEntry?.setDrawVerticalHighlightIndicator(true)
                    selectionCleared =
                        false

                    binding?.run {
                        textViewLowTitle.text =
                            AndroidUtils.getString(2131951888, this@InstrumentDetailsFragment)
                        // With the year or month period selected, the high title and value are
                        // hidden; otherwise the high title is set.
                        if (!radioButtonYear.isChecked &&
                            !radioButtonMonth.isChecked
                        ) {
                            textViewHighTitle.text = AndroidUtils.getString(2131951904, this@InstrumentDetailsFragment)
                        } else {
                            textViewHighValue.visibility = View.INVISIBLE
                            textViewHighTitle.visibility = View.INVISIBLE
                        }
                        val model = viewModel.instrumentData.graphData.value
                        // The label is split on spaces. A label "A B" puts A into the low value
                        // and B into the high value. A label with no space, or a missing model,
                        // blanks both.
                        val label = model?.fullDates?.get(selectedIndex) ?: ""
                        val parts = label.split(" ")
                        textViewLowValue.text = if (parts.size > 1) parts[0] else ""
                        textViewHighValue.text = if (parts.size > 1) parts[1] else ""
                    }

                    yValue =
                        nm.y.toDouble()
                } else {
                    selectedEntry?.setDrawVerticalHighlightIndicator(false)
                    selectionCleared =
                        true
                    showDefaultValues()
                }
            }

            // yValue stays null when there is no binding or the last point is selected. Then the
            // headline shows the live price for the type and the change view stays visible.
            val selectedValue = yValue
            val pair =
                if (selectedValue == null) {
                    (
                        when (viewModel.getInstrumentType()) {
                            MarketInstrumentType.Currency -> viewModel.instrumentData.price.value
                            MarketInstrumentType.Index ->
                                formatValueWithoutSymbol(
                                    viewModel.instrumentData.currentValue.value.toString()
                                )
                            else -> viewModel.instrumentData.lastPrice.value
                        }
                    ).toString() to View.VISIBLE
                } else {
                    // The selected point's value carries no symbol for indices, percent for
                    // negotiated deals and bonds, and the instrument currency symbol otherwise.
                    // Its change view is hidden, because the change refers to the live price.
                    val symbol =
                        if (viewModel.getInstrumentType() == MarketInstrumentType.Index) {
                            ""
                        } else if (viewModel.isNegDealInstrument() ||
                            viewModel.getInstrumentType() ==
                            MarketInstrumentType.Bonds
                        ) {
                            CurrencyType.PERCENT.symbol
                        } else {
                            viewModel.getInstrument()?.currencyType?.symbol.orEmpty()
                        }
                    val model = viewModel.instrumentData.graphData.value
                    // Uses the graph model's scale, or 2 decimals when there is no model, and puts
                    // a space before the symbol.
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
                    setValueWithCurrency(textViewPrice, pair.first)
                }
            }
        }

        /**
         * Treats the last character of the trimmed text as a symbol when it is the instrument's
         * currency symbol or percent. The number and the symbol are then set apart through
         * setTextWithSuffix. For example, "12.5 %" becomes "12.5 " plus suffix "%". Blank text, or
         * text ending in another character, is set unchanged.
         */
        fun setValueWithCurrency(textView: TextView, res: String) {
            val actualModel =
                res.trim()
            if (actualModel.isNotEmpty()) {
                val actualModelSymbol =
                    actualModel.takeLast(1)
                val expectedModelSymbol =
                    viewModel.getInstrument()
                        ?.currencyType
                        ?.symbol
                val percentSymbol = CurrencyType.PERCENT.symbol
                if (expectedModelSymbol == actualModelSymbol ||
                    actualModelSymbol == percentSymbol
                ) {
                    setTextWithSuffix(
                        textView,
                        actualModel.take(actualModel.length - 1),
                        actualModelSymbol,
                        false
                    )
                    return
                }
            }
            textView.text = res
        }

        /**
         * Restores the default titles and makes the high views visible again, undoing the hiding
         * that onValueSelected does for the year and month periods.
         */
        fun showDefaultValues() {
            val binding = binding ?: return
            with(binding) {
                textViewHighTitle.visibility = View.VISIBLE
                textViewHighValue.visibility = View.VISIBLE
                textViewLowTitle.text =
                    AndroidUtils.getString(2131951891, this@InstrumentDetailsFragment)
                textViewHighTitle.text =
                    AndroidUtils.getString(2131951892, this@InstrumentDetailsFragment)
                // Unlike onValueSelected, indices are not given an empty symbol here; they use the
                // instrument currency symbol.
                val symbol =
                    if (viewModel.isNegDealInstrument() ||
                        viewModel.getInstrumentType() ==
                        MarketInstrumentType.Bonds
                    ) {
                        CurrencyType.PERCENT.symbol
                    } else {
                        viewModel.getInstrument()?.currencyType?.symbol.orEmpty()
                    }
                val data =
                    viewModel.instrumentData.graphData.value
                // With no graph model, both bounds read as 0.0 and are formatted with 2 decimals.
                val min = data?.minValue ?: 0.0
                val max = data?.maxValue ?: 0.0
                val digits = data?.scale ?: 2
                // MIN_VALUE and MAX_VALUE mean that the bound is not known
                val minValue =
                    if (min == Double.MIN_VALUE) "" else AndroidUtils.formatDecimal(min, digits, false) + " " + symbol
                textViewLowValue.text =
                    minValue
                // When max equals Double.MAX_VALUE, the high value is blank, just as min is when
                // it equals Double.MIN_VALUE.
                textViewHighValue.text =
                    if (max != Double.MAX_VALUE) AndroidUtils.formatDecimal(max, digits, false) + " " + symbol else ""
            }
        }

        fun setSpannedTitle(
            tv: TextView,
            title: String,
            limitText: String
        ) {
            val text = title + limitText
            // SPANNABLE makes the TextView store text that can be cast to Spannable below, so
            // spans can be added after setText.
            tv.setText(
                text,
                TextView.BufferType.SPANNABLE
            )
            val spannable = tv.text as Spannable
            val context = requireContext()
            val primaryTextColorRes =
                ContextCompat.getColor(context, 2131099682)
            val contextualTextColorRes =
                ContextCompat.getColor(requireContext(), 2131099802)
            // The title and the suffix meet at title.length. With title "Buy" and suffix " / X",
            // characters 0 to 3 get the primary colour and 3 to 7 the second.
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

        /**
         * Cancelable. The negative button dismisses, and the positive button goes to
         * InstrumentDialogClickListener with code 1.
         */
        fun showErrorDialog(errorMessage: String) {
            AlertDialog.Builder(
                requireContext(),
                2132017499
            ).run {
                setTitle(2131952079)
                setMessage(errorMessage)
                setNegativeButton(2131951715, DialogDismissListener(12))
                setPositiveButton(2131951714, InstrumentDialogClickListener(this@InstrumentDetailsFragment, 1))
                setCancelable(true)
                show()
            }
        }

        /**
         * Informational only: a single button that dismisses the dialog.
         */
        fun showAlertDialog() {
            AlertDialog.Builder(
                requireContext(),
                2132017499
            ).run {
                setTitle(2131951893)
                setMessage(2131951875)
                setPositiveButton(2131952131, DialogDismissListener(11))
                show()
            }
        }

        /**
         * Drops one trailing character from value when the last character of its trimmed form is
         * the instrument's currency symbol or percent. For example, "12.5 %" becomes "12.5 ".
         * Other text is returned as given.
         */
        fun formatValueWithoutSymbol(value: String): String {
            val actualModelSymbol =
                value.trim().takeLast(1)
            val expectedModelSymbol =
                viewModel.getInstrument()
                    ?.currencyType
                    ?.symbol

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
                val rounded = DecimalConverter.round(value, scale)
                // steps.toInt() truncates toward zero, so a negative value yields a negative rest
                // and is returned as rounded. A step of 0 makes steps infinite and rest NaN, which
                // also fails the rest > 0.0 test.
                val steps = rounded / step
                val rest =
                    DecimalConverter.round((steps - steps.toInt()) * step, scale)

                // A value already on a multiple of step has rest 0.0 and is returned unchanged in
                // either direction.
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
