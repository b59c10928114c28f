package unnamed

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
