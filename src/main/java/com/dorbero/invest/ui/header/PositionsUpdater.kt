/*
 * Merges numbers into portfolioPositions, truncating each to Int.
 */
package com.dorbero.invest.ui.header

internal fun HeaderViewModel.updatePortfolioPositions(data: Map<String, Number>) {
    data.forEach { (key, value) ->
        val newMap = portfolioPositions.value.toMutableMap()
        newMap[key] = value.toInt()
        // Assigned per entry, so observers may see intermediate maps.
        portfolioPositions.value = newMap
    }
}
