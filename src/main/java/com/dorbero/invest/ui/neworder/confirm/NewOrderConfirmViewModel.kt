/*
 * Drives the confirmation step of placing an order: it builds outgoing limit and stop order
 * messages from a NewOrderQuery and then follows the server's replies. book() subscribes to server
 * and service flows. An order result stores its request number, and the transaction result with
 * that number posts success or an error. The first order that arrives while awaitingOrderConfirm
 * is set fixes the order number that trades are counted against, and trades that came earlier wait
 * in a buffer and are replayed once it is set. Commission results and summed trade commissions
 * both feed commissionLive, and LiveData fields carry every outcome to the UI.
 */
package com.dorbero.invest.ui.neworder.confirm

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewPosOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewStopOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.TranResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewStopOrder
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.OrderEventReporter
import unnamed.LiveEvent
import unnamed.formatDecimal
import java.util.concurrent.CopyOnWriteArrayList

class NewOrderConfirmViewModel(
    val newOrderData: NewOrderQuery,
    val newOrderType: NewOrderType,
    val marketInstrumentService: IMarketInstrumentService,
    private val tradeSettingsService: ITradeSettingsService,
    val tradeAccessService: ITradeAccessService,
    private val appSettingsServer: IAppSettingsService,
    val transportService: IBaseTransport,
    private val investSettings: IInvestAppInfoService,
    val accountService: IAccountService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs) {

  /**
   * Resolved on first use, which already happens during construction through isMetals and
   * isCurrencyMoex; when getInstrument returns null, getMarketInstrument is asked with the same
   * class and security codes.
   */
  private val instrumentLazy = lazy {
    val instrument = marketInstrumentService.getInstrument(newOrderData.ccode, newOrderData.scode) ?: marketInstrumentService.getMarketInstrument(newOrderData.ccode, newOrderData.scode)
    instrument
  }

  val errorMessage = MutableLiveData<String>()
  val resultMessage = MutableLiveData<TranResult>()
  val knurWarning = LiveEvent<String>()
  val orderLive = MutableLiveData<Order>()
  /**
   * Zero means no order has been confirmed yet; while it is zero, onTradeUpdate buffers trades
   * instead of counting them.
   */
  private var lastOrderNumber: Long = 0
  var tradesList = CopyOnWriteArrayList<Trade>()
  val isEnabled = MutableLiveData<Boolean>()
  /**
   * True when the order's class code is in either configured list; it decides whether book() opens
   * the second commission subscription.
   */
  val commissionEnabled = investSettings.settings.classRepoCkList.contains(newOrderData.ccode) ||
                          investSettings.settings.classRepoCkKsuList.contains(newOrderData.ccode)
  val isKsuRepo = investSettings.settings.classRepoCkKsuList.contains(newOrderData.ccode)

  /**
   * The key joins the current login, or nothing when there is no logon, with _TAB_KEY; a missing
   * value skips toInt through the safe call.
   */
  init {
    // Сохраненный индекс вкладки для текущего логина разбирается, но не сохраняется
    appSettingsServer.load((transportService.logon?.login ?: "") + "_TAB_KEY")?.toInt()
  }

  /**
   * Running sum of brokerCommission over the trades counted for the current order, built up in
   * onTradeUpdate.
   */
  var totalCommission: Double = 0.0
  val commissionLive = MutableLiveData<Double?>(null)
  val commissionVolumeLive = MutableLiveData<Pair<Double, Double>?>(null)
  val clientCode = newOrderData.ucode
  /**
   * Request number from the last successful NewOrderResult, NewStopOrderResult or
   * NewPosOrderResult; until one arrives it stays 0, so only transaction results with request 0
   * are handled.
   */
  private var requestId = 0
  /**
   * Set outside this class; the first Order, StopOrder or POSOrder that arrives clears it, so only
   * one of them is taken as the confirmation.
   */
  var awaitingOrderConfirm = false
  val isMetals = getInstrument()?.instrumentType == MarketInstrumentType.Metals
  val isCurrencyMoex = marketInstrumentService.checkCurrencyMOEX(newOrderData.ccode, getInstrument()?.instrumentType)

  // Буфер для сделок, пришедших до получения заявки
  private val pendingTrades = CopyOnWriteArrayList<Trade>()

  /**
   * While true, only a commission result whose requestID equals commissionRequestId passes the
   * first filter in book(), and its values are written back into newOrderData.
   */
  var awaitingCommission = false
  var commissionRequestId: Long = -1

  var limitKindCode: Int = -1

  private val negDealCodes = investSettings.settings.classNegDealList

  /**
   * Metals use limitKindMtl and MOEX currency uses limitKindCurMoex, each falling back to
   * limitKind when empty; an empty final string gives 1, anything else is parsed as an Int. For
   * example, a metals instrument with limitKindMtl "" and limitKind "" yields 1.
   */
  val limitKind = (if (isMetals)
    getInvestSettings().limitKindMtl.ifEmpty { getInvestSettings().limitKind }
  else if (isCurrencyMoex)
    getInvestSettings().limitKindCurMoex.ifEmpty { getInvestSettings().limitKind }
  else getInvestSettings().limitKind).let { if (it.isNotEmpty()) it.toInt() else 1 } // вид лимитированной цены

  /**
   * Every subscription is collected in scope, and each safe call skips its chain when the flow is
   * absent.
   */
  override fun book() {
    super.book()
    serviceFlow.onPublish(TASTradeAccess::class)
      ?.map { it.value }
      ?.onEach { isEnabled.postValue(it) }
      ?.collect(scope)
    serverFlow.onPublish(Trade::class)
      ?.onNewState()
      ?.onEach { trade ->
        onTradeUpdate(trade)
        // Flushes trades still buffered from before the order number was set; once a number is
        // set, onTradeUpdate only removes trades from the buffer and never adds them.
        if (pendingTrades.isNotEmpty() && lastOrderNumber != 0L) {
          processPendingTrades()
        }
      }?.collect(scope)

    serverFlow.onPublish(NewOrderResult::class)
      ?.onNewState()
      ?.onEach {

        // A nonzero resultCode posts an empty error string and leaves requestId unchanged.
        if (it.resultCode != 0) {
          errorMessage.postValue("")
        } else requestId = it.request
      }?.collect(scope)

    serverFlow.onPublish(NewStopOrderResult::class)
      ?.onNewState()
      ?.onEach {

        if (it.resultCode != 0) {
          errorMessage.postValue("")
        } else requestId = it.request
      }?.collect(scope)

    serverFlow.onPublish(NewPosOrderResult::class)
      ?.onNewState()
      ?.onEach {

        if (it.resultCode != 0) {
          errorMessage.postValue("")
        } else requestId = it.request
      }?.collect(scope)


    // Results for other requests are ignored; status 3 is handled as success, and any other status
    // posts the result text as the error.
    serverFlow.onPublish(TranResult::class)?.onNewState()
      ?.onEach { tranResult: TranResult ->

        if (tranResult.request == requestId) {

          if (tranResult.status==3)
          {
            // Счетчик REVIEW_COUNTER: сбрасывается, если gradeAndroid != 1
            val gradeAndroid = investSettings.settings.gradeAndroid
            // Example: a stored "2" becomes "3" when gradeAndroid is 1 and is saved as "0"
            // otherwise; a missing or empty value starts from 0.
            val count =  appSettingsServer.load("REVIEW_COUNTER")
            var i = if (!count.isNullOrEmpty()) count.toInt() else 0
            if (gradeAndroid==1) ++i else i = 0
            appSettingsServer.save("REVIEW_COUNTER", i.toString())
            resultMessage.postValue(tranResult)

            // The warning is posted only when the result carries text and isKnur accepts the
            // instrument's security model and the client code.
            if (tranResult.text.isNotEmpty() && investSettings.isKnur(getInstrument()?.secModel, newOrderData.ucode))
            {
              knurWarning.postValue(tranResult.text)
            }
            OrderEventReporter(11).report(tranResult.ordernum, newOrderData.ccode, limitKindCode)
          }
          else errorMessage.postValue(tranResult.text)


        }
      }?.collect(scope)

    // Only this handler sets lastOrderNumber; flushing the buffer right afterwards lets trades
    // that arrived before the order count toward totalCommission.
    serverFlow.onPublish(Order::class)?.onNewState()
      ?.onEach { order: Order ->
        if (awaitingOrderConfirm) {
          awaitingOrderConfirm = false
          lastOrderNumber = order.number
          orderLive.postValue(order)
          addToFavorites(this)
          processPendingTrades()
        }
      }?.collect(scope)
    // Stop and POS orders only end the wait and try to add a favorite; they set no order number,
    // so no trades are counted for them.
    serverFlow.onPublish(StopOrder::class)?.onNewState()
      ?.onEach { order: StopOrder ->
        if (awaitingOrderConfirm) {
          awaitingOrderConfirm = false
          addToFavorites(this)
        }
      }?.collect(scope)
    serverFlow.onPublish(POSOrder::class)?.onNewState()
      ?.onEach { order: POSOrder ->
        if (awaitingOrderConfirm) {
          awaitingOrderConfirm = false
          addToFavorites(this)
        }
      }?.collect(scope)

    /* Расчет комиссии - Начало */
    serverFlow.onPublish(CalcCommissionResult::class)?.onNewState()
      ?.filter { result: CalcCommissionResult ->
        if (awaitingCommission) result.requestID == commissionRequestId else true
      }
      ?.onEach { result: CalcCommissionResult ->

      if (awaitingCommission) {
        // Clearing the flag first means later commission results pass the filter unchecked and
        // only update commissionLive. Example: a commission of 12.345 goes into commission
        // formatted to two decimals and into amount unformatted, and the volume goes into sum
        // formatted to two decimals.
        awaitingCommission = false
        result.commission.formatDecimal(2, false).let { str ->
          newOrderData.commission = str
          newOrderData.amount = result.commission
        }
        result.volume.formatDecimal(2, false).let { str ->
          newOrderData.sum = str
        }
      }
      // Posted for every result that passes the filter, so it can overwrite the trade-based total
      // posted by onTradeUpdate, and the other way round.
      commissionLive.postValue(result.commission)
    }?.collect(scope)

    // This subscription always needs a matching requestID, whatever awaitingCommission is, and
    // posts commission and volume together as a pair.
    if (commissionEnabled) {
      serverFlow.onPublish(CalcCommissionResult::class)?.onNewState()
        ?.filter { result: CalcCommissionResult ->
          result.requestID == commissionRequestId
        }
        ?.onEach { result: CalcCommissionResult ->
          commissionVolumeLive.postValue(Pair(result.commission, result.volume))
        }?.collect(scope)
    }
    /* Расчет комиссии - Конец */
  }

  // Обработка новой сделки
  private fun onTradeUpdate(trade: Trade) {
      // A trade already counted for the order is only dropped from the buffer. A trade for the
      // current order is counted once by its number and its broker commission is added. While no
      // order number is known, trades are buffered. Trades for other orders are ignored once the
      // number is set and dropped from the buffer.
      if (tradesList.any{it.number==trade.number}) pendingTrades.remove(trade)
      if (lastOrderNumber == trade.nOrder && !tradesList.any{it.number==trade.number}) {
      tradesList.add(trade)

      // Example: two trades for the current order with broker commissions 1.5 and 2.25 post 1.5
      // and then 3.75 (through applyScale(2)); a repeated trade number adds nothing.
      totalCommission += trade.brokerCommission
      commissionLive.postValue(totalCommission.applyScale(2))

      // Удаляем из pending, если была там
      pendingTrades.remove(trade)
    } else if (lastOrderNumber == 0L) {
      // Заявка ещё не пришла — кладём в буфер
      pendingTrades.add(trade)
    } else {
      pendingTrades.remove(trade)
    }
  }

  // Обработка накопленных сделок после получения заявки
  private fun processPendingTrades() {
    // forEach walks a snapshot of the CopyOnWriteArrayList, so removals made by onTradeUpdate
    // during the pass do not disturb the iteration.
    pendingTrades.forEach { trade -> onTradeUpdate(trade) }

    // Repeats while trades remain and the order number is set, which picks up trades added to the
    // buffer during the previous pass.
    if (!pendingTrades.isNullOrEmpty() && lastOrderNumber !=0L)
      processPendingTrades()

  }

  /**
   * quantity is sent as a String, sell takes newOrderData.lotSize, immcancel is empty, and the
   * comment comes from the account's investment settings.
   */
  fun createNewOrder(): NewOrder {
    return NewOrder().apply {
      scode = newOrderData.scode
      ccode = newOrderData.ccode
      clientCode = newOrderData.ucode
      account = newOrderData.account
      quantity = newOrderData.quantity.toString()
      sell = newOrderData.lotSize
      immcancel = ""
      comment = accountService.getInvestSettings().orderComment
    }
  }

  /**
   * Unlike createNewOrder, quantity is converted to Long, date takes priceDecimals and stopType is
   * fixed at 9.
   */
  fun createNewStopOrder(): NewStopOrder {
    return NewStopOrder().apply {
      ccode = newOrderData.ccode
      scode = newOrderData.scode
      clientCode = newOrderData.ucode
      account = newOrderData.account
      date = newOrderData.priceDecimals
      quantity = newOrderData.quantity.toLong()
      sell = newOrderData.lotSize
      stopType = 9
      comment = accountService.getInvestSettings().orderComment
    }
  }

  fun getInstrument(): MarketInstrument? {
    return instrumentLazy.value
  }

  fun getSecModel(): SecModel? {
    return getInstrument()?.secModel
  }

  fun getInvestSettings(): InvestAppSettings = investSettings.settings

  /**
   * True only when the trade class type is 1 and its class code is in classNegDealList; with no
   * security model the type defaults to -1, so the result is false.
   */
  fun isNegDealClass(): Boolean {
    val secModel = getSecModel()
    val type = secModel?.classModel?.tradeClass?.type ?: -1
    val ccode = secModel?.classModel?.tradeClass?.ccode ?: ""
    return negDealCodes.contains(ccode) && type == 1
  }

  companion object {
    /**
     * Adds the instrument to favorites only when the favorite setting is on and
     * newOrderData.lotSize is 0; placed in the companion, it can still reach the model's private
     * tradeSettingsService.
     */
    fun addToFavorites(model: NewOrderConfirmViewModel) {
      model.tradeSettingsService.favoriteEnabled.takeIf { it }?.let {
        model.newOrderData.takeIf { it.lotSize==0 }?.let {
          model.marketInstrumentService.addInstrumentToFavorite(it.ccode, it.scode)
        }
      }
    }
  }
}
