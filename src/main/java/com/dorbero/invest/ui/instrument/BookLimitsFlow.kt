package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.ASLimNonMargins
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Unwraps each emitted holder into its map of limits, keyed by string.
 */
internal fun Flow<ASLimNonMargins>.mapToPercentsPosition(): Flow<Map<String, Double>> =
    map { it.limits }
