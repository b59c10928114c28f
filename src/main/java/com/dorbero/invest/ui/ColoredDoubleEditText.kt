package com.dorbero.invest.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import java.text.DecimalFormatSymbols
import java.util.Locale

class ColoredDoubleEditText(context: Context, attrs: AttributeSet) :
    AppCompatEditText(context, attrs) {

    // Color resources for the integer part and for the fractional part
    var firstColor = 2131099682
    var secondColor = 2131099683

    /**
     * Read once at construction, so a later locale change does not affect splitting.
     */
    private val decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault())
        .decimalSeparator

    // Stays false while the base constructor runs, before the fields above are assigned
    private val initialized = true

    init {
        // Colors any text the base constructor set before the fields were ready
        setText(text)
    }

    /**
     * Returns both parts as one CharSequence, each part keeping its own color span.
     */
    fun buildColoredText(firstPart: String, secondPart: String): CharSequence {
        // With nothing to color, the empty string is returned and no spans are created.
        if (firstPart.isEmpty() && secondPart.isEmpty()) return ""

        val firstPartSpan = SpannableString(firstPart).apply {
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        firstColor
                    )
                ), 0, firstPart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val secondPartSpan = SpannableString(secondPart).apply {
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        secondColor
                    )
                ), 0, secondPart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return TextUtils.concat(firstPartSpan, secondPartSpan)
    }

    // Colors the part before the decimal separator and the part from it on differently
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (!initialized) {
            super.setText(text, type)
            return
        }
        val coloredText = text?.let {
            // Only the default locale's separator counts; with ',' as separator, "12.5" is not
            // split and keeps one color.
            if (it.contains(decimalSeparator)) {
                // Example with '.': "12.50" gives "12" in firstColor and ".50" in secondColor.
                val parts = it.split(decimalSeparator)
                buildColoredText(
                    parts[0],
                    decimalSeparator + parts[1]
                )
            } else {
                // Without a separator the whole text takes firstColor.
                buildColoredText(
                    text.toString(),
                    ""
                )
            }
        }

        // Null text stays null and reaches super unchanged.
        super.setText(coloredText, type)
    }
}
