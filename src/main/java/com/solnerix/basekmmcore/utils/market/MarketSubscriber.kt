/*
 * Declares the state that a market service and its message processor share, and adds no behaviour
 * of its own. The maps are exposed as mutable collections, so holders of this interface change the
 * entries in place instead of replacing the maps. Only classSettings and the three Boolean flags
 * can be reassigned.
 */
package com.solnerix.basekmmcore.utils.market

import com.solnerix.basekmmcore.quikmessages.inmessages.common.TrdAcc
import com.solnerix.basekmmcore.quikmessages.inmessages.common.addtionalInfo.SecAdditionalInfo
import com.solnerix.basekmmcore.quikmessages.sysmessages.ClassCacheSettings
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber
import unnamed.ClassCacheList
import unnamed.ClassesSbpProvider
import unnamed.IMarketServiceNotifier
import unnamed.TradeClassStorage

/**
 * State of the market service that its message processor fills: the class cache, trade accounts,
 * class models and additional security info.
 */
interface MarketSubscriber : IBaseMessageSubscriber {
    var classSettings: ClassCacheSettings?
    val classCacheList: ClassCacheList?
    val messageChannel: TradeClassStorage?
    val firmAccounts: MutableMap<String, MutableList<TrdAcc>>
    val positionKeeping: MutableMap<String, Boolean>
    val classAccounts: MutableMap<String, MutableList<String>>
    val accountsByKey: MutableMap<String, TrdAcc>
    val classModels: List<ClassModel>
    val secAdditionalInfos: MutableMap<String, SecAdditionalInfo>
    val classesInfo: ClassesSbpProvider
    val marketEvents: IMarketServiceNotifier
    var sbpAvailable: Boolean
    var classesReady: Boolean
    var appDataPending: Boolean

    fun updateClasses()

    /**
     * isDerivativeType matches exactly four codes: 11, 12, 17 and 23. For example, 12 gives true
     * and 13 gives false.
     */
    companion object {
        fun isDerivativeType(value: Int): Boolean {
            return value == 17 || value == 11 || value == 12 || value == 23
        }
    }
}
