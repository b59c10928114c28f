package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Parses a server date-time ("yyyy-MM-dd HH:mm:ss"); null when the string does not parse.
 */
fun String.parseToCalendar(): Calendar? {
    val date = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(this)
    } catch (e: Exception) {
        null
    } ?: return null
    return Calendar.getInstance().apply { time = date }
}

/**
 * Formats a QUIK date number (yyyyMMdd digits) with the given pattern.
 */
fun Int.formatQuikDate(pattern: String): String {
    val calendar = Calendar.getInstance()
    calendar.set(this / 10000, this / 100 % 100 - 1, this % 100)
    return SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
}
