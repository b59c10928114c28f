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
import com.dorbero.invest.ui.base.BaseGPBViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.ToggleBinding

/**
 * Two currency checkboxes gate the button; the button and the image view both dismiss the dialog.
 */
class OfferingBuyBackSelectCurrencyDialogFragment :
    BaseDialogFragment<OfferingBuyBackSelectCurrencyViewModel, ToggleBinding>() {

    private val viewModel by viewModel<OfferingBuyBackSelectCurrencyViewModel>()
    private val backPressEnabled: Boolean = true
    private var listener: OfferingBuyBackSelectCurrencyListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If binding is null, no click or check listeners are attached.
        binding?.apply {
            button.setOnClickListener { onButtonClick() }
            imageView.setOnClickListener { onButtonClick() }
            checkBox1.setOnCheckedChangeListener(firstCheckListener)
            checkBox.setOnCheckedChangeListener(secondCheckListener)
        }
        // Sets the starting state, so the button starts disabled unless a box is already checked.
        updateButtonState()
    }

    // Inflates the layout and binds the required child views; fails on the first missing one.
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(2131558487, container, false)
        // id always holds the view being looked up, so the exception names the first missing
        // child.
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
                        // These three children are only checked for presence and are not kept in
                        // the binding.
                        if (ViewBindings.findChildViewById<View>(view, 2131362193) != null) {
                            id = 2131363218
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363218) != null) {
                                id = 2131363319
                                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131363319) != null) {
                                    // The root must be a LinearLayout, or the cast throws.
                                    binding = ToggleBinding(view as LinearLayout, button, imageView, checkBox, checkBox1)
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModel(): BaseGPBViewModel = viewModel
    /**
     * backPressEnabled never changes, so this always returns true.
     */
    override fun isFullScreen() = backPressEnabled

    private fun onButtonClick(){
        dismiss()
    }

    // The button is only usable while at least one currency option is checked.
    private fun updateButtonState() {
        binding?.apply {
            val isAnyCheckBoxChecked = checkBox1.isChecked || checkBox.isChecked
            button.isEnabled = isAnyCheckBoxChecked
            button.alpha = if (isAnyCheckBoxChecked) 1f else 0.5f
        }
    }

    /**
     * Both listeners read both boxes, so the result does not depend on which box changed.
     */
    private val firstCheckListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, _ ->
            updateButtonState()
        }

    private val secondCheckListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, _ ->
            updateButtonState()
        }

    companion object

    /**
     * The listener is set only when the parent fragment implements the interface; otherwise it
     * stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFragment = parentFragment
        if (parentFragment is OfferingBuyBackSelectCurrencyListener) {
            listener = parentFragment
        }
    }

    /**
     * The reference to the parent is dropped before the view is torn down.
     */
    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }
}
