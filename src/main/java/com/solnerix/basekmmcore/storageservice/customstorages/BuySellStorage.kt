/*
 * Indexes BuySell messages saved through the generic Storage so they can be found by a code
 * triple, or by that triple plus firm and limit kind. onSaved fills both maps and clearStorage
 * empties them. Each lookup comes as a plain read on the caller's thread, a Flow that reads on
 * serviceThread, or a blocking read on serviceThread.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class BuySellStorage(serviceThread: CoroutineContext,
                     notifier: IStorageNotifier
): Storage<BuySell>(21012, serviceThread, notifier) {

    /**
     * Keyed by uc + cn + sn joined with no separator; a later message with the same key replaces
     * the earlier one.
     */
    private val buySellByCsCode: MutableMap<String, BuySell> = mutableMapOf()
    /**
     * Keyed by the same triple followed by f and lk, so entries differing only in firm or limit
     * kind are kept apart.
     */
    private var buySellByUCSFL: MutableMap<String, BuySell> = mutableMapOf()

    /**
     * Reads the map directly, without switching to serviceThread.
     */
    fun getBuySell(ucode: String, ccode: String, scode: String): BuySell? {
        return buySellByCsCode[ucode + ccode + scode]
    }

    fun getBuySellFlow(ucode: String, ccode: String, scode: String): Flow<BuySell?> = flow {
        emit(withContext(serviceThread) {
            buySellByCsCode[ucode + ccode + scode]
        })
    }

    fun getBuySellSafety(ucode: String, ccode: String, scode: String): BuySell? {
        return runBlocking(serviceThread) {
            buySellByCsCode[ucode + ccode + scode]
        }
    }

    /**
     * Null messages, messages with no secType and failed messages are not indexed, and for them
     * the base onSaved is not called either.
     */
    override fun onSaved(oldMessage: BuySell?, newMessage: BuySell?) {
        if (newMessage == null)
            return

        if(newMessage.secType == null) return

        if (!newMessage.isFailed) {
            val csCode = newMessage.uc + newMessage.cn + newMessage.sn
            buySellByCsCode[csCode] = newMessage
            buySellByUCSFL[csCode + newMessage.f + newMessage.lk] = newMessage
            super.onSaved(oldMessage, newMessage)
        }
    }

    fun getBuySellFlow(ucode: String, ccode: String, scode: String, firm: String, limitKind: Int): Flow<BuySell?> = flow {
        val result = withContext(serviceThread) {
            var buySell = buySellByUCSFL[ucode + ccode + scode + firm + limitKind]
            // When no entry has the exact limit kind, all entries for the triple and firm are
            // scanned and the highest lk wins: with lk 0 and 2 stored, asking for 1 returns the lk
            // 2 entry; with none stored, null.
            if (buySell == null) {
                // fall back to the entry with the highest limit kind
                buySell = buySellByUCSFL.values
                    .filter { it.uc == ucode && it.cn == ccode && it.sn == scode && it.f == firm }
                    .maxByOrNull { it.lk }
            }
            buySell
        }
        emit(result)
    }

    fun getBuySellSafety(ucode: String, ccode: String, scode: String, firm: String, limitKind: Int): BuySell? {
        return runBlocking(serviceThread) {
            var buySell = buySellByUCSFL[ucode + ccode + scode + firm + limitKind]
            if (buySell == null) {
                // fall back to the entry with the highest limit kind
                buySell = buySellByUCSFL.values
                    .filter { it.uc == ucode && it.cn == ccode && it.sn == scode && it.f == firm }
                    .maxByOrNull { it.lk }
            }
            buySell
        }
    }

    /**
     * Same lookup as the Flow and blocking variants, but reads the map on the caller's thread.
     */
    fun getBuySell(ucode: String, ccode: String, scode: String, firm: String, limitKind: Int): BuySell? {
        var buySell = buySellByUCSFL[ucode + ccode + scode + firm + limitKind]
        if (buySell == null) {
            // fall back to the entry with the highest limit kind
            buySell = buySellByUCSFL.values
                .filter { it.uc == ucode && it.cn == ccode && it.sn == scode && it.f == firm }
                .maxByOrNull { it.lk }
        }
        return buySell
    }

    override fun clearStorage() {
        // The base storage is cleared first, then both indexes.
        super.clearStorage()
        buySellByCsCode.clear()
        buySellByUCSFL.clear()
    }
}
