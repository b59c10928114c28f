package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.solnerix.gpbkmmcore.services.account.CurrencyType

/**
 * Text and currency helpers of the order and history screens.
 */
object CoroutineUtils {

    /**
     * first + second in the view, the second part (fraction and currency, e.g. ",56 ₽") smaller.
     */
    @JvmStatic
    fun setAmountSpans(view: TextView, first: String, second: String, flag: Boolean) {
        view.text = SpannableString(first + second).apply {
            setSpan(RelativeSizeSpan(0.75f), first.length, first.length + second.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * "20240115" gives "15.01.2024"; text of another length stays as it is.
     */
    @JvmStatic
    fun formatDate(date: String): String =
        if (date.length == 8) "${date.substring(6, 8)}.${date.substring(4, 6)}.${date.substring(0, 4)}" else date

    /**
     * "93005" or "093005" gives "09:30:05"; text of another length stays as it is.
     */
    @JvmStatic
    fun formatTime(time: String): String {
        val padded = time.padStart(6, '0')
        return if (padded.length == 6) "${padded.substring(0, 2)}:${padded.substring(2, 4)}:${padded.substring(4, 6)}" else time
    }

    /**
     * The code as CurrencyType names it: SUR and RUR are RUB.
     */
    @JvmStatic
    fun toCurrencyCode(currency: String): String = if (currency == "SUR" || currency == "RUR") CurrencyType.RUB.name else currency

    @JvmStatic
    fun toCurrencySymbol(currency: String): String = currency.toCurrencySymbol()
}
