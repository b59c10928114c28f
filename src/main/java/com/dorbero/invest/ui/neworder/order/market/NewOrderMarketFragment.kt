/*
 * Drives the market-order entry screen: quantity and sum fields feed three debounced flows that
 * store values in viewModel.query and ask the view model to recompute. The newOrderData observer
 * then writes price, sum, commission and total back into the layout. Each programmatic write
 * detaches the field's watcher first, so it does not loop back into the flows. The repo, standard,
 * MOEX-currency and placement flags decide which rows are shown. The flows are null until
 * onViewCreated, and the safe calls drop any emission made before then.
 */
package com.dorbero.invest.ui.neworder.order.market

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment
import com.dorbero.invest.ui.neworder.setBalanceText
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import unnamed.formatNumber
import unnamed.setVisible
import unnamed.toDoubleValue

class NewOrderMarketFragment : BaseNewOrderItemFragment<NewOrderMarketViewModel>(){

    /**
     * Holds raw lot text from onLotChanged. Its collector parses it into viewModel.query.quantity.
     */
    private var quantityChannel: MutableSharedFlow<String>? = null

    override val viewModel by viewModel<NewOrderMarketViewModel> { viewModelParameters() }

    /**
     * Holds raw repo-sum text from repoSumTextWatcher. Its collector calls requestLeveragedVolume.
     */
    private var repoSumChannel: MutableSharedFlow<String>? = null

    /**
     * Holds raw sum text from editableSumTextWatcher for non-repo standard instruments. Its
     * collector calls requestVolume.
     */
    private var editableSumChannel: MutableSharedFlow<String>? = null

    /**
     * Lets only the first newOrderData emission clear the quantity field.
     */
    private var isFirstLoad = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flows take no replay and a one-slot buffer that drops the oldest value, so tryEmit
        // from a watcher never suspends and only the newest pending text is kept.
        repoSumChannel = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
        editableSumChannel = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
        quantityChannel = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
        // debounce(400) passes a value only after 400 ms without a newer one, so typing "1", "12",
        // "123" quickly sends just "123". launchIn on the view lifecycle scope cancels collection
        // when the view is destroyed, and each onViewCreated builds fresh flows.
        repoSumChannel?.debounce(400)
            ?.onEach { s ->
                viewModel.query.sum = s
                viewModel.requestLeveragedVolume()
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        editableSumChannel?.debounce(400)
            ?.onEach { s ->
                viewModel.query.sum = s
                viewModel.requestVolume()
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        quantityChannel
            ?.debounce(400)
            ?.onEach { qtyStr ->
                val normalized = qtyStr.takeIf { it.isNotEmpty() } ?: "0"
                // toInt throws for text outside the Int range, for example "99999999999". The
                // catch clamps the quantity to Int.MAX_VALUE and writes 2147483647 into the field.
                val quantity = try {
                    normalized.toInt()
                } catch (e: Exception) {
                    setLotText(Int.MAX_VALUE.toString())
                    Int.MAX_VALUE
                }
                viewModel.query.quantity = quantity
                viewModel.refreshData()
                updateVolumeLabel()
                // The field is rewritten when the parsed number prints differently, for example
                // "007" becomes 7 and the field shows "7". An empty field is left empty.
                if (qtyStr.isNotEmpty() && quantity.toString() != qtyStr) {
                    setLotText(quantity.toString())
                }
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        binding?.apply {
            // MOEX currency instruments label the price as a price, and all others as the ask.
            val ba = getString(
                if (viewModel.isCurrencyMoex)
                    R.string.price
                else
                    R.string.new_order_ask
            )
            bidLabel.text = ba
            // The info icon starts hidden. The MOEX branch shows it only when currencyBoardInfo
            // has text.
            priceInfoIcon.setVisible(false)
            if (viewModel.isCurrencyMoex) {
                priceInfoIcon.isVisible = viewModel.currencyBoardInfo.isNotEmpty()
                priceInfoIcon.setOnClickListener {
                    showMessage(null, viewModel.currencyBoardInfo)
                }
                totalTitleLabel.isVisible = false
                totalValueLabel.isVisible = false
                bottomSeparator.isVisible = false
            }
            // Placements show a fee line, using the EUR text when sec.type equals 1 and the RUB
            // text otherwise. This branch runs after the MOEX one, so its bid label and hidden
            // icon replace anything set above.
            if (viewModel.instrument?.instrumentType == MarketInstrumentType.Placement) {
                sumLabel.isVisible = true
                feeValueLabel.isVisible = true
                topDivider.isVisible = true
                val isEur = viewModel.secModel?.sec?.type == 1
                feeValueLabel.text = getString(
                    if (isEur) R.string.fee_eur_placement
                    else R.string.fee_rub_placement
                )
                thirdGroup.setVisible(false)
                nominalLabel.text = getString(R.string.nominal)
                bidLabel.text = getString(R.string.new_order_bid)
                priceInfoIcon.setVisible(false)
            }
        }

        // Standard non-repo instruments get an editable sum field with the currency symbol in
        // percentLabel, replacing the read-only sum value.
        if (!viewModel.isRepoClass && viewModel.isStandardInstrument) {
            binding?.apply {
                initEditText(
                    text = takeProfitInput,
                    textWatcher = editableSumTextWatcher,
                    volumeLabel = percentLabel,
                    customSymbol = " ${currencySymbol()}"
                )
                sumValueLabel.isVisible = false
                bottomSeparatorSum.isVisible = false
                percentLabel.isVisible = true
                takeProfitInput.isVisible = true
                infoIcon.isVisible = true
                takeProfitInput.setOnFocusChangeListener { _, hasFocus ->
                    // the currency symbol stays while the field is focused or filled
                    if (hasFocus) {
                        percentLabel.isVisible = true
                    } else if (takeProfitInput.text.isNullOrEmpty()) {
                        percentLabel.isVisible = false
                    }
                }
            }
        }
        // Repo instruments show the period, return date, a rate row and a sum row, and hide the
        // ordinary sum and group rows.
        if (viewModel.isRepoClass) {
            binding?.apply {
                secondRow.titleView.isVisible = true
                firstRow.titleView.isVisible = true

                detailsRow.root.isVisible = true
                summaryRow.root.isVisible = true
                firstGroup.isVisible = false
                eighthGroup.root.isVisible = false
                sixthGroup.isVisible = false
                sumTitleLabel.isVisible = false
                sumValueLabel.isVisible = false
                bottomSeparatorSum.isVisible = false

                secondRow.valueView.text = viewModel.instrument?.repoPeriod.orEmpty()
                firstRow.valueView.text = viewModel.instrument?.repoReturnDate.orEmpty()

                // The rate is display-only; the newOrderData observer fills it in.
                detailsRow.rateInput.isEnabled = false

                detailsRow.rateInfoIcon.isVisible = true
                // The same repo message serves as both the icon's popup text and the hint under
                // the rate.
                val repoInfoText = getString(R.string.new_order_repo_info_message)
                detailsRow.rateInfoIcon.setOnClickListener {
                    showMessage(null, repoInfoText)
                }
                detailsRow.rateHintLabel.text = repoInfoText
                detailsRow.rateIcon.isVisible = false

                summaryRow.repoSumValue.setOnFocusChangeListener { _, hasFocus ->
                    // the currency symbol stays while the field is focused or filled
                    if (hasFocus) {
                        summaryRow.repoSumSymbol.isVisible = true
                    } else if (summaryRow.repoSumValue.text.isNullOrEmpty()) {
                        summaryRow.repoSumSymbol.isVisible = false
                    }
                }

                // The repo sum uses the instrument's bare currency symbol, while the standard
                // field above uses a symbol with a leading space.
                initEditText(
                    text = summaryRow.repoSumValue,
                    textWatcher = repoSumTextWatcher,
                    volumeLabel = summaryRow.repoSumSymbol,
                    customSymbol = viewModel.instrument?.currencyType?.symbol.orEmpty()
                )
            }
        }
    }

    /**
     * Sets the base visibility of the groups. The ninth group is shown only for bonds or
     * placements that are not both EUR and a negotiated-deal class. For example, a EUR bond with
     * ccode in classNegDealList and tradeClass 1 hides it, a RUB bond shows it, and a share hides
     * it. Repo always hides it.
     */
    override fun initViews() {
        binding?.apply {
            val tradeClass = viewModel.secModel?.classModel?.tradeClass?.type

            tenthGroup.isVisible = false
            firstGroup.isVisible = false
            val negDeal = viewModel.classNegDealList
            val ccode = viewModel.secModel?.classModel?.tradeClass?.ccode.orEmpty()
            // When secModel is missing, ccode becomes empty and tradeClass null, so isNegDeal is
            // false.
            val isNegDeal = ( ccode in negDeal ) && tradeClass != null && tradeClass == 1
            val isEur = viewModel.secModel?.sec?.type == 1
            val showComm = isEur && isNegDeal
            val isBonds = viewModel.instrument?.instrumentType == MarketInstrumentType.Bonds ||
                    viewModel.instrument?.instrumentType == MarketInstrumentType.Placement


            ninthGroup.root.isVisible = !(showComm || !isBonds)
            if (viewModel.isRepoClass)
                ninthGroup.root.isVisible = false
            sixthGroup.isVisible = false
            headerGroup.isVisible = false
            eighthGroup.root.isVisible = true
            rateLabel.setVisible(false)
            clearButton.setVisible(false)
        }

    }
    /*
    Вотчер на изменение суммы для репо
    */
    private val repoSumTextWatcher = object : TextWatcher {
        // The text is reformatted through updateRepoSumField even when it is too long, so the
        // field is always rewritten with its watcher detached.
        override fun afterTextChanged(text: Editable?) {
            val sumStr = text.toString()

            // Past 10 characters after trim(), the last character is dropped and nothing is
            // sent to the view model. For example, 11 characters are cut back to 10, and the view
            // model keeps the previous sum.
            if (sumStr.trim().length > 10) {
                val truncated = sumStr.substring(0, sumStr.length - 1)
                updateRepoSumField(truncated)
            } else {
                repoSumChannel?.tryEmit(sumStr)
                updateRepoSumField(sumStr)
            }

            updateRepoSumVisibility(sumStr)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    /**
     * Works like the repo watcher, but sends to editableSumChannel and formats takeProfitInput.
     * Past 10 trimmed characters, the last character is removed and nothing is emitted.
     */
    private val editableSumTextWatcher = object : TextWatcher {
        override fun afterTextChanged(text: Editable?) {
            val sumStr = text.toString()
            // The length is checked on the trimmed text, but the untrimmed string loses its last
            // character, and a trailing space is the one removed.
            if (sumStr.trim().length > 10) {
                val truncated = sumStr.substring(0, sumStr.length - 1)
                updateEditableSumField(truncated)
            } else {
                editableSumChannel?.tryEmit(sumStr)
                updateEditableSumField(sumStr)
            }

            updateEditableSumVisibility(sumStr)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }



    /**
     * The helpers are private extensions on the fragment, so they can reach binding,
     * decimalSeparator and both watchers.
     */
    private companion object {
        /**
         * Index of the integer part after splitting on decimalSeparator.
         */
        const val DEFAULT_INDEX = 0

        private fun NewOrderMarketFragment.updateRepoSumField(value: String) {
            binding?.apply {
                summaryRow.repoSumValue.apply {
                    removeTextChangedListener(repoSumTextWatcher)

                    val sumStr = value.trim()
                    if (sumStr.contains(decimalSeparator)) {
                        val parts = sumStr.split(decimalSeparator)
                        if (parts.isEmpty()) {
                            setText("")
                        } else {
                            val integerPart = parts[DEFAULT_INDEX].toDoubleValue().formatNumber(0, false)
                            // A bare trailing separator is kept so the user can go on typing. With
                            // a comma separator, "12," stays "12,", "12,3" keeps "3", and "12,345"
                            // keeps "34".
                            val fractionalPart = parts.getOrNull(1)?.let { part ->
                                when (part.length) {
                                    0 -> ""
                                    1 -> part.first().toString()
                                    else -> part.substring(0, 2)
                                }
                            }.orEmpty()

                            val result = integerPart + "$decimalSeparator$fractionalPart"
                            setText(result)
                        }

                    } else {
                        val integerPart = sumStr.toDoubleValue().formatNumber(0, false)
                        setText(integerPart)
                    }
                    // The watcher is reattached only after setText, so the reformatted text is not
                    // emitted again.
                    addTextChangedListener(repoSumTextWatcher)
                }

            }
        }

        /**
         * A non-empty sum shows the symbol. An empty sum hides it only when the field is
         * unfocused, and while focused it stays as it is. alignSymbol runs in every case.
         */
        private fun NewOrderMarketFragment.updateRepoSumVisibility(sum: String) {
            binding?.apply {
                val symbolVisible = sum.isNotEmpty()

                summaryRow.apply {
                    when {
                        symbolVisible -> repoSumSymbol.isVisible = true
                        !repoSumValue.isFocused -> repoSumSymbol.isVisible = false
                    }

                    alignSymbol(repoSumValue, repoSumSymbol)
                }
            }
        }

        /**
         * Same formatting as updateRepoSumField, applied to takeProfitInput with
         * editableSumTextWatcher detached during the write.
         */
        private fun NewOrderMarketFragment.updateEditableSumField(value: String) {
            binding?.apply {
                takeProfitInput.apply {
                    removeTextChangedListener(editableSumTextWatcher)
                    val sumStr = value.trim()

                    if (sumStr.contains(decimalSeparator)) {
                        val parts = sumStr.split(decimalSeparator)

                        if (parts.isEmpty()) {
                            setText("")
                        } else {
                            val integerPart = parts[DEFAULT_INDEX].toDoubleValue().formatNumber(0, false)

                            val fractionalPart = parts.getOrNull(1)?.let { part ->
                                when (part.length) {
                                    0 -> ""
                                    1 -> part.first().toString()
                                    else -> part.substring(0, 2)
                                }
                            }.orEmpty()

                            val result = integerPart + "$decimalSeparator$fractionalPart"
                            setText(result)
                        }

                    } else {
                        val integerPart = sumStr.toDoubleValue().formatNumber(0, false)
                        setText(integerPart)
                    }
                    addTextChangedListener(editableSumTextWatcher)
                }

            }
        }

        /**
         * Same visibility rule as the repo version, applied to percentLabel next to
         * takeProfitInput.
         */
        private fun NewOrderMarketFragment.updateEditableSumVisibility(sum: String) {
            binding?.apply {
                val percentVisible = sum.isNotEmpty()
                takeProfitInput.apply {
                    when {
                        percentVisible -> percentLabel.isVisible = true
                        !isFocused -> percentLabel.isVisible = false
                    }
                    alignSymbol(this, percentLabel)
                }
            }
        }
    }

    /**
     * Enables submit only when price text exists, the quantity exceeds qtyMultiplier - 1, and the
     * quantity is within maxQuantity or the class comes from settings. For example, with
     * qtyMultiplier 1, quantity 5 and maxQuantity 3, isMinQuantity is true, so submit stays
     * disabled unless isClassFromSettings.
     */
    override fun updateRates() {
        binding?.apply {
            // Empty or non-numeric lot text counts as 0.
            val quantity = quantityInput.text.toString().toIntOrNull() ?: 0
            val minLot = viewModel.qtyMultiplier - 1
            // Both branches compute the same condition: the quantity is above maxQuantity and
            // above minLot, or maxQuantity is 0.
            val isMinQuantity = if (
                viewModel.leverageAllowed &&
                !viewModel.isIisAccount()
            ) {
                (quantity > this@NewOrderMarketFragment.maxQuantity && quantity > minLot) ||
                        this@NewOrderMarketFragment.maxQuantity == 0
            } else {
                (quantity > this@NewOrderMarketFragment.maxQuantity && quantity > minLot) ||
                        this@NewOrderMarketFragment.maxQuantity == 0
            }

            // Repo orders check the rate field for a price, and all others check the ask label.
            val priceText = if (viewModel.isRepoClass) detailsRow.rateInput.text ?: "" else askLabel.text

            setSubmitEnabled(
                priceText.isNotEmpty() &&
                        quantity > minLot &&
                        (!isMinQuantity || viewModel.isClassFromSettings())
            )
        }
    }

    override fun initFields() {
        // Without an instrument or secModel, no observers are attached and the fields are never
        // filled.
        val instrument = viewModel.instrument ?: return
        val secModel = viewModel.secModel ?: return
        val scale = instrument.secModel.sec.scale
        val currencySymbol = instrument.currencyType.symbol
        // The calculator is taken from Koin's global context, not injected into the view model.
        val calculator = GlobalContext.get().get<UtilCalculator>()

        viewModel.newOrderData.observe(viewLifecycleOwner) { data ->
            if (isFirstLoad) {
                isFirstLoad = false
                // On the first emission, a market order with quantity 0 shows an empty lot field
                // instead of "0".
                if (data.isMarket && data.quantity == 0) {
                    binding?.quantityInput?.setText("")
                }
            }

            setAvailables(data.available)

            // When volumeEdited is set on a repo, only the commission is refreshed and the flag is
            // cleared. Price, sum and total keep their current values until the next emission.
            if (viewModel.isRepoClass && viewModel.volumeEdited) {
                setSymbolText(data.commission.toDoubleValue().formatNumber(2, false))
                viewModel.volumeEdited = false
            } else {
                // Bonds show the price together with the calcVolume cost for 1.0 in the ask label,
                // and the profit as a percent. A bond that is also repo puts only the price into
                // the rate field.
                val isBonds = instrument.instrumentType == MarketInstrumentType.Bonds

                if (isBonds) {
                    val price = data.price.toDoubleValue()
                    val cost = calculator.calcVolume(secModel, price, 1.0)
                    if (!viewModel.isRepoClass) {
                        binding?.askLabel?.text = getString(
                            R.string.new_order_prise_format,
                            price.formatNumber(scale, false),
                            cost.formatNumber(scale, false),
                            currencySymbol
                        )
                        binding?.lastLabel?.setBalanceText(
                            data.profit, CurrencyType.PERCENT.symbol,
                            flag = true
                        )
                        binding?.lastLabel?.let { it.setVisible(true) }
                    } else {
                        binding?.detailsRow?.rateInput?.setText(
                            getString(R.string.new_order_rate_format, price.formatNumber(scale, false))
                        )
                    }
                } else if (instrument.instrumentType == MarketInstrumentType.Placement) {
                    // Placements show the instrument's yield and its offering price, or an empty
                    // ask when the idea has no price.
                    val yieldVal = instrument.getYield(true)
                    binding?.lastLabel?.text = yieldVal
                    val price = instrument.idea?.offeringPrice?.toDoubleValue()

                    // Shadows the outer currencySymbol: shares keep the instrument currency, and
                    // other placements use the percent sign.
                    val currencySymbol = if (instrument.isShare) {
                        currencySymbol
                    } else CurrencyType.PERCENT.symbol
                    binding?.askLabel?.text = price?.let { it.formatNumber(scale, false) + currencySymbol }.orEmpty()
                }
                else {
                    if (viewModel.isRepoClass) {
                        if (data.price.isNotEmpty()) {
                            binding?.detailsRow?.rateInput?.setBalanceText(
                                data.price.toDoubleValue().formatNumber(scale, false),
                                CurrencyType.PERCENT.symbol,
                                flag = true
                            )
                        } else {
                            binding?.detailsRow?.rateInput?.setText("")
                        }
                    } else {
                        if (data.price.isNotEmpty()) {
                            binding?.askLabel?.setBalanceText(
                                data.price.toDoubleValue().formatNumber(scale, false),
                                currencySymbol,
                                flag = true
                            )
                        } else {
                            binding?.askLabel?.text = ""
                        }
                    }
                }

                // The sum is formatted to two decimals. The repo field is always overwritten, but
                // the standard field only while unfocused, so text the user is typing is not
                // replaced.
                val sum = data.sum.toDoubleValue().formatNumber(2, false)
                if (viewModel.isRepoClass) {
                    binding?.apply {
                        summaryRow.repoSumValue.apply {
                            // Detaching the watcher keeps this write out of repoSumChannel, which
                            // would otherwise send the formatted sum back to
                            // requestLeveragedVolume.
                            removeTextChangedListener(repoSumTextWatcher)
                            setText(sum)
                            addTextChangedListener(repoSumTextWatcher)
                        }
                        updateRepoSumVisibility(sum)
                    }
                } else {
                    setVolumeText(sum)
                    binding?.apply {
                        takeProfitInput.apply {
                            if (!isFocused) {
                                removeTextChangedListener(editableSumTextWatcher)
                                setText(sum)
                                addTextChangedListener(editableSumTextWatcher)
                                updateEditableSumVisibility(sum)
                            }
                        }
                    }
                }
                val commission = data.commission.toDoubleValue().formatNumber(2, false)
                setSymbolText(commission)

                val total = data.total.toDoubleValue().formatNumber(2, false)
                setMaturityText(total)

                updateVolumeLabel()
            }
        }

        // Each updateChannel value replaces the lot text, with lotTextWatcher detached for the
        // write, and refreshes the total from the query.
        viewModel.updateChannel.observe(viewLifecycleOwner) { maxQuantity ->
            binding?.apply {
                quantityInput.apply {
                    removeTextChangedListener(lotTextWatcher)
                    setText(maxQuantity.toString())
                    addTextChangedListener(lotTextWatcher)
                }

                setMaturityText(viewModel.query.total.toDoubleValue().formatNumber(2, false))
                updateVolumeLabel()
            }
        }
    }

    /**
     * Lot edits go through the debounced quantityChannel. Before onViewCreated the channel is null
     * and the value is dropped.
     */
    override fun onLotChanged(value: String) {
        quantityChannel?.tryEmit(value)
    }
}
