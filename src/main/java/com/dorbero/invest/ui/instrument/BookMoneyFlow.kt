package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.ASMoneyPositions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Each emission is re-sorted into a new list with moneyPositionsComparator.
 */
internal fun Flow<ASMoneyPositions>.sortByRubBooks(): Flow<List<MoneyPosition>> =
    map { it.value.sortedWith(moneyPositionsComparator()) }
