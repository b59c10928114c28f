package unnamed

import com.solnerix.gpbkmmcore.services.account.CurrencyType

/**
 * The symbol of a currency code; a code no CurrencyType names is returned unchanged.
 */
fun currencySymbol(code: String): String = CurrencyType.entries.firstOrNull { it.name == code }?.symbol ?: code
