/*
 * Adapts notifier flows for the header by unwrapping the all-orders value and turning either
 * client code key into a list.
 */
package com.dorbero.invest.ui.header

import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.dorbero.invest.di.services.notifier.OSAllOrders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun HeaderViewModel.ordersFlow(
    flow: Flow<OSAllOrders>
) = flow.map { it.value }

/**
 * Single becomes a one-element list, so consumers handle both cases alike.
 */
internal fun HeaderViewModel.clientCodesFlow(
    flow: Flow<HeaderViewModel.CurrentClientCodeKey>
): Flow<List<ClientCode>> = flow.map { key ->
    when (key) {
        is HeaderViewModel.CurrentClientCodeKey.Several -> key.clientCodes
        is HeaderViewModel.CurrentClientCodeKey.Single -> listOf(key.clientCode)
    }
}
