/*
 * Derives the header item for the selected client or clients from the depoPositions map,
 * recomputing whenever the client key, period, currency or that map changes. Nothing is emitted
 * until currentClientCodeKey is non-null, and a null result leaves headerItem unchanged. Each pass
 * also pushes the chosen currency to accountService for the affected ucodes.
 */
package com.dorbero.invest.ui.header

import com.dorbero.invest.ui.header.HeaderViewModel.CurrentClientCodeKey
import com.dorbero.invest.ui.header.HeaderViewModel.HeaderKey
import com.dorbero.invest.ui.portfolio.profitPercent
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import unnamed.format
import unnamed.toDoubleValue

internal suspend fun HeaderViewModel.observeHeaderItemChanging() {
    combine(
        currentClientCodeKey.filterNotNull(),
        calcPeriod,
        currency,
        depoPositions
    ) { key, period, currency, items ->
        when (key) {
            is CurrentClientCodeKey.Single -> {
                val client = key.clientCode
                accountService.setCurrencyByUcode(listOf(client.ucode), currency)

                val curKey = HeaderKey(
                    clientCode = client,
                    period = period,
                    currency = currency
                )
                val nextKey = HeaderKey(
                    clientCode = client,
                    period = period,
                    currency = nextCurrency(currency)
                )

                // An item in the chosen currency wins; otherwise the one stored under
                // nextCurrency(currency) is used, and the result is null when neither exists.
                items[curKey] ?: items[nextKey]
            }

            is CurrentClientCodeKey.Several -> {
                val clients = key.clientCodes
                // Clients with no item under either key are dropped, so headerItems may be shorter
                // than clients; when it is empty, firstOrNull gives null and so does the whole
                // branch.
                val headerItems =
                    clients.mapNotNull { client ->
                        val curKey = HeaderKey(
                            clientCode = client,
                            period = period,
                            currency = currency
                        )
                        val nextKey = HeaderKey(
                            clientCode = client,
                            period = period,
                            currency = nextCurrency(currency)
                        )
                        items[curKey] ?: items[nextKey]
                    }
                accountService.setCurrencyByUcode(clients.map { it.ucode }, currency)
                // Items in the first item's currency are summed up, others are skipped
                headerItems.firstOrNull()?.let { first ->
                    headerItems.foldIndexed<HeaderItem, HeaderItem?>(first) { i, old, cur ->
                        if (i == 0 || cur.currency != old?.currency)
                            return@foldIndexed old
                        if (old == null || cur.currency != old.currency)
                            return@foldIndexed cur

                        // Totals are parsed back from the strings formatted in the previous step:
                        // sums 100 and 50 with profits 10 and -5 give sum 150 and profit 5, and
                        // the percent is recomputed from these totals rather than averaged.
                        val sum =
                            old.sum.toDoubleValue()
                                .plus(cur.sum.toDoubleValue())
                        val profitLoss =
                            old.profitLoss.toDoubleValue()
                                .plus(cur.profitLoss.toDoubleValue())
                        val profitLossPercent =
                            profitPercent(sum, profitLoss)

                        cur.copy(
                            sum = sum.format(2, false),
                            profitLoss = profitLoss.format(2, false),
                            profitLossPercent = profitLossPercent.format(2, false)
                        )
                    }
                }
            }
        }
    }.filterNotNull().collect { headerItem.value = it }
}
