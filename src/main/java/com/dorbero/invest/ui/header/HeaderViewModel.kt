/*
 * Holds the portfolio header state (tab, calculation period, currency, active order count and the
 * selected client-code key) and keeps it in step with the account and order services.
 * setServiceListener wires everything: refresh events re-fire portfolio positions, and choosing a
 * key restores that key's remembered period and currency, pushes them to the account service and
 * requests the portfolio. The same key selection is combined with per-ucode order counts to fill
 * activeOrderCount. switchCurrency and togglePeriod change the current key's remembered values and
 * request the portfolio again. The flows only react after setServiceListener has run.
 */
package com.dorbero.invest.ui.header

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.MarginalStatus
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartParam
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.PortfolioCalcPeriod
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import com.dorbero.invest.di.services.notifier.OSAllOrders
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.MarketStreamService

/**
 * Most services are internal, so the observer and click handlers that receive this model within
 * the module can reach them.
 */
class HeaderViewModel(
    internal val accountService: IAccountService,
    internal val portfolioHeaderService: IPortfolioHeaderService,
    internal val currencyStringGetter: CurrencyStringGetter,
    val appSettingsServer: IAppSettingsService,
    private val transportService: IBaseTransport,
    internal val marketInstrumentService: IMarketInstrumentService,
    internal val serviceFlow: ServiceFlow,
    internal val investAppInfoService: IInvestAppInfoService,
    internal val marketStreamService: MarketStreamService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Starts as a placeholder with empty texts and Unknown marginal status; each currency emission
     * replaces it with an item that carries only the new currency.
     */
    val headerItem = MutableStateFlow(
        HeaderItem(
            currencyStringGetter,
            "",
            "",
            Currency.RUB(currencyStringGetter),
            MarginalStatus.Unknown,
            "",
            "",
            ""
        )
    )
    /**
     * Overwritten from tabIndex when setServiceListener runs: 0 gives BROKERAGE, any other index
     * gives IIS.
     */
    val selectedTab = MutableStateFlow(PortfolioTab.BROKERAGE)
    val calcPeriod = MutableStateFlow(PortfolioCalcPeriod.ALL_TIME)
    /**
     * Written from two places, the key and order-count combine and the OSAllOrders count below, so
     * whichever emits last wins.
     */
    val activeOrderCount = MutableStateFlow(0)

    /**
     * Carries Unit for a position refresh and the header's PortfolioHeaderEvent clicks for the portfolio screen.
     */
    val refreshEvents = MutableSharedFlow<Any>()
    /**
     * Has no replay or buffer, so an emission made while nobody collects is dropped.
     */
    private val updateEvents = MutableSharedFlow<Unit>()

    internal val classNegDealList =
        investAppInfoService.settings.classNegDealList

    /**
     * Read from settings under a login-specific key; a missing value gives 0, and a stored "1"
     * selects IIS.
     */
    var tabIndex = appSettingsServer.load(tabStorageKey())?.toInt() ?: 0

    internal val currency = MutableStateFlow<Currency>(Currency.SUR(currencyStringGetter))
    /**
     * Stays null until setCurrentPortfolio runs; the flows that read it filter out null, so
     * nothing is requested before a portfolio is chosen.
     */
    val currentClientCodeKey = MutableStateFlow<CurrentClientCodeKey?>(null)
    internal val portfolioPositions = MutableStateFlow<Map<String, Any?>>(emptyMap())
    internal val depoPositions = MutableStateFlow<Map<HeaderKey, HeaderItem>>(emptyMap())

    /**
     * Remembers period and currency for each key; Single and Several are data classes, so keys
     * with equal client codes share an entry.
     */
    private val periodByKey = HashMap<CurrentClientCodeKey, PortfolioCalcPeriod>()
    private val currencyByKey = HashMap<CurrentClientCodeKey, Currency>()

    /**
     * The ten market-data parameter names handed to the market stream when the screen starts.
     */
    internal val curDataStart: CurDataStart = CurDataStart().apply {
        this.params.addAll(
            mutableListOf(
                CurDataStartParam("status"),
                CurDataStartParam("tradingstatus"),
                CurDataStartParam("last"),
                CurDataStartParam("change"),
                CurDataStartParam("lastchange"),
                CurDataStartParam("bid"),
                CurDataStartParam("offer"),
                CurDataStartParam("prevprice"),
                CurDataStartParam("accruedint"),
                CurDataStartParam("yield")
            )
        )
    }

    /**
     * Books the parameters above on start; onStop undoes this with unBookAll.
     */
    override fun onStart() {
        marketStreamService.handleCurDataStart(curDataStart)
    }

    override fun onStop() {
        marketStreamService.unBookAll()
    }

    /**
     * Each call launches a new set of collectors, so it is meant to run once per model.
     */
    fun setServiceListener() {
        selectedTab.value = when (tabIndex) {
            0 -> PortfolioTab.BROKERAGE
            else -> PortfolioTab.IIS
        }
        // Every refresh event, whether Unit or a header click, re-fires the portfolio positions.
        scope.launch {
            refreshEvents.collect {
                accountService.firePortfolioPositions()
            }
        }

        // Any change in order counts triggers a refresh, so positions reload when orders change.
        portfolioHeaderService.orderCountByUcodeSubscription()
            .onEach {
                refreshEvents.emit(Unit)
            }
            .collect(scope)

        // Both inputs are StateFlows with initial values, so this emits once right away and then
        // on every change of either map.
        scope.launch {
            combine(portfolioPositions, depoPositions) { _, _ -> }
                .collect {
                    updateEvents.emit(Unit)
                }
        }

        // the selected key restores its period and currency, then the active orders of its client codes are counted
        scope.launch {
            combine(
                currentClientCodeKey.filterNotNull().onEach { key ->
                    val period = periodByKey.getOrPut(key) { PortfolioCalcPeriod.ALL_TIME }
                    val keyCurrency = currencyByKey.getOrPut(key) { Currency.SUR(currencyStringGetter) }
                    calcPeriod.value = period
                    currency.value = keyCurrency

                    val clientCodes = key.clientCodes
                    // Currency and period are set on the account service before the portfolio is
                    // requested, so the request uses the restored values.
                    accountService.setCurrencyByUcode(clientCodes.map { it.ucode }, keyCurrency)
                    accountService.changePortfolioCalcPeriodByUcode(clientCodes, period)

                    // Several requests one portfolio for all its ucodes; Single also makes its
                    // client code the current account first.
                    when (key) {
                        is CurrentClientCodeKey.Several -> {
                            accountService.requestPortfolio(
                                currency.value,
                                key.clientCodes.map { ue -> ue.ucode }
                            )
                        }
                        is CurrentClientCodeKey.Single -> {
                            val clientCode = key.clientCode
                            accountService.setCurrentAccount(clientCode)
                            accountService.requestPortfolio(
                                currency.value,
                                clientCode.ucode
                            )
                        }
                    }
                },
                portfolioHeaderService.orderCountByUcodeSubscription()
            ) { key, map ->
                when (key) {
                    is CurrentClientCodeKey.Single -> map.getOrDefault(key.clientCode.ucode, 0)
                    is CurrentClientCodeKey.Several -> {
                        // Sums the counts of the key's ucodes; for ucodes A and B with counts {A:
                        // 2, C: 5}, the result is 2, and a missing ucode counts 0.
                        var count = 0
                        key.clientCodes
                            .forEach { clientCode ->
                                count += map.getOrDefault(clientCode.ucode, 0)
                            }
                        count
                    }
                }
            }.collect { count ->
                activeOrderCount.value = count
            }
        }

        scope.launch {
            // Rebuilds the header item whenever the currency changes, including the change made by
            // switchCurrency.
            currency.collect { value ->
                headerItem.value = HeaderItem(
                    currencyStringGetter,
                    "",
                    "",
                    value,
                    MarginalStatus.Unknown,
                    "",
                    "",
                    ""
                )
            }
        }

        // the header items are built from the positions, kept per client code and shown for the selected key
        scope.launch { PositionsObserver(this@HeaderViewModel).observe() }
        scope.launch { collectHeaderItemsByUcode() }
        scope.launch { observeHeaderItemChanging() }

        // Fires the positions once so the header fills without waiting for a refresh event.
        accountService.firePortfolioPositions()

        // Runs only when serviceFlow offers an OSAllOrders behaviour; it counts the orders whose
        // ucode belongs to the current key, so orders with ucodes [A, A, C] and a key with [A, B]
        // give 2, and equal counts in a row are skipped.
        serviceFlow.onBehaviour(OSAllOrders::class)?.let { flow ->
            combine(
                flow.map { orders -> orders.value.map { order -> order.baseOrder.ucode } },
                currentClientCodeKey.filterNotNull().map { key -> key.clientCodes.map { it.ucode } }
            ) { orderUcodes, ucodes ->
                orderUcodes.count { it in ucodes }
            }
                .distinctUntilChanged()
                .onEach { count ->
                    activeOrderCount.value = count
                }
                .collect(scope)
        }
    }

    /**
     * Delegates to the companion function, which walks the currencies in the opposite order to
     * switchCurrency.
     */
    fun nextCurrency(currency: Currency) = nextCurrency(this, currency)

    /**
     * For login "trader1" this gives "trader1_TAB_KEY"; with no logon it is "_TAB_KEY".
     */
    fun tabStorageKey() = "${transportService.logon?.login ?: ""}_TAB_KEY"

    /**
     * Cycles SUR, USD, EUR, CNY and back to SUR based on the header's current currency; any other
     * currency goes to SUR.
     */
    fun switchCurrency() {
        //обновляет валюту у аккаунта
        val newCurrencyForAccount = when (headerItem.value.currency) {
            is Currency.SUR -> Currency.USD(currencyStringGetter)
            is Currency.USD -> Currency.EUR(currencyStringGetter)
            is Currency.EUR -> Currency.CNY(currencyStringGetter)
            is Currency.CNY -> Currency.SUR(currencyStringGetter)
            else -> Currency.SUR(currencyStringGetter)
        }

        // Set before the key check, so the header shows the new currency even when no key is
        // selected; it is remembered only for a selected key.
        currency.value = newCurrencyForAccount
        currentClientCodeKey.value?.let { key ->
            currencyByKey[key] = newCurrencyForAccount
            val clientCodes = when (key) {
                is CurrentClientCodeKey.Single -> listOf(key.clientCode)
                is CurrentClientCodeKey.Several -> key.clientCodes
            }

            accountService.setCurrencyByUcode(clientCodes.map { it.ucode }, newCurrencyForAccount)
            val ucodes = clientCodes.map { ue -> ue.ucode }
            scope.launch {
                accountService.requestPortfolio(newCurrencyForAccount, ucodes)
            }
        }
    }

    /**
     * Flips between ALL_TIME and TODAY; any period other than ALL_TIME becomes ALL_TIME.
     */
    fun togglePeriod() {
        calcPeriod.value = if (calcPeriod.value == PortfolioCalcPeriod.ALL_TIME) {
            PortfolioCalcPeriod.TODAY
        } else {
            PortfolioCalcPeriod.ALL_TIME
        }
        currentClientCodeKey.value?.let { key ->
            periodByKey[key] = calcPeriod.value
            val clientCodes = key.clientCodes
            accountService.changePortfolioCalcPeriodByUcode(clientCodes, calcPeriod.value)
            // Positions are re-fired after the period change so they are recalculated for the new
            // period.
            accountService.firePortfolioPositions()
            // Falls back to SUR, and stores it, if this key never had a currency.
            val currency = currencyByKey.getOrPut(key) { Currency.SUR(currencyStringGetter) }
            val ucodes = clientCodes.map { ue -> ue.ucode }
            scope.launch {
                accountService.requestPortfolio(currency, ucodes)
            }
        }
    }

    /**
     * Each click launches a fresh handler bound to this model.
     */
    fun onOrderClicked() = scope.launch { OrderClickHandler(this@HeaderViewModel).handle() }

    fun onHistoryClicked() = scope.launch { HistoryClickHandler(this@HeaderViewModel).handle() }

    fun setCurrentPortfolio(clientCodes: List<ClientCode>) {

        // Exactly one code gives Single, and zero or several give Several, so an empty list
        // becomes Several with no codes and an order count of 0.
        val key = if (clientCodes.isNotEmpty() && clientCodes.size == 1) {
            CurrentClientCodeKey.Single(clientCodes.single())
        } else {
            CurrentClientCodeKey.Several(clientCodes)
        }

        currentClientCodeKey.value = key
        // The refresh follows the key change so positions reload for the new selection.
        scope.launch {
            refreshEvents.emit(Unit)
        }
    }

    fun onTabSelected(tabData: PortfolioTab) {
        selectedTab.value = tabData
        // The index is saved under the login-specific key before the refresh, so the next model
        // restores this tab.
        scope.launch {
            tabIndex = if (tabData == PortfolioTab.BROKERAGE) 0 else 1
            appSettingsServer.save(tabStorageKey(), tabIndex.toString())
            refreshEvents.emit(Unit)
        }
    }

    /**
     * The selected portfolio key; both variants expose clientCodes, so callers can treat them
     * alike and only branch for single-account work.
     */
    sealed interface CurrentClientCodeKey {
        val clientCodes: List<ClientCode>

        data class Several(override val clientCodes: List<ClientCode>) : CurrentClientCodeKey

        data class Single(val clientCode: ClientCode) : CurrentClientCodeKey {
            override val clientCodes: List<ClientCode>
                get() = listOf(clientCode)
        }
    }

    /**
     * Key for the depo header items, so each client code has separate items per period and
     * currency.
     */
    data class HeaderKey(
        val clientCode: ClientCode,
        val period: PortfolioCalcPeriod,
        val currency: Currency
    )

    companion object {

        const val DEFAULT_FLAG = 0

        /**
         * Steps SUR to CNY, CNY to EUR, EUR to USD and USD to SUR, and any other currency to SUR.
         */
        fun nextCurrency(model: HeaderViewModel, currency: Currency): Currency = when(currency) {
            is Currency.SUR -> {
                Currency.CNY(model.currencyStringGetter)
            }
            is Currency.USD -> {
                Currency.SUR(model.currencyStringGetter)
            }
            is Currency.EUR -> {
                Currency.USD(model.currencyStringGetter)
            }
            is Currency.CNY -> {
                Currency.EUR(model.currencyStringGetter)
            }
            else -> {
                Currency.SUR(model.currencyStringGetter)
            }
        }
    }
}
