/*
 * Reacts to edits of the editable double row's value field. After each change it reads the field's
 * text, shows the symbol only while that text is non-empty, and moves the symbol through the
 * holder. It then resets the title colour and passes the text to the listener under the
 * EDIT_BUY_BACK_PRICE key. The holder detaches this watcher while it sets text itself, so user
 * edits reach the listener but the value set by bind does not.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter

class EditableDoubleRowTextWatcher(
    val holder: OfferingBuyBackEditableDoubleRowVH,
    val listener: OfferingBuyBackAdapter.Listener
) : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(text: Editable?) {
        // The text is read from the bound field, not from the callback argument; a null text
        // becomes an empty string, which hides the symbol.
        val parameterValue = (holder.binding.parameterValue as AppCompatEditText).text?.toString() ?: ""
        // show hide symbol element
        val visibility = if (parameterValue.isNotEmpty()) View.VISIBLE else View.GONE
        (holder.binding.parameterValueSymbol as AppCompatTextView).visibility = visibility
        // update symbol position
        holder.updateSymbolPosition(
            holder.binding.parameterValue as AppCompatEditText,
            holder.binding.parameterValueSymbol as AppCompatTextView
        )
        // clear error if exists
        holder.setErrorText(false)
        // notify adapter
        listener.onValueChanged("EDIT_BUY_BACK_PRICE", parameterValue)
    }

}
