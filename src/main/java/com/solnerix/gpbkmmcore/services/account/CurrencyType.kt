/*
 * Maps each currency code to a display symbol; several codes share one symbol, and EMPTY reuses
 * the ruble sign.
 */
package com.solnerix.gpbkmmcore.services.account

enum class CurrencyType(val symbol: String) {
    /*Рубли*/SUR(
        "₽"
    ),
    /*Рубли*/RUR(
        "₽"
    ),
    /*Рубли*/RUB("₽"), EUR("€"), USD("$"), GBP(
        "£"
    ),
    /*Гонканг доллар*/HKD(
        "$"
    ),
    CHF("₣"),
    CNY("¥"),
    TRY("₺"),
    KZT("₸"),
    AED("\u200Eد.إ"),
    /*Проценты*/PERCENT("%"),
    EMPTY("₽");
}
