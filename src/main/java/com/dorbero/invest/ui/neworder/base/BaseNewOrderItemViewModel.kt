/*
 * Drives one item of a new-order screen for the constructor's class and security codes. It
 * resolves the instrument, builds an initial NewOrderQuery, and sends buy/sell, commission and
 * quantity-from-volume requests through the transport, keeping the returned request ids in fields.
 * onStart books offer and bid market data and subscribes to book events, depo positions and the
 * server results for those requests, each through its own filter and handler object. onStop
 * releases the bookings. Subclasses supply refreshData and refreshView, while the order type,
 * limit kind and leverage permission are fixed at construction from the instrument type and app
 * settings.
 */
package com.dorbero.invest.ui.neworder.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.CalcQtyFromVolumeResult
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.AskCalcBuysell
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.AskCalcQtyFromVolume
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.instruction.toCurrencyNameMtl
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.dorbero.invest.R
import com.dorbero.invest.di.services.notifier.ASDepoPositions
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import unnamed.BookEvent
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.formatNumber
import unnamed.getString
import unnamed.toDoubleValue
import kotlin.math.min

/**
 * Property initializers run top to bottom during construction. instrument, isMetals,
 * isCurrencyMoex, limitKind, scale and the initial query are therefore computed once, from the
 * instrument and settings available at that moment. isRepoClass is assigned only in the init block
 * at the end, so initializers above it must not read it.
 */
abstract class BaseNewOrderItemViewModel(
  ccs: ICoroutineContextService,
  protected val storageService: IStorageService,
  protected val serverFlow: ServerFlow,
  protected val serviceFlow: ServiceFlow,
  protected val transport: IBaseTransport,
  val accountService: IAccountService,
  val investSettings: IInvestAppInfoService,
  val marketInstrumentService: IMarketInstrumentService,
  val tradeSettingService: ITradeSettingsService,
  val marketService: MarketService,
  protected val marketStreamService: MarketStreamService,
  val operation: NewOrderOperation,
  val scode: String,
  val ccode: String,
) : BaseGPBViewModel(ccs) {

  val pendingJobs = MutableLiveData<Unit>()
  val isRepoClass: Boolean

  /**
   * The lookup runs on first access and its result is cached for the object's lifetime; isMetals
   * triggers that first access during construction.
   */
  private val instrumentLazy = lazy(InstrumentLookup(this))
  val instrument: MarketInstrument?
    get() = instrumentLazy.value

  val currencySymbolLazy = lazy(CurrencySymbolProvider(this))
  val currencySymbol: String
    get() = currencySymbolLazy.value

  val updateChannel = MutableLiveData<Int>()

  abstract fun refreshData()

  abstract fun refreshView()

  /**
   * Re-emits the query each time refreshView submits it to stateHolder.
   */
  val newOrderData = flow { collectNewOrderData(this) }.asLiveData()

  val clientCodes = accountService.clientCodes

  private val classFromSettingsLazy = lazy(ClassFromSettingsCheck(this))

  /**
   * False when no instrument is found, so an unknown instrument takes the general branches below.
   */
  val isMetals = instrument?.instrumentType == MarketInstrumentType.Metals

  val isCurrencyMoex = marketInstrumentService.checkCurrencyMOEX(ccode, instrument?.instrumentType)

  val currencyBoardInfo = settings.currencyBoardInfo

  /**
   * Currency-board instruments start as market orders and everything else as limit orders.
   * orderType is a var, so this is only the initial choice.
   */
  var orderType = when {
    isCurrencyMoex -> NewOrderType.MARKET
    else -> NewOrderType.LIMIT
  }

  /**
   * Metals and currency-board instruments never allow leverage, whatever the trade settings say.
   */
  val leverageAllowed = when {
    isMetals || isCurrencyMoex -> false
    else -> tradeSettingService.isLeverageAllowed()
  }

  var ready = true

  /**
   * A type-specific setting wins only when non-empty, then the general one, then 1. For example, a
   * metal with limitKindMtl "" and limitKind "2" gives 2, and all settings empty gives 1.
   */
  private val limitKind = when {
    isMetals -> settings.limitKindMtl.takeIf { it.isNotEmpty() } ?: settings.limitKind
    isCurrencyMoex -> settings.limitKindCurMoex.takeIf { it.isNotEmpty() } ?: settings.limitKind
    else -> settings.limitKind
  }.takeIf { it.isNotEmpty() }?.toInt() ?: 1

  /**
   * Null when there is no security model; price formatting below then falls back to 2 digits.
   */
  private val scale = secModel?.sec?.scale

  /**
   * The description prefers the invest instrument's extDesc, else "<longName>, <scode>". The type
   * label distinguishes public-offering shares (sec type 1) and bonds (type 2), else uses the
   * instrument's type name or empty. lotSize starts at 0 for BUY and 1 for SELL.
   */
  var query = NewOrderQuery(
    ccode,
    scode,
    "",
    "",
    "",
    marketInstrumentService.getInvestInstrument(ccode, scode)?.extDesc
      ?: "${secModel?.sec?.longName}, $scode",
    when {
      instrument?.instrumentType == MarketInstrumentType.PublicOffering && secModel?.sec?.type == 1 -> getString(R.string.order_close_success_title_ipo_shares)
      instrument?.instrumentType == MarketInstrumentType.PublicOffering && secModel?.sec?.type == 2 -> getString(R.string.order_close_success_title_ipo_bonds)

      else -> instrument?.marketInstrumentTypeName().orEmpty()
    },
    editablePrice = 0.0.formatNumber(scale ?: 2, false),
    sum = 0.0.formatAmount(),
    quantity = qtyMultiplier,
    lotSize = if (operation == NewOrderOperation.BUY) 0 else 1,
    total = 0.0.formatNumber(scale ?: 2, false),
    price = ""
  )

  /**
   * Conflated, so only the newest submitted query is kept for readers.
   */
  val stateHolder = ConflatedBroadcastChannel<NewOrderQuery>()
  val sessionIds = ArrayList<Long>().apply {
    add(0)
    add(0)
  }
  val quantityBuffer = ArrayList<Long>().apply {
    add(0)
    add(0)
  }
  /**
   * Each id holds what transport.send returned for the latest request of its kind, or -1 before
   * any request or when send returned null.
   */
  var volumeRequestId = -1L
  var leveragedVolumeRequestId = -1L
  var commissionRequestId = -1L
  var lastCommissionRequestId = -1L
  var volumeEdited = false

  override fun onStart() {
    super.onStart()
    // The instrument's own codes are booked, not the constructor's, and empty strings are used
    // when the instrument is missing.
    marketStreamService.handleCurDataStart(CurDataStart().also { start ->
      start.addParams("offer", "bid")
      start.securs.add(CurDataStartSec(instrument?.ccode ?: "", instrument?.scode ?: ""))
    })
    serviceFlow.onBehaviour(BookEvent::class)?.let { flow ->
      CurDataFilterFlow(flow, this).onEach { CurDataRefreshHandler(this)(it) }.collect(scope)
    }
    // The positions value is mapped but not used; every emission simply triggers refreshData.
    serviceFlow.onBehaviour(ASDepoPositions::class)?.let { flow ->
      flow.map { it.positions }.onEach { refreshData() }.collect(scope)
    }
    serverFlow.onPublish(BuySell::class)?.onNewState()?.let { flow ->
      BookBuySellFilter(flow, this).onEach { BookBuySellHandler(this)(it as BuySell) }.collect(scope)
    }
    // The filter reads the id each time a result arrives, so only the most recent request's result
    // is handled.
    serverFlow.onPublish(CalcQtyFromVolumeResult::class)?.onNewState()?.let { flow ->
      BookVolumeFilter(flow, this).onEach { BookQtyFromVolumeRef(this).processQtyFromVolume(it as CalcQtyFromVolumeResult) }.collect(scope)
    }
    // CalcCommissionResult is subscribed twice with different filters and handlers, so one server
    // result can reach either or both paths depending on the filters.
    serverFlow.onPublish(CalcCommissionResult::class)?.onNewState()?.let { flow ->
      BookCommissionFilter(flow, this).onEach { BookCommissionRef(this).processCommission(it as CalcCommissionResult) }.collect(scope)
    }
    serverFlow.onPublish(CalcCommissionResult::class)?.onNewState()?.let { flow ->
      BookLastCommissionFilter(flow, this).onEach { BookCommissionOnlyRef(this).processCommissionOnly(it as CalcCommissionResult) }.collect(scope)
    }
    // Second subscription to CalcQtyFromVolumeResult, separate from the one above, using its own
    // filter and a quantity-only handler.
    serverFlow.onPublish(CalcQtyFromVolumeResult::class)?.onNewState()?.let { flow ->
      BookLeveragedVolumeFilter(flow, this).onEach { BookQtyOnlyRef(this).processQtyOnly(it as CalcQtyFromVolumeResult) }.collect(scope)
    }
  }

  override fun onStop() {
    super.onStop()
    // Releases all market-data bookings made through the stream service, not only the one made in
    // onStart.
    marketStreamService.unBookAll()
  }

  fun requestBuySell(isSmartOrder: Boolean) {
    // Sends nothing when the class check from settings matches.
    if (isClassFromSettings()) return
    val price = when (orderType) {
      NewOrderType.LIMIT -> query.editablePrice
      NewOrderType.STOP_LIMIT -> query.stopLimit
      NewOrderType.AT_RATE -> 100.0.formatNumber(2, false)
      else -> query.price
    }.let { if (it.isEmpty()) 0.0 else it.toDoubleValue() }
    val firmId = secModel?.classModel?.tradeClass?.firmID.orEmpty()
    var offeringPrice = price
    // Placement instruments replace the chosen price with the idea's offering price. An empty
    // offering price becomes 0.0 and "1000" becomes 1000.0. Without an idea or offering price, the
    // order-type price stays.
    if (instrument?.instrumentType == MarketInstrumentType.Placement) {
      instrument?.idea?.offeringPrice?.let { offeringPrice = (if (it.isEmpty()) "0" else it).toDouble() }
    }
    // No request id is kept for buy/sell, unlike the commission and volume requests.
    val buysell = AskCalcBuysell(firmId, ccode, scode, query.account, offeringPrice, onlyOwn = isSmartOrder).also {
      it.limitkind = limitKind
    }
    transport.send(buysell)
  }

  /**
   * Always prices with query.price, whatever the order type, and records the id in
   * lastCommissionRequestId rather than commissionRequestId.
   */
  open fun requestCommission() {
    val firmId = secModel?.classModel?.tradeClass?.firmID.orEmpty()
    val commission = AskCalcCommission(
      query.price.toDoubleValue(),
      query.quantity,
      firmId,
      0,
      ccode,
      scode,
      query.account,
      if (operation == NewOrderOperation.BUY) BUY_OPERATION else SELL_OPERATION
    ).also {
      it.limitKind = limitKind
    }
    lastCommissionRequestId = transport.send(commission) ?: -1
  }

  /**
   * Same price selection and placement override as requestBuySell, but without the
   * class-from-settings check; its id goes to commissionRequestId.
   */
  fun requestLimitCommission() {
    val price = when (orderType) {
      NewOrderType.LIMIT -> query.editablePrice
      NewOrderType.STOP_LIMIT -> query.stopLimit
      // Unlike requestBuySell, this branch uses the lower bound at the instrument's scale, or 2
      // when the scale is unknown.
      NewOrderType.AT_RATE -> query.lowerBound.formatNumber(scale ?: 2, false)
      else -> query.price
    }.let { if (it.isEmpty()) 0.0 else it.toDoubleValue() }
    val firmId = secModel?.classModel?.tradeClass?.firmID.orEmpty()
    var offeringPrice = price
    if (instrument?.instrumentType == MarketInstrumentType.Placement) {
      instrument?.idea?.offeringPrice?.let { offeringPrice = (if (it.isEmpty()) "0" else it).toDouble() }
    }
    val commission = AskCalcCommission(
      offeringPrice,
      query.quantity,
      firmId,
      0,
      ccode,
      scode,
      query.account,
      if (operation == NewOrderOperation.BUY) BUY_OPERATION else SELL_OPERATION
    ).also {
      it.limitKind = limitKind
    }
    commissionRequestId = transport.send(commission) ?: -1
  }

  fun requestVolume() {
    // An empty sum is treated as 0.0, so a fresh query asks for quantity with no trade limit
    // value.
    val tradeLimit = query.sum.takeIf { it.isNotEmpty() }?.toDoubleValue() ?: 0.0
    // Compared with requestLeveragedVolume, this sends -1.0 where that sends the portfolio
    // leverage, 1.0 where that sends 0.0, and always prices with query.price.
    val volume = AskCalcQtyFromVolume(
      secModel?.classModel?.tradeClass?.firmID.orEmpty(),
      ccode,
      scode,
      query.account,
      -1.0,
      query.price.toDoubleValue(),
      0,
      if (operation == NewOrderOperation.BUY) BUY_OPERATION else SELL_OPERATION,
      0.0,
      secModel?.sec?.faceValue ?: 0.0,
      0.0,
      1.0,
      tradeLimit
    )
    volumeRequestId = transport.send(volume) ?: -1
  }

  fun requestLeveragedVolume() {
    val firmId = secModel?.classModel?.tradeClass?.firmID.orEmpty()
    val price = when (orderType) {
      // Only market and limit orders carry a price. Every other type sends 0.0.
      NewOrderType.MARKET -> query.price
      NewOrderType.LIMIT -> query.editablePrice
      else -> "0.0"
    }.let { if (it.isEmpty()) 0.0 else it.toDoubleValue() }
    // Falls back to 0.0 when no portfolio is stored or none of its items matches the firm.
    val leverage = storageService.getStorage<Portfolio>(21013)?.items?.find { it.firmID == firmId }?.leverage ?: 0.0
    val volume = AskCalcQtyFromVolume(
      firmId,
      ccode,
      scode,
      query.account,
      leverage,
      price,
      0,
      if (operation == NewOrderOperation.BUY) BUY_OPERATION else SELL_OPERATION,
      0.0,
      secModel?.sec?.faceValue ?: 0.0,
      0.0,
      0.0,
      query.sum.toDoubleValue()
    )
    leveragedVolumeRequestId = transport.send(volume) ?: -1
  }

  /**
   * Is 1 unless the class is a currency board and the security has a positive quantity scale. The
   * getter is evaluated on each read, and once during construction for the initial quantity.
   */
  val qtyMultiplier: Int
    get() {
      val sec = secModel?.sec
      return if (sec != null && marketInstrumentService.isCcodeCurMoex(ccode) && sec.qtyScale > 0) {
        1.applyScale(-sec.qtyScale).toInt()
      } else {
        1
      }
    }

  suspend fun getPortfolioBalance(secondCode: String?): Double {
    // Without an instrument or security model there is nothing to look up, so the balance is 0.0.
    if (instrument == null || secModel == null) return 0.0
    if (!isRepoClass) {
      if (instrument?.instrumentType == MarketInstrumentType.Bonds) {
        val portfolioObligation = accountService.getMoneyLimitWithLimitKind(
          secondCode ?: query.account,
          secModel?.sec?.tradeCurrency.orEmpty(),
          secModel?.classModel?.tradeClass?.firmID.orEmpty(),
          1
        )?.balanceValue ?: 0.0
        val portfolioBalance = accountService.getMoneyLimitWithLimitKind(
          secondCode ?: query.account,
          secModel?.sec?.tradeCurrency.orEmpty(),
          secModel?.classModel?.tradeClass?.firmID.orEmpty(),
          2
        )?.balanceValue ?: 0.0
        // Two nonzero limits give the smaller, so obligation 500 and balance 300 yields 300.
        // Obligation 0 yields the balance, e.g. 300. Obligation 500 with balance 0 falls through
        // to the last branch and yields 500.
        return if (portfolioObligation != 0.0 && portfolioBalance != 0.0) {
          min(portfolioObligation, portfolioBalance)
        } else if (portfolioObligation == 0.0) {
          portfolioBalance
        } else if (portfolioBalance != 0.0) {
          0.0
        } else {
          portfolioObligation
        }
      }
      // Currency-board sells draw on the first currency, or the second when the first is empty.
      // Buys draw on the second. Metals convert the trade currency with toCurrencyNameMtl.
      val curCode = when {
        isCurrencyMoex -> (
          if (operation == NewOrderOperation.SELL) {
            secModel?.sec?.firstCurrcode?.let { if (it.isEmpty()) secModel?.sec?.secondCurrcode.orEmpty() else it }.orEmpty()
          } else {
            secModel?.sec?.secondCurrcode.orEmpty()
          }
        ).toCurrencyNameMtl()
        isMetals -> secModel?.sec?.tradeCurrency?.toCurrencyNameMtl() ?: ""
        else -> secModel?.sec?.tradeCurrency.orEmpty()
      }
      val firmId = secModel?.classModel?.tradeClass?.firmID.orEmpty()
      // For this firm the lookup uses the trade currency and no limit kind, ignoring curCode
      // computed above.
      if (firmId == settings.firmSpb) {
        val balance = accountService.getMoneyLimit(
          secondCode ?: query.account,
          secModel?.sec?.tradeCurrency.orEmpty(),
          firmId
        )
        return balance?.balanceValue ?: 0.0
      } else {
        val balance = accountService.getMoneyLimitWithLimitKind(
          secondCode ?: query.account,
          curCode,
          firmId,
          limitKind
        )
        return balance?.balanceValue ?: 0.0
      }
    }
    // Repo classes always read limit kind 0 in the trade currency, whatever the instrument type.
    val balance = accountService.getMoneyLimitWithLimitKind(
      secondCode ?: query.account,
      secModel?.sec?.tradeCurrency.orEmpty(),
      secModel?.classModel?.tradeClass?.firmID.orEmpty(),
      0
    )
    return balance?.balanceValue ?: 0.0
  }

  fun isIisAccount() = accountService.isIIS(query.account)

  val secModel: SecModel? get() = instrument?.secModel

  val settings: InvestAppSettings get() = investSettings.settings

  /**
   * The check runs once and is cached, so later settings changes do not affect it.
   */
  fun isClassFromSettings(): Boolean {
    return classFromSettingsLazy.value
  }

  open fun onActivated() {}

  open fun updateQuery(query: NewOrderQuery) {
    // These resets write to the query being replaced, not to the incoming one, which is stored as
    // given.
    this.query.sum = 0.0.formatAmount()
    this.query.total = 0.0.formatNumber(2, false)
    this.query = query
  }

  companion object {
    private const val BUY_OPERATION = "B"
    private const val SELL_OPERATION = "S"
  }

  init {
    // True when ccode appears in either repo class list from settings.
    isRepoClass = investSettings.settings.classRepoCkList.contains(ccode) || investSettings.settings.classRepoCkKsuList.contains(ccode)
    investSettings.settings.classRepoCkKsuList.contains(ccode)
  }
}
