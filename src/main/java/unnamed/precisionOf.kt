package unnamed

/**
 * The number of digits after the decimal separator of a formatted amount: "1 234,50" gives 2,
 * "15" gives 0.
 */
fun precisionOf(value: String): Int {
    val separator = value.indexOfLast { it == '.' || it == ',' }
    return if (separator < 0) 0 else value.length - separator - 1
}
