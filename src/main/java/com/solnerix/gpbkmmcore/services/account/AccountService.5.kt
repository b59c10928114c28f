package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.MarginalStatus
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.QMarginParam
import com.solnerix.basekmmcore.storageservice.customstorages.MoneyLimitStorage
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPosition
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPositionItem
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPositionItemStringGetter
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AccountService(
    private val investSettings: IInvestAppInfoService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val stringUtils: IStringUtils,
    private val accountServiceStringGetter: AccountServiceStringGetter,
    private val marginalPositionItemStringGetter: MarginalPositionItemStringGetter,
    private val currencyStringGetter: CurrencyStringGetter,
) : IAccountService, IAccountServiceSubscriber {

    internal val notifier: IAccountServiceNotifier = ObservableAccountService()

    private val serviceScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    private val clientCodesSet: MutableSet<ClientCode> = hashSetOf()

    private val depoLimits: ArrayList<DepoPosition> = arrayListOf()
    private val depoLimitsWithImage: ArrayList<DepoPosition> = arrayListOf()
    private val moneyLimits: ArrayList<MoneyPosition> = arrayListOf()

    internal val portfolioPositions: ArrayList<PortfolioPosition> = arrayListOf()

    private var moneyIsReady: Boolean = false

    private var processor: MessageProcessorWithSend? = null

    private val nonProcessedDepoLimits: HashMap<DepoLimit, DepoLimit> = hashMapOf()
    private val processedDepoLimits: HashSet<DepoLimit> = hashSetOf()

    private val onDepoLimitMutex: Mutex = Mutex()

    /**
     * Data class equality makes these four fields the deduplication key in processedUcodeSet.
     */
    internal data class ProcessedUcode(
        val ucode: String,
        val templ: Int,
        val firmID: String,
        val limitKind: Int
    )

    private val processedUcodeSet: HashSet<ProcessedUcode> = hashSetOf()

    /**
     * False for an empty set or when no client code has this ucode.
     */
    private fun containsAccountCode(ucode: String): Boolean {
        return clientCodesSet.asSequence()
            .map {
                it.ucode
            }
            .contains(ucode)
    }

    private fun createFakeDepoLimit(
        moneyLimit: MoneyLimit,
        instrumentMarket: MarketInstrument
    ): DepoLimit {
        val ccode = instrumentMarket.ccode
        val scode = instrumentMarket.scode

        // metall client codes
        val ucode = moneyLimit.ucode
        val limitKind = moneyLimit.limitKind
        val firmID = moneyLimit.firmID

        return DepoLimit("", firmID, limitKind, scode, ucode).apply {
            block = moneyLimit.block
            status = 1
            this.ccode = ccode
            this.cBal = moneyLimit.cBal
            this.block = moneyLimit.block
            // Negates and shifts mid so a fake limit gets a negative id: mid 0 gives -1 and mid 7
            // gives -8, which keeps it apart from any non-negative did.
            this.did = moneyLimit.mid * -1 - 1
            this.limitKind = moneyLimit.limitKind
            isFakeMtlFromMoneyLimit = true
            valutCodeFromMoneyLimit = moneyLimit.valut
        }
    }

    /**
     * Always produces six items in this fixed order: value, start margin, minimal margin, NPR1,
     * NPR2, status.
     */
    private fun createMarginalPositions(portfolio: Portfolio): ArrayList<MarginalPosition> =
        arrayListOf<MarginalPosition>().apply {
            //Стоимость портфеля
            MarginalPosition(
                MarginalPositionItem.PortfolioValue(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioValue
                // Infinite values are shown as "∞" instead of a formatted number; the same rule
                // applies to each item below.
                value = if (portfolio.portfolioValue.isQuikInfinity) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.portfolioValue, portfolio.qtyScale)
                }
            }.also(::add)

            //Стартовая маржа
            MarginalPosition(
                MarginalPositionItem.MarginStart(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioStart
                value = if (portfolio.marginStart.isQuikInfinity) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.marginStart, portfolio.qtyScale)
                }
            }.also(::add)

            //Минимальная маржа
            MarginalPosition(
                MarginalPositionItem.MarginMin(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioMin
                value = if (portfolio.marginMin.isQuikInfinity) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.marginMin, portfolio.qtyScale)
                }
            }.also(::add)

            //НПР1
            MarginalPosition(
                MarginalPositionItem.NPR1(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioNPR1
                value = if (portfolio.npr1.isQuikInfinity) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.npr1, portfolio.qtyScale)
                }
            }.also(::add)

            //НПР2
            MarginalPosition(
                MarginalPositionItem.NPR2(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioNPR2
                value = if (portfolio.npr2.isQuikInfinity) {
                    "∞"
                } else {
                    stringUtils.format(portfolio.npr2, portfolio.qtyScale)
                }
            }.also(::add)

            //Cтатус уровня маржи
            MarginalPosition(
                MarginalPositionItem.Status(marginalPositionItemStringGetter)
            ).apply {
                description = getInvestSettings().descPortfolioStatus
                // Statuses outside the four listed ones show an empty string.
                value = when (MarginalStatus.fromPortfolio(portfolio)) {
                    MarginalStatus.Normal -> accountServiceStringGetter.marginalStatusNormal
                    MarginalStatus.Restriction -> accountServiceStringGetter.marginalStatusRestriction
                    MarginalStatus.Demand -> accountServiceStringGetter.marginalStatusDemand
                    MarginalStatus.Closing -> accountServiceStringGetter.marginalStatusClosing
                    else -> ""
                }
            }.also(::add)
        }

    private fun firstPortfolio() {
        // Does nothing while processor is null.
        processor?.send(News.Start())
    }

    private fun generateQMarginParams(
        currency: Currency,
        ucode: String,
        firm: String
    ): List<QMarginParam> {
        // RUB and RUR are sent as SUR, so the request currency is SUR for either of them.
        val c = if (currency is Currency.RUB || currency is Currency.RUR) {
            Currency.SUR(currencyStringGetter)
        } else {
            currency
        }
        val paramFond = QMarginParam().apply {
            curr = c.name
            firmId = getInvestSettings().firmFond
            tag = getInvestSettings().tag
            // An empty ucode leaves clientCode unset on the parameter.
            if (ucode.isNotEmpty()) {
                clientCode = ucode
            }
        }
        val paramSpb = QMarginParam().apply {
            curr = c.name
            firmId = getInvestSettings().firmSpb
            tag = getInvestSettings().tag
            if (ucode.isNotEmpty()) {
                clientCode = ucode
            }
        }
        val paramValut = QMarginParam().apply {
            curr = c.name
            firmId = getInvestSettings().firmValut
            tag = getInvestSettings().tag
            if (ucode.isNotEmpty()) {
                clientCode = ucode
            }
        }

        // A firm equal to one of the three configured ids yields only that parameter; an empty or
        // unknown firm yields all three in the order fond, Spb, valut.
        return when {
            firm.isNotEmpty() && firm == getInvestSettings().firmFond -> listOf(paramFond)
            firm.isNotEmpty() && firm == getInvestSettings().firmSpb -> listOf(paramSpb)
            firm.isNotEmpty() && firm == getInvestSettings().firmValut -> listOf(paramValut)
            else -> listOf(paramFond, paramSpb, paramValut)
        }
    }

    private fun getMoneyLimitStorage(): MoneyLimitStorage? {
        // Returns null when the storage is absent or is not a MoneyLimitStorage.
        return getStorageService().getStorage(21004) as? MoneyLimitStorage
    }

    private fun hasSeveralIIS(): Boolean {
        return clientCodesSet.asSequence()
            .filter {
                it.type == ClientCode.Type.IIS
            }
            .toList()
            .size > 1
    }

    /**
     * A class code counts as metal only if it is listed in classCodeMTL.
     */
    private fun isInstrumentTypeMetal(ccode: String): Boolean =
        investSettings.settings.classCodeMTL.contains(ccode)

    private fun isValidDepoLimit(depoLimit: DepoLimit): Boolean {
        val scode: String = depoLimit.scode
        val tradeAcc: String = depoLimit.tradeAcc
        val ucode: String = depoLimit.ucode

        createTrdAccForCurrencyAndMetals(scode, tradeAcc, ucode)

        // The four checks are evaluated into locals before the ||, so all of them run for every
        // limit; folding them into the return expression would stop at the first true one.
        val validFond = checkDepoLimitForFond(depoLimit)

        val validSpb = checkDepoLimitForSpb(depoLimit)

        val validOMS = checkDepoLimitForOMS(depoLimit)

        val validMetalls = checkDepoLimitForMtl(depoLimit)

        // A fake metal limit built from a money limit is accepted even when every firm check
        // fails.
        return validFond || validSpb || validOMS || validMetalls || depoLimit.isFakeMtlFromMoneyLimit
    }

    private fun isValidMoneyLimit(moneyLimit: MoneyLimit): Boolean {
        // A limit with a different tag is rejected before any firm is checked.
        if (moneyLimit.tag != getInvestSettings().tag) {
            return false
        }
        val firmValut = getInvestSettings().firmValut
        val firmFond = getInvestSettings().firmFond
        val firmSpb = getInvestSettings().firmSpb
        val tradeAccountCodeTOD = getInvestSettings().limitKindOMS
        val tradeAccountCodeTOM = getInvestSettings().limitKindSpb
        val isMetalValut =
            marketInstrumentService.getCurrencyAndMetalsInstrumentList().any { instrument ->
                instrument.isMetal()
                        && !instrument.secModel.sec.firstCurrcode.isNullOrEmpty()
                        && instrument.secModel.sec.firstCurrcode == moneyLimit.valut
            }
        // Metal currencies use limitKindMtl and other currencies use limitKindCurMoex; if the
        // chosen setting is empty, limitKind is used.
        val tradeAccountCodeMtl = if (isMetalValut) {
            getInvestSettings().limitKindMtl
        } else {
            getInvestSettings().limitKindCurMoex
        }.ifEmpty {
            getInvestSettings().limitKind
        }

        // Branches are tried in order, so if two firm settings hold the same id, the earlier
        // branch wins.
        return if (moneyLimit.firmID == firmValut) {
            if (tradeAccountCodeTOD.isEmpty()) {
                return false
            } else {
                // Unlike the toIntOrNull branches below, a non-numeric limitKindOMS throws
                // NumberFormatException here.
                moneyLimit.limitKind == tradeAccountCodeTOD.toInt()
            }
        } else if (moneyLimit.firmID == firmFond) {
            // A missing or non-numeric setting falls back to 1 for the fond firm and 2 for the Spb
            // firm.
            moneyLimit.limitKind == (tradeAccountCodeMtl.toIntOrNull() ?: 1)
        } else if (moneyLimit.firmID == firmSpb) {
            moneyLimit.limitKind == (tradeAccountCodeTOM.toIntOrNull() ?: 2)
        } else {
            false
        }
    }

    internal fun processDepoLimitAfterPortfolio(limit: DepoLimit) {
        // processUCode runs only the first time an equal limit is seen; repeats still go through
        // validation and processing below.
        if (!processedDepoLimits.contains(limit)) {
            processedUcodeSet.add(
                ProcessedUcode(
                    limit.ucode, limit.templ, limit.firmID, limit.limitKind
                )
            )
            processUCode(limit.ucode, limit.templ, limit.firmID)
        }

        // Class codes from classRepoCkKsuList bypass the firm checks and are accepted only with
        // limitKind 0.
        val skipValidation = investSettings.settings.classRepoCkKsuList.contains(limit.ccode)

        if (if (skipValidation) {
                limit.limitKind == 0
            } else {
                isValidDepoLimit(limit)
            }
        ) {
            processDepoLimit(limit)
        }

        // Removal from nonProcessedDepoLimits happens asynchronously under the mutex, so the map
        // may still hold this limit after the method returns.
        serviceScope.launch {
            onDepoLimitMutex.withLock {
                nonProcessedDepoLimits.remove(limit)
            }
        }

        processedDepoLimits.add(limit)
        // Listeners are notified on every call, including when the limit was rejected.
        notifier.fireAccountServicePortfolioPositions(portfolioPositions)
    }

    private fun processImages(image: InvestInstrumentImage? = null) {
        // With no image every depo limit is refreshed; otherwise only the limits with the image's
        // class and security code are refreshed.
        val list = if (image == null) {
            depoLimits.toMutableList()
        } else {
            depoLimits.filter {
                it.ccode == image.classcode && it.scode == image.seccode
            }
        }

        if (list.isEmpty()) {
            return
        }

        val updatedDepoPositions = arrayListOf<DepoPosition>()
        list.forEach {
            val investInstrument: InvestInstrument? =
                marketInstrumentService.getInvestInstrument(it.ccode, it.scode)
            if (investInstrument != null) {
                val depoPosition = it.copy().apply {
                    name = investInstrument.extDesc
                    // Image priority is the supplied image, then the service's base64 image, then
                    // an empty string.
                    this.image = image?.image ?: marketInstrumentService.getB64Image(
                        investInstrument
                    ) ?: ""
                }
                // The match ignores ccode, so the first entry with the same scode, ucode and
                // firmid is the one updated.
                val m = depoLimits.firstOrNull { d ->
                    d.scode == it.scode && d.ucode == it.ucode && d.firmid == it.firmid
                }
                m?.apply {
                    name = depoPosition.name
                    this.image = depoPosition.image
                    updatedDepoPositions.add(this)
                } ?: depoLimitsWithImage.add(depoPosition)
            }
        }

        // Updated positions are published as one batch after the loop.
        updateDepoPositions(updatedDepoPositions)
    }

    private fun processMoneyLimit(limit: MoneyLimit) {
        val instruments: List<MarketInstrument> =
            marketInstrumentService.getCurrencyAndMetalsInstrumentList().asSequence()
                .filter {
                    it.isMetal()
                            && !it.secModel.sec.firstCurrcode.isNullOrEmpty()
                            && it.secModel.sec.firstCurrcode == limit.valut
                }
                .toList()

        // limitKind 0 selects the "TOD" suffix and any other value selects "TOM", so limitKind 2
        // looks for an scode ending in "TOM".
        val instrumentCode = if (limit.limitKind == 0) "TOD" else "TOM"

        // If no metal instrument has the suffix, the first matching metal instrument is used.
        val investInstrument = instruments.firstOrNull {
            it.scode.endsWith(instrumentCode)
        } ?: instruments.firstOrNull()

        // Metal currencies are routed through the depo path as fake depo limits; only the rest
        // become money positions.
        if (investInstrument != null) {
            val depoLimit: DepoLimit = createFakeDepoLimit(limit, investInstrument)
            onDepoLimit(depoLimit)
        } else {
            val moneyPosition: MoneyPosition = createMoneyPosition(limit)
            // Remove then add replaces an equal position and moves it to the end of the list.
            moneyLimits.remove(moneyPosition)
            moneyLimits.add(moneyPosition)
            moneyIsReady = true
            fireMoneyPositions()
        }
    }

}
