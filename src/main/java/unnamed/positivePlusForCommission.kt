package unnamed

import android.widget.TextView
import kotlin.math.abs

/**
 * Shows a result with its percent, "+" in front of positive values. The percent comes unsigned, so
 * the sign is the result's: the text and background colours follow it; zero keeps the neutral
 * colour and no background.
 */
fun TextView.positivePlusForCommission(
    text: String,
    percent: String,
    neutralColor: Int,
    positiveColor: Int,
    negativeColor: Int,
    positiveBackgroundColor: Int,
    negativeBackgroundColor: Int
) {
    val value = percent.toDoubleValue().let { if (text.startsWith("-")) -abs(it) else it }
    val plus = if (value > 0 && !text.startsWith("+")) "+" else ""
    this.text = "$plus$text (${if (value < 0) "-" else if (value > 0) "+" else ""}${percent.removePrefix("-")}%)"
    setTextColor(if (value > 0) positiveColor else if (value < 0) negativeColor else neutralColor)
    setBackgroundColor(if (value > 0) positiveBackgroundColor else if (value < 0) negativeBackgroundColor else 0)
}
