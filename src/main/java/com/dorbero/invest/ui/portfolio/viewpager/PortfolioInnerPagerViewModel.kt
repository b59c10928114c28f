/*
 * Backs one portfolio tab (MOEX, SPB or OMS, chosen by selectedTab) for one client code. It turns
 * account money and depository positions into recycler item lists and works out which currencies a
 * transfer may target. onStart subscribes to service and server flows, collects each in the
 * view-model scope and hands every value to a handler object, and onStop drops every market stream
 * booking. The build methods and limit checks read settings from investAppInfoService and match
 * positions against the ucode kept in ucodeHolder. The transfer currency methods start from
 * getAvailableCurrencies and narrow it with allMoneyPositions, so while that list is empty they
 * return nothing.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import androidx.lifecycle.MutableLiveData

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrNoteClientData
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.ticker
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.account.toCurrencyType
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.R
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.di.services.infoBanner.IInfoBannerService
import com.dorbero.invest.di.services.notifier.ASAllLimitsHasReceived
import com.dorbero.invest.di.services.notifier.IISNewShowcase
import com.dorbero.invest.di.services.notifier.IISShowcasesIdeas
import com.dorbero.invest.di.services.notifier.InfoBannerEvent
import com.dorbero.invest.di.services.notifier.MSSBPAvailable
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.instrument.integerPart
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.CurrencyItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.MoneyInstrumentItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.MoneyStubInstrumentItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioInfoBannerItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.TitleItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.fromDepoPosition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

import unnamed.BookEvent
import unnamed.ExtendedMarketService
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.formatDecimal
import unnamed.AndroidUtils

/**
 * clientCode may be null; in that case the money list is filtered without the IIS rule and all
 * ucode matching falls back to the empty string.
 */
class PortfolioInnerPagerViewModel(
    val tradeAccessService: ITradeAccessService,
    val clientCode: ClientCode?,
    val selectedTab: SelectedTab,
    val accountService: IAccountService,
    private val marketStreamService: MarketStreamService,
    private val instructionService: IInstructionService,
    private val transport: IBaseTransport,
    val investAppInfoService: IInvestAppInfoService,
    val marketInstrumentService: IMarketInstrumentService,
    val tradeSettingsService: ITradeSettingsService,
    val investIdeasService: IInvestIdeasService,
    val marketService: MarketService,
    val infoBannerService: IInfoBannerService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    val currencyStringGetter: CurrencyStringGetter,
    private val placeTypeStringGetter: PlaceTypeStringGetter,
    private val bitmapStorage: BitmapStorage,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Holds the client's ucode, or the empty string when clientCode or its ucode is null. Every
     * ucode comparison below reads its current value, again substituting the empty string for
     * null.
     */
    val ucodeHolder = MutableLiveData(clientCode?.ucode ?: "")
    /**
     * These settings values are captured once, when the view model is constructed.
     */
    val offerOpenAccountOms = investAppInfoService.settings.offerOpenAccountOMS
    val offerOpenIis = investAppInfoService.settings.offerOpenIIS
    val offerOpenIisOms = investAppInfoService.settings.offerOpenIISOMS
    val offerUpAccount = investAppInfoService.settings.offerUpAccount
    val mnpNotAvailable = investAppInfoService.settings.mnpNotAvailable

    var tradeAccessMode: TradeAccessMode? = null
    var isTimerRunning = false
    var isLoading = false
    var accessStarted = false
    var hasPendingUpdate = false

    val loadingState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<List<PortfolioInfoBannerItem>>()
    val limitsUpdateState = MutableLiveData<Unit>()

    val bookState = MutableLiveData<Unit?>()

    val moneyState = MutableLiveData<Boolean>()
    val depoState = MutableLiveData<Boolean>()
    val instrumentsState = MutableLiveData<List<Any>>()
    val moexState = MutableLiveData<List<Any>>()
    val moneyItemsState = MutableLiveData<List<Any>>()
    val headerItemState = MutableLiveData<HeaderItem>()
    val transferState = MutableLiveData<Boolean>()
    val showcasesState = MutableLiveData<List<InvestIdeasAnswer>>()

    /**
     * Firm identifiers are captured once from settings at construction, like the offer flags
     * above.
     */
    val firmOms = investAppInfoService.settings.firmOMS
    val firmFond = investAppInfoService.settings.firmFond
    val firmSpb = investAppInfoService.settings.firmSpb
    val firmValut = investAppInfoService.settings.firmValut

    val amountAccounts = lazy(AmountAccountsInitializer)

    val lastFirm = ""

    val lastCurrency = ""

    val isBusy = MutableLiveData(false)

    val depoPositionList = ArrayList<InvestIdeasAnswer>()

    /**
     * Read by hasMoneyPosition; the shown code never fills it.
     */
    val ownMoneyPositions = ArrayList<MoneyPosition>()
    /**
     * Source list for both transfer currency methods; while it is empty, both return an empty
     * list.
     */
    var allMoneyPositions: List<MoneyPosition> = ArrayList()

    override fun onStart() {
        super.onStart()

        // Every subscription here uses a safe call, so a flow lookup that returns null simply
        // leaves that event type unsubscribed.
        serviceFlow.onBehaviour(TASTradeAccess::class)?.apply {
            onEach { handleTradeAccess(this@PortfolioInnerPagerViewModel, it) }.collect(scope)
        }

        // BookEvent values pass through BookFilteredFlow, which is also given this view model,
        // before BookEventHandler receives each one cast back to BookEvent.
        serviceFlow.onBehaviour(BookEvent::class)?.let { BookFilteredFlow(it, this) }
            ?.onEach { BookEventHandler(this)(it as BookEvent) }
            ?.collect(scope)

        // onNewState is applied to these server publications before the handler runs;
        // requestInstrumentNote is what sends the matching AskInstrNoteClientData request.
        serverFlow.onPublish(AnswerInstrNoteClientData::class)
            ?.onNewState()
            ?.onEach { BookInstrNoteHandler(this)(it) }
            ?.collect(scope)

        // The limits flag starts the 800 ms timer that rebuilds the lists.
        serviceFlow.onBehaviour(ASAllLimitsHasReceived::class)?.let { BookAllLimitsFlow(it) }
            ?.onEach {
                // The same boolean goes first to the flag handler and then to the ticker launcher,
                // so the launcher runs after the flag has been handled.
                BookFlagHandler(this)(it as Boolean)
                BookTickerLauncher(this)(it as Boolean)
            }
            ?.collect(scope)

        serviceFlow.onBehaviour(IISShowcasesIdeas::class)?.let { BookShowcasesFlow(it) }
            ?.onEach { BookShowcasesLoader(this)() }
            ?.collect(scope)

        serviceFlow.onPublish(IISNewShowcase::class)?.apply {
            onEach { handleNewShowcase(this@PortfolioInnerPagerViewModel, it) }
                .collect(scope)
        }

        serviceFlow.onBehaviour(MSSBPAvailable::class)?.let { BookAvailableFlow(it) }
            ?.onEach { handleTransferState(this, it as Boolean) }
            ?.collect(scope)

        serviceFlow.onBehaviour(InfoBannerEvent::class)?.apply {
            onEach { handleInfoBanner(this@PortfolioInnerPagerViewModel, it) }
                .collect(scope)
        }
    }

    /**
     * Releases every market stream booking when the screen stops, whatever booked it.
     */
    override fun onStop() {
        super.onStop()
        marketStreamService.unBookAll()
    }

    fun startAccess(
        fromCurrency: Currency? = null,
        toCurrency: Currency? = null,
        moneyPosition: MoneyPosition? = null,
        moneyPositionTo: MoneyPositionType? = null,
        accessMode: TradeAccessMode? = null
    ) {
        // The flag and mode are stored before the service call, so anything the call triggers
        // already sees them.
        accessStarted = true
        tradeAccessMode = accessMode
        with(tradeAccessService) {
            this.fromCurrency = fromCurrency
            this.toCurrency = toCurrency
            this.moneyPosition = moneyPosition
            moneyDestination = moneyPositionTo
            // The service receives this instance's toString as an identifier and an empty
            // callback; the currencies, position and destination set just above are its only
            // inputs.
            onTradeAccess(this@PortfolioInnerPagerViewModel.toString()) { }
        }
    }

    /**
     * True only for a real position: generated stubs are ignored, and currency, ucode and firm
     * must all match.
     */
    fun hasMoneyPosition(currencyType: CurrencyType, firm: String): Boolean {
        return ownMoneyPositions.any {
            it.currencyType == currencyType && !it.generated && it.ucode == (ucodeHolder.value ?: "") && it.firmid == firm
        }
    }

    /**
     * An instrument counts as known if either instrument lookup finds it for the class code and
     * security code.
     */
    fun hasInstrument(ccode: String, scode: String): Boolean {
        return marketInstrumentService.getInstrument(ccode, scode) != null ||
                marketInstrumentService.getMarketInstrument(ccode, scode) != null
    }

    /**
     * Builds one section: a title item (only when something matches), then one item per matching
     * position, sorted by name.
     */
    fun buildMoneyItems(list: List<MoneyPosition>, type: MoneyPositionType): ArrayList<Any> {

        val title = AndroidUtils.getString(2131952002)

        val items = arrayListOf<Any>()

        // For an IIS client code, an OTCMoney request keeps no positions at all, so that section
        // stays empty.
        val tickers = list.filter { position ->
            when (clientCode?.type) {
                ClientCode.Type.IIS -> position.type == type && type != MoneyPositionType.OTCMoney
                else -> position.type == type
            }
        }.toCollection(ArrayList())

        if (tickers.isNotEmpty()) {
            // Types other than the three listed get an empty subtitle.
            val subtitle = when (type) {
                MoneyPositionType.MoexMoney -> AndroidUtils.getString(2131952009)
                MoneyPositionType.SpbMoney -> AndroidUtils.getString(2131952367)
                MoneyPositionType.OTCMoney -> AndroidUtils.getString(2131952155)
                else -> ""
            }
            // The third TitleItem argument is true only when the tab has non-empty money info
            // text.
            items.add(
                TitleItem(
                    title,
                    subtitle,
                    getMoneyInfo().isNotEmpty()
                )
            )
        }

        tickers.sortedBy { it.name }.forEach { position ->
            items.add(
                if (position.generated) {
                    // Generated positions become stubs that carry only the name.
                    MoneyStubInstrumentItem(position.name)
                } else {
                    MoneyInstrumentItem(
                        position.firmid,
                        position.accountName,
                        position.ucode,
                        position.valut,
                        position.type,
                        position.name,
                        position.balance,
                        position.balanceValue,
                        position.currencyType,
                        position.image,
                        position.generated
                    ).apply {
                        // The blocked amount is shown as a note with two decimals.
                        note = position.block.formatDecimal(2, false)
                    }
                },
            )
        }

        return items
    }

    /**
     * Builds one depository section for a type. RepoCk is special: its matching positions are
     * summed into a single item instead of listed.
     */
    fun buildDepoItems(
        list: List<DepoPosition>,
        type: MarketInstrumentType
    ): ArrayList<Any> {

        // Only the Metals title can carry a true flag, and only when metalInfo is non-empty;
        // unlisted types get an empty title.
        val (mTitle, mnp) = when {
            type == MarketInstrumentType.Shares -> AndroidUtils.getString(R.string.InstrumentsAdapter_stockes_title) to false
            type == MarketInstrumentType.Bonds -> AndroidUtils.getString(R.string.InstrumentsAdapter_bonds_title) to false
            type == MarketInstrumentType.ETF -> AndroidUtils.getString(R.string.InstrumentsAdapter_etf_title) to false
            type == MarketInstrumentType.RepoCk -> AndroidUtils.getString(R.string.InstrumentsAdapter_repoCK_title) to false
            type == MarketInstrumentType.Metals -> AndroidUtils.getString(R.string.InstrumentsAdapter_metals_title) to (investAppInfoService.settings.metalInfo.isNotEmpty())
            else -> "" to false
        }

        val settings = investAppInfoService.settings

        val items = arrayListOf<Any>()

        // Positions whose class code is in classRepoCkKsuList appear only under RepoCk, and only
        // if they are shares or bonds; every other section excludes them.
        val tickers = when (type) {
            MarketInstrumentType.RepoCk -> list.filter {
                settings.classRepoCkKsuList.contains(it.ccode) && (it.type == MarketInstrumentType.Shares || it.type == MarketInstrumentType.Bonds)
            }

            else -> {
                list.filter {
                    !settings.classRepoCkKsuList.contains(it.ccode) && it.type == type
                }
            }
        }.toCollection(ArrayList())

        // A title is added only when at least one position matched, so an empty type yields an
        // empty list.
        if (tickers.isNotEmpty()) {
            items.add(
                TitleItem(
                    mTitle,
                    "",
                    mnp,
                )
            )
        }
        val b = bitmapStorage
        if (type == MarketInstrumentType.RepoCk) {
            // All REPO positions are merged into a single summary item
            val newDepoPosition = tickers.firstOrNull()?.let {
                // The merged position takes scode and ucode from the first match and adds each
                // match's avg and cbal to its own. For cbal 1000.5 and 2000.25 the total is
                // 3000.75, and its text is the integer part of the two-decimal form followed by
                // the SUR symbol.
                DepoPosition(scode = it.scode, ucode = it.ucode).apply {
                    tickers.forEach { p ->
                        avg += p.avg
                        cbal += p.cbal
                    }
                    // The merged item always uses this fixed name and SUR, whatever the currencies
                    // of the source positions.
                    name = "РЕПО с КСУ"
                    currencyType = CurrencyType.SUR
                    balance = cbal
                    balanceText = cbal.formatDecimal(2, false).integerPart() + " " + CurrencyType.SUR.symbol
                }.fromDepoPosition(
                    true,
                    false,
                    b
                ).apply {
                    // The merged item is converted with the first flag true and the second false,
                    // then marked as checked.
                    isChecked = true
                }
            }
            newDepoPosition?.let {
                items.add(
                    it
                )
            }
        } else {
            // Positions with a known instrument sort ahead of unknown ones (false sorts before
            // true), and each group is then ordered by name.
            tickers.sortedWith(compareBy<DepoPosition> { !hasInstrument(it.ccode, it.scode) }.thenBy { it.name }).forEach { position ->
                val isEquals = settings.classRepoCkList.contains(position.ccode) || settings.classRepoCkKsuList.contains(position.ccode)
                val isBuyback = tradeSettingsService.checkActiveBuyBackOffer(position.ccode, position.scode)
                // A position with no image gets its name and image from the invest instrument, if
                // one exists; this changes the position object in the caller's list.
                if (position.image == "") {
                    marketInstrumentService.getInvestInstrument(position.ccode, position.scode)?.run {
                        position.name = this.extDesc
                        position.image = marketInstrumentService.getB64Image(this) ?: ""
                    }
                }
                // The portfolio currency for the position's ucode supplies the hint symbol and,
                // for metals, the target of the conversion.
                val cur = accountService.getPortfolioCurrencyType(position.ucode)
                if (type == MarketInstrumentType.Metals) {
                    // Metals are shown converted into the portfolio currency
                    position.balance = accountService.getCrossRate(position.valutCodeFromMoneyLimit) * position.cbal /
                            accountService.getCrossRate(cur.name)
                    // Example of the conversion above: a cross rate of 80 for the position's
                    // currency, cbal 2 and a portfolio-currency rate of 1 give balance 80 * 2 / 1
                    // = 160, which is shown with two decimals.
                    position.balanceText = position.balance.formatDecimal(2, false)
                }
                items.add(
                    position.fromDepoPosition(isEquals, isBuyback, b).apply {
                        hint = cur.symbol
                    })
            }
        }

        return items
    }

    /**
     * Returns the settings money info text for the selected tab; buildMoneyItems only checks
     * whether it is empty.
     */
    fun getMoneyInfo(): String {
        val settings = investAppInfoService.settings
        return when (selectedTab) {
            SelectedTab.MOEX -> settings.moneyInfoMOEX
            SelectedTab.SPB -> settings.moneyInfoSpb
            SelectedTab.OMS -> settings.moneyInfoOMS
        }
    }

    fun isLimitEmpty(): Boolean {
        // Anything that is not a MoneyPosition passes; a money position passes only when its type
        // matches the selected tab.
        val tabFilter: (Any) -> Boolean = { position ->
            position !is MoneyPosition || position.type == when (selectedTab) {
                SelectedTab.MOEX -> MoneyPositionType.MoexMoney
                SelectedTab.SPB -> MoneyPositionType.SpbMoney
                SelectedTab.OMS -> MoneyPositionType.OTCMoney
            }
        }
        // True only when the ucode has no depository position with non-zero cbal and no money
        // position for this tab with non-zero balanceValue.
        val isPositionsEmpty = accountService.forceGetDepoPosition().none {
            it.ucode == (ucodeHolder.value ?: "") && tabFilter(it) && it.cbal != 0.0
        }
        return isPositionsEmpty && accountService.forceGetMoneyPosition().none {
            it.ucode == (ucodeHolder.value ?: "") && tabFilter(it) && it.balanceValue != 0.0
        }
    }

    /**
     * Like isLimitEmpty but ignores balances, so any matching position, even with a zero balance,
     * makes this false.
     */
    fun isLimitNull(): Boolean {
        val tabFilter: (Any) -> Boolean = { position ->
            position !is MoneyPosition || position.type == when (selectedTab) {
                SelectedTab.MOEX -> MoneyPositionType.MoexMoney
                SelectedTab.SPB -> MoneyPositionType.SpbMoney
                SelectedTab.OMS -> MoneyPositionType.OTCMoney
            }
        }
        val isPositionsEmpty = accountService.forceGetDepoPosition().none {
            it.ucode == (ucodeHolder.value ?: "") && tabFilter(it)
        }
        return isPositionsEmpty && accountService.forceGetMoneyPosition().none {
            it.ucode == (ucodeHolder.value ?: "") && tabFilter(it)
        }
    }

    /**
     * Scans place types and then currencies in order and sends one request for the first pair that
     * has a sec model. If no pair has one, nothing is sent.
     */
    fun requestInstrumentNote() {
        for (place in PlaceType.entries(placeTypeStringGetter)) {
            for (currency in Currency.entries(currencyStringGetter)) {
                val code = instructionService.getSecModel(place, currency)?.run {
                    secCode
                } ?: continue
                transport.send(AskInstrNoteClientData(clientCode = ucodeHolder.value ?: "", classCode = code))
                return
            }
        }
    }

    /**
     * Candidates come from getAvailableCurrencies. A candidate survives only if an OTC money
     * position holds it, it differs from the source, and FX service info exists from the source to
     * it. The result keeps candidate order and only contains items with isAvailable true.
     */
    suspend fun getCurrenciesForTransfer(currencyFrom: CurrencyType) =
        getAvailableCurrencies(currencyFrom).let { currencies ->
            allMoneyPositions
                .filter { it.type == MoneyPositionType.OTCMoney && it.name.toCurrencyType() != currencyFrom }
                .filterNot { money ->
                    val fromCurrency = currencyFrom.name.toCurrency(currencyStringGetter)
                    val toCurrency = money.name.toCurrency(currencyStringGetter)
                    // Positions with no FX service info for the source-to-target pair are dropped,
                    // so their currencies are not offered.
                    accountService.getFxServiceInfo(fromCurrency, toCurrency) == null
                }
                .map { it.name.toCurrencyType() }
                .let { curMap ->
                    currencies.mapTo(java.util.ArrayList()) {
                        CurrencyItem(it, curMap.contains(it))
                    }
                }.filter { it.isAvailable }
        }

    /**
     * Like getCurrenciesForTransfer but for MOEX money: a target also needs a MOEX currency
     * security that pairs it with the source and whose code or name contains the settlement code.
     */
    suspend fun getCurrenciesForTransferInMoex(currencyFrom: CurrencyType): List<CurrencyItem> {
        getAvailableCurrencies(currencyFrom).let { currencies ->

            val settings = investAppInfoService.settings
            val classCode = settings.classCodeCurMoexList
            val classes = settings.secCodeCurMoexList

            // TOD or TOM, worked out from the settings as in getSettlementCode below.
            val settlementCode = getSettlementCode(settings)

            // The source name goes through toCurrencyType and back to a name, and the security
            // currency codes are then matched against it with substring checks.
            val currenciesFilter = currencyFrom.name.toCurrencyType().name

            val listCodes = arrayListOf<String>()
            // Every class code is combined with every security code. Because marketService is cast
            // to ExtendedMarketService, any other implementation throws here.
            classCode.forEach { code ->
                classes.forEach { seccode ->
                    val secModel = (marketService as ExtendedMarketService).getSecModel(code, seccode)

                    // A security counts only when both currency codes are present.
                    if (secModel != null) {
                        secModel.sec?.let { sec ->
                            sec.secondCurrcode?.let { secondCurrcode ->
                                sec.firstCurrcode?.let { firstCurrCode ->
                                    val contain =
                                        secondCurrcode.contains(currenciesFilter) || firstCurrCode.contains(currenciesFilter)
                                    // Example: source X and a TOD settlement; a security with
                                    // codes X and Y whose scode contains TOD adds Y to listCodes.
                                    if (contain && (sec.scode.contains(settlementCode) || sec.sname.contains(settlementCode))) {
                                        // The other side of the pair is recorded: the first code
                                        // when the second matched the source, otherwise the
                                        // second.
                                        listCodes.add(if (secondCurrcode.contains(currenciesFilter)) firstCurrCode else secondCurrcode)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Keeps MOEX money positions other than the source whose currency name is in
            // listCodes, then marks and filters the candidates as in the OTC version.
            return allMoneyPositions
                .filter {
                    it.type == MoneyPositionType.MoexMoney && it.name.toCurrencyType() != currencyFrom &&
                            listCodes.contains(it.name.toCurrencyType().name)
                }
                .map { it.name.toCurrencyType() }
                .let { curMap ->
                    currencies.mapTo(java.util.ArrayList()) {
                        CurrencyItem(it, curMap.contains(it))
                    }
                }.filter { it.isAvailable }
        }
    }

    /**
     * Combines currencyTransferMap entries with both sides of every FX service info that involves
     * the currency. The name-keyed linked map removes duplicates and keeps first-insertion order.
     */
    fun getAvailableCurrencies(currencyType: CurrencyType): ArrayList<CurrencyType> {
        return linkedMapOf<String, CurrencyType>().apply {
            val types = currencyTransferMap[currencyType] ?: emptyList()
            if (types.isNotEmpty()) {
                types.forEach {
                    put(it.name, it)
                }
            }

            // The currency itself is added here when any FX info involves it; callers exclude it
            // later because they only mark currencies other than the source.
            accountService.getAllFxServiceInfo().asSequence()
                .filter { it.curr1 == currencyType.name || it.curr2 == currencyType.name }
                .forEach { info ->
                    val curr1 = CurrencyType.values().firstOrNull { it.name == info.curr1 }
                    // FX names that match no CurrencyType value are skipped.
                    if (curr1 != null) put(curr1.name, curr1)
                    val curr2 = CurrencyType.values().firstOrNull { it.name == info.curr2 }
                    if (curr2 != null) put(curr2.name, curr2)
                }
        }.values.toCollection(ArrayList())
    }

    companion object {
        /**
         * limitKindCurMoex decides when non-empty, otherwise limitKind does; "0" gives TOD and any
         * other value TOM. For example, an empty limitKindCurMoex with limitKind "0" gives TOD,
         * and limitKindCurMoex "2" gives TOM.
         */
        fun getSettlementCode(settings: InvestAppSettings): String {
            return if (settings.limitKindCurMoex.isEmpty()) {
                if (settings.limitKind == "0") {
                    "TOD"
                } else "TOM"
            } else {
                if (settings.limitKindCurMoex == "0") {
                    "TOD"
                } else "TOM"
            }
        }
    }
}
