package unnamed

import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Separators of formatted numbers and the parsers that read such numbers back.
 */
object CharConstants {
    const val DOT = "."

    @JvmField
    val DECIMAL_SEPARATOR: String = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator.toString()

    @JvmField
    val SEPARATOR: String = DECIMAL_SEPARATOR

    @JvmField
    val separator: String = DECIMAL_SEPARATOR

    /**
     * Group spaces are dropped and either separator is read as the decimal point; text that is
     * no number gives 0.
     */
    @JvmStatic
    fun parseDouble(text: String): Double = AndroidUtils.parseDouble(text)

    @JvmStatic
    fun parseNumber(text: String): Double = parseDouble(text)

    @JvmStatic
    fun toDouble(text: String): Double = parseDouble(text)

    /**
     * The number as typed without its group spaces, e.g. "1 234,5" gives "1234,5".
     */
    @JvmStatic
    fun clean(text: String): String = text.replace(" ", "").replace("\u00A0", "")

    /**
     * The number in plain form for a message, e.g. "1 234,50" gives "1234.50".
     */
    @JvmStatic
    fun normalize(value: String): String = clean(value).replace(',', '.')
}
