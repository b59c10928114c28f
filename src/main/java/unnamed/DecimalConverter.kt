package unnamed

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow

/**
 * Conversions of the QUIK scaled integers and roundings of prices and sums.
 */
object DecimalConverter {

    /**
     * Rounded half up to scale fraction digits, e.g. round(2.345, 2) gives 2.35.
     */
    @JvmStatic
    fun round(value: Double, scale: Int): Double =
        if (value.isNaN() || value.isInfinite()) value else BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()

    /**
     * A value sent as a scaled integer, e.g. 12345 with scale 2 gives 123.45.
     */
    @JvmStatic
    fun fromScaled(value: Long, scale: Int): Double = value / 10.0.pow(scale)

    @JvmStatic
    fun convert(value: Long, scale: Int): Double = fromScaled(value, scale)

    @JvmStatic
    fun format(value: Double, scale: Int, removeSpaces: Boolean): String = AndroidUtils.formatNumber(value, scale, removeSpaces)
}
