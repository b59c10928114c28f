package unnamed

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.solnerix.gpbkmmcore.services.account.CurrencyType

/**
 * first in firstSpan's colour followed by second in secondSpan's colour.
 */
fun TextView.setTwoToneText(first: String, second: String, firstSpan: ForegroundColorSpan, secondSpan: ForegroundColorSpan) {
    text = SpannableStringBuilder().apply {
        append(first, firstSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(second, secondSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun TextView.setLastPriceText(prefix: String, suffix: String, prefixSpan: ForegroundColorSpan, suffixSpan: ForegroundColorSpan) =
    setTwoToneText(prefix, suffix, prefixSpan, suffixSpan)

fun bindTextOneTwo(view: TextView, first: String, second: String, firstSpan: ForegroundColorSpan, secondSpan: ForegroundColorSpan) =
    view.setTwoToneText(first, second, firstSpan, secondSpan)

/**
 * The value and its suffix (a currency or percent sign) as one text.
 */
fun setTextWithSuffix(view: TextView, value: String, suffix: String, withSpace: Boolean) {
    view.text = if (withSpace && !value.endsWith(" ")) "$value $suffix" else "$value$suffix"
}

/**
 * The text after an icon sized to the text's ascent.
 */
fun TextView.setTextAndDrawable(value: String, icon: Drawable?) {
    if (icon == null) {
        text = value
        return
    }
    val size = -paint.fontMetrics.ascent.toInt()
    icon.setBounds(0, 0, size, size)
    text = SpannableString("*$value").apply {
        setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * A price change "change (percent%)": red with the down arrow when the change is negative (its
 * minus is then shown by the arrow), green with the up arrow when positive, grey without an
 * arrow when zero.
 */
fun TextView.setPriceChange(
    change: String,
    percent: String?,
    downIcon: Drawable?,
    upIcon: Drawable?,
    downColor: Int,
    upColor: Int,
    neutralColor: Int,
) {
    val value = CharConstants.parseDouble(change)
    val shown = change.removePrefix("-") +
        if (percent.isNullOrEmpty()) "" else " (${percent.removePrefix("-").removeSuffix(CurrencyType.PERCENT.symbol)}${CurrencyType.PERCENT.symbol})"
    when {
        value < 0.0 -> {
            setTextColor(downColor)
            setTextAndDrawable(shown, downIcon)
        }
        value > 0.0 -> {
            setTextColor(upColor)
            setTextAndDrawable(shown, upIcon)
        }
        else -> {
            setTextColor(neutralColor)
            text = shown
        }
    }
}

fun TextView.setLastChangeText(
    change: String,
    percent: String?,
    downIcon: Drawable?,
    upIcon: Drawable?,
    downColor: Int,
    upColor: Int,
    neutralColor: Int,
) = setPriceChange(change, percent, downIcon, upIcon, downColor, upColor, neutralColor)

fun setGroupVisible(group: View, isFullBinding: Boolean) = group.visible(isFullBinding)

fun setGroupHidden(group: View, isFullBinding: Boolean) = group.gone(isFullBinding)
