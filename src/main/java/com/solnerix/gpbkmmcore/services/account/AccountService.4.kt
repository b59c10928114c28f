package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.QMarginParam
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.QMarginParams
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import unnamed.BookEvent
import unnamed.MarketService
import unnamed.ResolverUtils
import unnamed.SecModelLookup

class AccountService(
    scope: CoroutineScope,
    private val notifier: IAccountServiceNotifier,
    private val investSettings: IInvestAppInfoService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val marketService: MarketService,
    private val stringUtils: IStringUtils,
    private val currencyStringGetter: CurrencyStringGetter
) : IAccountService, IAccountServiceSubscriber {

    private val fxServiceInfoList = ArrayList<FxServiceInfo>()

    private val portfolioPositions = ArrayList<PortfolioPosition>()

    private val limNonMarginByFirmCurrency = HashMap<String, Double>()
    private var processor: MessageProcessorWithSend? = null

    private val clientCodesSet = mutableSetOf<ClientCode>()
    private val moneyLimits = ArrayList<MoneyPosition>()

    private val serviceScope = scope
    private val serviceMutex = Mutex()

    override fun getScope(): CoroutineScope {
        return serviceScope
    }

    override suspend fun getFxServiceInfo(currFrom: Currency, currTo: Currency): FxServiceInfo? =
        serviceMutex.withLock {
            var fxServiceInfo: FxServiceInfo? = null
            for (fx in fxServiceInfoList) {
                // A pair matches in either order, and both sides go through formatCurrency so
                // spelling differences do not block a match.
                if ((fx.curr1.formatCurrency() == currFrom.name.formatCurrency()
                    && fx.curr2.formatCurrency() == currTo.name.formatCurrency())
                    || (fx.curr1.formatCurrency() == currTo.name.formatCurrency()
                    && fx.curr2.formatCurrency() == currFrom.name.formatCurrency())) {
                    fxServiceInfo = fx
                    break
                }
            }
            // No known pair: look for a currency instrument whose code holds both currencies
            if (fxServiceInfo == null) {
                val msCode = getInvestSettings().classCodeCUR
                val instruments = marketInstrumentService.getAllInstrumentList()
                    .filter {
                        it.ccode == msCode
                    }
                    .map {
                        // Separators and settlement suffixes are stripped before matching, so
                        // "USD_RUB_TOM" becomes "USDRUB", and that stripped code is what gets
                        // returned as scode.
                        it.scode
                            .replace("_", "")
                            .replace("TOD", "")
                            .replace("TOM", "")
                            .replace("/", "")
                            .replace("\\", "")
                    }
                if (instruments.isEmpty()) return@withLock null
                for (i in instruments) {
                    // SUR is compared as RUB so instrument codes that spell rubles as RUB still
                    // match. The contains checks ignore case.
                    val c1 = currFrom.name.replace("SUR", "RUB")
                    val c2 = currTo.name.replace("SUR", "RUB")
                    if (i.lowercase().contains(c1.lowercase())
                        && i.lowercase().contains(c2.lowercase())) {
                        // A candidate is accepted only if the stripped code resolves to a model in
                        // this class. The first accepted candidate wins.
                        if (marketService.getSecModel(msCode, i) != null) {
                            // curr1 follows the order in the instrument code, not the argument
                            // order. With "USDRUB", from=RUB and to=USD, the prefix "USD" differs
                            // from "RUB", so curr1=USD and curr2=RUB. The prefix check is
                            // case-sensitive.
                            val new1 = i.substring(0, c1.length)
                            val newCurr1: String
                            val newCurr2: String
                            if (new1 == c1) {
                                newCurr1 = c1
                                newCurr2 = c2
                            } else {
                                newCurr1 = c2
                                newCurr2 = c1
                            }
                            // The built entry is not stored in fxServiceInfoList, so the same
                            // search is repeated on every call for this pair.
                            fxServiceInfo = FxServiceInfo(
                                scode = i,
                                classcode = msCode,
                                curr1 = newCurr1,
                                curr2 = newCurr2
                            )
                            return@withLock fxServiceInfo
                        }
                    }
                }
            }

            return@withLock fxServiceInfo
        }

    override fun getMoneyLimit(ucode: String, valut: String, firmid: String): MoneyPosition? {
        for (ml in moneyLimits) {
            // The first entry matching ucode, valut and firmid is returned. limitKind is not part
            // of the match.
            if (ml.ucode == ucode && ml.valut == valut && ml.firmid == firmid) return ml
        }
        return null
    }

    override suspend fun getMoneyLimitWithLimitKind(
        ucode: String,
        valut: String,
        firmid: String,
        limitKind: Int
    ): MoneyPosition? {
        val storage = getMoneyLimitStorage() ?: return null
        return storage.storageMutex.withLock {
            // Only active entries (status 1) are considered, and the first match is converted.
            storage.items.firstOrNull {
                it.ucode == ucode && it.valut == valut && it.firmID == firmid && it.limitKind == limitKind
                        && it.status == 1
            }?.let { createMoneyPosition(it) }
        }
    }

    /**
     * This returns true if any client code has a positive value, false if values exist but none
     * are positive, and null if no client code has a key or the set is empty.
     */
    override fun hasLimNonMargin(firm: String, currency: Currency): Boolean? {
        var result: Boolean? = null
        for (cc in clientCodesSet) {
            val key = ResolverUtils.prepareKey(firm, currency.name, cc.ucode)
            val value = limNonMarginByFirmCurrency[key]
            if (value != null) {
                if (value > 0.0)
                    return true
                result = false
            }
        }
        return result
    }

    override fun onCurDataInfo(curData: List<BookEvent>) {
        for (curDatum in curData) {
            val msModel = marketService.getSecModel(curDatum.csCode) ?: continue

            // The firm is taken from the instrument's trade class, not from the event.
            processCurData(msModel, msModel.classModel.tradeClass.firmID)
        }
    }

    override fun requestPortfolio(currency: Currency, ucode: String, firm: String) {
        // RUB and RUR are both sent as SUR.
        val realCurrency = when (currency) {
            is Currency.RUB, is Currency.RUR -> {
                Currency.SUR(currencyStringGetter)
            }

            else -> currency
        }
        val qMarginParam1 = QMarginParam().also {
            it.curr = realCurrency.name
            it.firmId = getInvestSettings().firmFond
            it.tag = getInvestSettings().tag
            // With an empty ucode, clientCode is left unset on the parameter.
            if (ucode.isNotEmpty()) it.clientCode = ucode
        }
        val qMarginParam2 = QMarginParam().also {
            it.curr = realCurrency.name
            it.firmId = getInvestSettings().firmSpb
            it.tag = getInvestSettings().tag
            if (ucode.isNotEmpty()) it.clientCode = ucode
        }
        val qMarginParam3 = QMarginParam().also {
            it.curr = realCurrency.name
            it.firmId = getInvestSettings().firmValut
            it.tag = getInvestSettings().tag
            if (ucode.isNotEmpty()) it.clientCode = ucode
        }
        // A firm equal to one configured firm gets a single request. An empty or unrecognised firm
        // requests all three.
        val out = when {
            firm.isNotEmpty() && firm == getInvestSettings().firmFond -> QMarginParams(listOf(qMarginParam1))
            firm.isNotEmpty() && firm == getInvestSettings().firmSpb -> QMarginParams(listOf(qMarginParam2))
            firm.isNotEmpty() && firm == getInvestSettings().firmValut -> QMarginParams(listOf(qMarginParam3))
            else -> QMarginParams(listOf(qMarginParam1, qMarginParam2, qMarginParam3))
        }
        // If no processor is set, the request is dropped.
        processor?.send(out)
    }

    private fun createMoneyPosition(moneyLimit: MoneyLimit, generated: Boolean): MoneyPosition {
        val moneyPositionType: MoneyPositionType = when (moneyLimit.firmID) {
            getInvestSettings().firmFond -> MoneyPositionType.MoexMoney
            getInvestSettings().firmSpb -> MoneyPositionType.SpbMoney
            getInvestSettings().firmValut -> MoneyPositionType.OTCMoney
            else -> MoneyPositionType.Unknown
        }
        val res = MoneyPosition(
            firmid = moneyLimit.firmID,
            ucode = moneyLimit.ucode,
            valut = moneyLimit.valut,
            moneyPositionType = moneyPositionType
        )

        // An unrecognised currency code falls back to RUB, so name shows "RUB" while valut keeps
        // the original code.
        res.currencyType = CurrencyType.entries.firstOrNull { it.name == res.valut } ?: CurrencyType.RUB
        res.accountName = getAccountName(moneyLimit.ucode)
        res.name = res.currencyType.name
        // balance holds the display string with two decimals, and balanceValue keeps the raw
        // number.
        res.balance = stringUtils.format(moneyLimit.cBal, 2)
        res.balanceValue = moneyLimit.cBal
        res.generated = generated
        res.limitKind = moneyLimit.limitKind
        res.block = moneyLimit.block
        res.isIIS = isIIS(res.ucode)

        return res
    }

    private fun DepoPosition.findSecModel(): SecModel? {
        val secModel =
            SecModelLookup.lookupSecModel(marketService, scode, firmid, { true }, trdacc)
        // This has a side effect: a found model overwrites the position's ccode with its trade
        // class code.
        if (secModel != null) ccode = secModel.classModel.tradeClass.ccode
        return secModel
    }

    private fun updateDepoPositions(depoPositions: ArrayList<DepoPosition>) {
        // With an empty batch, no notification is fired.
        if (depoPositions.isEmpty()) return
        for (dp in depoPositions) {
            updateDepoPosition(dp)
        }
        // Depo listeners are notified before the portfolio notification.
        fireDepoPositions()
        notifier.fireAccountServicePortfolioPositionsAfterDepoPositions(portfolioPositions)
    }

    override fun getSubscriber(): IAccountServiceSubscriber {
        return this
    }

    override fun requestPortfolio(currency: Currency, ucodes: List<String>, firm: String) {
        val data = ucodes.map { ucode ->
            generateQMarginParams(currency, ucode, firm)
        }.flatten()
        processor?.send(QMarginParams(data))
    }

    private fun addBrokerage(ucode: String, firmid: String) {
        // A code is added only if its ucode is new, its firm is one of the three configured firms,
        // and no BROKER code exists yet. So the set holds at most one BROKER code added here.
        val containss = clientCodesSet.any {
            it.ucode == ucode
        }
        if (!containss && (firmid == investSettings.settings.firmFond
                    || firmid == investSettings.settings.firmSpb
                    || firmid == investSettings.settings.firmValut)
        ) {
            var count = 0
            for (cc in clientCodesSet) {
                if (cc.type == ClientCode.Type.BROKER) {
                    count++
                    if (count >= 1) {
                        break
                    }
                }
            }
            if (count < 1) {
                clientCodesSet.add(ClientCode(ucode, ClientCode.Type.BROKER))
                fireClientCodes()
            }
        }
    }

    private fun addPortfolioPosition(ucode: String, limitKind: Int) {
        val portfolioPosition = PortfolioPosition(ucode)
        portfolioPosition.limitKind = limitKind
        portfolioPositions.add(portfolioPosition)
    }

    private fun checkDepoLimitForFond(depoLimit: DepoLimit): Boolean = with(depoLimit) {
        getInvestSettings().tradeAccList.contains(tradeAcc)
                && firmID == getInvestSettings().firmFond
                && limitKind == getInvestSettings().limitKind.toInt()
    }

    private fun checkDepoLimitForMtl(depoLimit: DepoLimit): Boolean = with(depoLimit) {
        firmID == getInvestSettings().firmFond
                && limitKind == (getInvestSettings().limitKindMtl
            .ifEmpty { getInvestSettings().limitKind }).toInt()
                && getInvestSettings().classCodeMTL.contains(ccode)
    }

    private fun checkDepoLimitForOMS(depoLimit: DepoLimit): Boolean = with(depoLimit) {
        getInvestSettings().tradeAccOMS == tradeAcc
                && getInvestSettings().firmOMS == firmID
                && getInvestSettings().limitKindOMS.isNotEmpty()
                && (limitKind == getInvestSettings().limitKindOMS.toInt())
    }

    private fun checkDepoLimitForSpb(depoLimit: DepoLimit): Boolean = with(depoLimit) {
        getInvestSettings().tradeAccSpbList.contains(tradeAcc)
                && (firmID == getInvestSettings().firmSpb)
                && limitKind == getInvestSettings().limitKindSpb.toInt()
    }

}
