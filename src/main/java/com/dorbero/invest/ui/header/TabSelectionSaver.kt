/*
 * Persists the tab's index as a string under the model's tab storage key, then mirrors it into the
 * model's tabIndex.
 */
package com.dorbero.invest.ui.header

internal class TabSelectionSaver(private val model: HeaderViewModel, private val tab: PortfolioTab) {

    fun save() {
        val index = tab.index
        with(model) {
            appSettingsServer.save(tabStorageKey(), index.toString())
            tabIndex = index
        }
    }
}
