/*
 * Builds one header item per client code, in input order, from the portfolio positions whose ucode
 * matches that client; the pairs suit PortfolioHeaderItemCollector.
 */
package com.dorbero.invest.ui.header

import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.dorbero.invest.ui.portfolio.buildHeaderItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem

/**
 * A client with no matching positions still gets a pair; depoPositions is passed whole to
 * buildHeaderItem rather than filtered by client.
 */
internal fun buildPortfolioHeaderItems(
    clientCodes: List<ClientCode>,
    positions: List<PortfolioPosition>,
    depoPositions: List<DepoPosition>,
    viewModel: HeaderViewModel
): List<Pair<ClientCode, HeaderItem?>> = clientCodes.map { clientCode ->
    clientCode to (positions
        .filter { it.ucode == clientCode.ucode }
        .buildHeaderItem(
            viewModel.investAppInfoService.settings,
            viewModel.currencyStringGetter,
            clientCode,
            depoPositions
        ))
}
