package unnamed

import android.graphics.drawable.Drawable
import android.widget.TextView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * The number of fraction digits of an amount text, e.g. 2 for "1234.56".
 */
fun currencyCode(amount: String): Int = amount.substringAfter('.', "").length

/**
 * An amount text grouped by thousands with scale fraction digits, e.g. "1 234.56"; text that is no
 * number is returned as it is.
 */
fun formatValue(scale: Int, amount: String): String {
    val value = amount.replace(" ", "").replace(',', '.').toDoubleOrNull() ?: return amount
    val symbols = DecimalFormatSymbols().apply { groupingSeparator = ' ' }
    return DecimalFormat("#,##0" + if (scale > 0) "." + "0".repeat(scale) else "", symbols).format(value)
}

/**
 * Shows a change with its percentage, coloured and marked by an arrow after its sign: down for a loss,
 * up for a gain, no arrow for none.
 */
fun TextView.applyChangeValue(
    value: String,
    percent: String,
    arrowDown: Drawable?,
    arrowUp: Drawable?,
    colorMinus: Int,
    colorPlus: Int,
    colorZero: Int,
) {
    val change = percent.replace(" ", "").replace(',', '.').toDoubleOrNull() ?: 0.0
    text = "$value ($percent%)"
    setTextColor(if (change < 0) colorMinus else if (change > 0) colorPlus else colorZero)
    setCompoundDrawablesWithIntrinsicBounds(if (change < 0) arrowDown else if (change > 0) arrowUp else null, null, null, null)
}
