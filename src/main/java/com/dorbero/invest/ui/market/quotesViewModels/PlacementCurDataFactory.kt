/*
 * Builds the start request for placement quotes. Each invoke creates a new CurDataStart with
 * seventeen field names: the bond set plus regphasestate, alcphasestate and plcphasestate.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import unnamed.CurDataFactory

internal object PlacementCurDataFactory : CurDataFactory {
    override fun invoke(): CurDataStart {
        // A new request per call, so callers never share one instance.
        return CurDataStart().apply {
            addParams(
                "last",
                "accruedint",
                "bid",
                "offer",
                "close",
                "prevprice",
                "change",
                "lastchange",
                "yield",
                "buybackdate",
                "valtoday",
                "biddepth",
                "offerdepth",
                "regphasestate",
                "alcphasestate",
                "plcphasestate",
                "complexproduct"
            )
        }
    }
}
