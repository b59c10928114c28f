package com.solnerix.gpbkmmcore.services.account.positions

/**
 * Implementations supply the display label for each margin item. Items read it only when they are
 * created.
 */
interface MarginalPositionItemStringGetter {
    // Статус
    val status: String

    // Стоимость портфеля
    val portfolioValue: String

    // Начальная маржа
    val marginStart: String

    // Минимальная маржа
    val marginMin: String

    // НПP1
    val npr1: String

    // НПР2
    val npr2: String
}
