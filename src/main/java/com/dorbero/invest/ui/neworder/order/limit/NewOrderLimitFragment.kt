/*
 * Runs the limit-order form, and its repo variant, on top of the shared new-order fragment. Text
 * watchers and the lot callback push raw strings into four one-slot shared flows. Each flow is
 * debounced and collected in the view lifecycle scope, where it writes into viewModel.query and
 * asks the view model to refresh or to recompute volume. Results come back through the
 * newOrderData and updateChannel observers registered in initFields, and are written into the
 * inputs with their watchers detached, so programmatic text is not sent back into the flows.
 * Whether the instrument is a repo class decides which widgets are shown and which input acts as
 * the price field.
 */
package com.dorbero.invest.ui.neworder.order.limit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dorbero.invest.R
import com.dorbero.invest.ui.ColoredDoubleEditText
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.formatValue
import unnamed.setVisible
import unnamed.toDoubleValue

class NewOrderLimitFragment : BaseNewOrderItemFragment<NewOrderLimitViewModel>() {

    /**
     * The Koin view model is built with the parameters returned by viewModelParameters() from the
     * base fragment.
     */
    override val viewModel: NewOrderLimitViewModel by viewModel(parameters = { viewModelParameters() })

    /**
     * Stays true until the first newOrderData emission after the initial fill has written the
     * price input; after that, later updates leave the user's price alone.
     */
    private var initialPriceSet: Boolean = true

    /**
     * These stay null until onViewCreated, so tryEmit through the safe call does nothing before
     * then. Each flow keeps no replay and holds at most one pending string.
     */
    private var priceFlow: MutableSharedFlow<String>? = null
    private var repoSumFlow: MutableSharedFlow<String>? = null
    private var sumFlow: MutableSharedFlow<String>? = null
    private var quantityFlow: MutableSharedFlow<String>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val overflow = BufferOverflow.DROP_OLDEST
        // With an extra buffer of one and DROP_OLDEST, tryEmit from a watcher never suspends. A
        // newer string replaces an unconsumed older one.
        priceFlow = MutableSharedFlow(0, 1, overflow)
        repoSumFlow = MutableSharedFlow(0, 1, overflow)
        sumFlow = MutableSharedFlow(0, 1, overflow)
        quantityFlow = MutableSharedFlow(0, 1, overflow)
        // A value reaches the view model only after its input has been still for 400 ms. For
        // example, typing 1, 12 and 125 in quick succession produces a single update with "125".
        val delayDuration = 400L

        // launchIn on the view lifecycle scope stops collection when the view is destroyed; the
        // next onViewCreated creates fresh flows.
        priceFlow
            ?.debounce(delayDuration)
            ?.onEach { price ->
                viewModel.query.editablePrice = price
                viewModel.refreshData()
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
        // Repo and plain sum both write query.sum. The repo path then asks for leveraged volume,
        // while the plain path below asks for ordinary volume.
        repoSumFlow
            ?.debounce(delayDuration)
            ?.onEach { sum ->
                viewModel.query.sum = sum
                viewModel.requestLeveragedVolume()
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
        sumFlow
            ?.debounce(delayDuration)
            ?.onEach { sum ->
                viewModel.query.sum = sum
                viewModel.requestVolume()
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        // An empty lot is treated as quantity 0 while the field is left empty.
        quantityFlow
            ?.debounce(delayDuration)
            ?.onEach { quantity ->
                // An unparsable quantity is replaced by the largest possible value
                val quantityInt = try {
                    quantity.ifEmpty { "0" }.toInt()
                } catch (e: Exception) {
                    setLotText(Int.MAX_VALUE.toString())
                    Int.MAX_VALUE
                }
                viewModel.query.quantity = quantityInt
                viewModel.refreshData()
                updateVolumeLabel()
                // Rewrites the field to the parsed form when the text differs from it, for example
                // "007" becomes "7".
                if (quantity.isNotEmpty() && quantityInt.toString() != quantity) {
                    quantityInt.toString().also {
                        setLotText(it)
                    }
                }
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        // Non-repo orders use the regular price input. Its title depends on isCurrencyMoex, and
        // for that case the total row and its divider are hidden.
        if (!viewModel.isRepoClass) {
            binding?.let { b ->
                initEditText(
                    b.etNewOrderEditablePriceValue,
                    editablePriceTextWatcher,
                    b.txtNewOrderEditablePriceSymbol
                )
                val currencyLabel =
                    getString(if (viewModel.isCurrencyMoex) R.string.price_FX else R.string.price)
                b.txtNewOrderPriceTitle.text = currencyLabel
                if (viewModel.isCurrencyMoex) {
                    b.txtNewOrderTotalTitle.isVisible = false
                    b.txtNewOrderTotalValue.isVisible = false
                    b.viewNewOrderDividerTotal.isVisible = false
                }
                // The currency symbol is shown while the price input has focus, and is hidden on
                // blur only if the input is empty.
                b.etNewOrderEditablePriceValue.setOnFocusChangeListener { _, hasFocus ->
                    onInputFocusChanged(
                        b.etNewOrderEditablePriceValue,
                        b.txtNewOrderEditablePriceSymbol,
                        hasFocus
                    )
                }
            }

        }

        // Only non-repo, exchange-traded orders get an editable sum. It replaces the static sum
        // label and its divider, and is shown with a clear icon and the currency symbol.
        if (!viewModel.isRepoClass && viewModel.isExchangeTraded) {
            binding?.let { b ->
                initEditText(
                    b.etNewOrderEditableSumValue,
                    editableSumTextWatcher,
                    b.txtNewOrderEditableSumSymbol,
                    customSymbol = " " + currencySymbol()
                )
                b.txtNewOrderSumValue.isVisible = false
                b.viewNewOrderDividerSum.isVisible = false
                b.txtNewOrderEditableSumSymbol.visibility = View.VISIBLE
                b.etNewOrderEditableSumValue.visibility = View.VISIBLE
                b.imgClearEditableSum.isVisible = true
                b.etNewOrderEditableSumValue.setOnFocusChangeListener { _, hasFocus ->
                    onInputFocusChanged(
                        b.etNewOrderEditableSumValue,
                        b.txtNewOrderEditableSumSymbol,
                        hasFocus
                    )
                }
            }
        }

        (if (viewModel.isRepoClass) {
            // The step hint goes under the repo rate input for repo classes and under the price
            // input otherwise; setStepText may receive null when binding is gone.
            binding?.repoRate?.tvRepoStavkaHint
        } else {
            binding?.txtNewOrderPriceHint
        }).also {
            setStepText(it)
        }

        // Repo orders show the period, return date, rate and sum sections, and hide the regular
        // price group and sum row. Period and return date fall back to empty text when the
        // instrument or its value is null.
        if (viewModel.isRepoClass) {
            binding?.let { b ->
                b.repoPeriod.root.isVisible = true
                b.repoReturnDate.root.isVisible = true
                b.repoRate.root.isVisible = true
                b.repoSum.root.isVisible = true
                b.groupNewOrderPrice.visibility = View.GONE
                b.txtNewOrderSumTitle.visibility = View.GONE
                b.txtNewOrderSumValue.visibility = View.GONE
                b.viewNewOrderDividerSum.visibility = View.GONE

                b.repoPeriod.tvValue.text = viewModel.instrument?.repoPeriod.orEmpty()
                b.repoReturnDate.tvValue.text = viewModel.instrument?.repoReturnDate.orEmpty()

                b.repoRate.etRepoStavkaValue.setOnFocusChangeListener { _, hasFocus ->
                    onInputFocusChanged(
                        b.repoRate.etRepoStavkaValue,
                        b.repoRate.tvRepoStavkaSymbol,
                        hasFocus
                    )
                }

                b.repoSum.etRepoSumValue.setOnFocusChangeListener { _, hasFocus ->
                    onInputFocusChanged(
                        b.repoSum.etRepoSumValue,
                        b.repoSum.tvRepoSumSymbol,
                        hasFocus
                    )
                }
                // The rate input feeds priceFlow exactly as the price input would, so a rate
                // change triggers refreshData.
                initEditText(
                    b.repoRate.etRepoStavkaValue,
                    repoPriceTextWatcher,
                    b.repoRate.tvRepoStavkaSymbol,
                    customSymbol = " %"
                )
                // Falls back to an empty symbol when the instrument or its currency type is null.
                val symbolCurrency = viewModel.instrument?.currencyType?.symbol ?: ""
                initEditText(
                    b.repoSum.etRepoSumValue,
                    repoSumTextWatcher,
                    b.repoSum.tvRepoSumSymbol,
                    customSymbol = symbolCurrency
                )
            }
        }
    }

    /**
     * Decides whether submit is enabled. An empty quantity counts as 0, and a quantity that does
     * not parse as Int counts as Int.MAX_VALUE.
     */
    override fun updateRates() {
        binding?.let { b ->
            val quantity = b.etNewOrderQuantityValue.text.toString().ifEmpty { "0" }.toIntOrNull() ?: Int.MAX_VALUE
            // This local is distinct from the fragment's maxQuantity, which is reached through
            // `this@NewOrderLimitFragment`. With a multiplier of 10 it is 9, so the quantity must
            // be at least 10.
            val minQuantity = viewModel.qtyMultiplier - 1

            // A quantity is invalid when maxQuantity is 0, or when it exceeds both maxQuantity and
            // minQuantity. For example, with maxQuantity 50 and a multiplier of 10, 30 is valid
            // and 60 is invalid.
            val quantityInvalid = if (viewModel.leverageAllowed && !viewModel.isIisAccount()) {
                !((quantity <= this@NewOrderLimitFragment.maxQuantity || quantity <= minQuantity) &&
                    this@NewOrderLimitFragment.maxQuantity != 0)
            } else {
                !((quantity <= this@NewOrderLimitFragment.maxQuantity || quantity <= minQuantity) &&
                    this@NewOrderLimitFragment.maxQuantity != 0)
            }

            // True when the active price input, the repo rate or the limit price, holds any text.
            val priceOrSum = if (viewModel.isRepoClass) {
                b.repoRate.etRepoStavkaValue
            } else {
                b.etNewOrderEditablePriceValue
            }.text.toString().isNotEmpty()
            // Submit needs a price, a quantity above minQuantity, and a valid quantity unless
            // isClassFromSettings() lets an invalid one through. With a multiplier of 1,
            // minQuantity is 0, so quantity 0 keeps submit disabled.
            setSubmitEnabled(
                priceOrSum && quantity > minQuantity &&
                    (!quantityInvalid || viewModel.isClassFromSettings())
            )
        }
    }

    /**
     * A limit order hides the activation, condition, stop-price, validity and options sections and
     * the commission description, and shows only the price group.
     */
    override fun initViews() {
        binding?.let { b ->
            b.layoutNewOrderActivation.isVisible = false
            b.layoutNewOrderCondition.isVisible = false
            b.layoutNewOrderStopPrice.isVisible = false
            b.layoutNewOrderValidity.isVisible = false
            b.layoutNewOrderOptions.isVisible = false
            b.groupNewOrderPrice.isVisible = true
            b.txtNewOrderEditablePriceSymbol.isVisible = true
            b.textViewCommissionDescription.setVisible(false)
            b.ivNewOrderCommissionInfo.setVisible(false)
        }
    }

    /**
     * Every rate edit is queued into priceFlow. The symbol is shown for non-empty text and hidden
     * for empty text only when the input is unfocused, then realigned with the text.
     */
    private val repoPriceTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val value = s.toString()
            priceFlow?.tryEmit(value)
            binding?.let { b ->
                val view = b.repoRate.tvRepoStavkaSymbol
                val clearVisible = value.isNotEmpty()
                if (clearVisible) {
                    view.visibility = View.VISIBLE
                } else if (!b.repoRate.etRepoStavkaValue.isFocused) {
                    view.visibility = View.GONE
                }
                alignSymbol(b.repoRate.etRepoStavkaValue, view)
            }
        }
    }

    /**
     * When the trimmed text is longer than 10 characters, the last character is dropped and the
     * text is reformatted without emitting, so the over-long edit never reaches the view model.
     * Otherwise the raw value is emitted before it is formatted.
     */
    private val editableSumTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val value = s.toString()
            if (value.trim().length > 10) {
                formatEditableSum(value.substring(0, value.length - 1))
            } else {
                sumFlow?.tryEmit(value)
                formatEditableSum(value)
            }
            // The symbol follows the raw value rather than the reformatted text.
            updateEditableSumSymbol(value)
        }
    }

    /**
     * Follows the same length rule as the editable sum, but emits into repoSumFlow and formats the
     * repo sum input.
     */
    private val repoSumTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val value = s.toString()
            if (value.trim().length > 10) {
                formatRepoSum(value.substring(0, value.length - 1))
            } else {
                repoSumFlow?.tryEmit(value)
                formatRepoSum(value)
            }
            updateRepoSumSymbol(value)
        }
    }

    /**
     * Both observers are bound to the view lifecycle, so they stop with the view just as the flows
     * do.
     */
    override fun initFields() {
        viewModel.newOrderData.observe(viewLifecycleOwner) { data ->
            onOrderDataChanged(data)
        }
        viewModel.updateChannel.observe(viewLifecycleOwner) { quantity ->
            onQuantityChanged(quantity)
        }
    }

    /**
     * Lot text reaches the view model only through the debounced quantityFlow.
     */
    override fun onLotChanged(text: String) {
        quantityFlow?.tryEmit(text)
    }

    /**
     * Available amounts are always updated. The first emission while initialFill is set only shows
     * the commission and clears the flag. Later emissions fill the price once, then write the sum,
     * commission and total.
     */
    private fun onOrderDataChanged(data: NewOrderQuery) {
        setAvailables(data.available)
        if (viewModel.initialFill) {
            setSymbolText(data.commission.toDoubleValue().formatValue(2, false))
            viewModel.initialFill = false
        } else {
            binding?.let { b ->
                if (initialPriceSet) {
                    val value = data.editablePrice.toDoubleValue()
                    getPriceInput()?.let { view ->
                        val scale = viewModel.secModel?.sec?.scale ?: DEFAULT_SCALE
                        // The price is set with its watcher attached. For repo this emits into
                        // priceFlow and triggers another refresh, and clearing initialPriceSet
                        // below keeps that from repeating.
                        view.setText(
                            value.formatValue(
                                scale = scale,
                                removeSpaces = false
                            )
                        )
                    }
                    initialPriceSet = false
                    // A market order with quantity 0 gets an empty quantity field instead of "0".
                    if (data.isMarket && data.quantity == 0) {
                        b.etNewOrderQuantityValue.setText("")
                    }
                    // Posting defers the volume label update until after the pending UI work on
                    // the view.
                    view?.post { updateVolumeLabel() }
                }
            }
            val sum = data.sum.toDoubleValue().formatValue(2, false)
            if (viewModel.isRepoClass) {
                binding?.repoSum?.let { repoSum ->
                    val watcher = repoSumTextWatcher
                    val f = repoSum.etRepoSumValue

                    // The watcher is detached so the programmatic sum is not emitted into
                    // repoSumFlow, which would request leveraged volume again and loop.
                    f.removeTextChangedListener(watcher)
                    f.setText(sum)
                    f.addTextChangedListener(watcher)

                    updateRepoSumSymbol(sum)
                }
            } else {
                setVolumeText(sum)
                binding?.let { b ->
                    val bo = b.etNewOrderEditableSumValue
                    // A focused sum input is left untouched so a server update does not overwrite
                    // what the user is typing.
                    if (!bo.isFocused) {
                        val watcher = editableSumTextWatcher

                        bo.removeTextChangedListener(watcher)
                        bo.setText(sum)
                        bo.addTextChangedListener(watcher)

                        updateEditableSumSymbol(sum)
                    }
                }
            }
            setSymbolText(data.commission.toDoubleValue().formatValue(2, false))
            setMaturityText(data.total.toDoubleValue().formatValue(2, false))
            updateVolumeLabel()
        }
    }

    /**
     * Reformats the repo sum in place with its watcher detached. The integer part is formatted
     * with no decimals, and the fraction keeps up to two digits. For example, "12.345" with "." as
     * decimalSeparator becomes the formatted 12 followed by ".34", and "5." keeps its trailing
     * separator.
     */
    private fun formatRepoSum(sum: String) {
        binding?.repoSum?.let { repoSum ->
            val f = repoSum.etRepoSumValue

            f.removeTextChangedListener(repoSumTextWatcher)
            sum.trim().let { sumTrimmed ->
                if (sumTrimmed.contains(decimalSeparator)) {
                    // Only the first two pieces are used, so a text with two separators such as
                    // "1.2.3" becomes "1.2".
                    val split = sumTrimmed.split(decimalSeparator)
                    if (split.isEmpty()) {
                        f.setText("")
                    } else {
                        var result = split[0].toDoubleValue().formatValue(0, false)
                        if (split.size > 1) {
                            // At most two fraction digits are kept
                            val fraction = split[1]
                            val decimals = when (fraction.length) {
                                0 -> ""
                                1 -> fraction.first().toString()
                                else -> fraction.substring(0, 2)
                            }
                            result += "$decimalSeparator$decimals"
                        }
                        f.setText(result)
                    }
                } else {
                    f.setText(sumTrimmed.toDoubleValue().formatValue(0, false))
                }
            }
            f.addTextChangedListener(repoSumTextWatcher)
        }
    }

    /**
     * Does the same formatting as formatRepoSum for the exchange-traded sum input, also with its
     * watcher detached during setText.
     */
    private fun formatEditableSum(sum: String) {
        binding?.let { b ->
            b.etNewOrderEditableSumValue.let { bo ->
                val watcher = editableSumTextWatcher

                bo.removeTextChangedListener(watcher)
                sum.trim().let { sumTrimmed ->
                    if (sumTrimmed.contains(decimalSeparator)) {
                        val split = sumTrimmed.split(decimalSeparator)
                        if (split.isEmpty()) {
                            bo.setText("")
                        } else {
                            var result = split[0].toDoubleValue().formatValue(0, false)
                            if (split.size > 1) {
                                // At most two fraction digits are kept
                                val fraction = split[1]
                                val decimals = when (fraction.length) {
                                    0 -> ""
                                    1 -> fraction.first().toString()
                                    else -> fraction.substring(0, 2)
                                }
                                result += "$decimalSeparator$decimals"
                            }
                            bo.setText(result)
                        }
                    } else {
                        bo.setText(sumTrimmed.toDoubleValue().formatValue(0, false))
                    }
                }

                bo.addTextChangedListener(watcher)
            }
        }
    }

    /**
     * Applies the focus rule of onInputFocusChanged after a text change, so the symbol also tracks
     * sums written by code.
     */
    private fun updateRepoSumSymbol(sum: String) {
        binding?.let { b ->
            val view = b.repoSum.tvRepoSumSymbol
            val clearVisible = sum.isNotEmpty()
            if (clearVisible) {
                view.visibility = View.VISIBLE
            } else if (!b.repoSum.etRepoSumValue.isFocused) {
                view.visibility = View.GONE
            }
            alignSymbol(b.repoSum.etRepoSumValue, b.repoSum.tvRepoSumSymbol)
        }
    }

    /**
     * Mirrors updateRepoSumSymbol for the editable sum input.
     */
    private fun updateEditableSumSymbol(sum: String) {
        binding?.let { b ->
            val view = b.txtNewOrderEditableSumSymbol
            val clearVisible = sum.isNotEmpty()
            if (clearVisible) {
                view.visibility = View.VISIBLE
            } else if (!b.etNewOrderEditableSumValue.isFocused) {
                view.visibility = View.GONE
            }
            alignSymbol(b.etNewOrderEditableSumValue, b.txtNewOrderEditableSumSymbol)
        }
    }

    /**
     * Shared by all inputs: gaining focus always shows the symbol, and losing it hides the symbol
     * only when the input is empty.
     */
    private fun onInputFocusChanged(input: ColoredDoubleEditText, symbolView: View, hasFocus: Boolean) {
        if (hasFocus) {
            symbolView.visibility = View.VISIBLE
        } else if (input.text.toString().isEmpty()) {
            symbolView.visibility = View.GONE
        }
    }

    /**
     * Handles quantities pushed through updateChannel. lotTextWatcher is detached while the text
     * is set, so the value is not handled as a user edit, and the total and volume label are then
     * refreshed from the query.
     */
    private fun onQuantityChanged(quantity: Int?) {
        binding?.let { b ->
            val j = b.etNewOrderQuantityValue
            val watcher = lotTextWatcher

            j.removeTextChangedListener(watcher)
            j.setText(quantity.toString())
            j.addTextChangedListener(watcher)

            setMaturityText(viewModel.query.total.toDoubleValue().formatValue(2, false))
            updateVolumeLabel()
        }
    }

    /**
     * Returns the input that plays the price role: the repo rate field or the limit price field.
     */
    private fun getPriceInput(): ColoredDoubleEditText? =
        if (viewModel.isRepoClass) {
            binding?.repoRate?.etRepoStavkaValue
        } else {
            binding?.etNewOrderEditablePriceValue
        }

    companion object {
        /**
         * Number of decimals for the price when the security model gives no scale.
         */
        private const val DEFAULT_SCALE = 2
    }
}
