package unnamed

/**
 * The digits before the decimal separator, e.g. "12" of "12,5".
 */
fun String.getIntegerPart(decimalSeparator: Char): String = substringBefore(decimalSeparator)
