/*
 * Builds the take-profit order form on the shared order layout. It hides the groups this form does
 * not use and wires three inputs, activation price, offset and spread, so each edit writes its
 * text into the view model's query. Only price edits trigger a data refresh. Each newOrderData
 * emission updates availability and volume, but only the first one seeds the price and quantity
 * fields. updateRates decides whether submit is enabled from the quantity, maxQuantity and the
 * price text.
 */
package com.dorbero.invest.ui.neworder.stop_order.take_profit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.dorbero.invest.ui.ColoredDoubleEditText
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AndroidUtils
import unnamed.OrderFormBinding
import unnamed.TakeProfitFocusListener
import unnamed.toDoubleValue

class NewOrderTakeProfitFragment : BaseNewOrderItemFragment<NewOrderTakeProfitViewModel>() {

    override val viewModel: NewOrderTakeProfitViewModel by viewModel(parameters = { viewModelParameters() })
    /**
     * Stays true until the first newOrderData emission has seeded the fields, so later emissions
     * do not overwrite what the user typed.
     */
    private var isFirstLoad = true

    /**
     * Passes the field, watcher and symbol view to initEditText, then sets a
     * TakeProfitFocusListener built from the field, this fragment, the title view and the symbol
     * view; this assignment replaces any focus listener set earlier.
     */
    private fun bindInputField(
        field: ColoredDoubleEditText,
        watcher: TextWatcher,
        mainLabel: TextView,
        unitLabel: TextView
    ) {
        initEditText(field, watcher, mainLabel)
        field.onFocusChangeListener = TakeProfitFocusListener(field, this, unitLabel, mainLabel)
    }

    private val activationPriceTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val text = s.toString()
            viewModel.query.activationPrice = text
            // Only this watcher calls refreshData, so commission and buy/sell data are requested
            // again on each price edit, while offset and spread edits only update the query.
            viewModel.refreshData()
            (binding as OrderFormBinding?)?.let {
                val hasText = text.isNotEmpty()
                val field = it.etNewOrderActivationPriceValue
                val label = it.txtNewOrderActivationPriceSymbol
                // When there is text the symbol is shown; when the field is emptied the symbol is
                // hidden only if the field lacks focus, so an empty focused field keeps whatever
                // visibility it had.
                if (hasText) label.visibility = View.VISIBLE else if (!field.isFocused) label.visibility = View.GONE
                alignSymbol(field, label)
            }
        }
    }

    private val offsetTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val text = s.toString()
            viewModel.query.offset = text
            (binding as OrderFormBinding?)?.let {
                val hasText = text.isNotEmpty()
                val label = it.offsetSymbol
                val field = it.offsetValue
                // Unlike the price watcher, an empty focused field here forces the symbol visible;
                // it is hidden only when the field is both empty and unfocused.
                label.visibility = if (!hasText && !field.isFocused) View.GONE else View.VISIBLE
                alignSymbol(field, label)
            }
        }
    }

    private val spreadTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val text = s.toString()
            viewModel.query.spread = text
            (binding as OrderFormBinding?)?.let {
                val hasText = text.isNotEmpty()
                val label = it.spreadSymbol
                val field = it.spreadValue
                label.visibility = if (!hasText && !field.isFocused) View.GONE else View.VISIBLE
                alignSymbol(field, label)
            }
        }
    }

    /**
     * The notification flag is stored as "y" or "n"; this listener is attached before
     * super.onViewCreated, and the input bindings are made after it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding as OrderFormBinding?)?.notifySwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.query.notification = if (isChecked) "y" else "n"
        }
        super.onViewCreated(view, savedInstanceState)
        (binding as OrderFormBinding?)?.let {
            bindInputField(
                it.etNewOrderActivationPriceValue,
                activationPriceTextWatcher,
                it.txtNewOrderActivationPriceSymbol,
                it.txtNewOrderActivationPriceTitle
            )
            bindInputField(it.offsetValue, offsetTextWatcher, it.offsetSymbol, it.offsetLabel)
            bindInputField(it.spreadValue, spreadTextWatcher, it.spreadSymbol, it.spreadLabel)

            // The offset title uses one string resource for SELL and another for every other
            // operation.
            it.offsetLabel.text = AndroidUtils.getString(
                if (viewModel.operation == NewOrderOperation.SELL) 2131952129 else 2131952130, this
            )
            it.clearButton.visibility = View.GONE
        }
    }

    override fun updateRates() {
        (binding as OrderFormBinding?)?.run {
            // Empty or non-numeric quantity text counts as 0.
            val qty = quantityInput.text.toString().toIntOrNull() ?: 0
            // True when the quantity is within maxQuantity or is not positive, and maxQuantity is
            // nonzero; e.g. qty 5 with maxQuantity 10 gives true, while any qty with maxQuantity 0
            // gives false.
            val hasFunds = if (viewModel.leverageAllowed && !viewModel.isIisAccount()) {
                (qty <= maxQuantity || qty <= 0) && maxQuantity != 0
            } else {
                (qty <= maxQuantity || qty <= 0) && maxQuantity != 0
            }
            // Submit requires a non-empty activation price, a positive quantity, and either enough
            // funds or isClassFromSettings; e.g. a blank quantity parses to 0, which disables
            // submit.
            val valid = etNewOrderActivationPriceValue.text.toString().isNotEmpty() && qty > 0 &&
                    (hasFunds || viewModel.isClassFromSettings())
            setSubmitEnabled(valid)
        }
    }

    override fun initViews() {
        (binding as OrderFormBinding?)?.run {
            // Hides the groups take-profit does not use and shows the header, first group, footer
            // and price symbol.
            listOf(ninthGroup.root, eighthGroup.root, tenthGroup, sixthGroup, eleventhGroup, fourthGroup)
                .forEach { it.visibility = View.GONE }
            listOf(footerGroup, firstGroup, headerGroup, txtNewOrderActivationPriceSymbol)
                .forEach { it.visibility = View.VISIBLE }
        }
    }

    override fun initFields() {
        viewModel.newOrderData.observe(viewLifecycleOwner) {
            setAvailables(it.available)
            (binding as OrderFormBinding?)?.run {
                if (isFirstLoad) {
                    if (it.activationPrice.isNotEmpty()) {
                        val price = it.activationPrice.toDoubleValue()
                        val secModel = viewModel.instrument?.secModel
                        // The scale comes from the instrument's security and falls back to 2
                        // decimals when the instrument, its model or its scale is missing.
                        val formatted = AndroidUtils.formatDouble(price, secModel?.sec?.scale ?: 2, false)
                        etNewOrderActivationPriceValue.setText(formatted)
                    } else {
                        txtNewOrderActivationPriceSymbol.visibility = View.GONE
                    }
                    // A market order with zero quantity shows a blank quantity field instead of 0.
                    if (it.isMarket && it.quantity == 0) quantityInput.setText("")
                    // Posted to the view's queue so the label is updated after pending layout work.
                    view?.post { updateVolumeLabel() }
                    isFirstLoad = false
                }
                // Volume is reformatted to 2 decimals on every emission, then its label is
                // refreshed.
                setVolumeText(it.sum.toDoubleValue().let { sum -> AndroidUtils.formatDouble(sum, 2, false) })
                updateVolumeLabel()
            }
        }
    }

    companion object {
        const val placeholderId = 0
    }
}
