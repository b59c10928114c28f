package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.dorbero.invest.di.services.notifier.ASMoneyPositions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Each emission is re-sorted into a new list with MoneyPositionComparator.
 */
internal fun Flow<ASMoneyPositions>.sortByRubBooks(): Flow<List<MoneyPosition>> =
    map { it.positions.sortedWith(MoneyPositionComparator) }
