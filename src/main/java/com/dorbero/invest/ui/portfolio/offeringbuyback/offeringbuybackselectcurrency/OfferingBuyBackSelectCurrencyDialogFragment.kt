/*
 * Shows a dialog for picking one of two currencies and reports the chosen code to the parent
 * fragment. The views are bound by hand in inflateBinding, the listeners are wired in
 * onViewCreated, and updateButtonState recomputes the button after each check change. The receiver
 * is picked up in onAttach and dropped in onDestroyView. The codes come from the fragment
 * arguments, and a key that is missing becomes an empty string.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackselectcurrency

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings

import com.dorbero.invest.ui.base.BaseDialogFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.OfferingBuyBackCheckListener
import unnamed.ToggleBinding

/**
 * Two currency checkboxes gate the button; the image view closes the dialog.
 */
class OfferingBuyBackSelectCurrencyDialogFragment :
    BaseDialogFragment<OfferingBuyBackSelectCurrencyViewModel, ToggleBinding>() {

    override val viewModel: OfferingBuyBackSelectCurrencyViewModel by viewModel()
    /**
     * Always true, and isFullScreen returns it.
     */
    private val backPressEnabled: Boolean = true
    /**
     * Stays null unless the parent fragment implements the interface, in which case a click only
     * dismisses.
     */
    private var listener: OfferingBuyBackSelectCurrencyListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            button.setOnClickListener { onButtonClick() }
            imageView.setOnClickListener { dismiss() }
            checkBox1.setOnCheckedChangeListener(firstCheckListener)
            checkBox.setOnCheckedChangeListener(secondCheckListener)
        }
        // This runs after the listeners are attached, so the button matches the boxes' current
        // state from the start.
        updateButtonState()
    }

    // Inflates the layout and binds the required child views; fails on the first missing one.
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(2131558487, container, false)
        // The id is moved forward before each lookup, so on failure it holds the ID of the view
        // that was not found.
        var id = 2131361969
        val button = ViewBindings.findChildViewById<AppCompatButton>(view, 2131361969)
        if (button != null) {
            id = 2131361970
            val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131361970)
            if (imageView != null) {
                id = 2131362068
                val checkBox = ViewBindings.findChildViewById<AppCompatCheckBox>(view, 2131362068)
                if (checkBox != null) {
                    id = 2131362070
                    val checkBox1 = ViewBindings.findChildViewById<AppCompatCheckBox>(view, 2131362070)
                    if (checkBox1 != null) {
                        id = 2131362193
                        // The next three views are only checked for presence; they are not stored
                        // in the binding.
                        if (ViewBindings.findChildViewById<View>(view, 2131362193) != null) {
                            id = 2131363218
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363218) != null) {
                                id = 2131363319
                                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131363319) != null) {
                                    // The root view is cast to LinearLayout, so a layout with a
                                    // different root type fails here.
                                    binding = ToggleBinding(view as LinearLayout, button, imageView, checkBox, checkBox1)
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name, which makes the exception readable.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun isFullScreen() = backPressEnabled

    /**
     * Hands the checked offering (the first box is the rouble one, the second the yuan one) with
     * the position's codes to the portfolio page, which opens the buy-back info screen.
     */
    private fun onButtonClick(){
        // requireArguments throws if the dialog was created without arguments.
        val args = requireArguments()
        // If checkBox1 is checked, CSCODE_RUB is sent; in every other case CSCODE_CNY is sent,
        // which relies on the disabled button to block the case where neither box is checked.
        val csCode = if (binding?.checkBox1?.isChecked == true) args.getString("CSCODE_RUB") else args.getString("CSCODE_CNY")
        // The arguments are passed by position: csCode goes to noRub, TRADE_CLASS_CODE to
        // sameCurrency, U_CODE to currencySelector, TRADE_ACC_KEY to account and FIRM to
        // fixedRate.
        listener?.onCurrencySelected(
            csCode.orEmpty(),
            args.getString("TRADE_CLASS_CODE").orEmpty(),
            args.getString("U_CODE").orEmpty(),
            args.getString("TRADE_ACC_KEY").orEmpty(),
            args.getString("FIRM").orEmpty()
        )
        dismiss()
    }

    // The button is only usable while at least one currency option is checked.
    fun updateButtonState() {
        binding?.apply {
            val isAnyCheckBoxChecked = checkBox1.isChecked || checkBox.isChecked
            button.isEnabled = isAnyCheckBoxChecked
            // For example, with both boxes unchecked the button is disabled and drawn at half
            // opacity.
            button.alpha = if (isAnyCheckBoxChecked) 1f else 0.5f
        }
    }

    /**
     * Checking or unchecking either box clears the other, so at most one currency is chosen.
     */
    val firstCheckListener: CompoundButton.OnCheckedChangeListener = OfferingBuyBackCheckListener(this, 0)

    /**
     * This goes to checkBox, while the index 0 listener goes to checkBox1.
     */
    val secondCheckListener: CompoundButton.OnCheckedChangeListener = OfferingBuyBackCheckListener(this, 1)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFragment = parentFragment
        // Only the parent fragment is checked, so a hosting activity never becomes the receiver.
        if (parentFragment is OfferingBuyBackSelectCurrencyListener) {
            listener = parentFragment
        }
    }

    override fun onDestroyView() {
        // Clearing the listener here keeps the dialog from holding the parent after its view is
        // gone.
        listener = null
        super.onDestroyView()
    }

    companion object
}
