/*
 * Keeps portfolio header data and screen state in memory and pushes changes out. Header items and
 * order counts build up in mutable maps. Each setter writes its entry and then publishes an
 * immutable snapshot through a flow. Each state or tab property calls a single registered
 * callback. Registering a callback replaces the previous one, and until one is registered the
 * no-op default drops the notification.
 */
package com.dorbero.invest.di.services.account

import com.solnerix.basekmmcore.subscriptionservice.behaviourFlow
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.dorbero.invest.ui.portfolio.HeaderState
import com.dorbero.invest.ui.portfolio.PortfolioStates
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class PortfolioHeaderService : IPortfolioHeaderService {

    /**
     * A StateFlow replays the latest snapshot to new collectors and skips values equal to the
     * current one.
     */
    private val headerFlow: MutableStateFlow<Map<ClientCode, HeaderItem>> =
        MutableStateFlow(mapOf())
    private val counterFlow: MutableSharedFlow<Map<String, Int>> = behaviourFlow()

    private val headersMap = mutableMapOf<ClientCode, HeaderItem>()
    private val counterMap = hashMapOf<String, Int>()


    override fun headerItemByUcodeSubscription(): Flow<Map<ClientCode, HeaderItem>> = headerFlow

    override fun orderCountByUcodeSubscription(): Flow<Map<String, Int>> = counterFlow

    override fun setHeaderItem(clientCode: ClientCode, item: HeaderItem) {
        headersMap[clientCode] = item
        // The copy is needed: reassigning the same mutated map instance would compare equal to the
        // current value, and the StateFlow would not emit it.
        val map = headersMap.toMap()
        headerFlow.value = map
    }

    override fun setOrderCount(ucode: String, count: Int) {
        counterMap[ucode] = count
        // Publishes a snapshot copy so collectors never hold the mutable counterMap.
        counterFlow.tryEmit(counterMap.toMap())
    }

    private var brokerageStateOnUpdate: (PortfolioStates) -> Unit = {}

    private var iisStateOnUpdate: (PortfolioStates) -> Unit = {}

    private var tabOnBrokerChange: (Int) -> Unit = {}

    private var tabOnIISChange: (Int) -> Unit = {}

    override fun getBrokerageStateUpdate(onUpdate: (PortfolioStates) -> Unit) {
        brokerageStateOnUpdate = onUpdate
    }

    override fun getIISStateUpdate(onUpdate: (PortfolioStates) -> Unit) {
        iisStateOnUpdate = onUpdate
    }

    /**
     * Starts with keys 0 and 1, both TabsOnly.
     */
    override var collapseStatesMap: HashMap<Int, HeaderState> = hashMapOf(
        0 to HeaderState.TabsOnly,
        1 to HeaderState.TabsOnly
    )

    override var brokerageState: PortfolioStates = PortfolioStates.BrokerageInitial
        set(value) {
            // Notifies only on a real change, so setting the same state twice fires the callback
            // once.
            if (field != value) {
                field = value
                brokerageStateOnUpdate.invoke(value)
            }
        }

    override var iisState: PortfolioStates = PortfolioStates.IISInitial
        set(value) {
            if (field != value) {
                field = value
                iisStateOnUpdate(value)
            }
        }

    override var currentTabPosition: Int = 0
        set(value) {
            // There is no equality check here, so setting the same tab again fires again. Position
            // 0 goes to the broker callback, and any other value, such as 1 or even -1, goes to
            // the IIS callback.
            field = value
            when (value) {
                0 -> tabOnBrokerChange.invoke(value)
                else -> tabOnIISChange.invoke(value)
            }
        }

    override fun tabWasChangedBroker(onChange: (Int) -> Unit) {
        tabOnBrokerChange = onChange
    }

    override fun tabWasChangedIIS(onChange: (Int) -> Unit) {
        tabOnIISChange = onChange
    }

}
