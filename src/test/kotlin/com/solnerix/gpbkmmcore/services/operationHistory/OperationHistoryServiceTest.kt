/*
 * Feeds trades into an OperationHistoryService built from fakes and checks the rows it keeps in
 * allTransaction, keyed by trade number. The app-data-ready event is sent before any trade. Each
 * row's parentKey groups it under its order number.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.basekmmcore.coroutinecontextservice.CCS
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.utils.market.MarketSubscriber
import com.solnerix.gpbkmmcore.fake
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.MarketService

class OperationHistoryServiceTest {

    /**
     * The MarketService fake also implements MarketSubscriber, so it can be used as both.
     * getSettings returns default settings.
     */
    private val service = OperationHistoryService(
        fake(), fake(), fake<MarketService>(also = arrayOf(MarketSubscriber::class.java)), fake(),
        fake<IInvestAppInfoService>("getSettings" to { _ -> InvestAppSettings() }),
        fake(), fake(), fake(), fake(), CCS(),
    )

    /**
     * Each trade is a sale of one SBER at a fixed date and time for client C1. Only its number,
     * order and volume vary.
     */
    private fun trade(number: Long, order: Long, volume: Double) = Trade(number, "TQBR", sell = 1).apply {
        scode = "SBER"; ucode = "C1"; nOrder = order; qdate = 20240105; qtime = 100001; qty = 1; this.volume = volume
        settleCurrency = "SUR"; priceCurrency = "SUR"
    }

    @Test
    fun tradesOfOneOrderAreGroupedUnderTheOrderNumber() {
        // The ready event comes first, so the trades arrive after the app data counts as ready.
        service.onAppDataReadyEvent(AppEvents.AppDataReadyEvent(true))
        service.onTrade(trade(1, 7000001, 25130.0))
        service.onTrade(trade(2, 7000001, 12565.0))
        service.onTrade(trade(3, 7000002, 100.0))

        val rows = service.allTransaction
        // Trades 1 and 2 share order 7000001, so both rows carry it as parentKey. Trade 3 stands
        // under 7000002.
        assertEquals(listOf("7000001", "7000001", "7000002"), listOf(1L, 2L, 3L).map { rows[it]!!.parentKey })
        // A volume of 25130.0 must give a row sum of 251.3, one hundredth of it.
        assertEquals(251.3, (rows[1L] as HistoryItem.Single).sum, 1e-9)
        // sell = 1 on the trade must show as Direction.Sell.
        assertEquals(Direction.Sell, rows[2L]!!.direction)
    }
}
