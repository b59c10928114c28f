/*
 * Runs an order form where the order is sized from a money sum, with an optional upper bound on
 * the coupon rate. A typed sum passes through a text watcher that reformats it and emits it to a
 * shared flow. After a 400 ms pause the flow writes the sum into the view model's query, turns
 * amountMode on and calls requestVolume. newOrderData then sends back the sum, commission and
 * total, and the sum field is rewritten only while it lacks focus. Around each programmatic
 * setText the matching watcher is removed, so the code's own writes never re-enter it.
 */
package com.dorbero.invest.ui.neworder.pos_order.at_rate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment
import com.dorbero.invest.ui.neworder.setBalanceText
import com.dorbero.invest.ui.order.normalizeOrderCode
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import unnamed.AtRateClickListener
import unnamed.NewOrderFocusListener
import unnamed.formatNumber
import unnamed.gone
import unnamed.parseDouble
import unnamed.setVisible
import unnamed.visible

class NewOrderAtRateFragment : BaseNewOrderItemFragment<NewOrderAtRateViewModel>() {

    private val _viewModel by viewModel<NewOrderAtRateViewModel> { viewModelParameters() }

    /**
     * Null until onViewCreated, so sums typed before then are skipped by the safe-call tryEmit.
     */
    private var sumFlow: MutableSharedFlow<String>? = null

    /**
     * Makes the coupon-rate field take a value from newOrderData only once, so later updates never
     * overwrite the user's rate.
     */
    private var needsInitialRate: Boolean = true

    companion object

    /**
     * Removes the watcher so setText does not call afterTextChanged again and loop. The integer
     * part is reformatted with zero decimals and the fraction is cut to two digits. For example
     * "12.345" keeps "34", "12." keeps the trailing separator so typing can go on, and "1.2.3"
     * keeps only "1.2", because parts after the second separator are dropped.
     */
    private fun updateSumText(s: String) {
        binding?.apply {
            etNewOrderEditableSumValue.removeTextChangedListener(editableSumTextWatcher)

            val text = s.trim()
            etNewOrderEditableSumValue.setText(
                if (text.contains(decimalSeparator)) {
                    val values = text.split(decimalSeparator)
                    if (values.isEmpty()) ""
                    else {
                        val first = parseDouble(values[0]).formatNumber(0, false)
                        if (values.size > 1) {
                            val last = values[1]
                            // keep at most two digits after the separator
                            val valueAfter = when (last.length) {
                                0 -> ""
                                1 -> last.first().toString()
                                else -> last.substring(0, 2)
                            }
                            "$first${decimalSeparator}$valueAfter"
                        } else first
                    }
                } else {
                    val value = parseDouble(text).formatNumber(0, false)
                    value
                }
            )

            etNewOrderEditableSumValue.addTextChangedListener(editableSumTextWatcher)
        }
    }

    /**
     * Text always shows the symbol, and empty text hides it only when the field is unfocused. An
     * empty focused field leaves the symbol's visibility as it was.
     */
    private fun updateSumSymbol(s: String) {
        binding?.apply {
            if (s.isNotEmpty())
                txtNewOrderEditableSumSymbol.isVisible = true
            else if (!etNewOrderEditableSumValue.isFocused)
                txtNewOrderEditableSumSymbol.isVisible = false

            alignSymbol(etNewOrderEditableSumValue, txtNewOrderEditableSumSymbol)
        }
    }

    /**
     * Writes every edit straight into query.upperBound, with no debounce and no volume request.
     * Only the sum field goes through sumFlow.
     */
    private val couponRateTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            val editableText = editable.toString()
            viewModel.query.upperBound = parseDouble(editableText)

            binding?.apply {
                if (editableText.isNotEmpty())
                    txtNewOrderEditableCouponRateSymbol.visible(false)
                else if (!etNewOrderEditableCouponRateValue.isFocused)
                    txtNewOrderEditableCouponRateSymbol.gone(false)

                alignSymbol(etNewOrderEditableCouponRateValue, txtNewOrderEditableCouponRateSymbol)
            }
        }

        override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

        override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
    }

    /**
     * Input longer than 10 characters after trimming loses its last character and is not emitted,
     * so the view model never sees the overlong value. For example, typing an eleventh digit into
     * "1234567890" restores "1234567890". The symbol is still updated from the unshortened text.
     */
    private val editableSumTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            val editableText = editable.toString()
            if (editableText.trim().length > 10) {
                val trimmed = editableText.substring(0, editableText.length - 1)
                updateSumText(trimmed)
            } else {
                sumFlow?.tryEmit(editableText)
                updateSumText(editableText)
            }
            updateSumSymbol(editableText)
        }

        override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

        override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
    }

    override val viewModel: NewOrderAtRateViewModel
        get() = _viewModel

    @OptIn(FlowPreview::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No replay and a one-slot buffer with DROP_OLDEST, so tryEmit never fails and a burst of
        // keystrokes keeps only the newest text for debounce. The collector is bound to the view
        // lifecycle and stops with the view.
        sumFlow = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
        sumFlow?.debounce(400L)
            ?.onEach { sum ->
                viewModel.query.sum = sum
                val model = viewModel
                model.amountMode = true
                model.requestVolume()
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        binding?.apply {
            tvSecurityTypeTitle.isVisible = true
            tvSecurityTypeValue.isVisible = true
            dividerSecurityType.isVisible = true
            // The title resource is chosen only by whether sec.type equals 1.
            tvSecurityTypeValue.text = getString(
                if (viewModel.secModel?.sec?.type == 1) 2131951959 else 2131951944
            )
            txtNewOrderEditableSumTitle.text = getString(2131952222)
            tvOfferingPriceTitle.isVisible = true
            tvOfferingPriceValue.isVisible = true
            dividerOfferingPrice.isVisible = true
            // Clearing both price button listeners means the price cannot be stepped on this form.
            btnNewOrderPriceDecrease.setOnClickListener(null)
            btnNewOrderPriceIncrease.setOnClickListener(null)
            groupArrow.gone(false)
            groupLeverage.gone(false)
            btnNewOrderSubmit.text = getString(2131952199)
            // Checked sends reOffer "Y" and hides the rate input. Unchecked sends "N" and shows it
            // again.
            switchAnyCouponRate.setOnCheckedChangeListener { _, isChecked ->
                viewModel.query.reOffer = if (isChecked) "Y" else "N"
                groupCouponRate.setVisible(!isChecked)
            }

            val model = viewModel
            // A missing min or max becomes 0.0, so if both are missing diff is 0 and the rate
            // input is locked. A null secModel makes the lookup use an empty code.
            val minCouponRate = model.tradeSettingService.getMinCouponRate(model.secModel?.csCode ?: "")
                ?.let { parseDouble(it) } ?: 0.0
            val maxCouponRate = model.tradeSettingService.getMaxCouponRate(model.secModel?.csCode ?: "")
                ?.let { parseDouble(it) } ?: 0.0
            val diff = maxCouponRate - minCouponRate
            // a fixed rate range or an active re-offer leaves no rate to edit
            if (diff == 0.0 || viewModel.query.reOffer == "Y") {
                // The listener is already set, so if the switch was unchecked this assignment
                // fires it, setting reOffer to "Y" and hiding groupCouponRate. isClickable false
                // then stops the user from turning it off.
                switchAnyCouponRate.apply {
                    isChecked = true
                    isClickable = false
                    background = null
                }
                groupCouponRate.gone(false)
            } else {
                initEditText(
                    etNewOrderEditableCouponRateValue,
                    couponRateTextWatcher,
                    txtNewOrderEditableCouponRateSymbol
                )
            }

            // Both info icons use the same listener class and differ only in the integer argument.
            ivNewOrderCouponRateInfo.setOnClickListener(AtRateClickListener(this@NewOrderAtRateFragment, 0))
            ivNewOrderAnyRateInfo.setOnClickListener(AtRateClickListener(this@NewOrderAtRateFragment, 1))
            etNewOrderEditableCouponRateValue.onFocusChangeListener =
                NewOrderFocusListener(this@NewOrderAtRateFragment, this, 0)
        }

        binding?.apply {
            // The sum symbol is the currency symbol with a leading space.
            initEditText(
                etNewOrderEditableSumValue,
                editableSumTextWatcher,
                txtNewOrderEditableSumSymbol,
                customSymbol = " " + currencySymbol()
            )
            // The read-only sum view and its divider are hidden, and the editable sum field is
            // shown in their place.
            txtNewOrderSumValue.isVisible = false
            viewNewOrderDividerSum.isVisible = false
            txtNewOrderEditableSumSymbol.isVisible = true
            etNewOrderEditableSumValue.isVisible = true
            imgClearEditableSum.isVisible = true
            etNewOrderEditableSumValue.onFocusChangeListener =
                NewOrderFocusListener(this@NewOrderAtRateFragment, this, 1)
        }

        updateVolumeLabel()
    }

    /**
     * Non-numeric or missing quantity text counts as 0, which always disables submit. Otherwise
     * submit needs quantity > 0 and, unless isClassFromSettings is true, maxQuantity nonzero and
     * quantity not above it. With maxQuantity 5, a quantity of 3 enables submit and 7 disables it.
     */
    override fun updateRates() {
        val text = binding?.etNewOrderQuantityValue?.text.toString().toIntOrNull() ?: 0
        setSubmitEnabled(
            (!(text > maxQuantity && text > 0 || maxQuantity == 0) || viewModel.isClassFromSettings()) && text > 0
        )
    }

    /**
     * Shows the coupon-rate and any-rate groups. onViewCreated may still hide groupCouponRate when
     * the rate cannot be edited.
     */
    override fun initViews() {
        binding?.apply {
            groupStopLimit.gone(false)
            groupActivationPrice.gone(false)
            groupProfit.gone(false)
            groupEditablePrice.gone(false)
            textViewCommissionDescription.visible(false)
            ivNewOrderCommissionInfo.visible(false)
            groupCouponRate.visible(false)
            groupAnyRate.visible(false)
            groupLeverage.gone(false)
        }
    }

    override fun initFields() {
        viewModel.newOrderData.observe(viewLifecycleOwner) { data ->
            setAvailables(data.available)

            binding?.apply {
                // Uses the data's upperBound, formatted to two decimals, when it is nonzero.
                // Otherwise it falls back to the instrument's upperBoundCouponRate, or empty text.
                if (needsInitialRate) {
                    etNewOrderEditableCouponRateValue.setText(
                        (if (data.upperBound != 0.0)
                            data.upperBound.formatNumber(2, false)
                        else viewModel.instrument?.upperBoundCouponRate ?: "")
                            .normalizeOrderCode()
                    )

                    needsInitialRate = false
                    // A market order with zero quantity shows an empty quantity field rather than
                    // "0".
                    if (data.isMarket && data.quantity == 0)
                        etNewOrderQuantityValue.setText("")

                    // Posted so the symbol is aligned after the new text has been laid out.
                    view?.post { alignSymbol(etNewOrderEditableCouponRateValue, txtNewOrderEditableCouponRateSymbol) }
                }

                // Both price and volume are shown with the security's scale, or 2 decimals when it
                // is unknown.
                val scale = viewModel.secModel?.sec?.scale ?: 2
                val string = viewModel.instrument?.currencyType?.symbol ?: ""

                // Price and editable price are always overwritten with 100, whatever the data
                // held. The label therefore shows the volume of one unit at price 100, and the
                // offering price is shown with the percent symbol.
                data.price = 100.0.formatNumber(2, false)
                data.editablePrice = 100.0.formatNumber(2, false)

                val price = parseDouble(data.price)
                // The calculator comes from the global Koin container instead of the view model.
                val calculator = GlobalContext.get().get<UtilCalculator>()
                val volume = viewModel.secModel?.let { sec ->
                    calculator.calcVolume(sec, price, 1.0)
                } ?: 0.0

                txtNewOrderPriceWithBalance.text = getString(
                    R.string.price_with_balance,
                    price.formatNumber(scale, false),
                    volume.formatNumber(scale, false),
                    string
                )

                tvOfferingPriceValue.setBalanceText(data.price, CurrencyType.PERCENT.symbol, true)
            }

            val sumText = parseDouble(data.sum).formatNumber(2, false)
            binding?.apply {
                // A focused field is left alone so a server value cannot replace what the user is
                // typing. The watcher is removed so this write is not sent back into sumFlow.
                if (!etNewOrderEditableSumValue.isFocused) {
                    etNewOrderEditableSumValue.removeTextChangedListener(editableSumTextWatcher)
                    etNewOrderEditableSumValue.setText(sumText)
                    etNewOrderEditableSumValue.addTextChangedListener(editableSumTextWatcher)

                    updateSumSymbol(sumText)
                }
            }
            setSymbolText(parseDouble(data.commission).formatNumber(2, false))
            setMaturityText(parseDouble(data.total).formatNumber(2, false))
            updateRates()
        }

        // Each quantity pushed by the view model replaces the field with the lot watcher detached,
        // so the write does not re-run the watcher. Maturity and the submit state are then
        // recomputed.
        viewModel.updateChannel.observe(viewLifecycleOwner) {
            binding?.etNewOrderQuantityValue?.apply {
                removeTextChangedListener(lotTextWatcher)
                setText(it.toString())
                addTextChangedListener(lotTextWatcher)
                setMaturityText(parseDouble(viewModel.query.total).formatNumber(2, false))
                updateRates()
            }
        }
    }
}
