/*
 * Builds the start request for ETF quotes. Each invoke creates a new CurDataStart with thirteen
 * field names: the bond set without accruedint.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import unnamed.CurDataFactory

internal object ETFCurDataFactory : CurDataFactory {
    /**
     * A fresh request on every call, not a shared instance.
     */
    override fun invoke(): CurDataStart {
        return CurDataStart().apply {
            addParams(
                "last",
                "bid",
                "offer",
                "prevprice",
                "close",
                "change",
                "lastchange",
                "yield",
                "buybackdate",
                "valtoday",
                "biddepth",
                "offerdepth",
                "complexproduct"
            )
        }
    }
}
