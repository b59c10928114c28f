/*
 * Runs the screen for a new currency order, where the user sets a lot count, a sum or, for limit
 * orders, a rate on an in-app keyboard. Each field has its own TextWatcher that writes the parsed
 * value into NewOrderMoneyViewModel and calls recalculate. The view model answers through
 * newOrderData, whose observer rewrites only the fields that do not have focus. refreshInputColors
 * then colors the inputs against the available amount and decides whether the confirm button is
 * enabled. Confirm asks for the commission and checks prices, and a MoneyPositionResult.Set either
 * opens the confirmation screen or shows a caution dialog.
 */
package com.dorbero.invest.ui.neworder.money

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.setBalanceText

import io.appmetrica.analytics.AppMetrica

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import java.text.DecimalFormatSymbols
import java.util.Locale

import unnamed.CharConstants
import unnamed.FragmentNewOrderValutBinding
import unnamed.formatNumber
import unnamed.hideKeyboard
import unnamed.roundTo
import unnamed.toDoubleValue

/**
 * Watchers are attached to and detached from the three inputs as focus moves, so at most the
 * focused field's watcher feeds edits back into the view model.
 */
class NewOrderMoneyFragment : BaseFragment<NewOrderMoneyViewModel, FragmentNewOrderValutBinding>() {

    /**
     * The navigation arguments are passed positionally, so their order (operation, ccode, scode)
     * must match the order the Koin definition reads them in.
     */
    override val viewModel by viewModel<NewOrderMoneyViewModel> {
        parametersOf(
            navArgs.operation,
            navArgs.ccode,
            navArgs.scode
        )
    }

    private val navArgs by navArgs<NewOrderMoneyFragmentArgs>()

    private var titleListener: OnTitleNameInteractionListener? = null
    private var loaderListener: LoaderInteractionListener? = null

    /**
     * Kept so that onDestroyView can remove the listener and drop the reference.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Holds the last data.amount received from the view model, and refreshInputColors compares the
     * lot count against it. While it is 0.0, the inputs are treated as over the limit and confirm
     * stays disabled.
     */
    private var availableAmount: Double = 0.0

    /**
     * The watchers replace '.' with this locale separator before parsing, so typed dots and locale
     * commas go through the same conversion.
     */
    private val decimalSeparator =
        DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator

    private var isRateChanged: Boolean = true

    /**
     * Holds the cleaned lot text from the previous change, and countLotTextWatcher compares
     * against it to choose how to recalculate.
     */
    private var lastCountLot = ""

    /**
     * Holds the cleaned sum text from the previous change, and sumTextWatcher compares against it.
     */
    private var lastSum = ""

    // Index 0 is the market order title, index 1 the limit order title
    private val orderTypeTitles by lazy {
        listOf(
            requireContext().getString(R.string.order_type_market),
            requireContext().getString(R.string.order_type_limit)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMetrica.reportEvent(
            "PresentScreen",
            hashMapOf<String, Any>("OpeningScreen" to "NewOrderValutScreen"))
        // Read again here as well as in onAttach, because onDestroyView nulls both listeners while
        // the fragment can stay attached and later get a new view.
        loaderListener = requireContext() as? LoaderInteractionListener
        titleListener = requireContext() as? OnTitleNameInteractionListener
        binding?.apply {
            initInfoButtons()
            val titleTextColor = requireContext().getColor(R.color.primary_text)
            tvNavBarTitle.setTextColor(titleTextColor)
            // For the lot count the keyboard receives a lambda returning 0, while the sum and rate
            // receive viewModel.scale.
            customKeyboardViewNewOrderFragment.bindKeys(countLotValue, rateIsNeed = false) { 0 }
            countLotValue.addTextChangedListener(countLotTextWatcher)
            countLotClearButton.isVisible = true
            // On the first touch of an unfocused lot field, the sum watcher is detached so that
            // observer updates to the sum do not recalculate. Removing the lot watcher before
            // adding it again keeps it registered only once. Returning false lets the EditText
            // still take the touch and focus.
            countLotValue.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && !countLotValue.isFocused) {
                    editXSum.removeTextChangedListener(sumTextWatcher)
                    countLotValue.removeTextChangedListener(countLotTextWatcher)
                    countLotValue.addTextChangedListener(countLotTextWatcher)
                    customKeyboardViewNewOrderFragment.isVisible = true
                    customKeyboardViewNewOrderFragment.bindKeys(countLotValue, rateIsNeed = false) { 0 }
                }
                false
            }
            // Mirrors the lot-field handler: it detaches the lot watcher, registers the sum
            // watcher once and binds the keyboard with viewModel.scale.
            editXSum.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && !editXSum.isFocused) {
                    countLotValue.removeTextChangedListener(countLotTextWatcher)
                    editXSum.removeTextChangedListener(sumTextWatcher)
                    editXSum.addTextChangedListener(sumTextWatcher)
                    customKeyboardViewNewOrderFragment.isVisible = true
                    customKeyboardViewNewOrderFragment.bindKeys(editXSum, rateIsNeed = false) { viewModel.scale }
                }
                false
            }
            // focusOnRate returns at once when the rate already has focus, so repeated touches do
            // nothing.
            editRate.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    focusOnRate()
                }
                false
            }
            // Tapping empty space around the form hides the in-app keyboard.
            val hideKeyboardListener = View.OnClickListener {
                customKeyboardViewNewOrderFragment.isVisible = false
            }
            // The tag keeps the last known keyboard visibility to react only to its changes
            customKeyboardViewNewOrderFragment.tag = customKeyboardViewNewOrderFragment.visibility
            // Global layout fires on every layout pass, so colors are refreshed only when the
            // keyboard visibility differs from the one saved in the tag.
            keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val visibility = customKeyboardViewNewOrderFragment.visibility
                if (customKeyboardViewNewOrderFragment.tag != visibility) {
                    customKeyboardViewNewOrderFragment.tag = visibility
                    refreshInputColors()
                }
            }
            customKeyboardViewNewOrderFragment.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
            scrollView.setOnClickListener(hideKeyboardListener)
            contentLayout.setOnClickListener(hideKeyboardListener)
            btnConfirm.setBackgroundResource(R.drawable.bg_button)
            btnConfirm.text = getString(R.string.continue_str)
            tvLotSize.text = getString(R.string.new_order_lot_size_format)
            tvCurrency.text = getString(R.string.new_order_currency_format)

            // setText("1") runs countLotTextWatcher, which was attached above. "1" is not empty,
            // not "0", and differs from the empty lastCountLot, so quantity 1 is sent with
            // recalculate(false).
            viewModel.recalculate(false)
            countLotValue.hideKeyboard()
            countLotValue.setText("1")
            countLotValue.requestFocus()
            countLotValue.setSelection(countLotValue.text.length)
            // tvScreenTitle labels the lot side and tvNavBarTitle the sum side, since
            // refreshInputColors colors each with its field. The sum side therefore shows the
            // opposite operation's word.
            val isBuy = viewModel.operation == NewOrderOperation.BUY
            btnBuy.isVisible = isBuy
            val buttonTitle = getString(if (isBuy) R.string.buy_btn else R.string.sell_btn)
            tvScreenTitle.text = buttonTitle
            tvNavBarTitle.text = getString(if (isBuy) R.string.sell_btn else R.string.buy_btn)

            // Only the lot-side availability line is shown; the sum-side one stays hidden.
            availableCountLot.isVisible = true
            availableSum.isVisible = false
            viewModel.newOrderData.observe(viewLifecycleOwner) { data: NewOrderMoneyPosition ->
                // Only the answer to the latest request is shown, unless a limit order is being edited
                if ((data.startTime == viewModel.quoteId &&
                            viewModel.lastSentQuantity.toLong() == data.id) ||
                    viewModel.orderType == NewOrderType.LIMIT
                ) {
                    commissionValue.setBalanceText(
data.commission,
data.commissionCurrencySimbol,
 true
)
                    // Stored before refreshInputColors runs at the end of this block, so the
                    // colors and the button use the new limit.
                    availableAmount = data.amount
                    // The amount is cut to a whole number before formatting, so 1234.9 is shown as
                    // 1234 and not rounded up.
                    val amountText = "${getString(R.string.new_order_amount)} ${viewModel.faceUnitSymbol} ${
                        availableAmount.toInt().toDouble().formatNumber(0, false)
                    }"
                    val faceUnitFromAmountInSum = if (viewModel.tradeCurrencySymbol == CurrencyType.SUR.symbol) {
                        getString(R.string.new_order_amount)
                    } else {
                        "${getString(R.string.new_order_amount)}"
                    }
                    val tradeCurrencyFromAmountInSum = if (viewModel.tradeCurrencySymbol == CurrencyType.SUR.symbol) {
                        "${
                            data.rate.toInt().formatNumber(0, false)
                        } ${viewModel.tradeCurrencySymbol}"
                    } else {
                        "${viewModel.tradeCurrencySymbol} ${
                            data.rate.toInt().formatNumber(0, false)
                        }"
                    }
                    availableCountLot.text = amountText
                    accountValue.setBalanceText(
data.balance.formatNumber(2, false),
viewModel.currencySymbol(data.limitCurrencySymbol),
 true
)
                    // When volume is not positive, the previous rate is blanked. In market mode an
                    // empty rate keeps confirm disabled in refreshInputColors.
                    val quantity = data.volume
                    if (quantity > 0) {
                        prevRateValue.setBalanceText(
quantity.formatNumber(viewModel.scale, false),
viewModel.tradeCurrencySymbol,
 true
)
                    } else {
                        prevRateValue.text = ""
                    }
                    // The focused field is skipped so that text the user is typing is not
                    // overwritten by the computed value.
                    if (!countLotValue.isFocused) {
                        countLotValue.setBalanceText(
data.sum1,
viewModel.faceUnitSymbol,
 true
)
                    }
                    if (!editXSum.isFocused) {
                        editXSum.setBalanceText(
data.sum2,
viewModel.tradeCurrencySymbol,
 true
)
                    }
                    if (!editRate.isFocused) {
                        // The rate watcher is detached around this programmatic update, so the new
                        // text does not set limitPrice again and start another recalculation.
                        editRate.removeTextChangedListener(rateTextWatcher)
                        editRate.setBalanceText(
data.limit.formatNumber(viewModel.scale, false),
viewModel.tradeCurrencySymbol,
 true
)
                        editRate.addTextChangedListener(rateTextWatcher)
                    }
                    refreshInputColors()
                }
            }
            // Confirm does not navigate itself. Navigation follows from moneyPositionResult,
            // observed below.
            btnConfirm.setOnClickListener {
                viewModel.processor.requestCommission()
                viewModel.checkPrices()
            }
            // Both clear buttons reset lot and sum together, because each value is derived from
            // the other.
            countLotClearButton.setOnClickListener {
                clearInputs()
            }
            sumClearButton.setOnClickListener {
                clearInputs()
            }
            // Clearing the rate runs rateTextWatcher if it is attached, whose empty branch only
            // refreshes colors.
            rateClearButton.setOnClickListener {
                editRate.setText("")
            }
        }
        binding?.apply {
            val typeClickListener = View.OnClickListener { showTypeDialog() }
            // Without limitEnabled, no click listeners are set, so the order type stays as the
            // view model has it.
            if (viewModel.limitEnabled) {
                orderTypeArrow.rotation = 0f
                layoutOrderType.setOnClickListener(typeClickListener)
                tvOrderType.setOnClickListener(typeClickListener)
                orderTypeArrow.setOnClickListener(typeClickListener)
                tvOrderType.text = getTypeTitle(viewModel.orderType)
                setOrderType(viewModel.orderType)
            }
        }
        viewModel.instrumentName.observe(viewLifecycleOwner) { instrumentName ->
            titleListener?.showTitle(
                "$instrumentName, ${getString(R.string.new_instrument_name_format)}",
                status = false,
                nameAlpha = 0f,
            )
        }
        // Only the Set result is handled here.
        viewModel.moneyPositionResult.observe(viewLifecycleOwner) { result ->
            if (result is MoneyPositionResult.Set) {
                loaderListener?.hideLoader()
                val ccode = viewModel.ccode
                val scode = viewModel.scode
                val instrumentService = viewModel.marketInstrumentService
                // The confirmation screen is opened only when either instrument lookup finds the
                // instrument for ccode and scode. Otherwise a caution dialog explains that the
                // information is limited.
                if (instrumentService.getInstrument(ccode, scode) != null ||
                    instrumentService.getMarketInstrument(ccode, scode) != null
                ) {
                    NewOrderMoneyFragmentDirections.actionNewOrderMoneyDestToNewOrderMoneyConfirmDest(navArgs.operation, result.data)
                        .also { directions ->
                            val navController = findNavController()
                            val dialogDest = navController.currentDestination?.id
                            // Navigating only from this destination keeps a repeated result, such
                            // as a double tap, from firing an action that the current destination
                            // does not define, which the navigation library rejects with an
                            // exception.
                            if (dialogDest == R.id.new_order_money_dest) {
                                navController.navigate(directions)
                            }
                        }
                } else {
                    val dialogBuilder = AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
                    dialogBuilder.setTitle(R.string.money_position_caution)
                    dialogBuilder.setMessage(R.string.money_position_information_is_limited)
                    dialogBuilder.setNegativeButton(R.string.ok_text) { dialog, _ ->
                        dialog.dismiss()
                    }
                    dialogBuilder.show()
                }
            }
        }
        // When both rate and qty arrive as arguments, the order is prefilled as a limit order. The
        // rate is rounded to viewModel.scale and used as both the limit and market price. A rate
        // without a qty is ignored.
        val rate = navArgs.rate
        val qty = navArgs.qty
        if (rate != null) {
            var paramRate: Double = rate.toDoubleValue()
            paramRate = roundTo(paramRate, viewModel.scale)
            if (qty != null) {
                val paramQty: Double = qty.toDoubleValue()
                viewModel.processor.limitPrice = paramRate
                viewModel.processor.marketPrice = paramRate
                viewModel.quantity = paramQty
                viewModel.recalculate(false)
                setOrderType(NewOrderType.LIMIT)
            }
        }
    }

    /**
     * Each info button is shown only when its text is non-empty, and it opens that text in a plain
     * dialog.
     */
    private fun FragmentNewOrderValutBinding.initInfoButtons() {
        this@initInfoButtons.commissionDisclaimerButton.isVisible = viewModel.currencyInfo.isNotEmpty()
        this@initInfoButtons.commissionDisclaimerButton.setOnClickListener { showInfoDialog(viewModel.currencyInfo) }
        this@initInfoButtons.prevRateInfoButton.isVisible = viewModel.currencyBoardInfo.isNotEmpty()
        this@initInfoButtons.prevRateInfoButton.setOnClickListener { showInfoDialog(viewModel.currencyBoardInfo) }
    }

    private fun showInfoDialog(message: String) {
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The item indexes follow orderTypeTitles: 0 is market and 1 is limit. Any other index falls
     * back to market.
     */
    private fun showTypeDialog() {
        AlertDialog.Builder(requireContext())
            .setItems(orderTypeTitles.toTypedArray()) { _, itemIndex ->
                val type = when (itemIndex) {
                    0 -> NewOrderType.MARKET
                    1 -> NewOrderType.LIMIT
                    else -> NewOrderType.MARKET
                }
                setOrderType(type)
            }
            .show()
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
    ) {
        // attachToRoot is false so that the fragment machinery adds the view to the container
        // itself.
        this@NewOrderMoneyFragment.binding = FragmentNewOrderValutBinding.inflate(
            layoutInflater,
            container,
            false
        )
    }

    private val countLotTextWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, after: Int) {

        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Only an empty text or exactly "0" resets quantity and amount. "00" or "0,5" go through
        // parsing. The sum watcher is detached before the sum is blanked, so blanking it does not
        // clear the lot field back. Disabling confirm first is overwritten by the
        // refreshInputColors call below unless that call returns early.
        override fun afterTextChanged(s: Editable?) {
            val rawText = s.toString()
            val text = CharConstants.clean(rawText)
                .replace('.', decimalSeparator)
            if (rawText.isNotEmpty() && rawText != 0.toString()) {
                binding?.btnConfirm?.isEnabled = false
                viewModel.quantity = text.toDoubleValue()
                // When the cleaned text equals the previous one, the view model is told via
                // setProcessorFlag(false) and recalculates with true. A changed text uses flag
                // true and recalculate(false).
                if (text == CharConstants.clean(lastCountLot).replace('.', decimalSeparator)) {
                    isRateChanged = false
                    viewModel.setProcessorFlag(false)
                    viewModel.recalculate(true)
                } else {
                    isRateChanged = true
                    viewModel.setProcessorFlag(true)
                    viewModel.recalculate(false)
                }
            } else {
                viewModel.quantity = 0.0
                viewModel.amount = 0.0
                viewModel.recalculate(false)
                binding?.apply {
                    editXSum.removeTextChangedListener(sumTextWatcher)
                    editXSum.setText("")
                }
            }
            refreshInputColors()
            // Saved in cleaned form and cleaned again in the comparison above, so formatting
            // differences alone do not count as a change.
            lastCountLot = text
        }
    }

    private val sumTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Same parsing as the lot watcher, but the comparison is the other way round. A changed
        // sum uses flag false and recalculate(true), fromMoney, while an unchanged one uses flag
        // true and recalculate(false). Confirm stays disabled until the next newOrderData refresh,
        // because this branch does not call refreshInputColors.
        override fun afterTextChanged(s: Editable?) {
            val rawText = s.toString()
            val text = CharConstants.clean(rawText)
                .replace('.', decimalSeparator)
            if (rawText.isNotEmpty() && rawText != 0.toString()) {
                binding?.btnConfirm?.isEnabled = false
                viewModel.amount = text.toDoubleValue()
                if (text != CharConstants.clean(lastSum).replace('.', decimalSeparator)) {
                    isRateChanged = false
                    viewModel.setProcessorFlag(false)
                    viewModel.recalculate(true)
                } else {
                    isRateChanged = true
                    viewModel.setProcessorFlag(true)
                    viewModel.recalculate(false)
                }
            } else {
                viewModel.quantity = 0.0
                viewModel.amount = 0.0
                viewModel.recalculate(true)
                binding?.apply {
                    countLotValue.removeTextChangedListener(countLotTextWatcher)
                    countLotValue.setText("")
                }
                refreshInputColors()
            }
            lastSum = text
        }
    }

    private val rateTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // The rate text is parsed as typed, without CharConstants.clean. An empty or "0" rate
        // leaves limitPrice at its previous value and only refreshes colors.
        override fun afterTextChanged(s: Editable?) {
            val text = s.toString()
            if (text.isNotEmpty() && text != 0.toString()) {
                binding?.btnConfirm?.isEnabled = false
                viewModel.processor.limitPrice = text.toDoubleValue()
                viewModel.recalculate(fromMoney = false)
            } else {
                refreshInputColors()
            }
        }
    }

    /**
     * Uses the integer part of the lot count, for example "1 234,5" becomes 1234. If that is not a
     * valid Int, for instance too large or containing letters, the method returns without changing
     * anything.
     */
    private fun refreshInputColors() {
        binding?.apply {
            // Integer part of the lot count, without group separators
            val numberText = countLotValue.text.toString()
                .substringBefore(",")
                .substringBefore(".")
                .replace(" ", "", false)
            val number = (if (numberText.isEmpty()) "0" else numberText).toIntOrNull() ?: return
            val availableAmountAvail = availableAmount
            // For example, with availableAmount 100.0, a count of 150 is over the limit and
            // colored negative. A count of 0 is not flagged, but diffShow still needs it to be
            // above 0.
            val availAlone = availableAmountAvail == 0.0 || (number > availableAmountAvail && number > 0)
            val color = requireContext().getColor(if (availAlone) R.color.text_negative else R.color.primary_text)
            val rate: CharSequence = if (viewModel.orderType == NewOrderType.MARKET)
                prevRateValue.text else editRate.text
            val diffShow = (rate.isNotEmpty() && !availAlone && number > 0)
            // When none of the relevant inputs has focus, only the button state changes and the
            // colors keep their last values.
            if (viewModel.orderType == NewOrderType.MARKET && !countLotValue.isFocused && !editXSum.isFocused) {
                setConfirmButtonEnabled(diffShow)
                return
            }
            if (viewModel.orderType == NewOrderType.LIMIT && !countLotValue.isFocused && !editXSum.isFocused && !editRate.isFocused) {
                setConfirmButtonEnabled(diffShow)
                return
            }
            // Only the focused field and its label take the warning or normal color. The others
            // are grayed out.
            if (countLotValue.isFocused) {
                availableCountLot.setTextColor(color)
                tvScreenTitle.setTextColor(requireContext().getColor(if (!availAlone) R.color.primary_text else R.color.text_negative))
                countLotValue.setTextColor(color)
            } else {
                val grayColor = requireContext().getColor(R.color.gray_for_input)
                availableCountLot.setTextColor(grayColor)
                tvScreenTitle.setTextColor(grayColor)
                countLotValue.setTextColor(grayColor)
            }
            if (editXSum.isFocused) {
                tvNavBarTitle.setTextColor(requireContext().getColor(if (availAlone) R.color.secondary_text else R.color.primary_text))
                editXSum.setTextColor(color)
            } else {
                val grayColor = requireContext().getColor(R.color.gray_for_input)
                tvNavBarTitle.setTextColor(requireContext().getColor(R.color.secondary_text))
                editXSum.setTextColor(grayColor)
            }
            if (editRate.isFocused) {
                tvRateTitle.setTextColor(requireContext().getColor(if (availAlone) R.color.secondary_text else R.color.primary_text))
                editRate.setTextColor(color)
            } else {
                val grayColor = requireContext().getColor(R.color.gray_for_input)
                tvRateTitle.setTextColor(requireContext().getColor(R.color.secondary_text))
                editRate.setTextColor(grayColor)
            }
            setConfirmButtonEnabled(diffShow)
        }
    }

    /**
     * Keeps the order type in the view model and its processor in step, and switches between the
     * rate input and the previous-rate display.
     */
    fun setOrderType(orderType: NewOrderType) {
        binding?.tvOrderType?.text = getTypeTitle(orderType)
        when (orderType) {
            NewOrderType.LIMIT -> {
                viewModel.apply {
                    this.orderType = NewOrderType.LIMIT
                    processor.orderType = NewOrderType.LIMIT
                }
                binding?.apply {
                    groupRate.isVisible = true
                    groupPrevRate.isVisible = false
                    prevRateInfoButton.isVisible = false
                    // Posted so that focusOnRate runs after the setText below. It then reformats
                    // the prefilled limit to viewModel.scale, and a limit of 0.0 leaves the field
                    // empty.
                    editRate.post { focusOnRate() }
                    viewModel.newOrderData.value?.let { data ->
                        editRate.setText(if (data.limit == 0.0) "" else data.limit.toString())

                        editRate.setSelection(editRate.text.length)
                    }
                }
            }

            NewOrderType.MARKET -> {
                viewModel.apply {
                    this.orderType = NewOrderType.MARKET
                    processor.orderType = NewOrderType.MARKET
                }
                binding?.apply {
                    groupRate.isVisible = false
                    groupPrevRate.isVisible = true
                    // The previous-rate info button is shown again only when there is board info
                    // to show.
                    prevRateInfoButton.isVisible = viewModel.currencyBoardInfo.isNotEmpty()
                }
            }

            else -> Unit
        }
    }

    /**
     * The setText calls run whichever watchers are attached. The values are then reset explicitly,
     * so the result does not depend on which watcher was active.
     */
    private fun clearInputs() {
        binding?.countLotValue?.setText("")
        binding?.editXSum?.setText("")
        viewModel.quantity = 0.0
        viewModel.amount = 0.0
        viewModel.recalculate(false)
        refreshInputColors()
    }

    /**
     * Makes the rate the only input with a watcher: the rate watcher is registered once, and the
     * lot and sum watchers are detached. The text is then rewritten with viewModel.scale decimals,
     * and a rate of 0.0 becomes empty.
     */
    private fun focusOnRate() {
        binding?.apply {
            if (editRate.isFocused) {
                return
            }
            editRate.removeTextChangedListener(rateTextWatcher)
            editRate.addTextChangedListener(rateTextWatcher)
            countLotValue.removeTextChangedListener(countLotTextWatcher)
            editXSum.removeTextChangedListener(sumTextWatcher)
            editRate.requestFocus()
            rateClearButton.isVisible = true
            countLotClearButton.isVisible = true
            sumClearButton.isVisible = true
            val rate = editRate.text.toString().toDoubleValue()
            editRate.setText(if (rate == 0.0) "" else rate.formatNumber(viewModel.scale, false))
            editRate.setSelection(editRate.text.length)
            editRate.hideKeyboard()
            customKeyboardViewNewOrderFragment.isVisible = true
            customKeyboardViewNewOrderFragment.bindKeys(editRate, rateIsNeed = true) { viewModel.scale }
        }
    }

    /**
     * The indexes match the order of orderTypeTitles. Any other type gets an empty title.
     */
    private fun getTypeTitle(orderType: NewOrderType): String {
        return orderTypeTitles.let {
            when (orderType) {
                NewOrderType.LIMIT -> it[1]
                NewOrderType.MARKET -> it[0]
                else -> ""
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        loaderListener = context as? LoaderInteractionListener
        titleListener = context as? OnTitleNameInteractionListener
    }

    /**
     * The loader is hidden so that it does not stay on screen after this view is gone. The
     * listeners are dropped so that the fragment holds no references to the host once the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loaderListener?.hideLoader()
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
        keyboardLayoutListener = null
        titleListener = null
        loaderListener = null
    }

    /**
     * A disabled button is also drawn at half opacity.
     */
    private fun setConfirmButtonEnabled(isEnabled: Boolean) {
        binding?.btnConfirm?.apply {
            this.isEnabled = isEnabled
            this.alpha = if (isEnabled) 1f else 0.5f
        }
    }

}
