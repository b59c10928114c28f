/*
 * Unwraps each emitted ASDepoPositions holder into its positions list, passing the list on
 * unsorted and unfiltered.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition

import com.dorbero.invest.di.services.notifier.ASDepoPositions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<ASDepoPositions>.mapToList(): Flow<List<DepoPosition>> =
    map { it.positions }
