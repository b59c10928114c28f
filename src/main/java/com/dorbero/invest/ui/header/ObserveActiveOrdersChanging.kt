/*
 * Rebuilds the active orders of each client, keyed by ucode, whenever updateEvents emits, and
 * posts only the clients that appear in portfolio positions to _activeOrdersItem. mapLatest
 * cancels an unfinished rebuild when a newer event arrives, and combine re-posts when either the
 * order map or the positions change.
 */
package com.dorbero.invest.ui.header

import android.util.ArrayMap
import com.dorbero.invest.ui.header.HeaderViewModel.CurrentClientCodeKey
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest

@OptIn(ExperimentalCoroutinesApi::class)
private suspend fun HeaderViewModel.observeActiveOrdersChanging() {
    updateEvents
        .mapLatest {
            val clientCodes = if (currentClientCodeKey.value is CurrentClientCodeKey.Several) {
                portfolioClientCodesService.clientCodes.value
            } else {
                portfolioClientCodesService.activeClientCode.value
            }
            val curActiveOrders = ArrayMap<String, ArrayMap<String, IActiveOrder>>()

            /**
             * Если нет походов по сервисам, то клиентов запросим сами
             * */
            val client = clientCodeService.clientCode.value

            // With no portfolio codes, clientCodeService's code is the fallback; if that is null
            // too, keys is empty and an empty map is produced.
            val keys =
                if (clientCodes.isNullOrEmpty() && client != null) listOf(client) else clientCodes?: listOf()

            for (clientCode in keys) {
                // A client missing from the service's result still gets an empty map, so every
                // queried ucode is present as a key.
                curActiveOrders[clientCode.ucode] =
                    (orderService.getActiveOrders(clientCode.ucode)[clientCode]
                        ?: ArrayMap()).toArrayMap()
            }
            curActiveOrders
        }
        .combine(portfolioPositions) { activeOrders, positions -> Pair(activeOrders, positions) }
        .collect { (activeOrders, positions) ->
            val cByUcode: Set<String> = positions.groupBy { it.ucode }.keys

            val allActiveOrders = activeOrders.filterKeys { it in cByUcode }
            return@collect _activeOrdersItem.post(allActiveOrders)
        }
}
