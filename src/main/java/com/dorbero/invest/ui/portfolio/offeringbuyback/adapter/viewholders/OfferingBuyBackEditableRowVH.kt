/*
 * Binds the editable quantity row. The title shows the parameter name, and the value field takes
 * the item's text and input rules. The image button reports EDIT_QTY to onAccountSelected. Each
 * bind detaches the previous watcher, sets the text and input settings, then attaches a new
 * doAfterTextChanged watcher that sends the field's text to onValueChanged under EDIT_QTY.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackOrderItem
import unnamed.OfferingBuyBackRowBinding

class OfferingBuyBackEditableRowVH(
    val binding: OfferingBuyBackRowBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    // The watcher added by the last bind; removed before the next bind sets the text
    private var textWatcher: TextWatcher? = null

    override fun bind(item: OfferingBuyBackItem) {
        if (item !is OfferingBuyBackOrderItem.EditableRow) return

        setErrorText(item.isError)

        binding.apply {
            (firstText as AppCompatTextView).text = item.paramName
            (thirdView as AppCompatEditText).apply {
                // On the first bind the field is still null.
                removeTextChangedListener(textWatcher)
                setText(item.paramValue)
                inputType = item.inputType
                keyListener = DigitsKeyListener.getInstance(item.allowedChars)
                filters = item.inputFilters
            }
            (secondView as AppCompatImageButton).setOnClickListener { listener.onAccountSelected("EDIT_QTY") }
            // doAfterTextChanged returns the watcher it adds. Keeping that watcher lets the next
            // bind remove it; otherwise a recycled row would gather one watcher per bind and
            // report each edit several times.
            textWatcher = (thirdView as AppCompatEditText).doAfterTextChanged {
                // The text is read from the field, with a null text sent as an empty string.
                val value = (binding.thirdView as AppCompatEditText).text?.toString() ?: ""
                listener.onValueChanged("EDIT_QTY", value)
            }
        }
    }

    /**
     * Picks between the error and regular colour resources; bind calls it first, with the item's
     * flag.
     */
    fun setErrorText(isError: Boolean) {
        val context = binding.root.context
        // color resource ids for the error and the regular state
        val color = if (isError) 2131100343 else 2131099797
        val colorValue = ContextCompat.getColor(context, color)
        (binding.firstText as AppCompatTextView).setTextColor(colorValue)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
