package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets through only edits that keep the text within [maxLength] characters and at most [scale]
 * digits after the decimal separator (a point or a comma).
 */
class DecimalInputFilter(private val scale: Int, private val maxLength: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.length > maxLength) return ""
        val separator = result.indexOfFirst { it == '.' || it == ',' }
        if (separator >= 0 && (scale == 0 || result.length - separator - 1 > scale)) return ""
        return null
    }
}
