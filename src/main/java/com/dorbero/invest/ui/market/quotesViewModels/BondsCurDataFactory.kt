/*
 * Builds the start request for bond quotes. Each call to invoke creates a new CurDataStart holding
 * fourteen field names, including accrued interest and buy-back date.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import unnamed.CurDataFactory

internal object BondsCurDataFactory : CurDataFactory {
    /**
     * Returns a fresh request object on every call rather than one shared instance.
     */
    override fun invoke(): CurDataStart {
        return CurDataStart().apply {
            addParams(
                "last",
                "bid",
                "offer",
                "close",
                "prevprice",
                "change",
                "lastchange",
                "yield",
                "buybackdate",
                "accruedint",
                "valtoday",
                "biddepth",
                "offerdepth",
                "complexproduct"
            )
        }
    }
}
