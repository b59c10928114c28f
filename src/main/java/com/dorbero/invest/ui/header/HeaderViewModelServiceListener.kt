/*
 * Collects per-client header items from the portfolio header service, debounced by 200 ms so a
 * burst yields only its latest map. It merges them into depoPositions, keyed by client code, calc
 * period and currency.
 */
package com.dorbero.invest.ui.header

import com.solnerix.gpbkmmcore.services.account.PortfolioCalcPeriod
import kotlinx.coroutines.flow.debounce

internal suspend fun HeaderViewModel.collectHeaderItemsByUcode() = portfolioHeaderService.headerItemByUcodeSubscription().debounce(200L).collect { itemByUcode ->
    for ((clientCode, headerItem) in itemByUcode) {
        val portfolioCalcPeriod: PortfolioCalcPeriod = accountService.getPortfolioCalcPeriod(clientCode.ucode)
        val currentKey = HeaderViewModel.HeaderKey(clientCode, portfolioCalcPeriod, headerItem.currency)
        // A fresh copy is built so each emission is a new map instance.
        val currentPositions = depoPositions.value.toMutableMap()
        if (headerItem != currentPositions[currentKey]) {
            currentPositions[currentKey] = headerItem
            // The next period gets the same item until it has its own
            val nextKey = HeaderViewModel.HeaderKey(
                clientCode = currentKey.clientCode,
                period = portfolioCalcPeriod.next(),
                currency = currentKey.currency
            )
            // An entry the next period already has is kept.
            if (currentPositions[nextKey] == null) { currentPositions[nextKey] = headerItem }
            // Emits once per changed client code, so one batch can emit several times.
            depoPositions.emit(currentPositions)
        }
    }
}
