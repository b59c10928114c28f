package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.koin.core.context.GlobalContext
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Resource and number-format helpers. Strings and colours without a fragment come from the
 * application context in Koin. Numbers are grouped by spaces and use the locale's decimal
 * separator, with exactly scale fraction digits.
 */
object AndroidUtils {

    private val context: Context
        get() = GlobalContext.get().get()

    @JvmStatic
    fun getString(resId: Int): String = context.getString(resId)

    @JvmStatic
    fun getString(resId: Int, fragment: Fragment): String = fragment.getString(resId)

    @JvmStatic
    fun getStringRes(resId: Int, fragment: Fragment): String = fragment.getString(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    @JvmStatic
    fun getColor(resId: Int, fragment: Fragment): Int = ContextCompat.getColor(fragment.requireContext(), resId)

    @JvmStatic
    fun resolveColor(resId: Int, fragment: Fragment): Int = getColor(resId, fragment)

    /**
     * The plural word for count; callers print the count themselves.
     */
    @JvmStatic
    fun pluralString(resId: Int, count: Int): String = context.resources.getQuantityString(resId, count, count)

    @JvmStatic
    fun getQuantityString(resId: Int, count: Int): String = pluralString(resId, count)

    @JvmStatic
    fun getPlural(resId: Int, count: Int): String = pluralString(resId, count)

    @JvmStatic
    fun getPluralString(resId: Int, count: Int): String = pluralString(resId, count)

    @JvmStatic
    fun formatNumber(value: Double): String = formatNumber(value, 2, false)

    /**
     * For example 1234567.891 with scale 2 gives "1 234 567,89" in a Russian locale; removeSpaces
     * drops the group spaces.
     */
    @JvmStatic
    fun formatNumber(value: Number, scale: Int, removeSpaces: Boolean): String {
        val symbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
        symbols.groupingSeparator = ' '
        val pattern = if (scale > 0) "#,##0." + "0".repeat(scale) else "#,##0"
        val text = DecimalFormat(pattern, symbols).format(value.toDouble())
        return if (removeSpaces) text.replace(" ", "") else text
    }

    @JvmStatic
    fun formatDouble(value: Double, scale: Int, removeSpaces: Boolean): String = formatNumber(value, scale, removeSpaces)

    @JvmStatic
    fun formatDecimal(value: Double, scale: Int, removeSpaces: Boolean): String = formatNumber(value, scale, removeSpaces)

    @JvmStatic
    fun formatDecimals(value: Float, decimals: Int, removeSpaces: Boolean): String = formatNumber(value, decimals, removeSpaces)

    @JvmStatic
    fun format(value: Double, scale: Int, removeSpaces: Boolean): String = formatNumber(value, scale, removeSpaces)

    @JvmStatic
    fun formatVolume(volume: Double, scale: Int, removeSpaces: Boolean): String = formatNumber(volume, scale, removeSpaces)

    @JvmStatic
    fun formatValue(value: Double): String = formatNumber(value)

    @JvmStatic
    fun formatValue(value: Double, scale: Int): String = formatNumber(value, scale, false)

    /**
     * A count, without fraction digits.
     */
    @JvmStatic
    fun formatValue(value: Long): String = formatNumber(value, 0, false)

    /**
     * Reads the number that a text begins with, written with spaces and either separator and followed by
     * anything (a currency sign, "%"), e.g. "1 234,5 ₽"; a text that begins with no number is 0.
     */
    @JvmStatic
    fun parseDouble(text: String): Double =
        Regex("^[-+]?[0-9]*\\.?[0-9]+").find(text.replace(" ", "").replace("\u00A0", "").replace(',', '.'))
            ?.value?.toDoubleOrNull() ?: 0.0

    /**
     * Trailing zeros of the fraction are dropped, and the separator too when nothing is left.
     */
    @JvmStatic
    fun removeTrailingZeros(text: String, scale: Int): String {
        val separator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator
        if (scale <= 0 || !text.contains(separator)) return text
        return text.trimEnd('0').trimEnd(separator)
    }

    /**
     * Puts customSeparator, or the locale's decimal separator, in place of '.' and ','.
     */
    @JvmStatic
    fun changeDecimalSeparator(text: String, customSeparator: Char?): String {
        val separator = customSeparator ?: DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator
        return text.replace('.', separator).replace(',', separator)
    }

    @JvmStatic
    fun isNullOrWholeSpaces(text: String?): Boolean = text == null || text.isBlank()

    @JvmStatic
    fun toLowercase(text: String): String = text.lowercase(Locale.getDefault())
}
