/*
 * Builds the operation history: a map of history items keyed by trade or instruction number, plus
 * one filter item per instrument seen. Nothing is processed until the app-ready event reports that
 * classes are loaded. That event replays stored trades and instructions and looks up the report
 * class, whose answer supplies the report ids. Past days come from report answers requested for
 * each client code over the selected range, and today's items come from the live trade and
 * instruction stream. Date checks against the server date drop report items dated today or later,
 * and live instructions dated before today. After each change the processor's local event is
 * fired, and onLocalProcessingEvent forwards that to the notifier.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AnswerBinaryReportInstr
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Operation
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerBinaryReport
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerRequestReports
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.ReportTrade
import com.solnerix.basekmmcore.quikmessages.outmessages.reports.AskReport
import com.solnerix.basekmmcore.quikmessages.outmessages.reports.AskRequestReports
import com.solnerix.basekmmcore.quikmessages.outmessages.reports.ReportTFID
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.storageservice.customstorages.InstructionStorage
import com.solnerix.basekmmcore.storageservice.customstorages.TradeStorage
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.basekmmcore.utils.daysBetween
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.getCurrencyType
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.InstrTypes
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import unnamed.MarketService
import unnamed.MarketStreamService
import com.solnerix.basekmmcore.utils.market.MarketSubscriber
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow

class OperationHistoryService(
  override val storageService: IStorageService,
  private val instructionService: IInstructionService,
  private val marketService: MarketService,
  private val instrumentService: IMarketInstrumentService,
  private val investAppInfoService: IInvestAppInfoService,
  private val marketStreamService: MarketStreamService,
  private val stringGetter: OperationHistoryStringGetter,
  private val serverTimeService: IServerTimeService,
  private val notifier: IOperationHistoryServiceNotifier,
  ccs: ICoroutineContextService

) : IOperationHistoryService, IOperationHistoryServiceSubscriber {

  /**
   * Gate for every message handler. Only onAppDataReadyEvent sets it, so messages that arrive
   * before that event are dropped, not queued.
   */
  private var classesWasLoaded = false
  /**
   * Set by setProcessor. While it is null, every send and every local event is skipped.
   */
  private var processor: IOperationHistoryProcessor? = null
  /**
   * The class model found by searchForReportClasses. Its ccode is the message id of report
   * requests, and its flags drive isReportsAvailable. requestReports does nothing until it is set.
   */
  private var reportsClass: TradeClass? = null
  /**
   * Nothing in this class changes it. While it is true, a report-list answer does not request
   * today's instructions.
   */
  override var isFirstRequest: Boolean = true

  /**
   * One filter item per ccode+scode key built with makeCSCode. The first item stored for a key
   * stays, and later sightings return early.
   */
  private val hfInstrumentItemsByCsCode = mutableMapOf<String, HFInstrumentItem>()

  /**
   * Scope for this service's work, bound to the Calculate context of the coroutine context service
   * and exposed through scope.
   */
  private val servieThread: CoroutineContext = ccs.getContext(CoroutineContextType.Calculate)
  private val serviceScope: CoroutineScope =
    CoroutineScope(servieThread)

  //common
  private val instNumbers = hashSetOf<Long>()
  /**
   * The latest list from onClientCodes. Empty entries are skipped when requests are sent.
   */
  private var clientCodes: List<String> = listOf()
  /**
   * Report ids taken from the report-list answer, empty until it arrives. requestCoupAndDiv waits
   * for instrReportId, and requests sent earlier carry an empty id.
   */
  private var tradeReportId: String = ""
  private var instrReportId: String = ""
  /**
   * Holders for the current choices. requestReports reads selectedDays, and start seeds its first
   * day.
   */
  override var historyFilters = HistoryFilters()
  override var selectedDays = SelectedDays()
  /**
   * Every history item from live data and reports, keyed by uniqueKey, which is the trade or
   * instruction number. A later item with the same number replaces the earlier one, and repo side
   * trades patch entries here in place.
   */
  private var allTransactions = hashMapOf<Long, HistoryItem>()
  /**
   * Client codes already sent a coupon and dividend request. Nothing in this class clears it, so
   * each code is asked once per service instance.
   */
  private val sendCoupAndDivClientCodes: ArrayList<String> = arrayListOf()
  /**
   * A snapshot of the instrument list taken at app-ready and searched by ISIN in getMIForPayments.
   * It is empty before that event.
   */
  private var allInstruments = listOf<MarketInstrument>()

  /**
   * Starts the processor if one is already set, then seeds the day selection with the server date
   * when no day is chosen.
   */
  override fun start() {
    super<IOperationHistoryService>.start()
    processor?.start()
    initSelectedDays()
  }

  /**
   * Turns a live instruction into an InstructionsItem. Types rejected by checkInstructions are
   * dropped, and so are instructions registered before the server's current date, which leaves
   * earlier days to processInstructionReport. Security data come from instructionService by code
   * alone; when unknown, the scale is 2 and the ccode and face unit are empty. The number is
   * recorded in instNumbers so that the report path can skip it.
   */
  private fun processInstruction(instruction: Instruction) {
    if (!InstrTypes.checkInstructions(instruction.instrType.toInt())) {
      return
    }

    val currentDateInt = getCurrentDateInt()
    val dateTimeInfo = getDateTimeInfo(instruction)
    if (dateTimeInfo.date < currentDateInt) {
      return
    }

    val instType = instruction.instrType.toInt()
    val volume = instruction.volume

    // The security code falls back to inSecCode when secCode is empty.
    val cSCode =
      if (instruction.secCode.isEmpty()) instruction.inSecCode else instruction.secCode

    val secModel = instructionService.getSecModel(cSCode)
    val secScale = secModel?.sec?.scale ?: 2
    val ccode = instructionService.getSecModel(cSCode)?.classModel?.tradeClass?.ccode ?: ""

    val account = instruction.clientID

    val amount = volume.applyScale(secScale)
    val faceUnit = secModel?.sec?.faceUnit ?: ""

    val currencyType = getCurrencyType(faceUnit, faceUnit)
    val comment = instruction.comment
    // Credits for deposit types, otherwise Withdrawals. It becomes Payments below for coupon
    // payments.
    var direction =
      if (InstrTypes.isDepositType(instType)) Direction.Credits else Direction.Withdrawals

    val isin = getIsin(comment)
    val miWithPayments = getMIForPayments(isin)
    val miWithPaymentsOrFake = miWithPayments ?: instrumentService.getFakeInstrument(
      ccode,
      if (isin.isEmpty()) cSCode else isin
    )
    // A coupon payment needs all three: an ISIN in the comment, a ccode in classCouponMnpList, and
    // an instrument found for it, real or fake.
    val isCadPayment = if (isin.isNotEmpty() &&
      investAppInfoService.settings.classCouponMnpList.contains(ccode) &&
      miWithPaymentsOrFake != null
    ) true else false

    val item = HistoryItem.InstructionsItem(
      sortKey = dateTimeInfo,
      b64Image = EMPTY_IMAGE,
      ccode = ccode,
      scode = cSCode,
      ucode = account,
      sum = amount,
      currency = currencyType.first ?: currencyType.second ?: CurrencyType.EMPTY,
      comment = comment,
      type = instType
    ).apply {
      this.isin = isin
      if(isCadPayment){
        direction = Direction.Payments
      }
      this.direction = direction
      // The instruction number serves as both the map key and, as text, the parent key.
      this.uniqueKey = instruction.number.toLong()
      this.parentKey = instruction.number.toString()
    }

    allTransactions[item.uniqueKey] = item
    instNumbers.add(item.uniqueKey)
  }

  /**
   * Adds instruction report operations that have status 1 and an accepted type. When
   * enableInstrFromReports is not "1", operations dated today or later are dropped and left to the
   * live stream. When it is "1", any date is kept, but numbers already seen live are skipped. When
   * the report's startTime equals the fixed start date in the code, only coupon payments are kept;
   * requestCoupAndDiv asks from that same date.
   */
  private fun processInstructionReport(instr: AnswerBinaryReportInstr) {
    val isRepo = instr.startTime == "2021-01-01"

    val adtInfoSettings = investAppInfoService.settings

    val couponsMnp = adtInfoSettings.classCouponMnpList

    val account = instr.ucode

    instr.operationsList.forEach {

      if (it.status != 1) {
        return@forEach
      }

      if (!InstrTypes.checkInstructions(it.type)) {
        return@forEach
      }

      val currentDateInt = getCurrentDateInt()
      val dateTimeInfo = getDateTimeInfo(it)
      if ((adtInfoSettings.enableInstrFromReports != "1" &&
              dateTimeInfo.date >= currentDateInt)
      ) {
        return@forEach
      }
      if (adtInfoSettings.enableInstrFromReports == "1" &&
        instNumbers.contains(it.number.toLong())
      ) {
        return@forEach
      }

      val comment = it.docComment

      val isin = getIsin(comment)
      val ccode = it.classCode
      val scode = it.secCode
      val miWithPayments = getMIForPayments(isin)
      val miWithPaymentsOrFake = miWithPayments ?: instrumentService.getFakeInstrument(
        ccode,
        if (isin.isEmpty()) scode else isin
      )
      val isCadPayment = if (isin.isNotEmpty() &&
        couponsMnp.contains(ccode) &&
        miWithPaymentsOrFake != null
      ) true else false

      if (isRepo && !isCadPayment) {
        return@forEach
      }

      val instType = it.type

      // Unlike the live path, the security model is looked up by class and code in marketService.
      val secModel = marketService.getSecModel(ccode, scode)
      val secScale = secModel?.sec?.scale ?: 2

      // The currency comes from the operation's own currency field, not from the security's face
      // unit as on the live path.
      val currencyType = getCurrencyType(it.currency, it.currency)

      val volume = it.volume
      var direction =
        if (InstrTypes.isDepositType(instType)) Direction.Credits else Direction.Withdrawals

      val item = HistoryItem.InstructionsItem(
        sortKey = dateTimeInfo,
        b64Image = EMPTY_IMAGE,
        ccode = ccode,
        scode = scode,
        ucode = account,
        sum = volume.applyScale(secScale),
        currency = currencyType.first ?: currencyType.second ?: CurrencyType.EMPTY,
        comment = comment,
        type = instType
      ).apply {
        this.isin = isin
        this.direction = if(isCadPayment) Direction.Payments else direction
        this.uniqueKey = it.number.toLong()
        // Report items carry the fixed "NO_PARENT" rather than their own number.
        this.parentKey = "NO_PARENT"
      }

      allTransactions[item.uniqueKey] = item
    }
  }

  /**
   * Turns a live trade into a Single item or, for repo classes, merges side trades into the main
   * one. A repo class is any ccode in either repo list, and only kind 10 trades of such a class
   * become items. Kind 12 and kind 11 trades find their kind 10 partner in trade storage by order
   * number and volume, then set that partner item's repoSrok or commission. Other kinds, a missing
   * partner, or a partner not yet in allTransactions change nothing.
   */
  private fun processTrade(trade: Trade) {
    val adtInfoSettings = investAppInfoService.settings

    val isRepo =
      adtInfoSettings.classRepoCkList.contains(trade.ccode) ||
              adtInfoSettings.classRepoCkKsuList.contains(trade.ccode)

    // Live trades mark a sale with sell == 1, whereas the report path uses side == 0.
    val direction = if (trade.sell == 1) Direction.Sell else Direction.Buy
    if (isRepo && trade.kind != 10) {
      if (isRepo && (trade.kind == 12 || trade.kind == 11)) {
        val item = getTradeStorage()?.items?.find { t ->
          t.nOrder == trade.nOrder && t.kind == 10 && t.volume == trade.volume
        }
        if (item != null) {
          if (trade.kind == 12) {
            // Days between this trade's settle date and the partner's settle date, as computed by
            // daysBetween.
            val repoSrok =
              getRepoSkor(trade.settleDate.toString(), item.settleDate.toString())
            val itemR = allTransactions[item.number]
            itemR?.repoSrok = repoSrok.toLong()
          }
          if (trade.kind == 11) {
            val commission = trade.brokerCommission.applyScale(2)
            val item2 =
              allTransactions[item.number] as? HistoryItem.Single
            item2?.commission = commission
          }
        }
      }
      return
    }

    val ccode = trade.ccode
    val secCode = trade.scode

    val secModel = marketService.getSecModel(ccode, secCode)
    val sScale = secModel?.sec?.scale ?: 2

    val account = trade.ucode
    val dateTimeInfo = getDateTimeInfo(trade)
    val qty = trade.qty
    // Volume and commission always use scale 2, and only the price uses the security's scale.
    val amount = trade.volume.applyScale(2)
    val price = trade.price.applyScale(sScale)
    // For MOEX currency classes, the trade's own currency fields are overwritten from the
    // security's currency pair, which mutates the incoming trade. The trade is skipped if the
    // model or either code is missing.
    if (instrumentService.isCcodeCurMoex(trade.ccode)) {
      if (secModel == null) return
      trade.priceCurrency = secModel.sec.firstCurrcode ?: return
      trade.settleCurrency = secModel.sec.secondCurrcode ?: return
    }

    // settleCurrency goes first and priceCurrency second. The item's currency takes the first
    // result if there is one, while the filter currency takes only the second.
    val currencyType =
      getCurrencyType(trade.settleCurrency, trade.priceCurrency)

    val item = HistoryItem.Single(
      sortKey = dateTimeInfo,
      b64Image = EMPTY_IMAGE,
      ccode = ccode,
      scode = secCode,
      ucode = account,
      qty = qty.toDouble(),
      price = price,
      sum = amount,
      currency = currencyType.first ?: currencyType.second ?: CurrencyType.EMPTY,
      currencyForFilter = currencyType.second ?: CurrencyType.EMPTY
    ).apply {
      this.direction = direction
      this.uniqueKey = trade.number
      this.parentKey = trade.nOrder.toString()
      cur = trade.settleCurrency
      commission = trade.brokerCommission.applyScale(2)
    }


    // For repo trades, the commission is replaced by the kind 11 partner's commission, or 0.0 when
    // there is none. The return date is the kind 12 partner's settle date or -1. Without that
    // partner, getRepoSkor receives an empty string and gives -1.
    if (isRepo) {
      item.commission = getTradeStorage()?.items?.find { t ->
        t.nOrder == trade.nOrder && t.kind == 11 && t.volume == trade.volume
      }?.brokerCommission?.applyScale(2) ?: 0.0

      item.returnSum = trade.repo2Value.applyScale(2)
      val oppositeTrade = getTradeStorage()?.items?.find { t ->
        t.nOrder == trade.nOrder && t.kind == 12
      }
      item.returnDate = oppositeTrade?.settleDate ?: -1
      val opRepoDate = (oppositeTrade?.settleDate ?: "").toString()
      item.repoSrok =
        getRepoSkor(opRepoDate, trade.settleDate.toString()).toLong()
    }

    allTransactions[item.uniqueKey] = item
  }

  /**
   * Adds each past trade of a trade report answer. Repo classes keep only kind 10 trades and look
   * up their partners within the same tradesList rather than in storage. Trades dated on or after
   * the server date are dropped. Value, price and commission are taken as they come, without the
   * applyScale used on live trades.
   */
  private fun processTradeReport(report: AnswerBinaryReport) {
    val adtInfoSettings = investAppInfoService.settings
    val account = report.ucode
    report.tradesList.forEach {
      val isRepo =
        adtInfoSettings.classRepoCkList.contains(it.cCode) ||
                adtInfoSettings.classRepoCkKsuList.contains(it.cCode)
      if (isRepo && it.tradeKind != 10) {
        return@forEach
      }
      val currentDateInt = getCurrentDateInt()
      val dateTimeInfo = getDateTimeInfo(it)
      if (dateTimeInfo.date >= currentDateInt) {
        return@forEach
      }
      // side 0 is a sale, and any other value is a buy.
      val direction =
        if (it.side == 0) Direction.Sell else Direction.Buy
      val ccode = it.cCode
      val secCode = it.sCode
      var qty = it.qty
      var amount = it.value
      var price = it.price
      if (instrumentService.isCcodeCurMoex(it.cCode)) {
        val secModel = marketService.getSecModel(ccode, secCode) ?: return@forEach

        // Report quantities in MOEX currency classes are multiplied by 10^qtyScale when qtyScale
        // is positive; for example, qty 1.5 with qtyScale 3 becomes 1500.0.
        if (secModel.sec.qtyScale > 0) qty *= 10.0.pow(secModel.sec.qtyScale.toDouble())
        it.priceCurrency = secModel.sec.firstCurrcode ?: return@forEach
        it.settleCurrency = secModel.sec.secondCurrcode ?: return@forEach
      }

      val currencyType =
        getCurrencyType(it.settleCurrency, it.priceCurrency)

      val item = HistoryItem.Single(
        sortKey = dateTimeInfo,
        b64Image = EMPTY_IMAGE,
        ccode = ccode,
        scode = secCode,
        ucode = account,
        qty = qty,
        price = price,
        sum = amount,
        currency = currencyType.first ?: currencyType.second ?: CurrencyType.EMPTY,
        currencyForFilter = currencyType.second ?: CurrencyType.EMPTY,
        name = it.shortName
      ).apply {
        this.uniqueKey = it.number
        this.parentKey = it.orderNum.toString()
        this.direction = direction
        cur = it.settleCurrency
        commission = it.brokerCommission
      }

      if (isRepo) {
        item.commission =
          report.tradesList.find { t -> t.orderNum == it.orderNum && t.tradeKind == 11 && t.value == it.value }?.brokerCommission
            ?: 0.0
        item.returnSum = it.repo2Value
        val opRepoDate =
          report.tradesList.find { t -> t.orderNum == it.orderNum && t.tradeKind == 12 }?.settleDate
        item.returnDate = opRepoDate ?: -1
        // The arguments are the return date and then the settle date. A missing partner leaves
        // returnDate at -1, which is passed as the string "-1".
        item.repoSrok =
          getRepoSkor(item.returnDate.toString(), it.settleDate.toString()).toLong()
      }

      allTransactions[item.uniqueKey] = item
    }
  }

  /**
   * Finds the first class model of type 11, stores it as reportsClass, and asks for its report
   * list, which is answered in onAnswerRequestReports. Without such a class, reportsClass stays
   * null and requestReports does nothing. The cast requires marketService to also be a
   * MarketSubscriber and throws otherwise.
   */
  private fun searchForReportClasses() {
    val reportClassModel = (marketService as MarketSubscriber).classModels.find {
      it.tradeClass.type == 11
    } ?: return
    reportsClass = reportClassModel.tradeClass
    val req = AskRequestReports(
      reportClassModel.tradeClass.ccode
    )
    processor?.send(req)
  }

  /**
   * Запросы на получение отчета о купонах
   */
  override fun requestCoupAndDiv() {
    // Sends one instruction report request per new client code, from a fixed start date to today's
    // device date, and only when enableInstrFromReports is "1". It is called from both
    // onClientCodes and onAnswerRequestReports, so whichever of the client codes and the report id
    // arrives last triggers it.
    if (investAppInfoService.settings.enableInstrFromReports != "1" ||
      clientCodes.isEmpty()
    ) {
      return
    }
    // Until the instruction report's id is known, a request would go out without it and mark its client code as asked.
    if (instrReportId.isEmpty()) return

    val dfd = DateTimeComponents.fromDateOnly(20210101L)
    val dateTik = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    val dTik = DateTimeComponents.fromLocalDate(dateTik.date)

    clientCodes.forEach {
      if (it.isNotEmpty()) {
        if (sendCoupAndDivClientCodes.contains(it)) {
          return@forEach
        }
        // The code is marked as asked before the send, whether or not a processor is set.
        sendCoupAndDivClientCodes.add(it)

        val ccode = "REPORT"
        // The message id falls back to "REPORT" when no report class is known.
        val messageId =
          reportsClass?.ccode
            ?: ccode // не хардкодить
        val reportId = instrReportId
        val options = getReportOptionsList(
          it, dfd.dateOnly.toString(), dTik.dateOnly.toString()
        )
        val report =
          AskReport(it, messageId, 1, reportId, options)

        processor?.send(report)
      }
    }
  }

  /**
   * Asks for both the trade report and the instruction report for each client code over the
   * selected range. Without a range, or with a range that is only today, it calls
   * requestTodayInstr instead. The end is capped at yesterday unless the range ends earlier,
   * matching processTradeReport, which drops today's trades. For a range from five days ago
   * through today, the reports cover five days ago through yesterday.
   */
  override fun requestReports() {
    if (clientCodes.isEmpty() || reportsClass == null) return

    val dateTik = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    val dTik = DateTimeComponents.fromLocalDate(dateTik.date)

    val dateNow = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    val ltd = dateNow.date.minus(DatePeriod(days = 1))
    var ld = DateTimeComponents.fromLocalDate(ltd)
    // The range bounds come from SelectedDays, already ordered ascending. When there is no range,
    // both ends default to today's device date.
    val dFrom = selectedDays.selectedRange?.let {
      DateTimeComponents.fromDateOnly(it.start)
    } ?: dTik
    val dTo =
      selectedDays.selectedRange?.let { DateTimeComponents.fromDateOnly(it.end) }
        ?: dTik

    if (dTo.qDate == dTik.qDate &&
      dFrom.qDate == dTik.qDate
    ) {
      requestTodayInstr()
      return
    }

    if (dTo.qDate < dTik.qDate) {
      ld = dTo
    }

    clientCodes.forEach {
      if (it.isNotEmpty()) {
        val messageId = reportsClass?.ccode
          ?: "REPORT" // не хардкодить
        val reportId = tradeReportId
        val options = getReportOptionsList(
          it, dFrom.dateOnly.toString(), ld.dateOnly.toString()
        )

        val report =
          AskReport(it, messageId, 1, reportId, options)
        processor?.send(report)

        val messageId2 = reportsClass?.ccode
          ?: "REPORT" // не хардкодить
        val reportId2 = instrReportId
        val options2 = getReportOptionsList(
          it, dFrom.dateOnly.toString(), ld.dateOnly.toString()
        )
        val report2 =
          AskReport(it, messageId2, 1, reportId2, options2)
        processor?.send(report2)
      }
    }
  }

  /**
   * When enableInstrFromReports is "1", asks for the instruction report of today only, for each
   * client code. The request uses instrReportId, which is empty until the report-list answer
   * arrives.
   */
  override fun requestTodayInstr() {
    if (investAppInfoService.settings.enableInstrFromReports != "1") {
      return
    }

    val dateTik = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    val dTik = DateTimeComponents.fromLocalDate(dateTik.date)

    clientCodes.forEach {
      if (it.isNotEmpty()) {
        val ccode = reportsClass?.ccode
          ?: "REPORT" // не хардкодить
        val reportId = instrReportId
        val options = getReportOptionsList(
          it, dTik.dateOnly.toString(), dTik.dateOnly.toString()
        )
        val report =
          AskReport(it, ccode, 1, reportId, options)
        processor?.send(report)
      }
    }
  }

  /**
   * The service is its own subscriber, so callbacks go straight into the handlers below.
   */
  override val subscriber: IOperationHistoryServiceSubscriber
    get() = this

  /**
   * Parses "date time" text into a DateTimeInfo: the date digits without dashes, the time digits
   * without colons, and a sort position made of the date followed by the time padded to six
   * digits. A missing or non-numeric part becomes 0. Example: time "9:30:05" gives regTime 93005,
   * padded to "093005", so pos is the date digits followed by 093005, read as a number.
   */
  private fun getDateTimeInfo(operation: Operation): DateTimeInfo {
    val dataTime = operation.registerDateTime
    val dateApps = dataTime.split(" ")
    val regDate = dateApps.getOrNull(0)?.replace("-", "")?.toIntOrNull() ?: 0
    val timeApps = dataTime.split(" ")
    val regTime = timeApps.getOrNull(1)?.replace(":", "")?.toIntOrNull() ?: 0
    val pos =
      ("$regDate" + do6SymTime(
        regTime
      )).toDoubleOrNull() ?: 0.0
    return DateTimeInfo(regDate, regTime, pos)
  }

  /**
   * The same result, built from the instruction's separate registration date and time fields.
   */
  private fun getDateTimeInfo(instruction: Instruction): DateTimeInfo {
    val date = instruction.registerDate
    val time = instruction.registerTime
    val regTime = time.toInt()
    val pos =
      ("$date" + do6SymTime(
        regTime
      )).toDoubleOrNull() ?: 0.0
    return DateTimeInfo(date.toInt(), time.toInt(), pos)
  }

  /**
   * The trade's date and time are used as given.
   */
  private fun getDateTimeInfo(trade: Trade): DateTimeInfo {
    val date = trade.qdate
    val time = trade.qtime
    val pos =
      ("$date" + do6SymTime(
        time
      )).toDoubleOrNull() ?: 0.0
    return DateTimeInfo(date, time, pos)
  }

  /**
   * The same parsing as for operations, applied to the report trade's trade time.
   */
  private fun getDateTimeInfo(trade: ReportTrade): DateTimeInfo {
    val dataTime = trade.tradeDateTime
    val dateApps = dataTime.split(" ")
    val regDate = dateApps.getOrNull(0)?.replace("-", "")?.toIntOrNull() ?: 0
    val timeApps = dataTime.split(" ")
    var regTime = timeApps.getOrNull(1)?.replace(":", "")?.toIntOrNull() ?: 0
    val pos =
      ("$regDate" + do6SymTime(
        regTime
      )).toDoubleOrNull() ?: 0.0
    return DateTimeInfo(regDate, regTime, pos)
  }


  /**
   * Left-pads a time to six digits so that date and time join into a sortable number. For example,
   * 5 gives "000005", 93005 gives "093005", and 153000 stays as it is.
   */
  private fun do6SymTime(time: Int) = when {
    time >= 100_000 -> {
      "$time"
    }
    time == 0 -> {
      "000000"
    }
    time in 1..9 -> {
      "00000$time"
    }
    time in 10..99 -> {
      "0000$time"
    }
    time in 100..999 -> {
      "000$time"
    }
    time in 1000..9999 -> {
      "00$time"
    }
    else -> {
      "0$time"
    }
  }

  /**
   * Today's date from server time, as an Int that is compared directly with DateTimeInfo.date.
   */
  private fun getCurrentDateInt(): Int {
    val dateTime = serverTimeService.lastDateTimeComponents
    return dateTime.dateOnly.toInt()
  }

  /**
   * Stores the codes and tries the coupon request, which still waits for the instruction report
   * id.
   */
  override fun onClientCodes(clientCodes: List<String>) {
    this.clientCodes = clientCodes
    requestCoupAndDiv()
  }

  /**
   * Live trades are ignored before app-ready. After that, each one becomes a history item and a
   * filter item before the local event fires.
   */
  override fun onTrade(trade: Trade) {
    if (!classesWasLoaded) {
      return
    }

    processTrade(trade)
    makeHFInstrumentItem(trade)

    processor?.fireLocalEvent()
  }

  /**
   * Report answers with a non-zero status are ignored.
   */
  override fun onAnswerBinaryReport(answerBinaryReport: AnswerBinaryReport) {
    if (!classesWasLoaded) {
      return
    }
    if (answerBinaryReport.status != 0) {
      return
    }
    processTradeReport(answerBinaryReport)
    makeHFInstrumentItem(answerBinaryReport)

    processor?.fireLocalEvent()
  }

  /**
   * Only instructions with status 1 are processed, as in the app-ready replay.
   */
  override fun onInstruction(instruction: Instruction) {
    if (!classesWasLoaded) {
      return
    }
    if (instruction.status != 1L) {
      return
    }
    processInstruction(instruction)
    makeHFInstrumentItem(instruction)

    processor?.fireLocalEvent()
  }

  override fun onAnswerBinaryReportInstr(answerBinaryReportInstr: AnswerBinaryReportInstr) {
    if (!classesWasLoaded) {
      return
    }
    if (answerBinaryReportInstr.status != 0) {
      return
    }
    processInstructionReport(answerBinaryReportInstr)
    makeHFInstrumentItem(answerBinaryReportInstr)

    processor?.fireLocalEvent()
  }

  /**
   * Notifies whether any report exists, then keeps the ids of the reports with transInfo 18 as the
   * trade report and 19 as the instruction report. An instruction report id also requests today's
   * instructions once isFirstRequest is false. The coupon request is retried on every answer.
   */
  override fun onAnswerRequestReports(answerRequestReports: AnswerRequestReports) {
    val isHasReport = answerRequestReports.reports.firstOrNull() != null
    notifier.fireOperationHistoryServiceHasReport(isHasReport)

    val tradeReport = answerRequestReports.reports.find { m -> m.transInfo == 18L }
    if (tradeReport != null) {
      tradeReportId = tradeReport.reportId
    }

    val instrReport = answerRequestReports.reports.find { m -> m.transInfo == 19L }
    if (instrReport != null) {
      instrReportId = instrReport.reportId
      if (!isFirstRequest) requestTodayInstr()
    }

    requestCoupAndDiv()
  }

  override fun unBookAll() {
    marketStreamService.unBookAll()
  }

  /**
   * Runs once classes are loaded. It opens the handlers, caches the instruments, starts the report
   * class search, and replays stored trades and status 1 instructions through the same processing
   * as live messages. A second ready event replays them again: items are overwritten by number,
   * and existing filter items are kept.
   */
  override fun onAppDataReadyEvent(event: AppEvents.AppDataReadyEvent) {
    if (!event.classesLoaded) {
      return
    }

    classesWasLoaded = event.classesLoaded

    allInstruments = instrumentService.allInstrumentList

    searchForReportClasses()

    val trades = getTradeStorage()
    trades?.items?.forEach { trade ->
      processTrade(trade)
      makeHFInstrumentItem(trade)
    }

    val instructions = getInstructionStorage()
    instructions?.items?.forEach {
      if (it.status == 1L) {
        processInstruction(it)
        makeHFInstrumentItem(it)
      }
    }
  }

  /**
   * Storage ids 21091 and 21003 are used as given. A storage of another type yields null through
   * the safe cast.
   */
  private fun getInstructionStorage(): InstructionStorage? {
    return storageService.getStorage<Instruction>(
      21091
    ) as? InstructionStorage?
  }

  private fun getTradeStorage(): TradeStorage? {
    return storageService.getStorage<Trade>(21003) as? TradeStorage?
  }

  private fun getInstrument(ccode: String?, secCode: String?) =
    instrumentService.getInstrument(ccode.orEmpty(), secCode.orEmpty())

  /**
   * Finds the ISIN in a comment of the form text //BR ... ISIN: value. The comment must contain
   * exactly one //BR, otherwise the result is empty. The ISIN is everything after the first
   * "ISIN:" in the second part, trimmed. Example: "pay //BR note ISIN: X1 " gives "X1".
   */
  private fun getIsin(comment: String): String {
    var result = ""
    val apps = comment.split("//BR")

    if (apps.size != 2) return ""

    apps.last().trim().let {
      val isin = 5
      if (it.contains("ISIN:")) {
        var istart = it.indexOf("ISIN:")
        var value = istart.let {
          if (it == -1) it else it + isin
        }.let { d ->
          it.substring(d, it.length)
        }

        result = value.trim()
      }
    }

    return result
  }

  /**
   * Finds the first cached instrument with this ISIN, then returns what getFirstInstrument gives
   * for its security code and firm. Returns null when the ISIN matches nothing in the snapshot
   * taken at app-ready.
   */
  private fun getMIForPayments(isin: String): MarketInstrument? {
    val inst =
      allInstruments.find { it.secModel.sec.isin == isin }
        ?: return null
    val p = instrumentService.getFirstInstrument(
      inst.secModel.sec.scode,
      inst.secModel.classModel.tradeClass.firmID
    )
    return p
  }

  /**
   * Days between two numeric date strings, via daysBetween. Returns -1 if either string is empty
   * or does not convert to a date. Non-numeric text makes toLong throw.
   */
  private fun getRepoSkor(rawDate1: String, rawDate2: String): Int {
    if (rawDate1.isEmpty()) {
      return -1
    }
    if (rawDate2.isEmpty()) {
      return -1
    }

    val dt1 = DateTimeComponents.fromDateOnly(
      rawDate1.toLong()
    ).toLocalDateTime() ?: return -1
    val dt2 = DateTimeComponents.fromDateOnly(
      rawDate2.toLong()
    ).toLocalDateTime() ?: return -1

    return dt1.daysBetween(dt2)
  }

  /**
   * The same four option entries go into every report request: the client code, the start date,
   * the end date and one fixed entry. The numeric ids are passed as given.
   */
  private fun getReportOptionsList(
    clientCode: String,
    startDate: String,
    endDate: String
  ): ArrayList<ReportTFID> {
    return arrayListOf(
      ReportTFID(40, clientCode, 0),
      ReportTFID(356, startDate, 5, 8388608L),
      ReportTFID(357, endDate, 5, 1073741824L),
      ReportTFID(36, "R", 4, 8192L)
    )
  }

  /**
   * Registers one filter item per instrument seen in a message, keyed by ccode+scode and never
   * replaced. Unknown instruments still get an item typed Unknown with the unknown-market label.
   * For coupon payments, the key is the resolved instrument's own class and code rather than the
   * instruction's, and the item is marked as such and carries its image.
   */
  private fun makeHFInstrumentItem(o: Any) {
    when (o) {
      is Trade -> {
        val ccode = o.ccode
        val scode = o.scode
        if (ccode.isEmpty() || scode.isEmpty()) return
        val csCode = makeCSCode(ccode, scode)
        if (hfInstrumentItemsByCsCode.containsKey(csCode)) {
          return
        }

        val instr = getInstrument(ccode, scode)
        if (instr != null) {
          val item = toHFInstrumentItems(instr)
          hfInstrumentItemsByCsCode[csCode] = item
        } else {
          val item = HFInstrumentItem(ccode, scode)
          item.type = MarketInstrumentType.Unknown
          item.typeName = stringGetter.marketUnknown
          hfInstrumentItemsByCsCode[csCode] = item
        }
      }
      is Instruction -> {
        // Instructions carry no class, so the ccode comes from instructionService; without one, no
        // item is made.
        val scode =
          if (o.secCode.isEmpty()) o.inSecCode else o.secCode
        val ccode = instructionService.getSecModel(scode)?.classModel?.tradeClass?.ccode
        if (ccode.isNullOrEmpty() || scode.isEmpty()) {
          return
        }

        val isin = getIsin(o.comment)
        val csCode: String
        lateinit var item: HFInstrumentItem

        // Unlike processInstruction, this payment test does not require an instrument. A missing
        // instrument returns without an item below.
        val isCadPayment = if (isin.isNotEmpty() &&
          investAppInfoService.settings.classCouponMnpList.contains(ccode)
        ) true else false

        if (isCadPayment) {
          val miWithPayments = getMIForPayments(isin)
          val miWithPaymentsOrFake =
            miWithPayments ?: instrumentService.getFakeInstrument(
              ccode,
              if (isin.isEmpty()) scode else isin
            ) ?: return

          csCode = makeCSCode(
            miWithPaymentsOrFake.secModel.classModel.tradeClass.ccode,
            miWithPaymentsOrFake.secModel.sec.scode
          )
          if (hfInstrumentItemsByCsCode.containsKey(csCode)) {
            return
          }

          item = toHFInstrumentItems(miWithPaymentsOrFake, true)
        } else {
          csCode = makeCSCode(ccode, scode)
          if (hfInstrumentItemsByCsCode.containsKey(csCode)) {
            return
          }

          val instr = getInstrument(
            ccode,
            scode
          )
          if (instr == null) {
            val item = HFInstrumentItem(ccode, scode)
            item.type = MarketInstrumentType.Unknown
            item.typeName = stringGetter.marketUnknown
            hfInstrumentItemsByCsCode[csCode] = item
            return
          }

          item = toHFInstrumentItems(instr)
        }

        // The shared store for both branches, reached only after the key was found free.
        hfInstrumentItemsByCsCode[csCode] = item
      }
      is AnswerBinaryReport -> {
        o.tradesList.forEach {
          val ccode = it.cCode
          val scode = it.sCode
          if (ccode.isEmpty() || scode.isEmpty()) return@forEach
          val csCode = makeCSCode(ccode, scode)
          if (hfInstrumentItemsByCsCode.containsKey(csCode)) {
            return@forEach
          }

          val instr = getInstrument(ccode, scode)
          if (instr != null) {
            val item = toHFInstrumentItems(instr)
            hfInstrumentItemsByCsCode[csCode] = item
          } else {
            val item = HFInstrumentItem(ccode, scode)
            item.type = MarketInstrumentType.Unknown
            item.typeName = stringGetter.marketUnknown
            item.name = it.shortName
            hfInstrumentItemsByCsCode[csCode] = item
          }
        }
      }
      is AnswerBinaryReportInstr -> {
        // In instruction reports, only coupon payment operations produce filter items.
        o.operationsList.forEach {
          val ccode = it.classCode
          val scode = it.secCode
          if (ccode.isEmpty() || scode.isEmpty()) return@forEach

          val isin = getIsin(it.docComment)
          val isCadPayment = if (isin.isNotEmpty() &&
            investAppInfoService.settings.classCouponMnpList.contains(ccode)
          ) true else false

          if (!isCadPayment) {
            return@forEach
          }

          val miWithPayments = getMIForPayments(isin)
          val miWithPaymentsOrFake =
            miWithPayments ?: instrumentService.getFakeInstrument(
              ccode,
              if (isin.isEmpty()) scode else isin
            )
            ?: return@forEach
          val csCode = makeCSCode(
            miWithPaymentsOrFake.secModel.classModel.tradeClass.ccode,
            miWithPaymentsOrFake.secModel.sec.scode
          )
          if (hfInstrumentItemsByCsCode.containsKey(csCode)) {
            return@forEach
          }

          val item = toHFInstrumentItems(miWithPaymentsOrFake, true)
          hfInstrumentItemsByCsCode[csCode] = item
        }
      }
    }
  }

  /**
   * Copies display data from an instrument. Payments use the extended description, or the short
   * name when it is empty, and they carry the image. Placement uses its placement name, and every
   * other type uses its plain name.
   */
  private fun toHFInstrumentItems(
    instr: MarketInstrument,
    isCadPayment: Boolean = false
  ): HFInstrumentItem {
    val item =
      HFInstrumentItem(instr.ccode, instr.scode)
    item.isCad = isCadPayment
    item.type = instr.instrumentType
    item.typeName = instr.marketInstrumentTypeName()
    item.name = if (isCadPayment) {
      instr.extDescription.ifEmpty { instr.secModel.sec.sname }
    } else if (instr.instrumentType == MarketInstrumentType.Placement) {
      instr.getPlacementName()
    } else {
      instr.name
    }
    item.sname = instr.secModel.sec.sname
    item.longName = instr.secModel.sec.longName ?: ""
    if (isCadPayment) {
      item.image =
        instr.base64Image
    }
    return item
  }

  /**
   * Returns the live map itself, not a copy, so readers see later changes.
   */
  override val allTransaction: HashMap<Long, HistoryItem>
    get() {
    return allTransactions
  }

  /**
   * A fresh list on each call, in the map's insertion order, since mutableMapOf gives a
   * LinkedHashMap.
   */
  override val hfInstrumentItems: ArrayList<HFInstrumentItem>
    get() {
    val items = ArrayList<HFInstrumentItem>()
    items.addAll(ArrayList(hfInstrumentItemsByCsCode.values))
    return items
  }

  override val scope: CoroutineScope
    get() = serviceScope

  /**
   * Instruction items of type 0 or 1 whose ccode is in classCouponMnpList, or any ccode when that
   * list is empty. Trades never qualify.
   */
  override val allCouponsAndDividends: List<HistoryItem>
    get() {
    val adtInstr = investAppInfoService.settings.classCouponMnpList
    val items = allTransactions.filter { e ->
      if (e.value is HistoryItem.InstructionsItem) {
        val i = e.value as HistoryItem.InstructionsItem
        (((i.type == 0 || i.type == 1) &&
                (adtInstr.isEmpty() || adtInstr.contains(i.ccode)))
                )
      } else {
        false
      }
    }.map { e ->
      e.value
    }.toList()
    return items
  }

  /**
   * copy() is shallow: the copy shares the filter's set and lists, and only the Boolean flags are
   * separate.
   */
  override val historyFiltersAsCopy: HistoryFilters
    get() {
    return historyFilters.copy()
  }

  /**
   * SelectedDays holds only two nullable Longs, so this copy is independent.
   */
  override val selectedDaysAsCopy: SelectedDays
    get() {
    return selectedDays.copy()
  }

  /**
   * True only when a report class was found and both its enableTran and tranAvailable equal 1.
   */
  override val isReportsAvailable: Boolean
    get() {
    return (reportsClass != null &&
            reportsClass!!.enableTran == 1 &&
            reportsClass!!.tranAvailable == 1)
  }

  /**
   * Turns the processor's local event into the notifier's processing callback.
   */
  override fun onLocalProcessingEvent() {
    notifier.fireOperationHistoryServiceProcessing()
  }

  /**
   * Requires an IOperationHistoryProcessor; any other processor makes the cast throw.
   */
  override fun setProcessor(processor: IBaseMessageProcessor) {
    this.processor = processor as IOperationHistoryProcessor
  }

  /**
   * The condition holds when firstSelectedDay is null or 0, and then sets it to today's server
   * date. A day that is already chosen is kept.
   */
  private fun initSelectedDays() {
    if (selectedDays.firstSelectedDay?.let { it == 0L } != false) {
      selectedDays.setFirstDay(getCurrentDateInt().toLong())
    }
  }

  /**
   * EMPTY_IMAGE fills b64Image on every history item. The pattern formats a day number and a month
   * name, without the year.
   */
  companion object {

    private val EMPTY_IMAGE = ""
    const val CALENDAR_PLACEHOLDER_PATTER_WITHOUT_YEAR = "d MMMM"
  }
}

/**
 * Creates a starting state for a switch with the given key and 0 as its value.
 */
fun initSwitchState(key: String): SwitchState {
    return SwitchState(key, 0)
}

/**
 * The bullet character U+2022.
 */
const val BULLET_IN = "\u2022"
