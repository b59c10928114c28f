/*
 * Builds the start request for index quotes. Each invoke creates a new CurDataStart with fourteen
 * field names: the ETF set plus currentvalue.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import unnamed.CurDataFactory

internal object IndexCurDataFactory : CurDataFactory {
    /**
     * Returns a separate request object on each call.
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
                "currentvalue",
                "biddepth",
                "offerdepth",
                "complexproduct"
            )
        }
    }
}
