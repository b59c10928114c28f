package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.MarginalStatus
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.formattingInstrumentName
import com.solnerix.gpbkmmcore.services.account.positions.DepoParams
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfo
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItemStringGetter
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import kotlinx.coroutines.sync.withLock
import unnamed.CurDataFactory
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.getClassCode
import unnamed.makeKey

internal class AccountService(
    private val investSettings: IInvestAppInfoService,
    private val marketStreamService: MarketStreamService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val marketService: MarketService,
    private val stringUtils: IStringUtils,
    private val accountServiceStringGetter: AccountServiceStringGetter,
    // нужен для создания описания позиций
    private val positionInfoItemStringGetter: PositionInfoItemStringGetter,
) : IAccountService, IAccountServiceSubscriber {

    private var depoIsReady: Boolean = false

    // region fields

    private val clientCodesSet: MutableSet<ClientCode> = mutableSetOf()

    // нужен для пересоздания позиций
    private val depoLimits: ArrayList<DepoPosition> = arrayListOf()
    private val moneyLimits: ArrayList<MoneyPosition> = arrayListOf()
    private val portfolioPositions: ArrayList<PortfolioPosition> = arrayListOf()

    private val limNonMarginByFirmCurrency: HashMap<String, Double> = HashMap()

    /**
     * Keyed by client, class code, security and firm. Filled from market data, depo limits and
     * portfolios.
     */
    private val depoParams: HashMap<DepoParamKey, DepoParams> = HashMap()

    // endregion

    // region private methods

    private suspend fun reProcessMoneyPositions() {
        // Without a storage there is nothing to reprocess.
        val moneyLimitStorage = getMoneyLimitStorage() ?: return

        // Items are read under the storage mutex so they cannot change during the loop.
        moneyLimitStorage.storageMutex.withLock {
            for (moneyLimit in moneyLimitStorage.items) {
                if (isValidMoneyLimit(moneyLimit)) {
                    if (moneyLimit.isDeleted) {
                        // Removal relies on a freshly built position being equal to the stored
                        // one. Listeners are notified only when something was actually removed.
                        if (moneyLimits.remove(createMoneyPosition(moneyLimit))) {
                            fireMoneyPositions()
                        }
                    } else {
                        processMoneyLimit(moneyLimit)
                    }
                }
            }
        }
    }

    private fun processCurData(secModel: SecModel, firmId: String) {
        val classCode = secModel.getClassCode()
        val scode = secModel.sec.scode
        // A missing market parameter counts as 0, and a buy-back date of 0 means there is none.
        val secChange = marketStreamService.findParamDouble(secModel, { it.change }, "change") ?: 0.0
        val secLastChange: Double =
            marketStreamService.findParamDouble(secModel, { it.lastChange }, "lastchange") ?: 0.0
        val secCouponValue: Double =
            marketStreamService.findParamDouble(secModel, { it.couponValue }, "couponvalue")
                ?: 0.0
        val secCouponPaymentDate: Int =
            marketStreamService.findParamDouble(
                secModel,
                { it.nextCoupon },
                "nextcoupon",
            )?.toInt() ?: 0
        val secAcr: Double =
            marketStreamService.findParamDouble(secModel, { it.accruedInt }, "accruedint")
                ?: 0.0
        val buyBack = marketStreamService.findParamDouble(
            secModel,
            { it.buyBackDate },
            "buybackdate",
        )?.toInt() ?: 0
        // дата оферты, если она раньше погашения, иначе дата погашения
        val secMatDate = when {
            // The buy-back date is used only when it is set and earlier than maturity.
            buyBack < secModel.sec.matDate && buyBack != 0 -> {
                BuyBackDate.BuyBack(buyBack)
            }

            else -> {
                BuyBackDate.Mat(secModel.sec.matDate)
            }
        }

        // One DepoParams is kept per known client code, so an entry exists for every client even
        // before it has a depo limit for this security.
        clientCodesSet.map { it.ucode }.forEach { ucode ->
            depoParams.getOrPut(DepoParamKey(ucode, classCode, scode, firmId)) {
                DepoParams()
            }.apply {
                this.secAcr = secAcr
                this.secLastChange = secLastChange
                this.secChange = secChange
                this.secCouponValue = secCouponValue
                this.secCouponPaymentDate = secCouponPaymentDate
                this.secMatDate = secMatDate
            }
        }
    }

    private fun processDepoLimit(depoLimit: DepoLimit, ci: CurDataFactory? = null) {
        val createDepoPosition = createDepoPosition(depoLimit) { ci?.invoke(it) } ?: return

        val previousDepo =
            depoLimits.firstOrNull {
                it.scode == createDepoPosition.scode && it.ucode == createDepoPosition.ucode && it.firmid == createDepoPosition.firmid
            }
        // Matching ignores the class code. Values computed for the previous position are carried
        // over so they are not blanked until they are recomputed.
        if (previousDepo != null) {
            createDepoPosition.profitLoss = previousDepo.profitLoss
            createDepoPosition.profitLossValue = previousDepo.profitLossValue
            createDepoPosition.avgByPrice = previousDepo.avgByPrice
            createDepoPosition.balanceText = previousDepo.balanceText
            createDepoPosition.balance = previousDepo.balance
            createDepoPosition.profitLossPercent = previousDepo.profitLossPercent
        }

        // The list is touched only for known account codes, but depoParams and the update below
        // always run.
        if (containsAccountCode(createDepoPosition.ucode)) {
            replaceDepoPosition(createDepoPosition)
        }
        depoParams.getOrPut(
            DepoParamKey(
                depoLimit.ucode,
                depoLimit.ccode,
                depoLimit.scode,
                depoLimit.firmID,
            ),
        ) {
            DepoParams()
        }.apply {
            depoLimitCbal = depoLimit.cBal
            depoLimitAvg = depoLimit.average
        }

        updateDepoPositions(createDepoPosition)
    }

    private fun reProcessDepoPositions() {
        // With no positions, depoIsReady stays unchanged and no event is fired.
        if (depoLimits.isEmpty()) {
            return
        }

        for (depo in depoLimits) {
            val ccode = depo.ccode
            var secModel: SecModel? =
                marketService.getSecModel(ccode, depo.scode)
            // Fallback lookup for when the market service has no model for this class and
            // security.
            if (secModel == null) {
                secModel = findSecModel(depo)
            }

            val description = secModel?.sec?.longName?.let { formattingInstrumentName(it) } ?: ""
            val investInstrument = marketInstrumentService.getInvestInstrument(
                ccode,
                depo.scode,
            )
            // Without a model, prices are shown with 2 decimals.
            val scale = secModel?.sec?.scale ?: 2
            val avgSum = stringUtils.format(depo.avg, scale)
            // валюта торгов, а если она не задана - валюта номинала
            val currencyType = CurrencyType.entries.firstOrNull { entry ->
                entry.name == secModel?.sec?.let { sec ->
                    sec.tradeCurrency?.let { tradeCurrency ->
                        if (tradeCurrency.isEmpty()) sec.faceUnit else tradeCurrency
                    }
                }
            } ?: CurrencyType.EMPTY
            val type: MarketInstrumentType =
                marketInstrumentService.getInstrumentType(ccode, depo.scode, secModel)
            val cbalText = stringUtils.format(depo.cbal, 0)
            // для облигаций цена указывается в процентах
            val priceSymbol = if (type == MarketInstrumentType.Bonds) "%" else currencyType.symbol
            // For a bond with cbal 10, avg 101.25 and scale 2 this gives "10 <by-price text>
            // 101.25 %".
            val s = "$cbalText ${accountServiceStringGetter.getByPrice()} $avgSum $priceSymbol"

            depo.also {
                it.name = investInstrument?.extDesc ?: description
                it.type = type
                it.ccode = ccode
                it.cbal = it.cbal
                it.avgByPrice = s
                it.avg = it.avg
                it.image = investInstrument?.let { instrument ->
                    marketInstrumentService.getB64Image(
                        instrument,
                    )
                }.orEmpty()
                it.scale = scale
                it.did = it.did
                it.firmid = it.firmid
                it.currencyType = currencyType
                it.positionInfo = when (type) {
                    MarketInstrumentType.Shares, MarketInstrumentType.ETF ->
                        PositionInfo.createDepoPositionInfo(positionInfoItemStringGetter)

                    MarketInstrumentType.Metals ->
                        PositionInfo.createMetalDepoPositionInfo(positionInfoItemStringGetter)

                    MarketInstrumentType.Bonds ->
                        PositionInfo.createBondsPositionInfo(positionInfoItemStringGetter)

                    else -> arrayListOf()
                }
                it.accountName = getAccountName(it.ucode)
            }

            if (containsAccountCode(depo.ucode)) {
                replaceDepoPosition(depo)
            }

            depoParams.getOrPut(
                DepoParamKey(
                    depo.ucode,
                    depo.ccode,
                    depo.scode,
                    depo.firmid,
                ),
            ) {
                DepoParams()
            }.apply {
                depoLimitCbal = depo.cbal
                depoLimitAvg = depo.avg
            }

            updateDepoPosition(depo)
        }

        // The flag is set and listeners are notified once for the whole batch, after every
        // position is updated.
        depoIsReady = true
        fireDepoPositions()
    }

    private fun updateAccountPosition(portfolio: Portfolio): Boolean {
        val limitKind = investSettings.getSettings().limitKind.ifEmpty {
            "1"
        }
        val limitKindOms = investSettings.getSettings().limitKindOMS.ifEmpty {
            "365"
        }
        val limitKindSpb = investSettings.getSettings().limitKindSpb.ifEmpty {
            "2"
        }

        // The portfolio is used only when its limit kind equals one of three configured kinds;
        // empty settings fall back to "1", "365" and "2".
        if (limitKind != portfolio.limitKind.toString() && limitKindOms.isNotEmpty() && portfolio.limitKind.toString() != limitKindOms && limitKindSpb.isNotEmpty() && portfolio.limitKind.toString() != limitKindSpb) {
            return false
        }

        val key = makeKey(portfolio.firmID, portfolio.currency, portfolio.ucode)
        // Stored before the position lookup, so the non-margin limit is kept for this firm,
        // currency and client even when no position matches and false is returned.
        limNonMarginByFirmCurrency[key] = portfolio.limNonMargin

        val position =
            portfolioPositions.firstOrNull {
                // A position with an empty firm id also matches, and takes this portfolio's firm
                // below; the limit kind must match exactly.
                it.ucode == portfolio.ucode && (it.firmid == portfolio.firmID || it.firmid.isEmpty()) && it.limitKind == portfolio.limitKind
            } ?: return false

        // valueOf throws for a code with no matching entry, so unknown currencies become EMPTY.
        position.currencyType = try {
            CurrencyType.valueOf(portfolio.currency)
        } catch (e: Exception) {
            CurrencyType.EMPTY
        }
        position.value = stringUtils.format(portfolio.allAssets, 2)
        position.profitLoss = stringUtils.format(portfolio.profitLoss, 2)
        // Profit is taken relative to assets before it: allAssets 1100 and profitLoss 100 give 100
        // / 1000 * 100 = 10.00. When allAssets equals profitLoss, the Double division yields
        // Infinity or NaN instead of throwing.
        position.profitLossPercent =
            stringUtils.format(
                portfolio.profitLoss / (portfolio.allAssets - portfolio.profitLoss) * 100,
                2,
            )
        position.firmid = portfolio.firmID
        position.marginalStatus = MarginalStatus.fromPortfolio(portfolio)
        position.marginalPositions.clear()
        position.marginalPositions.addAll(createMarginalPositions(portfolio))
        position.limitKind = portfolio.limitKind
        position.limNonMargin = portfolio.limNonMargin

        // Portfolio totals are copied into every DepoParams of this client, across all firms and
        // securities.
        depoParams.filter {
            it.key.ucode == portfolio.ucode
        }.values.onEach {
            it.portfolioAllAssets = portfolio.allAssets
            it.portfolioTotalMoneyBal = portfolio.totalMoneyBal
            it.portfolioValShort = portfolio.valShort
        }

        return true
    }

    // endregion
}
