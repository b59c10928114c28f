/*
 * Shows the full details of one history transaction. The transaction number from the navigation
 * arguments is handed to the view model through Koin. Once the view exists, the fragment observes
 * the view model's transaction LiveData, and each emitted item refills the views through
 * updateScreen. Views are bound by hand in inflateBinding, which writes the binding that
 * updateScreen then fills. Between onAttach and onDetach the host, if it implements
 * OnTitleNameInteractionListener, receives the operation name as the screen title.
 */
package com.dorbero.invest.ui.portfolio.history.details

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.databinding.HistoryTransactionsDetailBinding
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.instrument.integerPart
import com.dorbero.invest.ui.neworder.setBalanceText
import com.dorbero.invest.ui.portfolio.history.recycler.data.TransactionItem
import kotlin.math.pow
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AnalyticsEvent
import unnamed.AndroidUtils
import unnamed.formatNumber

class HistoryTransactionsDetailFragment: BaseFragment<HistoryTransactionsDetailViewModel, HistoryTransactionsDetailBinding>() {

    /**
     * This delegate builds the arguments through HistoryTransactionsDetailFragmentArgs.fromBundle
     * on first access, so it throws there if the number was not passed.
     */
    private val navArgsLazy by navArgs<HistoryTransactionsDetailFragmentArgs>()

    /**
     * The number reaches the view model's constructor as a Koin parameter. It is read only when
     * the view model is first created, so the arguments must be present by then.
     */
    private val viewModelLazy by viewModel<HistoryTransactionsDetailViewModel> {
        parametersOf(navArgsLazy.number)
    }
    /**
     * BaseFragment reaches the view model through this override, which forwards to the lazy Koin
     * delegate.
     */
    override val viewModel: HistoryTransactionsDetailViewModel
        get() = viewModelLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AnalyticsEvent(21).send()
        // Observing with viewLifecycleOwner ties the subscription to the view. Updates stop when
        // the view is destroyed, and a recreated view does not stack a second observer.
        viewModel.transactionItemLiveData.observe(viewLifecycleOwner, ::updateScreen)
    }

    /**
     * Stays null when the host does not implement the listener, and the title call is then
     * skipped.
     */
    private var titleListener: OnTitleNameInteractionListener? = null

    @SuppressLint("SetTextI18n")
    private fun updateScreen(item: TransactionItem) {
        titleListener?.showTitle(item.operationTypeName, false, 0f)
        binding?.apply {
            accountView.text = item.accountName

            // When the view model reports a KSU repo selection, a fixed label replaces the
            // instrument's type name.
            instrumentTypeView.text =
                if (viewModel.isKsuRepoSelected()) "\u041a\u0421\u0423" else item.instrumentTypeName
            tradingFloorView.text = item.tradingFloor
            instrumentNameView.text = item.instrumentName
            dateTimeView.text = getString(R.string.format_sign_space_value, item.formattedQDate, item.formattedQTime)
            operationTypeView.text = item.operationTypeName

            val isFut = viewModel.isRepoCode("")

            // The first matching case picks the unit. Futures-style repo codes and bonds show the
            // percent symbol. An empty type name shows no symbol, and every other item shows its
            // own currency symbol.
            val symbol =
                if (isFut || item.instrumentType == MarketInstrumentType.Bonds)
                    CurrencyType.PERCENT.symbol
                else if (item.instrumentTypeName.isEmpty()) "" else item.symbol

            // An empty type name shows the raw Double. Otherwise formatNumber is asked for 2
            // digits under a repo code, or for the instrument's own scale.
            textViewPrice.setBalanceText(
                if (item.instrumentTypeName.isEmpty()) item.price.toString() else ("" +
                        formatNumber(item.price, if (viewModel.isRepoCode("")) 2 else item.instrumentScale, false)),
                symbol,
                true
            )

            // The cases are checked in order and the first match wins. Metals use their own
            // quantity string. The other fallbacks format to two digits and keep only the integer
            // part.
            qtyView.text = with(item) {
                when {
                    instrumentTypeName.isEmpty() -> getString(R.string.period_quantity, qty.toString())
                    instrumentType == MarketInstrumentType.Metals -> getString(
                        R.string.period_quantity_metals,
                        formatNumber(qty.toDouble(), 2, false).integerPart()
                    )
                    // For selected items with a positive position, qty is treated as scaled by ten
                    // to that power. For example, qty 1500 with position 2 gives 15.0, which is
                    // shown with 0 decimals.
                    isSelected -> {
                        if (position > 0) getString(
                            R.string.period_quantity_pieces,
                            AndroidUtils.formatNumber(qty / 10.0.pow(position.toDouble()), 0, false)
                        )
                        else getString(
                            R.string.period_quantity_pieces,
                            formatNumber(qty.toDouble(), 2, false).integerPart()
                        )
                    }
                    else -> getString(
                        R.string.period_quantity_pieces,
                        formatNumber(qty.toDouble(), 2, false).integerPart()
                    )
                }
            }

            // Under a KSU repo selection the sum is written as plain text. Other items go through
            // setBalanceText with the symbol passed separately.
            if (viewModel.isKsuRepoSelected())
                textViewSum.text = "${formatNumber(item.volume, 2, false)} ${item.symbol}"
            else
                textViewSum.setBalanceText(formatNumber(item.volume, 2, false), item.symbol, true)

            // Repo codes swap the visible group and relabel three rows with repo-specific wording.
            // They also fill the memo, remark, comment, tag and label rows. The other branch fills
            // only tagLabelView and leaves group2 as it is.
            if (viewModel.isRepoCode("")) {
                binding?.apply {
                    group1.isVisible = false
                    group2.isVisible = true
                    label1View.text = getString(R.string.detail_bill_repo)
                    label2View.text = getString(R.string.detail_bill_repo_from_loan)
                    label3View.text = getString(R.string.detail_price_in_percent_of_nominal)
                }
                memoView.text = (item.memo)
                remarkView.text = (item.remark)
                commentView.text = item.comment
                tagView.text = "${item.tag} ${item.symbol}"
                labelView.text = "${item.label} ${item.symbol}"
            } else {
                group1.isVisible = true
                tagLabelView.text = ("${item.tag} ${item.symbol}")
            }
        }
    }

    /**
     * The layout is inflated without attaching it to the parent. Every expected view is then
     * looked up, including titles and dividers that are checked but never kept.
     */
    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?) {
        val view = inflater.inflate(R.layout.history_transactions_detail, viewGroup, false)
        // id of the view looked up last, reported when a required view is missing
        var missingId = 0
        // The id is recorded before the lookup, so after a failure missingId names the view that
        // was not found.
        fun <T : View> findRequired(id: Int): T? {
            missingId = id
            return ViewBindings.findChildViewById<T>(view, id)
        }
        // A missing view exits the labelled block through return@bind and falls through to the
        // throw below. Success instead leaves the whole function through the plain return.
        run bind@{
            val group1 = findRequired<Group>(R.id.group_1) ?: return@bind
            findRequired<View>(R.id.divider_1) ?: return@bind
            findRequired<View>(R.id.divider_2) ?: return@bind
            findRequired<View>(R.id.divider_3) ?: return@bind
            findRequired<View>(R.id.divider_4) ?: return@bind
            findRequired<View>(R.id.divider_5) ?: return@bind
            findRequired<View>(R.id.divider_6) ?: return@bind
            findRequired<View>(R.id.divider_7) ?: return@bind
            findRequired<View>(R.id.divider_8) ?: return@bind
            findRequired<View>(R.id.divider_9) ?: return@bind
            findRequired<View>(R.id.divider_10) ?: return@bind
            findRequired<View>(R.id.divider_11) ?: return@bind
            findRequired<View>(R.id.divider_12) ?: return@bind
            findRequired<View>(R.id.divider_13) ?: return@bind
            val group2 = findRequired<Group>(R.id.group_2) ?: return@bind
            val accountView = findRequired<TextView>(R.id.account_view) ?: return@bind
            val dateTimeView = findRequired<TextView>(R.id.date_time_view) ?: return@bind
            val label1View = findRequired<TextView>(R.id.label1_view) ?: return@bind
            val instrumentNameView = findRequired<TextView>(R.id.instrument_name_view) ?: return@bind
            findRequired<TextView>(R.id.instrument_name_title) ?: return@bind
            val operationTypeView = findRequired<TextView>(R.id.operation_type_view) ?: return@bind
            findRequired<TextView>(R.id.operation_type_title) ?: return@bind
            val textViewPrice = findRequired<TextView>(R.id.text_view_price) ?: return@bind
            val label3View = findRequired<TextView>(R.id.label3_view) ?: return@bind
            val qtyView = findRequired<TextView>(R.id.qty_view) ?: return@bind
            findRequired<TextView>(R.id.qty_title) ?: return@bind
            val textViewSum = findRequired<TextView>(R.id.text_view_sum) ?: return@bind
            val label2View = findRequired<TextView>(R.id.label2_view) ?: return@bind
            val instrumentTypeView = findRequired<TextView>(R.id.instrument_type_view) ?: return@bind
            findRequired<TextView>(R.id.instrument_type_title) ?: return@bind
            findRequired<TextView>(R.id.tag_title) ?: return@bind
            val tagView = findRequired<TextView>(R.id.tag_view) ?: return@bind
            findRequired<TextView>(R.id.tag_label_title) ?: return@bind
            val tagLabelView = findRequired<TextView>(R.id.tag_label_view) ?: return@bind
            findRequired<TextView>(R.id.comment_title) ?: return@bind
            val commentView = findRequired<TextView>(R.id.comment_view) ?: return@bind
            findRequired<TextView>(R.id.remark_title) ?: return@bind
            val remarkView = findRequired<TextView>(R.id.remark_view) ?: return@bind
            findRequired<TextView>(R.id.memo_title) ?: return@bind
            val memoView = findRequired<TextView>(R.id.memo_view) ?: return@bind
            findRequired<TextView>(R.id.label_title) ?: return@bind
            val labelView = findRequired<TextView>(R.id.label_view) ?: return@bind
            findRequired<AppCompatTextView>(R.id.trading_floor_title) ?: return@bind
            val tradingFloorView = findRequired<AppCompatTextView>(R.id.trading_floor_view) ?: return@bind
            findRequired<View>(R.id.bottom_divider) ?: return@bind
            // The layout root must be a ConstraintLayout, or this cast throws. The arguments must
            // follow the order of the binding's constructor parameters.
            binding = HistoryTransactionsDetailBinding(
                view as ConstraintLayout, group1, group2, accountView, dateTimeView, label1View,
                instrumentNameView, operationTypeView, textViewPrice, label3View, qtyView, textViewSum,
                label2View, instrumentTypeView, tagView, tagLabelView, commentView, remarkView,
                memoView, labelView, tradingFloorView
            )
            return
        }
        // Reached only when some lookup returned null. The exception reports the resource name of
        // that id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null when the host does not implement the listener, instead of
        // throwing.
        titleListener = context as? OnTitleNameInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener drops the reference to the host once the fragment is detached.
        titleListener = null
    }

    companion object {

        const val DEFAULT_FLAG = 0

    }

}
