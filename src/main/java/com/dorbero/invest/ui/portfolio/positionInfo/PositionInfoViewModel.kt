/*
 * Builds the position card for one instrument in one account, the one picked by ucode, ccode and
 * scode. onStart asks the market stream for live instrument fields and starts three subscriptions.
 * They pass buy/sell messages to the account service, mirror the trade-access flag, and turn
 * depo-position updates into the positionInfos list. Each update finds the matching position and
 * adjusts its rows: bond buyback and maturity dates, yield labels, dashes for missing prices, and
 * metal prices recalculated through cross rates. onStop releases the stream bookings and sets a
 * static flag on PortfolioViewModel.
 */
package com.dorbero.invest.ui.portfolio.positionInfo

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.PortfolioCalcPeriod
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfo
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItem
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItemStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.notifier.ASDepoPositions
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.PortfolioViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.ExtendedMarketService
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.formatNumber
import unnamed.parseDouble

/**
 * ucode, ccode and scode together select both the instrument and the position that this screen
 * shows.
 */
class PositionInfoViewModel(
    private val ucode: String,
    private val ccode: String,
    private val scode: String,
    private val dateUtils: IDateUtils,
    private val accountService: IAccountService,
    private val marketInstrumentService: IMarketInstrumentService,
    val tradeAccessService: ITradeAccessService,
    private val marketStreamService: MarketStreamService,
    private val marketService: MarketService,
    private val historyService: IOperationHistoryService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val stringGetter: PositionInfoItemStringGetter,
    coroutineContextService: ICoroutineContextService
) :
    BaseGPBViewModel(coroutineContextService) {
    /**
     * Posted only when the computed value differs from the current one, so observers are not
     * triggered again by every positions update.
     */
    val balanceFlag = MutableLiveData<Boolean>()
    val tradeAccessFlag = MutableLiveData<Boolean>()
    val positionInfos = MutableLiveData<List<PositionInfo>>()
    /**
     * Computed on first access and then kept. It tries getInstrument first, then
     * getMarketInstrument, and may stay null if neither returns an instrument.
     */
    val instrument: MarketInstrument? by lazy {
        marketInstrumentService.getInstrument(this.ccode, this.scode)
            ?: marketInstrumentService.getMarketInstrument(this.ccode, this.scode)
    }

    val isIIS: Boolean
        get() = accountService.isIIS(ucode)

    fun getAccountName(): String = accountService.getAccountName(ucode)

    /**
     * The subscriptions below are collected in scope, so they stay active as long as that scope
     * does.
     */
    override fun onStart() {
        super.onStart()
        // Подписка на текущие параметры инструмента
        val subs = CurDataStart()
        subs.addParams(
            "status",
            "tradingstatus",
            "buybackdate",
            "last",
            "change",
            "lastchange",
            "bid",
            "offer",
            "prevprice",
            "accruedint",
            "nextcoupon",
            "couponvalue",
            "yield",
        )
        // Only this one instrument is added to the request, so the parameter list above applies
        // only to it.
        subs.securs.add(CurDataStartSec(ccode, scode))
        marketStreamService.handleCurDataStart(subs)

        // Each new BuySell state from the server is forwarded to the account service as a side
        // effect; nothing from it is posted here.
        serverFlow.onPublish(BuySell::class)?.onNewState()?.onEach(accountService::processBuySell)?.collect(scope)
        // Подписка на флаг доступа
        serviceFlow.onPublish(TASTradeAccess::class)?.map { (it as TASTradeAccess).value }
            ?.onEach { tradeAccessFlag.postValue(it) }?.collect(scope)
        // Подписка на позиции депо
        serviceFlow.onBehaviour(ASDepoPositions::class)?.map { (it as ASDepoPositions).positions }
            ?.onEach {
                // Only the first position whose instrument and account codes all match is used; if
                // none matches, the update is ignored and nothing is posted.
                it.firstOrNull { it.ccode == this.ccode && it.scode == this.scode && it.ucode == this.ucode }
                    ?.let { v ->
                        val values = ArrayList<PositionInfo>(v.positionInfo)
                        // For bonds, the MatDate row is filled in if it is empty, and the
                        // BuyBackDate row is kept only under the rule checked below.
                        if (v.type == MarketInstrumentType.Bonds) {
                            // Если дата погашения облигации пуста
                            values.firstOrNull { it.name is PositionInfoItem.BuyBackDate }
                                .let { vb ->
                                    val vmd = values.firstOrNull { it.name is PositionInfoItem.MatDate }
                                    // A missing maturity date in the instrument becomes 0, and a
                                    // resulting 0 gives an empty string rather than a formatted
                                    // date.
                                    if (vmd?.value?.isEmpty() == true) {
                                        vmd.value = BuyBackDate.Mat(
                                            this.instrument?.secModel?.sec?.matDate ?: 0
                                        ).data.let { if (it == 0) "" else dateUtils.quikDateString(it, dateUtils.QFMT_DAY_MONTH_YEAR) }
                                    }
                                    // The buyback date comes from the extended market info keyed
                                    // by the instrument codes; missing codes are passed as empty
                                    // strings.
                                    val bbdate =
                                        (marketService as ExtendedMarketService).getSecAdditionalInfo(
                                            makeCSCode(
                                                this.instrument?.ccode ?: "",
                                                this.instrument?.scode ?: ""
                                            )
                                        )?.buyBackDate
                                    // Дата выкупа остаётся, только если она раньше даты погашения
                                    if (bbdate != null && bbdate > 0) {
                                        // The buyback row is removed when its date is not earlier
                                        // than maturity. For example, with buyback 500 and
                                        // maturity 400 the row is removed, while with buyback 300
                                        // and maturity 400 it stays. A null maturity counts as 0,
                                        // so any positive buyback date removes the row.
                                        if (bbdate >= (this.instrument?.secModel?.sec?.matDate?.toLong() ?: 0L)) {
                                            vb?.let { values.remove(vb) }
                                        }
                                    } else {
                                        // A null or non-positive buyback date also removes the
                                        // row; the safe call covers the case where the row is
                                        // absent.
                                        vb?.let { values.remove(vb) }
                                    }
                                }
                        }
                        // The yield row's label depends on the account's calculation period: one
                        // label for TODAY, the other for every other period.
                        values.find { it.name is PositionInfoItem.Yield }?.let {
                            val calcPeriod = accountService.getPortfolioCalcPeriod(this.ucode)
                            val resName = if (calcPeriod == PortfolioCalcPeriod.TODAY)
                                stringGetter.yieldToday else
                                stringGetter.yieldAllTime
                            it.name.resName = resName
                        }
                        // The Yields row shows the instrument's yield; it is empty when the
                        // instrument is unknown.
                        values.find { it.name is PositionInfoItem.Yields }?.let {
                            it.value = this.instrument?.getYield(true) ?: ""
                        }
                        // The balance counts as present when it is non-zero, or when the position
                        // is flagged as a fake one built from a money limit.
                        val balanceFlagValue = v.balance != 0.0 ||
                                v.isFakeMtlFromMoneyLimit
                        if (balanceFlag.value != balanceFlagValue) {
                            balanceFlag.postValue(balanceFlagValue)
                        }
                        val cp = values.find { it.name is PositionInfoItem.CurrentPrice }
                        // A current price that parses to 0.0 makes every value derived from it
                        // meaningless, so share, price, value and yield are shown as "-".
                        if (cp != null && cp.value.parseDouble() == 0.0) {
                            values.forEach {
                                when (it.name) {
                                    is PositionInfoItem.PercentShare,
                                    is PositionInfoItem.CurrentPrice,
                                    is PositionInfoItem.CurrentValue,
                                    is PositionInfoItem.Yield -> it.value = "-"
                                    else -> {}
                                }
                            }
                        }
                        val buyPrice = values.find { it.name is PositionInfoItem.PurchasePrice }
                        // The same rule applies to a purchase price of 0.0, which blanks the
                        // cost-based rows and the share and yield rows.
                        if (buyPrice != null && buyPrice.value.parseDouble() == 0.0) {
                            values.forEach {
                                when (it.name) {
                                    is PositionInfoItem.PercentShare,
                                    is PositionInfoItem.PurchasePrice,
                                    is PositionInfoItem.Invested,
                                    is PositionInfoItem.InvestedBonds,
                                    is PositionInfoItem.Yield -> it.value = "-"
                                    else -> {}
                                }
                            }
                        }
                        // Для драгоценных металлов цены пересчитываются по кросс-курсу в валюту портфеля
                        if (v.type == MarketInstrumentType.Metals) {
                            // For metals, the rows are rebuilt in the portfolio's currency.
                            val currencyForPortfolio = accountService.getPortfolioCurrencyType(v.ucode)
                            val rubValut = accountService.getCrossRate(currencyForPortfolio.name)
                            val standValut = accountService.getCrossRate(v.valutCodeFromMoneyLimit)
                            // loc is the metal's cross rate over the portfolio currency's rate.
                            // For example, 6000 / 1 gives a loc of 6000 per unit.
                            val loc = standValut / rubValut
                            // The list is a fresh copy of v.positionInfo, but it holds the same
                            // row objects, so the "-" values set above still apply unless they are
                            // overwritten below.
                            val newValues = ArrayList<PositionInfo>(v.positionInfo)
                            // Текущая цена
                            newValues.find { it.name is PositionInfoItem.CurrentPrice }?.let {
                                // The current price becomes loc itself, formatted to the
                                // position's scale and followed by the portfolio currency symbol.
                                it.value =
                                    loc.formatNumber(v.scale, false) + " " + currencyForPortfolio.symbol
                            }
                            // Рыночная стоимость
                            newValues.find { it.name is PositionInfoItem.CurrentValue }?.let {
                                // The market value is the balance times loc. For example, a
                                // balance of 2 at a loc of 6000 gives 12000.00.
                                val cval = v.cbal * loc
                                it.value = cval.formatNumber(2, false) + " " + currencyForPortfolio.symbol
                            }
                            // % доли
                            newValues.find { it.name is PositionInfoItem.PercentShare }?.let {
                                val sum = accountService.getPortfolioSum(v.ucode)
                                val cval = v.cbal * loc
                                // The share is that value over the portfolio sum, times 100. For
                                // example, 12000 out of 120000 gives 10.00 %.
                                it.value = ((cval / sum) * 100.0).formatNumber(2, false) + " " + CurrencyType.PERCENT.symbol
                            }
                            // For metals the rebuilt list is posted; every other type posts the
                            // adjusted values list.
                            positionInfos.postValue(newValues)
                        } else {
                            positionInfos.postValue(values)
                        }
                    }
            }?.collect(scope)
    }

    override fun onStop() {
        super.onStop()
        // Releases every booking held on the market stream, including the one made in onStart.
        marketStreamService.unBookAll()
        // Sets a static flag on PortfolioViewModel, so the change is visible outside this
        // instance.
        PortfolioViewModel.sendStopOnExit = true
    }

    /**
     * Metals always report no coupons or dividends, without looking at the history.
     */
    fun hasCouponsAndDividends(): Boolean = if (this.instrument?.isMetal == true) {
        false
    } else {
        historyService.allCouponsAndDividends.filter {
            // An item matches on ISIN. Instruction items must also belong to this account, while
            // other kinds of history item count for any account.
            it.isin == this.instrument?.secModel?.sec?.isin && (it !is HistoryItem.InstructionsItem || it.ucode == this.ucode)
        }.isNotEmpty()
    }
}
