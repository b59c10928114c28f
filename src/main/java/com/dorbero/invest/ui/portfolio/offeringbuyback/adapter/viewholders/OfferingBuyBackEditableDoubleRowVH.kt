/*
 * Binds an editable row whose value field is followed by a symbol label placed just after the
 * typed text. bind fills the title, value and symbol from the item and detaches the holder's
 * single EditableDoubleRowTextWatcher while it sets the text. It then applies the input rules and
 * reattaches the watcher, so only later edits reach the listener. Both bind and the watcher call
 * updateSymbolPosition to place the symbol and setErrorText to colour the title. The action icon
 * reports the EDIT_BUY_BACK_PRICE key to onAccountSelected.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import android.graphics.Point
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackOrderItem
import unnamed.OfferingBuyBackEditableDoubleRowBinding

class OfferingBuyBackEditableDoubleRowVH(
    val binding: OfferingBuyBackEditableDoubleRowBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    /**
     * One watcher per holder, created with it, so each bind can remove exactly the instance it
     * added before.
     */
    val textWatcher = EditableDoubleRowTextWatcher(this, listener)

    override fun bind(item: OfferingBuyBackItem) {
        if (item !is OfferingBuyBackOrderItem.EditableDoubleRow) return

        binding.apply {
            (title as AppCompatTextView).setText(item.paramName)
            setErrorText(item.isError)
            (parameterValue as AppCompatEditText).apply {
                // Without this removal, the setText below would go through the watcher and report
                // the bound value to onValueChanged as if it had been typed.
                removeTextChangedListener(textWatcher)
                setText(item.paramValue)
                (parameterValueSymbol as AppCompatTextView).text = item.paramValueSymbol
                // show hide symbol element
                val hasText = item.paramValue.isNotEmpty()
                (parameterValueSymbol as AppCompatTextView).visibility = if (hasText) View.VISIBLE else View.GONE
                // update symbol position
                post {
                    // Run through post because updateSymbolPosition does nothing while the
                    // EditText has no layout, and the layout may not yet reflect the text just
                    // set.
                    updateSymbolPosition(
                        binding.parameterValue as AppCompatEditText,
                        binding.parameterValueSymbol as AppCompatTextView
                    )
                }
            }
            (parameterValue as AppCompatEditText).inputType = item.inputType
            (parameterValue as AppCompatEditText).keyListener = DigitsKeyListener.getInstance(item.allowedChars)
            (parameterValue as AppCompatEditText).filters = item.inputFilters
            actionIcon.setOnClickListener { listener.onAccountSelected("EDIT_BUY_BACK_PRICE") }
            (parameterValue as AppCompatEditText).addTextChangedListener(textWatcher)
        }
    }

    /**
     * Only the title colour marks the error state; bind passes the item's flag and the watcher
     * passes false on every edit.
     */
    fun setErrorText(isError: Boolean) {
        val context = binding.root.context
        // color resource ids for the error and the regular state
        val color = if (isError) 2131100343 else 2131099797
        val colorValue = ContextCompat.getColor(context, color)
        (binding.title as AppCompatTextView).setTextColor(colorValue)
    }

    fun updateSymbolPosition(
        editText: EditText,
        symbol: AppCompatTextView
    ) {
        // Before the view has a layout, the symbol keeps its current margins.
        val layout = editText.layout ?: return
        // offset of the last character
        val cursorPos = (editText.text?.length ?: DEFAULT_VALUE) - 1
        val line = layout.getLineForOffset(cursorPos)
        // getPrimaryHorizontal gives the leading edge of that last character, in pixels.
        val horizontalPos = layout.getPrimaryHorizontal(cursorPos).toInt()
        // Half the bottom of the character's line; for example, a line bottom of 48 gives 24.
        val verticalPos = layout.getLineBottom(line) / 2
        val cursorPoint = Point(horizontalPos, verticalPos)
        val layoutParams = symbol.layoutParams as ConstraintLayout.LayoutParams
        // horizontal position
        val x = cursorPoint.x.takeIf { it != DEFAULT_VALUE }
            ?.let { (if (cursorPos == 0) it else it / cursorPos) * 2 + it }
            ?: 70
        // Worked example: for the text 12.5 the offset is 3; if that character starts at 60 px, x
        // = (60 / 3) * 2 + 60 = 100 with integer division. An offset of 0 gives 3 times the
        // position, and a position of 0 falls back to 70.
        layoutParams.marginStart = x
        // vertical position
        val y = cursorPoint.y.takeIf { it != DEFAULT_VALUE } ?: 30
        // A computed vertical position of 0 falls back to 30.
        layoutParams.topMargin = y
        // Assigning layoutParams again makes the view request a new layout so the changed margins
        // take effect.
        symbol.layoutParams = layoutParams
    }

    companion object {
        /**
         * Used both as the length of a null text and as the value meaning no position was
         * measured.
         */
        const val DEFAULT_VALUE = 0
    }

}
