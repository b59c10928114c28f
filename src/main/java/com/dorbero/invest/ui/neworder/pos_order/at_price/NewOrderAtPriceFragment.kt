/*
 * Runs the order-at-price form, where the user types a sum and the quantity is computed from it.
 * Sum keystrokes pass through editableSumTextWatcher, which limits and reformats the text and
 * sends the raw string into inputChannel. That channel is debounced before it reaches the view
 * model's volume request. The view model's newOrderData and updateChannel observers then write
 * price, sum, commission, total and quantity back into the form and re-evaluate the submit button.
 * Every programmatic write to a watched field detaches its watcher first, so the write does not
 * loop back as user input.
 */
package com.dorbero.invest.ui.neworder.pos_order.at_price

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AndroidUtils
import unnamed.AtPriceFocusListener
import unnamed.CharConstants
import unnamed.setVisible

class NewOrderAtPriceFragment : BaseNewOrderItemFragment<NewOrderAtPriceViewModel>() {

    companion object {
        // Reformats the sum input, keeping at most two digits after the separator.
        private fun formatSumText(fragment: NewOrderAtPriceFragment, raw: String) {
            val b = fragment.binding ?: return
            // The watcher is detached because setText would otherwise call afterTextChanged again
            // and recurse into this method; it is reattached at the end.
            b.etNewOrderEditableSumValue.removeTextChangedListener(fragment.editableSumTextWatcher)
            b.etNewOrderEditableSumValue.setText(
                if (raw.trim().contains(CharConstants.DECIMAL_SEPARATOR)) {
                    // For "1234.567" the parts are "1234" and "567". The integer part is
                    // reformatted with zero fraction digits, and the fraction is cut to "56",
                    // giving the formatted integer, the separator and "56".
                    val parts = raw.trim().split(CharConstants.DECIMAL_SEPARATOR)
                    if (parts.isEmpty()) {
                        ""
                    } else {
                        var formatted =
                            AndroidUtils.formatDouble(CharConstants.parseNumber(parts[0]), 0, false)
                        if (parts.size > 1) {
                            // An empty fraction keeps the trailing separator, so "12." survives
                            // while the user is still typing. Longer fractions are truncated, not
                            // rounded.
                            val dec = when (parts[1].length) {
                                0 -> ""
                                1 -> parts[1].first().toString()
                                else -> parts[1].substring(0, 2)
                            }
                            formatted += CharConstants.DECIMAL_SEPARATOR + dec
                        }
                        formatted
                    }
                } else {
                    // Without a separator, the whole trimmed text is parsed and shown with no
                    // fraction digits.
                    AndroidUtils.formatDouble(CharConstants.parseNumber(raw.trim()), 0, false)
                },
            )
            b.etNewOrderEditableSumValue.addTextChangedListener(fragment.editableSumTextWatcher)
        }

        /**
         * A non-empty text shows the symbol. An empty text hides it only when the field is
         * unfocused, so an empty focused field keeps its current symbol visibility.
         */
        private fun updateSumSymbol(fragment: NewOrderAtPriceFragment, s: String) {
            val b = fragment.binding ?: return
            val hasText = s.isNotEmpty()
            if (hasText) b.txtNewOrderEditableSumSymbol.isVisible = true
            else if (!b.etNewOrderEditableSumValue.isFocused) b.txtNewOrderEditableSumSymbol.isGone = true
            fragment.alignSymbol(b.etNewOrderEditableSumValue, b.txtNewOrderEditableSumSymbol)
        }
    }

    private val _viewModel: NewOrderAtPriceViewModel by viewModel { viewModelParameters() }

    override val viewModel: NewOrderAtPriceViewModel
        get() = _viewModel

    /**
     * Only afterTextChanged does work; the other two callbacks are no-ops.
     */
    private val editableSumTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            sequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) = Unit

        override fun onTextChanged(
            sequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int,
        ) = Unit

        override fun afterTextChanged(editable: Editable?) {
            val s = editable.toString()
            when {
                // Once the trimmed text passes ten characters, the last character is dropped and
                // nothing is emitted. An eleventh keystroke is therefore rejected without reaching
                // the view model.
                s.trim().length > 10 -> formatSumText(fragment = this@NewOrderAtPriceFragment, raw = s.substring(0, s.length - 1))

                else -> {
                    // The unformatted text is emitted. tryEmit does not suspend; this is a no-op
                    // while inputChannel is still null.
                    inputChannel?.tryEmit(s)
                    formatSumText(fragment = this@NewOrderAtPriceFragment, raw = s)
                }
            }
            updateSumSymbol(fragment = this@NewOrderAtPriceFragment, s = s)
        }
    }

    /**
     * Stays null until onViewCreated, so sum edits made before then are not forwarded.
     */
    private var inputChannel: MutableSharedFlow<String>? = null

    /**
     * Only the first newOrderData emission fills the price field, so later emissions don't
     * overwrite a price the user has edited.
     */
    private var priceInitPending = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no replay, one buffer slot and DROP_OLDEST, a burst of keystrokes keeps only the
        // newest pending value.
        inputChannel = MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
        inputChannel
            ?.debounce(400)
            ?.onEach {
                viewModel.query.sum = it
                viewModel.manualAmount = true
                viewModel.requestVolume()
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        binding?.apply form@{
            txtNewOrderEditablePriceSymbol.setVisible(false)
            sumLabel.visibility = View.VISIBLE
            feeValueLabel.visibility = View.VISIBLE
            topDivider.visibility = View.VISIBLE

            // A security type of 1 selects the bond fee label; any other type, or a missing
            // security, uses the regular one.
            val isBond = viewModel.secModel?.sec?.type == 1
            feeValueLabel.text =
                getString(if (isBond) R.string.new_order_fee_label_bond else R.string.new_order_fee_label)
            changeLabel.text = getString(R.string.new_order_change_label)

            nominalLabel.setOnClickListener(null)
            accruedLabel.setOnClickListener(null)
            groupArrow.setVisible(false)
            submitButton.text = getString(R.string.new_order_make_order)

            etNewOrderEditablePriceValue.apply {
                initEditText(
                    this,
                    editablePriceTextWatcher,
                    txtNewOrderEditablePriceSymbol,
                )
                setOnFocusChangeListener(AtPriceFocusListener(this@NewOrderAtPriceFragment, this@form, 0))
            }
        }
        binding?.apply form@{
            etNewOrderEditableSumValue.apply {
                // The sum field gets a custom symbol: the currency symbol preceded by a space.
                initEditText(
                    this,
                    editableSumTextWatcher,
                    txtNewOrderEditableSumSymbol,
                    customSymbol = " ${currencySymbol()}",
                )
                // The static sum text and its divider are hidden in favour of the editable sum
                // field and its clear button.
                txtNewOrderSumValue.isVisible = false
                viewNewOrderDividerSum.isVisible = false
                txtNewOrderEditableSumSymbol.isVisible = true
                etNewOrderEditableSumValue.isVisible = true
                imgClearEditableSum.isVisible = true
                setOnFocusChangeListener(AtPriceFocusListener(this@NewOrderAtPriceFragment, this@form, 1))
            }
        }
        updateVolumeLabel()
    }

    override fun initViews() {
        binding?.apply {
            groupStopLimit.setVisible(false)
            groupActivationPrice.setVisible(false)
            groupProfit.setVisible(false)
            groupPrice.setVisible(false)
            groupEditablePrice.setVisible(false)
            txtNewOrderEditablePriceSymbol.setVisible(false)
            textViewCommissionDescription.setVisible(false)
            ivNewOrderCommissionInfo.setVisible(false)
        }
    }

    override fun updateRates() {
        // Empty or non-numeric input counts as 0, which keeps submit disabled.
        val quantity = binding?.quantityInput?.text.toString().toIntOrNull() ?: 0
        // Because && binds tighter than ||, this reads as (quantity > maxQuantity && quantity > 0) ||
        // maxQuantity == 0. With maxQuantity 10, a quantity of 15 is wrong and 5 is not. A zero
        // maxQuantity is always wrong.
        val isWrongVolume = quantity > maxQuantity && quantity > 0 || maxQuantity == 0

        val price = binding?.etNewOrderEditablePriceValue?.text.toString()
        // A class without QMargin (no available quantity) skips the volume check, but it still needs a price and a positive quantity.
        setSubmitEnabled(price.isNotEmpty() && quantity > 0 && (!isWrongVolume || viewModel.isClassFromSettings()))
    }

    override fun initFields() {
        // Runs on every order data update; each pass ends with updateRates, so the submit state
        // follows the latest data.
        viewModel.newOrderData.observe(viewLifecycleOwner) { data ->
            setAvailables(data.available)
            binding?.apply {
                if (priceInitPending) {
                    etNewOrderEditablePriceValue.setText(
                        AndroidUtils.formatDouble(
                            CharConstants.parseNumber(data.editablePrice),
                            viewModel.secModel?.sec?.scale ?: 2,
                            false,
                        ),
                    )
                    priceInitPending = false
                    // Market data with zero quantity clears the quantity field instead of showing
                    // "0".
                    if (data.isMarket && data.quantity == 0) quantityInput.setText("")
                }

                alignSymbol(
                    text = etNewOrderEditablePriceValue,
                    view = txtNewOrderEditablePriceSymbol,
                )
                txtNewOrderEditablePriceSymbol.setVisible(false)
            }
            val formattedSum = AndroidUtils.formatDouble(CharConstants.parseNumber(data.sum), 2, false)
            binding?.apply {
                // The sum is written only while the user isn't editing it. The watcher is detached
                // so the write does not emit into inputChannel and start another volume request.
                if (!etNewOrderEditableSumValue.isFocused) {
                    etNewOrderEditableSumValue.removeTextChangedListener(editableSumTextWatcher)
                    etNewOrderEditableSumValue.setText(formattedSum)
                    etNewOrderEditableSumValue.addTextChangedListener(editableSumTextWatcher)
                    // Called directly because the detached watcher won't update the symbol.
                    updateSumSymbol(this@NewOrderAtPriceFragment, formattedSum)
                }
            }
            setSymbolText(AndroidUtils.formatDouble(CharConstants.parseNumber(data.commission), 2, false))
            setMaturityText(AndroidUtils.formatDouble(CharConstants.parseNumber(data.total), 2, false))
            updateRates()
        }

        // Quantity pushed by the view model is written with lotTextWatcher detached, so it isn't
        // treated as user input. The total comes from viewModel.query.total.
        viewModel.updateChannel.observe(viewLifecycleOwner) { quantity ->
            binding?.apply {
                quantityInput.removeTextChangedListener(lotTextWatcher)
                quantityInput.setText(quantity.toString())
                quantityInput.addTextChangedListener(lotTextWatcher)
                setMaturityText(AndroidUtils.formatDouble(CharConstants.parseNumber(viewModel.query.total), 2, false))
                updateRates()
            }
        }
    }
}
