/*
 * Drives the operation-history service and the history screen's view model with fakes and hand-fed
 * data, with no server and no views. The initializer feeds four trades and one instruction over
 * two days and selects both days. rows() asks the view model to rebuild its list, idles the main
 * looper so the result is posted, and reads the list the screen would be given. Tests change the
 * service's selected days or filters, or the view model's switch states, between calls to rows().
 */
package com.dorbero.invest.ui.portfolio.history

import android.os.Looper
import com.solnerix.basekmmcore.coroutinecontextservice.CCS
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.utils.market.MarketSubscriber
import com.solnerix.gpbkmmcore.fake
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.operationHistory.Direction
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryFilters
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.operationHistory.OperationHistoryService
import com.solnerix.gpbkmmcore.services.operationHistory.OperationType
import com.solnerix.gpbkmmcore.services.operationHistory.SelectedDays
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MarketService

/** The rules the history screen's list rests on: its days, its filters and its grouping by day and order. */
@RunWith(RobolectricTestRunner::class)
class HistoryRulesTest {
    /**
     * Both the service and the view model get a default InvestAppSettings.
     */
    private val settings = fake<IInvestAppInfoService>("getSettings" to { _ -> InvestAppSettings() })
    /**
     * The server's current date is fixed at 2024-01-04. The market fake is also made to pass as a
     * MarketSubscriber.
     */
    private val service = OperationHistoryService(
        fake(), fake(), fake<MarketService>(also = arrayOf(MarketSubscriber::class.java)), fake(), settings, fake(),
        fake(), fake<IServerTimeService>("getLastDateTimeComponents" to { _ -> DateTimeComponents.fromDateOnly(20240104) }),
        fake(), CCS(),
    )
    /**
     * Trades on CETS count as currency and trades on every other class as shares; the isCurrency
     * filter test depends on this.
     */
    private val instruments = fake<IMarketInstrumentService>("getInstrumentType" to { a ->
        if (a[0] == "CETS") MarketInstrumentType.Currency else MarketInstrumentType.Shares })
    private val screen = HistoryTransactionsViewModel(fake(), service, instruments, fake(), settings, ServerFlow(),
        ServiceFlow(), fake(), CCS())

    init {
        service.onAppDataReadyEvent(AppEvents.AppDataReadyEvent(true))
        // Trades 1 and 2 fill order 7000001 at 10:00:01 and 10:00:05, and trade 3 is a sell on its
        // own order at 11:00. Trade 4, on the day before, is C0002's buy on CETS.
        trade(1, 7000001, 20240105, 100001, sell = 0)
        trade(2, 7000001, 20240105, 100005, sell = 0)
        trade(3, 7000002, 20240105, 110000, sell = 1)
        trade(4, 7000003, 20240104, 120000, sell = 0, ucode = "C0002", ccode = "CETS")
        // Instruction 5 is C0001's movement of 1000 at 09:00 on 2024-01-05, the earliest item of
        // that day.
        service.onInstruction(Instruction(5.0).apply {
            status = 1; instrType = 0; clientID = "C0001"; registerDate = 20240105; registerTime = 90000; volume = 1000.0
        })
        // Both days are chosen, so every item fed above is in range unless a test narrows the
        // days.
        service.selectedDays = SelectedDays(20240105, 20240104)
    }

    private fun trade(number: Long, order: Long, date: Int, time: Int, sell: Int, ucode: String = "C0001", ccode: String = "TQBR") =
        service.onTrade(Trade(number, ccode, sell).apply {
            // Each trade is one piece with a volume of 10000 × its number.
            scode = "SBER"; this.ucode = ucode; nOrder = order; qdate = date; qtime = time; qty = 1; volume = 10000.0 * number
        })

    /** The rows the screen's list is given after its filters or days changed. */
    private fun rows(): List<HistoryItem> {
        runBlocking { screen.reloadFilter() }
        // The reload's result can reach scrollEvents through the main looper, so the looper is
        // idled before the value is read.
        shadowOf(Looper.getMainLooper()).idle()
        return screen.scrollEvents.value!!.first
    }

    private fun keys(filters: HistoryFilters): List<Long> {
        service.historyFilters = filters
        // Drops day headers and expand switches, keeping only rows that stand for a trade, an
        // order or an instruction. A closed order appears once, under its newest trade's key.
        return rows().filter { it !is HistoryItem.Date && it !is HistoryItem.SwitchExpand }.map { it.uniqueKey }
    }

    @Test
    fun rowsStandUnderTheirDayNewestFirstAndTradesOfOneOrderUnderOneParent() {
        val rows = rows()
        // Within 2024-01-05 the rows run newest first: the 11:00 trade 3, then order 7000001 (last
        // trade at 10:00:05), then the 09:00 instruction. Trade 4 stands alone under 2024-01-04.
        assertEquals(listOf(20240105, 20240104), rows.filterIsInstance<HistoryItem.Date>().map { it.value })
        // 11:00 trade, the order of two trades (closed: its parent and the switch to open it), the instruction
        assertEquals(listOf(HistoryItem.Date::class, HistoryItem.Single::class, HistoryItem.Parent::class,
            HistoryItem.SwitchExpand::class, HistoryItem.InstructionsItem::class, HistoryItem.Date::class,
            HistoryItem.Single::class), rows.map { it::class })
        val parent = rows[2] as HistoryItem.Parent
        assertEquals("7000001", parent.parentKey)
        // The parent adds up its two one-piece trades: 1 + 1 = 2.
        assertEquals(2.0, parent.qty, 0.0)
        assertEquals(300.0, parent.sum, 1e-9)

        // The switch opens the order: its trades, newest first, and the switch to close it.
        screen.switchStates.value["7000001"]!!.curState = 1
        val opened = rows()
        // Once opened, the rows run: the date, trade 3, the parent, child 2, child 1, then the
        // collapse switch at index 5, keyed to the same order.
        assertEquals(listOf(2L, 1L), opened.filterIsInstance<HistoryItem.Child>().map { it.uniqueKey })
        assertEquals(HistoryItem.SwitchCollapse::class, opened[5]::class)
        assertEquals("7000001", opened[5].parentKey)
    }

    @Test
    fun filtersKeepOnlyTheChosenDaysAccountTypeDirectionAndAssetKind() {
        service.selectedDays = SelectedDays(20240104)
        // With only 2024-01-04 chosen, trade 4 is the only row left.
        assertEquals(listOf(4L), keys(HistoryFilters()))
        service.selectedDays = SelectedDays(20240105, 20240104)
        assertEquals(listOf(4L), keys(HistoryFilters(selectedClientCodes = hashSetOf(ClientCode("C0002", ClientCode.Type.IIS)))))
        // Move keeps only instruction 5. Trade with Sell keeps only trade 3. The currency kind
        // keeps only trade 4, the one CETS trade.
        assertEquals(listOf(5L), keys(HistoryFilters(operationType = arrayListOf(OperationType.Move))))
        assertEquals(listOf(3L), keys(HistoryFilters(operationType = arrayListOf(OperationType.Trade),
            direction = arrayListOf(Direction.Sell))))
        assertEquals(listOf(4L), keys(HistoryFilters(operationType = arrayListOf(OperationType.Trade), isCurrency = true)))
        // A movement's direction holds back trades of neither side (the order's parent row carries its newest trade's key).
        assertEquals(listOf(3L, 2L, 4L), keys(HistoryFilters(operationType = arrayListOf(OperationType.Trade),
            direction = arrayListOf(Direction.Credits))))
    }

    @Test
    fun theBadgeCountsEachChosenGroupOnceAndSubFiltersOnlyUnderTheirType() {
        val filters = HistoryFilters(hashSetOf(ClientCode("C0001", ClientCode.Type.BROKER)),
            operationType = arrayListOf(OperationType.Trade), direction = arrayListOf(Direction.Buy, Direction.Sell),
            isSecurities = true, isMetals = true, csCodes = arrayListOf("TQBR|SBER"))
        // Seven choices in five groups (client, operation type, two directions, two asset kinds,
        // one code) are counted as 5.
        assertEquals(5, filters.collectActiveFilterCount())
        // Under movements the trade directions and the codes of securities count no more.
        filters.operationType[0] = OperationType.Move
        // The same filter object is changed in place and counted again; the count follows its
        // current contents.
        assertEquals(2, filters.collectActiveFilterCount())
        filters.direction += Direction.Payments
        assertEquals(4, filters.collectActiveFilterCount())
    }
}
