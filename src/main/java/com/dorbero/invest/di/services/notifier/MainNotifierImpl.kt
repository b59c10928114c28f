/*
 * Turns each domain update into a typed message and publishes it on one of three event channels,
 * so that subscribers can select updates by type. Most methods wrap the payload in a small
 * dedicated wrapper type and fire it on serviceFlow under that wrapper's class name, which acts as
 * the subscription key. Ready-made AppEvents go on appEventFlow under their own class name. Raw
 * server messages go on serverFlow under a name the caller supplies. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Recipient
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.storageservice.MessageItem
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.getClassName
import com.solnerix.basekmmcore.utils.market.ClassModel
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.SettingsLoadingState
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioInfoBannerItem
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.Slide
import unnamed.BookEvent

/**
 * The three channels are injected and never reassigned, so every event this instance fires lands
 * on the same flow objects that its subscribers hold.
 */
class MainNotifierImpl(
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val appEventFlow: AppEventFlow,
) : MainNotifier {

    /**
     * Each serviceFlow method follows one pattern: wrap the payload, then fire it keyed by the
     * wrapper's class name, so each wrapper type needs a distinct class to be told apart from the
     * others.
     */
    override fun fireInvestIdeasServiceStoriesSlides(storiesSlides: Pair<String, List<Slide>>) {
        val id = IISStoriesSlides(storiesSlides)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireAccountServiceAllLimitHasReceived(hasReceived: Boolean) {
        val id = ASAllLimitsHasReceived(hasReceived)
        serviceFlow.fire(id.getClassName(), id)
    }

    /**
     * toList copies the caller's mutable collection, so later changes to that collection do not
     * alter the published list; the same holds for the depo positions, portfolio positions and
     * all-orders events.
     */
    override fun fireAccountServiceClientCodes(clientCodes: MutableCollection<ClientCode>) {
        val id = ASClientCodesWrapper(clientCodes.toList())
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireAccountServiceDepoPositions(depoPositions: MutableList<DepoPosition>) {
        val id = ASDepoPositions(depoPositions.toList())
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireAccountServiceLimNonMargins(limNonMargins: Map<String, Double>) {
        val id = ASLimNonMargins(limNonMargins)
        serviceFlow.fire(id.getClassName(), id)
    }

    /**
     * Unlike fireAccountServiceDepoPositions, this wraps the caller's mutable list itself, so
     * subscribers see any later changes made to that list; the same goes for the after-depo
     * portfolio positions and the trades set.
     */
    override fun fireAccountServiceMoneyPositions(moneyPositions: MutableList<MoneyPosition>) {
        val id = ASMoneyPositions(moneyPositions)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireAccountServicePortfolioPositions(portfolioPositions: MutableList<PortfolioPosition>) {
        val id = ASPortfolioPositions(portfolioPositions.toList())
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireAccountServicePortfolioPositionsAfterDepoPositions(portfolioPositions: MutableList<PortfolioPosition>) {
        val id = ASPortfolioPositionsAfterDepoPositions(portfolioPositions)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireAccountServiceTrades(trades: MutableSet<Trade>) {
        val id = ASTrades(trades)
        serviceFlow.fire(id.getClassName(), id)
    }

    /**
     * Fires twice over: first the whole batch under the CurDataInfos key, then each BookEvent
     * under its own class name, so both batch listeners and per-item listeners are reached; an
     * empty list still fires the empty batch.
     */
    override fun fireCurDataInfo(curDataInfos: List<BookEvent>) {
        val wrapper = CurDataInfos(curDataInfos)
        serviceFlow.fire(wrapper.getClassName(), wrapper)
        // Because each item is keyed by its runtime class, a list holding three BookEvents of the
        // same class fires three events under one key.
        curDataInfos.forEach { bind ->
            serviceFlow.fire(bind.getClassName(), bind)
        }
    }

    override fun fireInfoBannerStatusEvent(data: List<PortfolioInfoBannerItem>) {
        val id = InfoBannerEvent(data)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInstructionServiceMNPResult(result: InstrNewMonResult) {
        val id = ISMNPResult(result)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInstructionServicePortfolios(portfolios: List<Portfolio>) {
        val id = ISPortfolios(portfolios)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInstructionServiceRecipients(recipients: List<Recipient>) {
        val id = ISRecipients(recipients)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInvestAppInfoServiceSettingsLoadingState(state: SettingsLoadingState) {
        val id = IAISSettingsLoadingState(state)
        serviceFlow.fire(id.getClassName(), id)
    }

    /**
     * The event is a singleton object with no payload, so firing it only signals that something
     * happened; the other parameterless methods work the same way.
     */
    override fun fireInvestAppInfoServiceSettingsSettingsXML() {
        val id = IAISSettingsSettingsXMLEvent
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInvestIdeasServiceInvestIdeas() {
        val id = IISInvestIdeas
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInvestIdeasServiceNewShowcase() {
        val id = IISNewShowcase
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInvestIdeasServicePOSIdeas(ideas: List<InvestIdeasAnswer>) {
        val id = IISPOSIdeas(ideas)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInvestIdeasServicePlacementsIdeas(ideas: List<InvestIdeasAnswer>) {
        val id = IISPlacementsIdeas(ideas)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInvestIdeasServiceRemoveIdea(idea: String) {
        val id = IISRemoveIdea(idea)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInvestIdeasServiceShowcaseIdea(idea: InvestIdeasAnswer) {
        val id = IISShowcaseIdea(idea)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInvestIdeasServiceShowcasesIdeas(ideas: List<InvestIdeasAnswer>) {
        val id = IISShowcasesIdeas(ideas)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireInvestIdeasServiceStoriesKeys(keys: List<String>) {
        val id = IISStoriesKeys(keys)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireLastDateTimeComponents(dtComponents: DateTimeComponents) {
        val id = LastDTComponents(dtComponents)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireMarketInstrumentServiceAfterDepoPosition() {
        val id = MISAfterDepoPosition
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireMarketInstrumentServiceInstrumentsChange() {
        val id = MIServiceInstrumentsChange
        serviceFlow.fire(id.getClassName(), id)
    }

    /**
     * The AppEvents instance is published as it arrives, with no wrapper, and goes to appEventFlow
     * instead of serviceFlow.
     */
    override fun fireMarketInstrumentServiceInvestInstrumentCachesEvent(event: AppEvents.InvestInstrumentCaches) {
        appEventFlow.fire(event.getClassName(), event)
    }

    override fun fireMarketInstrumentServiceRepoAvailable(available: Boolean) {
        val id = MISRepoAvailable(available)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireMarketServiceAppDataReadyEvent(event: AppEvents.AppDataReadyEvent) {
        appEventFlow.fire(event.getClassName(), event)
    }

    override fun fireMarketServiceClassModel(classModel: ClassModel) {
        val id = MSClassModel(classModel)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireMarketServiceSBPAvailable(available: Boolean) {
        val id = MSSBPAvailable(available)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireMarketServiceSecModelsFlow() {
        val id = MSSecModels
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireOperationHistoryServiceHasReport(hasReport: Boolean) {
        val id = OHSHasReport(hasReport)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireOperationHistoryServiceProcessing() {
        val id = OHSProcessing
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireOrderServiceAllOrders(allOrders: List<BaseOrderWithInstrument>) {
        val id = OSAllOrders(allOrders.toList())
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireOrderServiceNegDealOrders(negDealOrders: List<NegDealOrder>) {
        val id = OSNegDealOrders(negDealOrders)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireOrderServiceOrders(orders: List<Order>) {
        val id = OSOrders(orders)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireOrderServicePOSOrder(posOrders: List<POSOrder>) {
        val id = OSPOSOrders(posOrders)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireOrderServiceStopOrders(stopOrders: List<StopOrder>) {
        val id = OSStopOrders(stopOrders)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireRepoOpenTradeServiceNegTradeUpdateEvent() {
        val id = ROTSNegTradeUpdateEvent
        serviceFlow.fire(id.getClassName(), id)
    }

    /**
     * The key comes from the caller instead of from item's class, so MessageItems of one type can
     * be routed to different subscribers by name.
     */
    override fun <T> fireServerData(className: String, item: MessageItem<T>) {
        serverFlow.fire(className, item)
    }

    /**
     * A null message is passed on unchanged inside the wrapper alongside the allowed flag.
     */
    override fun fireTradeAccessServiceTradeAccess(allowed: Boolean, message: String?) {
        val id = TASTradeAccess(allowed, message)
        serviceFlow.fire(id.getClassName(), id)
    }

    override fun fireTradeSettingServicePublicOfferingEvent() {
        val id = TSSNegPublicOfferingEvent
        serviceFlow.fire(id.getClassName(), id)
    }

    /**
     * The Throwable is not rethrown; it is delivered as an ordinary service event, and handling it
     * is left to subscribers.
     */
    override fun fireWebSocketError(error: Throwable) {
        val id = WebSocketError(error)
        serviceFlow.fire(id.getClassName(), id)
    }

    /**
     * The storage-init event is always built with true, so it is only fired to report that storage
     * is ready.
     */
    override fun storageWasInit() {
        val dbStorageInitEvent = AppEvents.DBStorageInitEvent(true)
        appEventFlow.fire(dbStorageInitEvent.getClassName(), dbStorageInitEvent)
    }
}
