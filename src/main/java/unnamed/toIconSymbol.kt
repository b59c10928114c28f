package unnamed

import java.util.Locale

/**
 * The text a row shows in place of a missing instrument logo, upper-cased like the other logo
 * texts.
 */
fun String.toIconSymbol(): String = uppercase(Locale.getDefault())
