package unnamed

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.Fragment
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * A QUIK date is either yyyyMMdd (e.g. 20300115) or, for ideas and news, Unix seconds; the first
 * form is told by its size. The pattern is a SimpleDateFormat pattern in the default locale.
 */
fun Int.formatDate(pattern: String): String {
    val date = if (this in 10000101..99991231) {
        SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(toString()) ?: return ""
    } else {
        Date(TimeUnit.SECONDS.toMillis(toLong()))
    }
    return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

@JvmName("formatDateOf")
fun formatDate(date: Int, pattern: String): String = date.formatDate(pattern)

fun Int.toDateString(pattern: String): String = formatDate(pattern)

fun Number.formatNumber(scale: Int = 2, removeSpaces: Boolean = false): String =
    AndroidUtils.formatNumber(this, scale, removeSpaces)

@JvmName("formatNumberOf")
fun formatNumber(value: Number, scale: Int, removeSpaces: Boolean): String =
    AndroidUtils.formatNumber(value, scale, removeSpaces)

fun Number.formatDecimal(scale: Int, removeSpaces: Boolean): String = formatNumber(scale, removeSpaces)

fun Number.formatValue(scale: Int, removeSpaces: Boolean): String = formatNumber(scale, removeSpaces)

fun Number.format(scale: Int, removeSpaces: Boolean): String = formatNumber(scale, removeSpaces)

@JvmName("formatValueOf")
fun formatValue(value: Number, scale: Int, removeSpaces: Boolean): String = value.formatNumber(scale, removeSpaces)

fun Double.toStringAmount(scale: Int, removeSpaces: Boolean): String = formatNumber(scale, removeSpaces)

/**
 * Reads a formatted number ("1 234,5"); text that is no number gives 0.
 */
fun String.toDoubleValue(): Double = AndroidUtils.parseDouble(this)

fun String.parseDouble(): Double = toDoubleValue()

fun String.parseNumber(): Double = toDoubleValue()

@JvmName("parseDoubleOf")
fun parseDouble(value: String): Double = value.toDoubleValue()

fun charsToDouble(value: String): Double = value.toDoubleValue()

fun Double.roundTo(scale: Int): Double = 10.0.pow(scale).let { (this * it).roundToLong() / it }

@JvmName("roundToOf")
fun roundTo(value: Double, scale: Int): Double = value.roundTo(scale)

/**
 * The text without the leading prefix, if it has one: prepend("-", "-1,5") gives "1,5".
 */
fun prepend(prefix: String, text: String): String = text.removePrefix(prefix)

/**
 * The last character of a formatted price, which list rows show in a lighter colour.
 */
fun String.getDigits(): String = takeLast(1)

fun String.lowerCase(): String = lowercase(Locale.getDefault())

fun getString(resId: Int): String = AndroidUtils.getString(resId)

fun getAppString(resId: Int): String = AndroidUtils.getString(resId)

fun stringOf(resId: Int, fragment: Fragment): String = fragment.getString(resId)

fun Int.dp(fragment: Fragment): Int = (this * fragment.resources.displayMetrics.density).toInt()

fun convertDpToPx(dp: Int, fragment: Fragment): Int = dp.dp(fragment)

/**
 * An indent given in dp, in pixels.
 */
fun indentMargin(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * A news source name reduced to its lower-case letters, e.g. "Interfax " gives "interfax".
 */
fun normalizeSourceName(name: String): String = name.lowercase(Locale.getDefault()).filter { it.isLetter() }

/**
 * A price sent as a scaled integer, e.g. 12345 with scale 2 gives 123.45.
 */
fun scaledToDouble(value: Long, scale: Int): Double = value / 10.0.pow(scale)

/**
 * The sign of a currency code (RUB gives the rouble sign); an unknown code stays as it is.
 */
fun String.toCurrencySymbol(): String = CurrencyType.entries.firstOrNull { it.name == this }?.symbol ?: this

fun View.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
