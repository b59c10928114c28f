package unnamed

/**
 * A range of selected days (qDate-only values), start not after end.
 */
data class DayRange(val start: Long, val end: Long)
