package unnamed

import android.widget.TextView

/**
 * Shows a result with its percent, "+" in front of positive values. The text and background
 * colours follow the sign of the percent; zero keeps the neutral colour and no background.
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
    val value = percent.toDoubleValue()
    val plus = if (value > 0 && !text.startsWith("+")) "+" else ""
    this.text = "$plus$text ($plus$percent%)"
    setTextColor(if (value > 0) positiveColor else if (value < 0) negativeColor else neutralColor)
    setBackgroundColor(if (value > 0) positiveBackgroundColor else if (value < 0) negativeBackgroundColor else 0)
}
