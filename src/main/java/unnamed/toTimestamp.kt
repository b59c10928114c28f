package unnamed

/**
 * A six-digit HHmmss time as HH:mm:ss, e.g. "093005" gives "09:30:05"; a shorter text comes back
 * unchanged.
 */
fun String.toTimestamp(): String =
    if (length < 6) this else "${substring(0, 2)}:${substring(2, 4)}:${substring(4, 6)}"
