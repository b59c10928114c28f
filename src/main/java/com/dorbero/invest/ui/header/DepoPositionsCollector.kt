/*
 * Adapts a stream of depo position messages for the header. For each batch, the collector adds the
 * (ccode, scode) pairs to the view model's shared current data request. If that request grew, it
 * sends the request to the market stream service again. It then passes the formatted positions
 * downstream.
 */
package com.dorbero.invest.ui.header

import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.dorbero.invest.di.services.notifier.ASDepoPositions
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.dorbero.invest.ui.portfolio.formatDepoPosition
import kotlinx.coroutines.flow.FlowCollector
import unnamed.MarketParamStore

class DepoPositionsCollector<T>(
    private val downstream: FlowCollector<List<DepoPosition>>,
    private val viewModel: HeaderViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if T is anything other than ASDepoPositions.
        val depoPositions = (value as ASDepoPositions).positions
        val curDataStartSec = viewModel.curDataStart
        val securitySizeBeforeNewData = curDataStartSec.securs.size
        depoPositions.forEach { posMessage ->
            curDataStartSec.securs.add(
                CurDataStartSec(
                    posMessage.ccode,
                    posMessage.scode,
                )
            )
        }
        // Resend the current data request only when new securities were added
        if (securitySizeBeforeNewData != curDataStartSec.securs.size) {
            (viewModel.marketStreamService as MarketParamStore)
                .handleCurDataStart(curDataStartSec)
        }
        // The formatted list is passed downstream even when no new security was added.
        val depoPositionsFormatted = depoPositions.map { it.formatDepoPosition() }
        downstream.emit(depoPositionsFormatted)
    }
}
