/*
 * Keeps the current orders of four kinds in separate maps keyed by order number and pushes every
 * change out through the notifier. Each incoming order replaces any earlier entry with the same
 * number. It also triggers an accrued-interest data request for that order's class and security
 * codes, then fires that kind's full list followed by the combined list. Removals fire the same
 * two notifications only when the key existed. Reset clears every map and fires empty lists on all
 * five channels.
 */
package com.solnerix.gpbkmmcore.services.orders

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.BaseOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartParam
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass
import unnamed.MarketStreamService

class OrderService(
    private val marketStreamService: MarketStreamService,
    private val notifier: IOrderServiceNotifier,
    ccs: ICoroutineContextService
):IOrderService, IOrderServiceSubscriber{

    /**
     * Set by setProcessor; until then start does nothing because of the safe call.
     */
    private var processor: MessageProcessorWithSend? = null
    /**
     * Keys are order numbers converted with toString, so the Long 42 is stored under "42"; lookup
     * and removal convert the same way.
     */
    private val orders = HashMap<String, Order>()
    private val stopOrders = HashMap<String, StopOrder>()
    private val negDealOrders = HashMap<String, NegDealOrder>()
    private val posOrders = HashMap<String, POSOrder>()
    /**
     * The scope is built on the Calculate context taken from the coroutine context service, and is
     * exposed through scope.
     */
    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    private val serviceScope = CoroutineScope(serviceThread)

    //region CoroutineScope
    override val scope: CoroutineScope
        get() = serviceScope
    //endregion

    //region Subscriber
    override val subscriber: IOrderServiceSubscriber
        get() = this
    //endregion

    private fun baseUpdate(){
        // Rebuilds the combined list from all four maps on every call, so each per-kind update
        // makes a full pass over every stored order.
        notifier.fireOrderServiceAllOrders(getGeneralOrders())
    }

    /**
     * Result holds plain orders first, then stop, neg-deal and POS orders; within a kind the
     * sequence follows HashMap iteration, not arrival. Each wrapper is new, so its instrument is
     * null.
     */
    private fun getGeneralOrders(): List<BaseOrderWithInstrument> {
        val list = arrayListOf<BaseOrderWithInstrument>()
        orders.values.forEach { list.add((BaseOrderWithInstrument(it))) }
        stopOrders.values.forEach { list.add((BaseOrderWithInstrument(it))) }
        negDealOrders.values.forEach { list.add((BaseOrderWithInstrument(it))) }
        posOrders.values.forEach {  list.add((BaseOrderWithInstrument(it))) }
        return list
    }

    // Requests the accrued interest parameter for the order's instrument
    private fun startCurDataStart(ccode:String, scode:String){
        // A fresh request is sent on every call, even for a security already requested for an
        // earlier order.
        val curDataStart = CurDataStart()
        curDataStart.params.add(CurDataStartParam("accruedint"))
        curDataStart.securs.add(CurDataStartSec(ccode, scode))
        marketStreamService.handleCurDataStart(curDataStart)
    }

    /**
     * Each update helper fires the per-kind list before the combined list, so listeners see the
     * kind-specific snapshot first.
     */
    private fun updateNegDealOrders(){
        notifier.fireOrderServiceNegDealOrders(negDealOrders.values.toList())
        baseUpdate()
    }
    private fun updateOrders(){
        notifier.fireOrderServiceOrders(orders.values.toList())
        baseUpdate()
    }

    private fun updatePosOrders(){
        notifier.fireOrderServicePOSOrder(posOrders.values.toList())
        baseUpdate()
    }

    private fun updateStopOrders(){
        notifier.fireOrderServiceStopOrders(stopOrders.values.toList())
        baseUpdate()
    }

    override fun fireBaseOrders() {
        baseUpdate()
    }

    override fun getAllOrders(): List<BaseOrderWithInstrument> = getGeneralOrders()

    override fun <T : BaseOrder> getOrderByNumber(
        orderNumber: Long,
        orderType: KClass<out T>
    ): T? {
        val key = orderNumber.toString()
        // The type is matched by exact KClass equality, so a subclass of Order falls to else and
        // yields null. For example, getOrderByNumber(42, StopOrder::class) reads stopOrders["42"].
        val res :BaseOrder? = when(orderType) {
            Order::class -> orders[key]
            StopOrder::class -> stopOrders[key]
            NegDealOrder::class -> negDealOrders[key]
            POSOrder::class -> posOrders[key]
            else -> null
        }
        // This unchecked cast holds only because each branch reads the map whose type its branch
        // matched.
        @Suppress("UNCHECKED_CAST")
        return res as T?
    }

    override fun init() {
        super.init()
    }

    override fun killService() {
        super.killService()
    }

    /**
     * A repeated number overwrites the stored order, and the data request and notifications are
     * still sent again.
     */
    override fun onNegDealOrder(negDealOrder: NegDealOrder) {
        negDealOrders[negDealOrder.number.toString()] = negDealOrder
        startCurDataStart(negDealOrder.ccode, negDealOrder.scode)
        updateNegDealOrders()
    }

    override fun onOrder(order: Order) {
        orders[order.number.toString()] = order
        startCurDataStart(order.ccode, order.scode)
        updateOrders()
    }

    override fun onPOSOrder(posOrder: POSOrder) {
        posOrders[posOrder.number.toString()] = posOrder
        startCurDataStart(posOrder.ccode, posOrder.scode)
        updatePosOrders()
    }

    override fun onStopOrder(stopOrder: StopOrder) {
        stopOrders[stopOrder.number.toString()] = stopOrder
        startCurDataStart(stopOrder.ccode, stopOrder.scode)
        updateStopOrders()
    }

    /**
     * An unknown number is ignored with no notification; a found one is removed, and its kind's
     * list plus the combined list are fired.
     */
    override fun removeNegDealOrder(orderNumber: Long) {
        if (negDealOrders.containsKey(orderNumber.toString())){
            negDealOrders.remove(orderNumber.toString())
            updateNegDealOrders()
        }
    }

    override fun removeOrder(orderNumber: Long) {
        if (orders.containsKey(orderNumber.toString())){
            orders.remove(orderNumber.toString())
            updateOrders()
        }
    }

    override fun removePosOrder(orderNumber: Long) {
        if (posOrders.containsKey(orderNumber.toString())){
            posOrders.remove(orderNumber.toString())
            updatePosOrders()
        }
    }

    override fun removeStopOrder(orderNumber: Long) {
        if (stopOrders.containsKey(orderNumber.toString())){
            stopOrders.remove(orderNumber.toString())
            updateStopOrders()
        }
    }

    /**
     * Fires empty lists directly rather than through the update helpers, covering all four kinds
     * and then the combined channel.
     */
    override fun reset() {
        orders.clear()
        stopOrders.clear()
        negDealOrders.clear()
        posOrders.clear()
        notifier.fireOrderServiceOrders(listOf())
        notifier.fireOrderServiceStopOrders(listOf())
        notifier.fireOrderServicePOSOrder(listOf())
        notifier.fireOrderServiceNegDealOrders(listOf())
        notifier.fireOrderServiceAllOrders(listOf())
    }

    /**
     * The processor must be a MessageProcessorWithSend; any other implementation makes this cast
     * throw ClassCastException.
     */
    override fun setProcessor(processor: IBaseMessageProcessor) {
        this.processor = processor as MessageProcessorWithSend
    }

    override fun start() {
        processor?.start()
    }


}
