/*
 * Contract for sharing portfolio screen state: brokerage and IIS states, the current tab and
 * per-key header collapse states. Callers register callbacks that are told about state or tab
 * changes.
 */
package com.dorbero.invest.di.services.account

import com.dorbero.invest.ui.portfolio.HeaderState
import com.dorbero.invest.ui.portfolio.PortfolioStates

interface IPortfolioEventListener {

    fun getBrokerageStateUpdate(onUpdate: (PortfolioStates) -> Unit)

    fun getIISStateUpdate(onUpdate: (PortfolioStates) -> Unit)

    var collapseStatesMap: HashMap<Int, HeaderState>

    var currentTabPosition: Int

    var iisState: PortfolioStates

    var brokerageState: PortfolioStates

    fun tabWasChangedBroker(onChange: (Int) -> Unit)

    fun tabWasChangedIIS(onChange: (Int) -> Unit)
}
