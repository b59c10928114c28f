/*
 * Keeps Traders messages through the base Storage, and onSaved unpacks each saved message's trader
 * list into a map by uid and a set of traders. Lookups come in three forms: direct reads, blocking
 * reads inside runBlocking on serviceThread, and one-shot flows whose read runs on serviceThread
 * through withContext. A missing uid yields a placeholder Trader with fio "-" and uid -1 rather
 * than null.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages.Trader
import com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages.Traders
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class TradersStorage(serviceThread: CoroutineContext,
                     notifier: IStorageNotifier)
      : Storage<Traders>(26001, serviceThread, notifier)
{
    private val tradersByUid = HashMap<Int, Trader>()
    private val traders = HashSet<Trader>()

    val tradersFlow : Flow<List<Trader>>
        get() = flow {
            emit(withContext(serviceThread) { this@TradersStorage.traders.toList() })
        }

    fun getTraderFlow(uid: Int) : Flow<Trader> = flow {
        // An unknown uid, for example 7 with no entry, emits the placeholder Trader(fio = "-", uid
        // = -1).
        emit(withContext(serviceThread) { tradersByUid[uid] ?: Trader(fio = "-", uid = -1) })
    }

    override fun onSaved(previous: Traders?, current: Traders?) {
        if (current != null)
        {
            // Entries are only added or overwritten here, never removed. A repeated uid replaces
            // its map entry, while the set drops a trader only when it equals one already held.
            current.traders.forEach()
            { t ->
                tradersByUid[t.uid] = t
                traders += t
            }
        }
        // The indexes are updated before the base call, so code run from super.onSaved sees the
        // new traders.
        super.onSaved(previous, current)
    }

    override fun clearStorage() {
        super.clearStorage()
        tradersByUid.clear()
        traders.clear()
    }

    /**
     * Returns one trader per uid, taken from the map. getTraders instead lists the set, which can
     * hold several traders sharing a uid.
     */
    fun getAllUniqueTraders() : List<Trader> = tradersByUid.values.toList()

    /**
     * Blocks the caller until serviceThread runs the copy.
     */
    fun getAllUniqueTradersSafety() : List<Trader> = runBlocking(serviceThread) { tradersByUid.values.toList() }

    fun getTrader(uid: Int) : Trader = tradersByUid[uid] ?: Trader("-", -1)

    fun getTraderSafety(uid: Int) : Trader = runBlocking(serviceThread) { tradersByUid[uid] ?: Trader("-", -1) }

    fun getTraders() : List<Trader> = traders.toList()

    fun getTradersSafety() : List<Trader> = runBlocking(serviceThread) { traders.toList() }
}
