package unnamed

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Shows a change as "text (percent%)". A positive percent gets the up arrow and the plus colour, a
 * negative one the down arrow and the minus colour, zero the neutral colour and no arrow.
 */
fun TextView.applyChangeValue(
    text: String,
    percent: String,
    arrowDown: Drawable?,
    arrowUp: Drawable?,
    colorMinus: Int,
    colorPlus: Int,
    colorNull: Int
) {
    val value = percent.toDoubleValue()
    this.text = "$text ($percent%)"
    setTextColor(if (value > 0) colorPlus else if (value < 0) colorMinus else colorNull)
    setCompoundDrawablesWithIntrinsicBounds(if (value > 0) arrowUp else if (value < 0) arrowDown else null, null, null, null)
}
