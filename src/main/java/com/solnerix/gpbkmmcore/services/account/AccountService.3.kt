package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.positions.DepoParams
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItem
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator

import kotlin.math.abs

import unnamed.ExtendedMarketService
import unnamed.MarketParamStore
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.SecModelLookup

class AccountService(
    private val marketStreamService: MarketStreamService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val marketService: MarketService,
    private val serverTimeService: IServerTimeService,
    private val utilCalculator: UtilCalculator,
    private val stringUtils: IStringUtils,
    private val accountServiceStringGetter: AccountServiceStringGetter,
    private val dateUtils: IDateUtils,
    internal val notifier: IAccountServiceNotifier
) : IAccountService, IAccountServiceSubscriber
{
//------------------------------------------------------------------------------
    private val depoLimits = ArrayList<DepoPosition>()
    private val moneyLimits = ArrayList<MoneyPosition>()
    internal val portfolioPositions = ArrayList<PortfolioPosition>()

    // Params are looked up by the same four fields a position carries: ucode, ccode, scode and
    // firmid.
    private val depoParams = HashMap<DepoParamKey, DepoParams>()
//------------------------------------------------------------------------------
    private fun updateDepoPosition(position: DepoPosition)
    {
        // Without params for this ucode, ccode, scode and firmid, nothing is updated, including
        // the type refresh at the end.
        val params = depoParams[DepoParamKey(position.ucode, position.ccode, position.scode, position.firmid)]
            ?: return

        // Bond prices are quoted as a percent of face value, so they get the percent symbol
        // instead of a currency.
        val currencyType = if (position.type == MarketInstrumentType.Bonds) CurrencyType.PERCENT else position.wapCurrency ?: position.currencyType

        // If the class and security code give no match, the lookup falls back to a search by
        // security code and trade account. That search may rewrite ccode.
        var marketSec: SecModel? = (marketService as ExtendedMarketService).getSecModel(position.ccode, position.scode)
        if (marketSec == null)
            marketSec = position.findSecModel()

        val portfolioCurrencyType = getPortfolioCurrencyType(position.ucode)
        for (pos in position.positionInfo)
        {
            // Each item starts empty and is written back after the branch, so an item whose data
            // is now missing is cleared rather than keeping its old text. Branches that end in
            // continue skip that write and leave pos.value as it was.
            var positionInfoNum = ""
            if (pos.name is PositionInfoItem.Type)
            {   //Тип инструмента
                when (position.type)
                {
                    MarketInstrumentType.Shares -> positionInfoNum = accountServiceStringGetter.marketShares
                    MarketInstrumentType.Bonds -> positionInfoNum = accountServiceStringGetter.marketBonds
                    MarketInstrumentType.Metals -> positionInfoNum = accountServiceStringGetter.marketMetals
                    MarketInstrumentType.ETF -> positionInfoNum = accountServiceStringGetter.marketETF
                    else -> {}
                }
            }
            else if (pos.name is PositionInfoItem.Quantity)
            {   //Количество
                val depoCbal = params.depoLimitCbal
                if (depoCbal != null)
                {
                    // The quantity is shown with no decimals, in grams for metals and pieces
                    // otherwise.
                    positionInfoNum = "${stringUtils.format(depoCbal, 0)} ${if (isInstrumentTypeMetal(position.ccode)) "г" else "шт."}"
                }
            }
            else if (pos.name is PositionInfoItem.PercentShare)
            {   //Доля портфеля
                val total = getPortfolioSum(position.ucode)
                val cbal = stringUtils.parseDouble(position.balanceText)
                // The absolute balance is used so short positions count toward the share. For
                // example, 250 out of a total of 1000 gives 25,00 %.
                positionInfoNum = "${stringUtils.format(abs(cbal) / total * 100, 2)} ${CurrencyType.PERCENT.symbol}"
            }
            else if (pos.name is PositionInfoItem.PurchasePrice)
            {   //Цена приобретения (средняя)
                if (params.depoLimitAvg != null)
                    positionInfoNum = "${stringUtils.format(params.depoLimitAvg ?: 0.0, position.scale)} ${currencyType.symbol}"
            }
            else if (pos.name is PositionInfoItem.CurrentPrice)
            {   //Текущая цена
                if (params.currentPrice != null)
                    positionInfoNum = "${stringUtils.format(params.currentPrice ?: 0.0, position.scale)} ${currencyType.symbol}"
            }
            else if (pos.name is PositionInfoItem.Yields)
            {   //Доходность (год)
                val y = if (marketSec != null)
                {
                    val params1 = arrayOf("yield")
                    val valueToParse: Double? = (marketStreamService as MarketParamStore).findParamDouble(marketSec, { it.curr_yield_ytm }, params1)
                    if (valueToParse != null) "${stringUtils.format(valueToParse, 2)} ${CurrencyType.PERCENT.symbol}" else "0,00 ${CurrencyType.PERCENT.symbol}"
                }
                else
                    CurrencyType.PERCENT.symbol
                continue
            }
            else if (pos.name is PositionInfoItem.Invested)
            {   //Вложено
                if (params.invested != null)
                {
                    val wapCurrencyType = position.wapCurrency ?: position.currencyType
                    // The investment is moved from the average-price currency into the portfolio
                    // currency. For example, a portfolio rate of 1 and a currency rate of 90 give
                    // aKurs = 1/90, so 100 becomes 9000.
                    val aKurs = getCrossRate(portfolioCurrencyType.name) / getCrossRate(wapCurrencyType.name)
                    positionInfoNum = "${stringUtils.format(params.invested!! / aKurs, 2)} ${getPortfolioCurrencyType(position.ucode).symbol}"
                }
            }
            else if (pos.name is PositionInfoItem.InvestedBonds)
            {   //Вложено (облигации)
                // Cleared first because this branch skips the common write below. Without data the
                // item shows empty instead of a stale figure.
                pos.value = ""
                if (params.depoLimitAvg != null && params.depoLimitCbal != null && params.nkd != null)
                {
                    val sec = (marketService as ExtendedMarketService).getSecModel(position.ccode, position.scode)
                    if (sec != null)
                    {
                        val typeValue: String
                        val purchaseNkd: Double
                        val add_accint: Boolean
                        // For a foreign-currency bond, the volume is taken in the portfolio
                        // currency without accrued interest, and the purchase accrued interest is
                        // converted by the bond currency's cross rate. For example, 10 at a rate
                        // of 90 gives 900.
                        if (portfolioCurrencyType != position.currencyType)
                        {
                            typeValue = portfolioCurrencyType.name
                            add_accint = false
                            purchaseNkd = params.nkd!! * getCrossRate(position.currencyType.name)
                        }
                        else
                        {
                            typeValue = position.currencyType.name
                            add_accint = true
                            purchaseNkd = params.nkd!!
                        }
                        var cost = abs(utilCalculator.calcVolume(sec, params.depoLimitAvg!!, params.depoLimitCbal!!, addAccint = add_accint, currencyCode = typeValue)) - purchaseNkd
                        if (position.currencyType != getPortfolioCurrencyType(position.ucode))
                            cost /= getCrossRate(portfolioCurrencyType.name)

                        positionInfoNum = "${stringUtils.format(cost, 2)} ${getPortfolioCurrencyType(position.ucode).symbol}"
                        pos.value = positionInfoNum
                    }
                }
                continue
            }
            else if (pos.name is PositionInfoItem.CurrentValue)
            {   //Сейчас (облигации)
                if (params.buySellValue != null && params.nkd != null)
                {
                    val purchaseNkd: Double? = if (position.currencyType != getPortfolioCurrencyType(position.ucode))
                        // Accrued interest is converted as nkd * rate(bond currency) /
                        // rate(portfolio currency). For example, 10 * 90 / 1 = 900.
                        params.nkd!! * getCrossRate(position.currencyType.name) / getCrossRate(portfolioCurrencyType.name)
                    else
                        params.nkd
                    val cost = params.buySellValue!! - purchaseNkd!!
                    positionInfoNum = "${stringUtils.format(cost, 2)} ${getPortfolioCurrencyType(position.ucode).symbol}"
                }
            }
            else if (pos.name is PositionInfoItem.Yield)
            {   //Доходность (облигации)
                val sec = (marketService as ExtendedMarketService).getSecModel(position.ccode, position.scode)
                if (sec == null)
                    continue

                val old_value = params.buySellProfitLoss ?: 0.0
                val new_value = params.buySellValue ?: 0.0
                // Profit as a percent of cost, where cost is value minus profit. For example,
                // value 1100 and profit 100 give 100 / 1000 * 100 = 10. With no profit the result
                // is 0.
                val old_total = if (old_value == 0.0) 0.0 else old_value / (new_value - old_value) * 100
                if (params.yield != null)
                {
                    val yieldText = stringUtils.format(params.yield ?: 0.0, 2)
                    val totalText = stringUtils.format(old_total, 2)
                    positionInfoNum = "${if (params.yield!! > 0.0) "+" else ""}$yieldText ${getPortfolioCurrencyType(position.ucode).symbol} ($totalText${CurrencyType.PERCENT.symbol})"
                }
            }
            else if (pos.name is PositionInfoItem.DaysBeforeCouponPayment)
            {   //Дней до выплаты купона
                // Days to the coupon are worked out only while the value is empty. A value already
                // set is kept on later updates.
                if (pos.value.isEmpty())
                {
                    // A null or zero coupon date leaves the item empty.
                    if ((params.secCouponPaymentDate ?: 0) > 0)
                    {
                        val todayDateTime = DateTimeComponents.fromDateOnly(params.secCouponPaymentDate?.toLong() ?: 0L)
                        // The first argument is the coupon payment date and the second is the last
                        // server date-time.
                        val days = dateUtils.daysBetween(todayDateTime, serverTimeService.lastDateTimeComponents)
                        positionInfoNum = days.toString()
                        pos.value = positionInfoNum
                    }
                }
                continue
            }
            else if (pos.name is PositionInfoItem.AccumulatedCoupon)
            {   //НКД
                val nkdValue = params.nkd
                if (nkdValue != null)
                {
                    var nkd: Double = nkdValue
                    if (position.currencyType != portfolioCurrencyType)
                        nkd = nkd * getCrossRate(position.currencyType.name) / getCrossRate(portfolioCurrencyType.name)

                    positionInfoNum = "${stringUtils.format(nkd, 2)} ${portfolioCurrencyType.symbol}"
                }
            }
            else if (pos.name is PositionInfoItem.CouponValue)
            {   //Сумма купона
                if (params.secCouponValue != null && params.depoLimitCbal != null)
                {
                    // The coupon per unit is multiplied by the absolute quantity, so a short
                    // balance still gives a positive sum. It is shown in the face-value currency.
                    val value = params.secCouponValue!! * abs(params.depoLimitCbal!!)
                    positionInfoNum = "${stringUtils.format(value, 2)} ${position.faceUnit.symbol}"
                }
            }
            else if (pos.name is PositionInfoItem.CouponPaymentDate)
            {   //Дата выплаты купона
                val ud = params.secCouponPaymentDate
                if (ud != null)
                    // A date of 0 is shown as an empty string.
                    positionInfoNum = if (ud == 0) "" else dateUtils.quikDateString(ud, dateUtils.QFMT_DAY_MONTH_YEAR)
            }
            else if (pos.name is PositionInfoItem.OfferDate)
            {   //Дата оферты
                // The offer date is shown only when the stored date is a buy-back date. Otherwise
                // the item keeps its previous value.
                if (params.secMatDate !is BuyBackDate.BuyBack)
                    continue

                val ud = params.secMatDate?.data
                if (ud != null)
                    positionInfoNum = if (ud == 0) "" else dateUtils.quikDateString(ud, dateUtils.QFMT_DAY_MONTH_YEAR)
            }
            else if (pos.name is PositionInfoItem.MatDate)
            {   //Дата погашения
                // The maturity date is shown only when the stored date is a maturity date.
                // Otherwise the item keeps its previous value.
                if (params.secMatDate !is BuyBackDate.Mat)
                    continue

                val ud = params.secMatDate?.data
                if (ud != null)
                    positionInfoNum = if (ud == 0) "" else dateUtils.quikDateString(ud, dateUtils.QFMT_DAY_MONTH_YEAR)
            }
            else if (pos.name is PositionInfoItem.BuyBackDate)
            {   //Дата выкупа
                val csCode = makeCSCode(position.ccode, position.scode)
                val sec = (marketService as ExtendedMarketService).getSecAdditionalInfo(csCode)
                // The buy-back date from the additional security info is preferred. Without it,
                // the stored maturity or offer date is used.
                if (sec != null && sec.buyBackDate > 0)
                {
                    val buyBackDate = sec.buyBackDate
                    if (buyBackDate != 0)
                        positionInfoNum = dateUtils.quikDateString(buyBackDate, dateUtils.QFMT_DAY_MONTH_YEAR)
                }
                else
                {
                    val ud = params.secMatDate?.data
                    if (ud != null)
                        positionInfoNum = if (ud == 0) "" else dateUtils.quikDateString(ud, dateUtils.QFMT_DAY_MONTH_YEAR)
                }
            }
            else
                continue

            pos.value = positionInfoNum
        }
        // The type is refreshed only after the loop, so the Type item above is built from the type
        // held before this call.
        position.type = marketInstrumentService.getInstrumentType(position.ccode, position.scode, marketSec)
    }
//------------------------------------------------------------------------------
    private fun updateDepoPositions(position: DepoPosition)
    {
        updateDepoPosition(position)
        // Depo positions are announced before the portfolio positions that depend on them.
        fireDepoPositions()
        notifier.fireAccountServicePortfolioPositionsAfterDepoPositions(portfolioPositions)
    }
//------------------------------------------------------------------------------
    fun DepoLimit.findSecModel(): SecModel?
    {
        // Only securities whose trade class matches the limit's trade account are accepted.
        val sec = SecModelLookup.find(marketService, scode, firmID, { sec_, acc -> sec_.classModel.tradeClass.isAcount(acc) }, tradeAcc)
        if (sec != null)
            // The class code of the found security is written back into the limit, so later
            // lookups by ccode use it.
            ccode = sec.classModel.tradeClass.ccode
        return sec
    }
//------------------------------------------------------------------------------
    override fun forceGetDepoPosition(): ArrayList<DepoPosition>
    {
        // A new list is returned so callers cannot add or remove entries in the internal list. The
        // position objects are shared, not copied.
        return ArrayList(depoLimits)
    }
//------------------------------------------------------------------------------
    override fun forceGetMoneyPosition(): ArrayList<MoneyPosition>
    {
        return ArrayList(moneyLimits)
    }
//------------------------------------------------------------------------------
    override fun forceGetPortfolioPosition(): ArrayList<PortfolioPosition>
    {
        return ArrayList(portfolioPositions)
    }
//------------------------------------------------------------------------------
    override fun getDepoPosition(ucode: String, scode: String, ccode: String): DepoPosition?
    {
        // Returns the first position whose ucode and scode match, or null when none does.
        for (position in depoLimits)
            if (position.ucode == ucode && position.scode == scode)
                return position

        return null
    }
}
