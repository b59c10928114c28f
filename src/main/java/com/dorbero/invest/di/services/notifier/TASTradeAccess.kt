package com.dorbero.invest.di.services.notifier

/**
 * Класс, определяющий наличие доступа для торговли.
 */
data class TASTradeAccess(
    val value: Boolean,
    val tag: String? = null
)
