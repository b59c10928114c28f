/*
 * Drives the stop-limit order form: it binds a stop-limit field and a limit-price field, each with
 * a currency symbol, to a Koin-provided `NewOrderStopLimitViewModel`. Edits to the stop-limit
 * field write into the view model's shared `query` and trigger a data refresh. `initFields`
 * observes `newOrderData`. On its first emission it seeds both fields from the query, and on every
 * emission it updates the available amount and the volume text. `updateRates` decides whether
 * submit is enabled from the current inputs.
 */
package com.dorbero.invest.ui.neworder.stop_order.stop_limit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.NewOrderStopLimitRunnable
import unnamed.OrderFormBinding
import unnamed.formatNumber
import unnamed.parseDouble

class NewOrderStopLimitFragment : BaseNewOrderItemFragment<NewOrderStopLimitViewModel>() {

    /**
     * The view model is resolved through Koin with the parameters built by the base fragment's
     * `viewModelParameters()`.
     */
    override val viewModel: NewOrderStopLimitViewModel by viewModel { viewModelParameters() }

    private val stopLimitTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Every edit copies the raw text into `query.stopLimit` and calls `refreshData`, which in
        // the view model requests commission and buy/sell data again.
        override fun afterTextChanged(s: Editable?) {
            val amountText = s.toString()
            viewModel.query.apply {
                stopLimit = amountText
            }
            viewModel.refreshData()
            // The query is updated before this check, so a null binding only skips the symbol
            // handling.
            val b = binding as OrderFormBinding? ?: return
            // While the field has text the symbol is shown. An empty field hides it only when the
            // field is not focused, so a focused empty field keeps its symbol.
            if (amountText.isNotEmpty()) {
                b.txtNewOrderStopLimitSymbol.visibility = View.VISIBLE
            } else if (!b.etNewOrderStopLimitValue.isFocused) { // если поле стоп-лимита не в фокусе
                b.txtNewOrderStopLimitSymbol.visibility = View.GONE
            }
            alignSymbol(b.etNewOrderStopLimitValue, b.txtNewOrderStopLimitSymbol)
        }
    }

    /**
     * Together with `pricePending`, these flags make the query values seed the two fields only on
     * the first observed emission, so later emissions never overwrite user input. Nothing in this
     * fragment resets them.
     */
    private var stopValuePending = true

    private var pricePending = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as OrderFormBinding?)?.apply {
            // Both editable fields get their own watcher and symbol label through the base
            // `initEditText`. The focus listeners below then tie each symbol's visibility to
            // focus.
            initEditText(
                text = etNewOrderStopLimitValue,
                textWatcher = stopLimitTextWatcher,
                volumeLabel = txtNewOrderStopLimitSymbol
            )
            initEditText(
                text = etNewOrderEditablePriceValue,
                textWatcher = editablePriceTextWatcher,
                volumeLabel = txtNewOrderEditablePriceSymbol
            )
            (binding as OrderFormBinding?)?.changeLabel?.setText(getString(R.string.buy_sell_stop_order_limit))
            etNewOrderStopLimitValue.setOnFocusChangeListener { _, hasFocus ->
                setVolumeVisibility(hasFocus, etNewOrderStopLimitValue, txtNewOrderStopLimitSymbol)
            }
            etNewOrderEditablePriceValue.setOnFocusChangeListener { _, hasFocus ->
                setVolumeVisibility(hasFocus, etNewOrderEditablePriceValue, txtNewOrderEditablePriceSymbol)
            }
            clearButton.visibility = View.GONE
        }
        updateVolumeLabel()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = OrderFormBinding.inflate(inflater, container, false)
    }

    override fun updateRates() {
        (binding as OrderFormBinding?)?.apply {
            // Empty or non-numeric quantity text counts as 0, which keeps submit disabled.
            val qV = quantityInput.text.toString().toIntOrNull() ?: 0
            val moreThanMinLots = if (viewModel.leverageAllowed && !viewModel.isIisAccount()) {
                (qV > maxQuantity && qV > 0) || maxQuantity == 0
            } else {
                (qV > maxQuantity && qV > 0) || maxQuantity == 0
            }
            // Submit needs both price fields filled and a positive quantity. The quantity must
            // also be within `maxQuantity`, unless the class comes from settings. With a
            // `maxQuantity` of 10, a quantity of 12 is allowed only for such a class, and a
            // `maxQuantity` of 0 always needs it.
            val isButtonEnabled = etNewOrderEditablePriceValue.text.toString().isNotEmpty() && etNewOrderStopLimitValue.text.toString().isNotEmpty() && qV > 0 && (!moreThanMinLots || viewModel.isClassFromSettings())
            setSubmitEnabled(isButtonEnabled)
        }
    }

    /**
     * These groups switch the shared order form layout into its stop-limit shape by hiding the
     * sections it does not use.
     */
    override fun initViews() {
        (binding as OrderFormBinding?)?.apply {
            firstGroup.visibility = View.GONE
            ninthGroup.root.visibility = View.GONE
            eighthGroup.root.visibility = View.GONE
            eleventhGroup.visibility = View.GONE
            fourthGroup.visibility = View.GONE
            headerGroup.visibility = View.VISIBLE
            tenthGroup.visibility = View.VISIBLE
            txtNewOrderStopLimitSymbol.visibility = View.VISIBLE
            sixthGroup.visibility = View.VISIBLE
            txtNewOrderEditablePriceSymbol.visibility = View.VISIBLE
            shareButton.visibility = View.VISIBLE
        }
    }

    override fun initFields() {
        // The price scale comes from the instrument and falls back to two decimals when the
        // instrument or its model is not loaded.
        viewModel.newOrderData.observe(viewLifecycleOwner) { query ->
            val scale = viewModel.instrument?.secModel?.sec?.scale ?: 2
            val quantity = query.quantity
            setAvailables(query.available)
            val b = binding as OrderFormBinding?
            if (b != null) {
                if (stopValuePending) {
                    if (query.stopLimit.isNotEmpty()) {
                        // The stored stop value is parsed and re-rendered at the instrument's
                        // scale before it is put in the field.
                        val amountValue = query.stopLimit.parseDouble()
                        val stopAmountText = amountValue.formatNumber(scale, false)
                        b.etNewOrderStopLimitValue.setText(stopAmountText)
                    } else {
                        b.txtNewOrderStopLimitSymbol.visibility = View.GONE
                    }
                    // A market query with zero quantity shows an empty quantity field instead of
                    // 0.
                    if (query.isMarket && quantity == 0) {
                        b.quantityInput.setText("")
                    }
                    // The runnable is posted to the view's message queue, so it runs after the
                    // current layout pass.
                    view?.post(NewOrderStopLimitRunnable(this, b))
                    stopValuePending = false
                }
                if (pricePending) {
                    if (query.editablePrice.isNotEmpty()) {
                        val priceValue = query.editablePrice.parseDouble()
                        val priceText = priceValue.formatNumber(scale, false)
                        b.etNewOrderEditablePriceValue.setText(priceText)
                    } else {
                        b.txtNewOrderEditablePriceSymbol.visibility = View.GONE
                    }
                    // Alignment is posted so it runs after the new price text has been laid out.
                    view?.post { alignSymbol(b.etNewOrderEditablePriceValue, b.txtNewOrderEditablePriceSymbol) }
                    pricePending = false
                }
            }
            // The volume text always uses two decimals, whatever the instrument's scale.
            val amount = query.sum.parseDouble()
            val amountTotal = (amount).formatNumber(2, false)
            setVolumeText(amountTotal)
            updateVolumeLabel()
        }
    }
}
