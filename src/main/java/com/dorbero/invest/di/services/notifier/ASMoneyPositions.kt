package com.dorbero.invest.di.services.notifier

import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition

/**
 * Inline value class that gives a list of MoneyPosition its own distinct type.
 */
@JvmInline
value class ASMoneyPositions(val positions: List<MoneyPosition>)
