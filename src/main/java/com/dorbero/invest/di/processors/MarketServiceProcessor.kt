/*
 * Keeps a MarketSubscriber's trading accounts, class table and readiness flags in step with server
 * messages. start launches a coroutine that merges the cached class list into classSettings after
 * a short delay. It also registers collectors in scope for accounts, added classes, the
 * classes-received signal, connection status, per-security additional info and auth results. The
 * merge and the AddClasses handler share classSettings.classes. classesReady decides whether
 * AddClasses calls updateClasses at once or leaves it to ClassesHasReceived.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AddClasses
import com.solnerix.basekmmcore.quikmessages.inmessages.common.ClassesHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TrdAcc
import com.solnerix.basekmmcore.quikmessages.inmessages.common.addtionalInfo.AdditionalInfo
import com.solnerix.basekmmcore.quikmessages.sysmessages.ClassCache
import com.solnerix.basekmmcore.quikmessages.sysmessages.ClassCacheSettings
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.utils.market.MarketSubscriber
import com.solnerix.basekmmcore.utils.market.makeCSCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MarketServiceProcessor(
    override val subscriber: MarketSubscriber,
    var scope: CoroutineScope,
    private val eventFlow: AppEventFlow,
    private val serverFlow: ServerFlow
): IBaseMessageProcessor {

    /**
     * Each call registers a fresh set of collectors, so calling start twice makes every message be
     * handled twice.
     */
    override fun start() {
        scope.launch{
            //загрузили кэш, необходимый для маркет сервиса
            delay(650)
            val mSubs = subscriber as MarketSubscriber
            mSubs.apply {
                // Classes are keyed by ccode, and on a duplicate ccode the last item wins; with no
                // cache list the map is empty.
                val cached = (classCacheList?.items ?: listOf()).associateBy { it.ccode } as MutableMap<String, ClassCache>
                val existing = classSettings?.classes
                if (existing != null) {
                    // Classes already added by AddClasses are kept; cached ones fill the gaps.
                    cached.forEach { (k, v) -> existing.getOrPut(k) { v } }
                } else {
                    // With no AddClasses seen yet, the cache map itself becomes the class table,
                    // and later AddClasses writes go into that same map.
                    classSettings = ClassCacheSettings().apply {
                        classes = cached
                    }
                }
            }
        }

        serverFlow.onBehaviour(TrdAcc::class)?.onNewState()?.onEach {
            (subscriber as MarketSubscriber).apply {
                // An account with the same trdAcc is removed before the new one is added, so a
                // repeated TrdAcc replaces its entry: firm F holding [A1, A2] and receiving A1
                // ends as [A2, A1].
                firmAccounts.getOrPut(it.firmID) { mutableListOf() }.apply {
                    removeAll { a -> a.trdAcc == it.trdAcc }
                    add(it)
                }
                // Holds one value per firm, so the last account received for a firm sets it.
                positionKeeping[it.firmID] = it.positionKeepingInCalendarDays
                // Maps each class code to its account codes without duplicates; accounts are only
                // added here, never removed.
                it.classList.forEach { ccode ->
                    classAccounts.getOrPut(ccode) { mutableListOf() }.apply {
                        if (!contains(it.trdAcc)) add(it.trdAcc)
                    }
                }
                // Keyed by account then firm, e.g. "ACC1|FIRM1".
                accountsByKey[it.trdAcc + "|" + it.firmID] = it
            }
        }?.collect(scope)

        serverFlow.onBehaviour(AddClasses::class)?.onNewState()?.onEach { addClasses ->
            (subscriber as MarketSubscriber).apply {
                // The class table is created on demand so that AddClasses arriving before the
                // delayed cache merge still has somewhere to store classes.
                if (classSettings == null) {
                    classSettings = ClassCacheSettings().apply {
                        classes = mutableMapOf<String, ClassCache>()
                    }
                }
                val classes = classSettings?.classes
                addClasses.classList.forEach { tc ->
                    classes?.getOrPut(tc.ccode){ ClassCache(tc.ccode) }?.apply {
                        // The class is only persisted or dropped when either hash differs from the
                        // stored one.
                        if (tc.parsHash != pars_hash || tc.secsHash != secs_hash) {
                            pars_hash = tc.parsHash
                            secs_hash = tc.secsHash
                            // Derivative classes are persisted even with empty lists; other
                            // classes need both security and parameter lists, or they are removed
                            // from the cache and marked notForSave.
                            if (MarketSubscriber.isDerivativeType(tc.type)) {
                                messageChannel?.persistClasses(AddClasses(classList = listOf(tc)))
                                classObj = tc
                            } else {
                                if (tc.secList.isNullOrEmpty() || tc.paramList.isNullOrEmpty()) {   // это пустой класс ?
                                    classCacheList?.removeCache(tc.ccode)
                                    notForSave = true
                                } else {
                                    messageChannel?.persistClasses(AddClasses(classList = listOf(tc)))
                                    classObj = tc
                                }
                            }
                        }
                        // processed is reset on every AddClasses for the class, whether or not its
                        // hashes changed.
                        processed = false
                        // With no class object in memory, the class is read back from
                        // messageChannel storage and only its first entry is used.
                        if ((classObj == null) && messageChannel != null) {
                            messageChannel!!.read(ccode).classList.let {
                                if (it.isNotEmpty()) {
                                    val tcServices = it.getOrNull(0)
                                    if (tcServices != null) {
                                        if (MarketSubscriber.isDerivativeType(tcServices.type)) {
                                            getClassFromStr = tcServices
                                        } else if (tcServices.secList.isNullOrEmpty() || tcServices.paramList.isNullOrEmpty()) {   // это пустой класс ?
                                            classCacheList?.removeCache(tcServices.ccode)
                                            notForSave = true
                                            messageChannel?.deleteClasses(AddClasses(classList = listOf(tcServices)))
                                            getClassFromStr = null
                                        } else getClassFromStr = tcServices
                                    } else getClassFromStr = null
                                } else {
                                    // Nothing is stored for this code, so the class is dropped
                                    // from the cache and a delete is still sent.
                                    getClassFromStr = null
                                    classCacheList?.removeCache(tc.ccode)
                                    notForSave = true
                                    messageChannel?.deleteClasses(AddClasses(classList = listOf(tc)))
                                }
                            }
                        }
                        // These flags are copied from every message, even when the hashes were
                        // unchanged.
                        valid = true
                        enableQuotes = tc.enableQuotes
                        enableTran = tc.enableTran
                        enableStop = tc.enableStop
                        enableStopPeriod = tc.enableStopPeriod
                        tranAvailable = tc.tranAvailable
                        enableLimit = tc.enableLimit
                        firm = tc.firmID
                        // Once sbpAvailable becomes true it is not checked again; while it is
                        // false, each class fires the event, including with a false result.
                        if (!sbpAvailable) {
                            sbpAvailable = classesInfo.classesSbp.contains(tc.ccode)
                            marketEvents.fireMarketServiceSBPAvailable(sbpAvailable)
                        }
                        // Only the first class model with this ccode gets the new flags.
                        classModels.firstOrNull { cm -> cm.tradeClass.ccode == tc.ccode }?.let {
                            it.tradeClass.enableQuotes = tc.enableQuotes
                            it.tradeClass.enableTran = tc.enableTran
                            it.tradeClass.enableStop = tc.enableStop
                            it.tradeClass.enableStopPeriod = tc.enableStopPeriod
                            it.tradeClass.tranAvailable = tc.tranAvailable
                            it.tradeClass.enableLimit = tc.enableLimit
                            it.tradeClass.firmID = tc.firmID
                        }
                    }
                }
                // Before the first ClassesHasReceived, updates wait, and that message then calls
                // updateClasses once.
                if (classesReady) updateClasses()
            }
        }?.collect(scope)

        serverFlow.onBehaviour(ClassesHasReceived::class)?.onNewState()?.onEach {
            (subscriber as MarketSubscriber).apply {
                // Only the first receipt updates classes, but every receipt fires an
                // AppDataReadyEvent.
                if (!classesReady) {
                    updateClasses()
                    classesReady = true
                }
                AppEvents.AppDataReadyEvent(true).apply {
                    marketEvents.fireMarketServiceAppDataReadyEvent(this)
                }
            }
        }?.collect(scope)

        eventFlow.onBehaviour(AppEvents.ConnectionStatusEvent::class)?.onEach {
           // On disconnection the app is marked not ready and data is flagged as pending; errors
           // from this stream are swallowed by catch, which also ends its collection.
           if(it.state == AppEvents.ConnectionState.Disconnected) {
                val evt = AppEvents.AppDataReadyEvent(false)
                eventFlow.fire(AppEvents.AppDataReadyEvent::class, evt)
               (subscriber as MarketSubscriber).apply {
                    appDataPending = true
                }
           }
        }?.catch { }?.collect(scope)

         serverFlow.onBehaviour(AdditionalInfo::class)?.onNewState()?.onEach {
             (subscriber as MarketSubscriber).apply {
                 for (add in it.secAdditionalInfoList) {
                     // Keyed by class and security code, so a later entry for the same pair
                     // replaces the earlier one.
                     secAdditionalInfos[makeCSCode(add.ccode, add.scode)] = add
                 }
             }
        }?.collect(scope)

        serverFlow.onBehaviour(AuthResult::class)?.onNewState()?.onEach {
            it.sessionInfo
        }?.collect(scope)
    }
}
