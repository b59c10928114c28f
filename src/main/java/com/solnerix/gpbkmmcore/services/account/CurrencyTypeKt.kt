/*
 * Extension helpers over CurrencyType: a membership test for six codes, and a parser that folds
 * the three ruble codes into RUB.
 */
@file:JvmName("CurrencyTypeKt")

package com.solnerix.gpbkmmcore.services.account

fun CurrencyType.isOriginal(): Boolean =
    this == CurrencyType.RUB || this == CurrencyType.SUR || this == CurrencyType.RUR || this == CurrencyType.USD || this == CurrencyType.EUR || this == CurrencyType.CNY

fun String.toCurrencyType(): CurrencyType {
    return try {
        when (CurrencyType.valueOf(this)) {
            CurrencyType.RUR, CurrencyType.RUB, CurrencyType.SUR -> CurrencyType.RUB
            else -> CurrencyType.valueOf(this)
        }
    } catch (e: Exception) {
        // A name that matches no constant exactly, such as "rub" or "XYZ", makes valueOf throw,
        // and the result is then SUR rather than RUB.
        CurrencyType.SUR
    }
}
