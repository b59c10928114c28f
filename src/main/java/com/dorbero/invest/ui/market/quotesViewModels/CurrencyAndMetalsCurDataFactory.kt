/*
 * Builds the start request for currency and metal quotes. Each invoke creates a new CurDataStart
 * with fifteen field names. Unlike the bond set, it leaves out accruedint and adds status and
 * tradingstatus.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import unnamed.CurDataFactory

internal object CurrencyAndMetalsCurDataFactory : CurDataFactory {
    override fun invoke(): CurDataStart {
        // A new request is made on each call, so the returned objects are not shared.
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
                "valtoday",
                "status",
                "tradingstatus",
                "biddepth",
                "offerdepth",
                "complexproduct"
            )
        }
    }
}
