/*
 * Indexes the trades from AnswerBinaryReport answers by UCode and by trade number, on top of
 * Storage. addItem filters the trades, stamps each with the answer's ucode and fills both maps,
 * then hands the answer to the base. The Safety getters and tradeByNumberFlow read the maps on
 * serviceThread, while the plain getters read them on the caller's thread.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerBinaryReport
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.ReportTrade
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class ReportStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier,
) : Storage<AnswerBinaryReport>(21_072, serviceThread, notifier) {

    /**
     * Map<UCode, Set<ReportTrade>>
     */
    val reports: Map<String, Set<ReportTrade>>
        get() = _reports

    /**
     * Map<UCode, Set<ReportTrade>>
     */
    val reportsSafety: Map<String, Set<ReportTrade>>
        get() = runBlocking(serviceThread) {
            // runBlocking blocks the caller until serviceThread has run this block, and it returns
            // the live map itself, not a copy.
            _reports
        }

    /**
     * Map<trade.number, ReportTrade>
     */
    val tradeByNumber: Map<Long, ReportTrade>
        get() = _tradeByNumber

    /**
     * Map<trade.number, ReportTrade>
     */
    val tradeByNumberSafety: Map<Long, ReportTrade>
        get() = runBlocking(serviceThread) {
            _tradeByNumber
        }

    private val _reports: MutableMap<String, MutableSet<ReportTrade>> = hashMapOf()
    private val _tradeByNumber: MutableMap<Long, ReportTrade> = hashMapOf()


    /**
     * Reads the map without switching to serviceThread, and returns null when no stored trade has
     * this number.
     */
    fun tradeByNumber(number: Long): ReportTrade? = tradeByNumber[number]


    override fun addItem(item: AnswerBinaryReport, key: String?) {
        // Drops trades whose orderNum or number is 0 or whose sCode is empty; apply sets uCode on
        // the kept trade objects themselves.
        val trades = item.tradesList
            .filter { it.orderNum != 0L && it.number != 0L && it.sCode.isNotEmpty() }
            .map { it.apply { uCode = item.ucode } }
        // A repeated number keeps only the later trade: if two trades in one answer are both
        // numbered 5, only the second stays, and it also replaces any trade stored earlier under
        // 5.
        trades.associateBy({ it.number }, { it }).also { _tradeByNumber.putAll(it) }
        val uSet = _reports.getOrPut(item.ucode) { mutableSetOf() }
        uSet.addAll(trades)

        // Both indexes are filled before the base storage records the answer.
        super.addItem(item, key)
    }

    fun tradeByNumberFlow(number: Long) = flow {
        val trade = withContext(serviceThread) {
            tradeByNumber[number]
        }
        emit(trade)
    }

    override fun clearStorage() {
        super.clearStorage()
        _reports.clear()
        _tradeByNumber.clear()
    }
}
