package com.dorbero.invest.ui.neworder.base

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
import unnamed.CurDataUpdate
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.ObservableData
import unnamed.StateHolder
import unnamed.formatAmount
import unnamed.formatWithoutSeparators
import unnamed.resourceString
import unnamed.toDisplayName
import unnamed.toDoubleOrZero
import kotlin.math.min

abstract class BaseNewOrderItemViewModel(
  ccs: ICoroutineContextService,
  protected val storageService: IStorageService,
  protected val serverFlow: ServerFlow,
  protected val serviceFlow: ServiceFlow,
  protected val transport: IBaseTransport,
  protected val accountService: IAccountService,
  protected val investSettings: IInvestAppInfoService,
  protected val marketInstrumentService: IMarketInstrumentService,
  protected val tradeSettingService: ITradeSettingsService,
  protected val marketService: MarketService,
  protected val marketStreamService: MarketStreamService,
  protected val operation: NewOrderOperation,
  protected val scode: String,
  protected val ccode: String,
) : BaseGPBViewModel(ccs) {

  private val pendingJobs = ObservableData<Job>()
  private val isRepoClass: Boolean

  /**
   * The instrument is looked up once, on first access. isMetals below triggers that during
   * construction.
   */
  private val instrumentLazy = lazy { marketInstrumentService.getMarketInstrument(ccode, scode) }
  val instrument: MarketInstrument?
    get() = instrumentLazy.value

  private val currencySymbolLazy = lazy { secModel?.sec?.tradeCurrency.orEmpty() }
  val currencySymbol: String
    get() = currencySymbolLazy.value

  private val updateChannel = ObservableData<Unit>()

  abstract fun refreshData()

  abstract fun refreshView()

  /**
   * The flow is cold, so each collector receives the query that is current when collection starts.
   */
  val newOrderData = flow {
    emit(query)
  }

  val clientCodes = accountService.getClientCodes()

  private val classFromSettingsLazy = lazy {
    settings.classRepoCkList.contains(ccode) || settings.classRepoCkKsuList.contains(ccode)
  }

  val isMetals = instrument?.instrumentType == MarketInstrumentType.Metals

  val isCurrencyMoex = marketInstrumentService.checkCurrencyMOEX(ccode, instrument?.instrumentType)

  val currencyBoardInfo = settings.currencyBoardInfo

  var orderType = when {
    // MOEX currency orders start as MARKET, and all others start as LIMIT.
    isCurrencyMoex -> NewOrderType.MARKET
    else -> NewOrderType.LIMIT
  }

  private val leverageAllowed = when {
    // Leverage is never allowed for metals or MOEX currency, whatever the trade settings say.
    isMetals || isCurrencyMoex -> false
    else -> tradeSettingService.isLeverageAllowed()
  }

  var ready = true

  private val limitKind = when {
    isMetals -> settings.limitKindMtl.takeIf { it.isNotEmpty() } ?: settings.limitKind
    isCurrencyMoex -> settings.limitKindCurMoex.takeIf { it.isNotEmpty() } ?: settings.limitKind
    else -> settings.limitKind
  }.takeIf { it.isNotEmpty() }?.toInt() ?: 1

  private val scale = secModel?.sec?.scale

  var query = NewOrderQuery(
    ccode,
    scode,
    "",
    "",
    "",
    marketInstrumentService.getInvestInstrument(ccode, scode)?.extDesc
      ?: "${secModel?.sec?.longName?.toDisplayName()}, $scode",
    when {
      instrument?.instrumentType == MarketInstrumentType.PublicOffering && secModel?.sec?.type == 1 -> resourceString(R.string.order_close_success_title_ipo_shares)
      instrument?.instrumentType == MarketInstrumentType.PublicOffering && secModel?.sec?.type == 2 -> resourceString(R.string.order_close_success_title_ipo_bonds)

      else -> instrument?.marketInstrumentTypeName().orEmpty()
    },
    0.0.formatWithoutSeparators(scale ?: 2, false),
    0.0.formatAmount(),
    qtyMultiplier,
    if (operation == NewOrderOperation.BUY) 0 else 1,
    scaledAmountText = 0.0.formatWithoutSeparators(scale ?: 2, false),
    price = ""
  )

  private val stateHolder = StateHolder()
  private val sessionIds = ArrayList<Long>().apply {
    add(0)
    add(0)
  }
  private val quantityBuffer = ArrayList<Long>().apply {
    add(0)
    add(0)
  }
  /**
   * -1 means no request sent yet, or the last send failed.
   */
  protected var volumeRequestId = -1L
  protected var leveragedVolumeRequestId = -1L
  protected var commissionRequestId = -1L
  protected var lastCommissionRequestId = -1L

  override fun onStart() {
    super.onStart()
    marketStreamService.book(CurDataStart().also { start ->
      start.addParams("offer", "bid")
      start.securs.add(CurDataStartSec(instrument?.ccode ?: "", instrument?.scode ?: ""))
    })
    serviceFlow.onBehaviour(CurDataUpdate::class)?.let { flow ->
      flow.filter { it.ccode == ccode && it.scode == scode }.onEach { refreshView() }.collect(scope)
    }
    serviceFlow.onBehaviour(ASDepoPositions::class)?.let { flow ->
      flow.map { it.positions }.onEach { refreshData() }.collect(scope)
    }
    serverFlow.onPublish(BuySell::class)?.onNewState()?.let { flow ->
      flow.filter { it.ccode == ccode && it.scode == scode }.onEach { refreshView() }.collect(scope)
    }
    // The filter reads the id each time a result arrives, so only the most recent request's result
    // triggers a refresh.
    serverFlow.onPublish(CalcQtyFromVolumeResult::class)?.onNewState()?.let { flow ->
      flow.filter { it.transId == volumeRequestId }.onEach { refreshView() }.collect(scope)
    }
    serverFlow.onPublish(CalcCommissionResult::class)?.onNewState()?.let { flow ->
      flow.filter { it.transId == commissionRequestId }.onEach { refreshView() }.collect(scope)
    }
    serverFlow.onPublish(CalcCommissionResult::class)?.onNewState()?.let { flow ->
      flow.filter { it.transId == lastCommissionRequestId }.onEach { refreshView() }.collect(scope)
    }
    serverFlow.onPublish(CalcQtyFromVolumeResult::class)?.onNewState()?.let { flow ->
      flow.filter { it.transId == leveragedVolumeRequestId }.onEach { refreshView() }.collect(scope)
    }
  }

  override fun onStop() {
    super.onStop()
    // Releases the quote subscription booked in onStart.
    marketStreamService.unBookAll()
  }

  fun requestBuySell(isSmartOrder: Boolean) {
    // Repo classes listed in the settings never send a buy/sell calculation.
    if (isClassFromSettings()) return
    // branches follow the declaration order of NewOrderType
    val price = when (orderType.ordinal) {
      1 -> query.limitPrice
      3 -> query.stopPrice
      // A fixed 100 is formatted and parsed back, so this branch always sends 100.0.
      5 -> 100.0.formatWithoutSeparators(2, false)
      else -> query.price
    }.let { if (it.isEmpty()) 0.0 else it.toDoubleOrZero() }
    val firmId = secModel?.classModel?.tradeClass?.firmID.orEmpty()
    var offeringPrice = price
    if (instrument?.instrumentType == MarketInstrumentType.Placement) {
      instrument?.idea?.offeringPrice?.let { offeringPrice = (if (it.isEmpty()) "0" else it).toDouble() }
    }
    val buysell = AskCalcBuysell(firmId, ccode, scode, query.account, offeringPrice, isBuysellChecked = isSmartOrder).also {
      it.setLimitkind(limitKind)
    }
    transport.send(buysell)
  }

  open fun requestCommission() {
    val firmId = secModel?.classModel?.tradeClass?.firmID.orEmpty()
    val commission = AskCalcCommission(
      query.price.toDoubleOrZero(),
      query.qty,
      firmId,
      0,
      ccode,
      scode,
      query.account,
      if (operation == NewOrderOperation.BUY) BUY_OPERATION else SELL_OPERATION
    ).also {
      it.setLimitKind(limitKind)
    }
    // A failed send leaves -1 here, and the matching result filter then waits for transId -1.
    lastCommissionRequestId = transport.send(commission) ?: -1
  }

  fun requestLimitCommission() {
    // branches follow the declaration order of NewOrderType
    val price = when (orderType.ordinal) {
      1 -> query.limitPrice
      3 -> query.stopPrice
      // Unlike requestBuySell, this branch uses the condition price at the instrument's scale, or
      // 2 when the scale is unknown.
      5 -> query.conditionPrice.formatWithoutSeparators(scale ?: 2, false)
      else -> query.price
    }.let { if (it.isEmpty()) 0.0 else it.toDoubleOrZero() }
    val firmId = secModel?.classModel?.tradeClass?.firmID.orEmpty()
    var offeringPrice = price
    if (instrument?.instrumentType == MarketInstrumentType.Placement) {
      instrument?.idea?.offeringPrice?.let { offeringPrice = (if (it.isEmpty()) "0" else it).toDouble() }
    }
    val commission = AskCalcCommission(
      offeringPrice,
      query.qty,
      firmId,
      0,
      ccode,
      scode,
      query.account,
      if (operation == NewOrderOperation.BUY) BUY_OPERATION else SELL_OPERATION
    ).also {
      it.setLimitKind(limitKind)
    }
    // This id is kept apart from lastCommissionRequestId, so results for limit and plain
    // commission requests each trigger their own refresh.
    commissionRequestId = transport.send(commission) ?: -1
  }

  fun requestVolume() {
    val tradeLimit = query.volume.takeIf { it.isNotEmpty() }?.toDoubleOrZero() ?: 0.0
    val volume = AskCalcQtyFromVolume(
      secModel?.classModel?.tradeClass?.firmID.orEmpty(),
      ccode,
      scode,
      query.account,
      -1.0,
      query.price.toDoubleOrZero(),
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
    // branches follow the declaration order of NewOrderType
    val price = when (orderType.ordinal) {
      // Only the first two order types carry a price. Every other type sends 0.0.
      0 -> query.price
      1 -> query.limitPrice
      else -> "0.0"
    }.let { if (it.isEmpty()) 0.0 else it.toDoubleOrZero() }
    // When no portfolio entry matches the firm, leverage 0.0 is sent.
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
      query.volume.toDoubleOrZero()
    )
    leveragedVolumeRequestId = transport.send(volume) ?: -1
  }

  val qtyMultiplier: Int
    get() {
      val sec = secModel?.sec
      // Only MOEX currency classes with a positive qtyScale use a multiplier other than 1.
      return if (sec != null && marketInstrumentService.isCcodeCurMoex(ccode) && sec.qtyScale > 0) {
        1.applyScale(-sec.qtyScale).toInt()
      } else {
        1
      }
    }

  suspend fun getPortfolioBalance(secondCode: String?): Double {
    // With no instrument or security model the balance is 0.0, and no account lookup is made.
    if (instrument == null || secModel == null) return 0.0
    if (!isRepoClass) {
      if (instrument?.instrumentType == MarketInstrumentType.Bonds) {
        // Limit kind 1 is read here and limit kind 2 below.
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
        // With obligation 500 and balance 300 the result is 300. A zero obligation returns the
        // balance, and a zero balance returns the obligation.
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
      // For this firm the limit is looked up by trade currency without a limit kind, so curCode is
      // not used.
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
    // Repo classes always read limit kind 0 in the trade currency.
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

  fun isClassFromSettings(): Boolean {
    return classFromSettingsLazy.value
  }

  open fun onActivated() {}

  open fun updateQuery(query: NewOrderQuery) {
    // These resets apply to the previous query object, not the incoming one, which keeps its own
    // amount texts.
    this.query.amountText = 0.0.formatAmount()
    this.query.scaledAmountText = 0.0.formatWithoutSeparators(2, false)
    this.query = query
  }

  companion object {
    private const val BUY_OPERATION = "B"
    private const val SELL_OPERATION = "S"
  }

  init {
    // This runs after every property initializer above. It uses the same repo test as
    // classFromSettingsLazy, but evaluates it eagerly.
    isRepoClass = investSettings.settings.classRepoCkList.contains(ccode) || investSettings.settings.classRepoCkKsuList.contains(ccode)
    investSettings.settings.classRepoCkKsuList.contains(ccode)
  }
}
