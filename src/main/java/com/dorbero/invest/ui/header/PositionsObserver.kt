/*
 * Builds the portfolio header from three service streams: client codes from the behaviour channel,
 * and depo and portfolio positions from the publish channel. Both position streams are debounced
 * by 200 ms. Once each of the three has emitted at least once, every new value from any of them
 * makes combine rebuild the header items from the latest values, and a
 * PortfolioHeaderItemCollector consumes the result. If any stream is unavailable, observe returns
 * without collecting; otherwise it suspends for as long as collection runs.
 */
package com.dorbero.invest.ui.header

import com.dorbero.invest.di.services.notifier.ASClientCodesWrapper
import com.dorbero.invest.di.services.notifier.ASDepoPositions
import com.dorbero.invest.di.services.notifier.ASPortfolioPositions
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce

class PositionsObserver(private val viewModel: HeaderViewModel) {
    suspend fun observe() {
        val clientCodes = viewModel.serviceFlow.onBehaviour(ASClientCodesWrapper::class)
            ?.let {
                PortfolioClientCodesFlow(
                    source = it
                )
            }

        val depoPositions = viewModel.serviceFlow.onPublish(ASDepoPositions::class)
            ?.let {
                // The debounce keeps only the last batch after 200 ms of quiet, so a burst of
                // messages causes one request update and one rebuild.
                DepoPositionsFlow(
                    source = it.debounce(200L),
                    viewModel = viewModel
                )
            }

        val portfolioPositions = viewModel.serviceFlow.onPublish(ASPortfolioPositions::class)
            ?.let {
                PortfolioPositionsFlow(
                    source = it.debounce(200L)
                )
            }

        val positionsFlow = if (clientCodes == null || portfolioPositions == null || depoPositions == null) {
            return
        } else {
            combine(clientCodes, portfolioPositions, depoPositions) { clientCode, portfolioPositions, depoPositions ->
                buildPortfolioHeaderItems(
                    clientCodes = clientCode,
                    positions = portfolioPositions.filterIsInstance<PortfolioPosition>(),
                    depoPositions = depoPositions,
                    viewModel = viewModel
                )
            }
        }
        positionsFlow.collect(
            collector = PortfolioHeaderItemCollector(
                viewModel = viewModel
            )
        )
    }
}
