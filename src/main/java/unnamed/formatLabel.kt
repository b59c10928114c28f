package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The month of a "dd.MM.yyyy" date as its short name in the default locale; null when the text is
 * no such date.
 */
fun formatLabel(date: String): String? {
    val parsed = runCatching { SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).parse(date) }.getOrNull()
        ?: return null
    return SimpleDateFormat("LLL", Locale.getDefault()).format(parsed)
}
