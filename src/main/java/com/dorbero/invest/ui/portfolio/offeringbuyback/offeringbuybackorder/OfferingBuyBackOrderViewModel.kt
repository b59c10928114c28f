/*
 * Drives a screen for selling a security back in an offering: it keeps an
 * OfferingBuyBackOrderGenerator's state in step with server data and user input, and mirrors the
 * generator's items into bookFlow. book() subscribes to the generator's items, to offering
 * notifier events and to BuySell limits, then in one coroutine loads the account name and balance,
 * the trade floor name, the commission, and the buy/sell calculation. Price edits go through
 * onNewPrice, which validates the price and then re-sends both server requests. Every state change
 * copies the generator's current state and passes it to updateState.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorder

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.AskCalcBuysell
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.utils.accountbalancecalculator.AccountBalanceCalculator
import com.solnerix.gpbkmmcore.services.utils.tradefloorresolver.TradeFloorResolver
import com.dorbero.invest.di.services.commissionhelpers.CommissionHelper
import com.dorbero.invest.di.services.notifier.TSSNegPublicOfferingEvent
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.order.OfferingBuyBackOrderGenerator
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AndroidUtils
import unnamed.CharConstants
import unnamed.DecimalConverter
import unnamed.FieldState
import unnamed.MarketService

class OfferingBuyBackOrderViewModel(
    uCode: String,
    val offeringClassCode: String,
    val secCode: String,
    private val firmID: String,
    val tradeAcc: String,
    val offeringBuyBackOrderGenerator: OfferingBuyBackOrderGenerator,
    val investSettings: IInvestAppInfoService,
    private val marketService: MarketService,
    val accountService: IAccountService,
    private val transport: IBaseTransport,
    private val accountBalanceCalculator: AccountBalanceCalculator,
    private val tradeFloorResolver: TradeFloorResolver,
    private val commissionHelper: CommissionHelper,
    private val serviceFlow: ServiceFlow,
    private val serverFlow: ServerFlow,
    investAppInfoService: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Set from the constructor and afterwards only by onNewAccountName; every server request reads
     * this field.
     */
    var ucode: String = uCode
        private set
    /**
     * Limit kind sent with both requests; a setting that does not parse as an integer falls back
     * to 1.
     */
    private val limitKind = investAppInfoService.settings.limitKind.toIntOrNull() ?: 1
    val bookFlow = MutableStateFlow(emptyList<OfferingBuyBackItem>())

    /**
     * Holds the starting values. The codes and limit price may be null, while availableQty is
     * always present.
     */
    class InitialParams(
        val ucode: String?,
        val offeringClassCode: String?,
        val secCode: String?,
        val firmId: String?,
        val tradeAccount: String?,
        val availableQty: Long,
        val limitPrice: Double?
    )

    override fun book() {
        super.book()
        // Without a resolvable security model, book() returns before subscribing to anything or
        // sending any request.
        val secModel = resolveSecModel() ?: return
        val tradeSecCode = secModel.classCode

        offeringBuyBackOrderGenerator.itemsFlow.onEach(bookFlow::tryEmit).collect(scope)

        val textNotifierFlow = serviceFlow.onPublish(TSSNegPublicOfferingEvent::class)
        if (textNotifierFlow != null) {
            val mappedFlow = textNotifierFlow.onEach { refreshTradeFloor() }
            mappedFlow.collect(scope)
        }

        val buySellFlow = serverFlow.onPublish(BuySell::class)
        if (buySellFlow != null) {
            // Only BuySell messages for this security pass the filters, and their sellEx value
            // becomes the available quantity.
            val buySellValue = buySellFlow.onNewState()
            if (buySellValue != null) {
                // Only buy/sell limits of this security feed the available quantity
                val mappedFlow = buySellValue
                    .filter { it.secType == null }
                    .filter { it.cn == tradeSecCode && it.sn == secCode }
                    .map { it.sellEx }
                mappedFlow.onEach(::onNewAvailableQty).collect(scope)
            }
        }

        refreshTradeFloor()
        // These steps run in order. The account name and balance come first, then the trade floor
        // name, then the commission. onNewAccountName already sends one buy/sell request, so the
        // call after the delay is the second one.
        scope.launch {
            onNewAccountName(ucode)
            val sec = marketService.getSecModel(secCode)
            val classCode = sec?.classCode
            // The trade floor name is set only when the market service knows the security's class
            // code.
            if (classCode != null) {
                val tradeFloorType = tradeFloorResolver.getTradeFloor(classCode, firmID)
                offeringBuyBackOrderGenerator.updateState(offeringBuyBackOrderGenerator.state.copy(tradeFloor = tradeFloorResolver.getTradeFloorName(tradeFloorType)))
            }
            askCalcCommission()
            // Repeat the buy/sell calculation request after a pause
            delay(3500L)
            sendCalcBuysell()
        }
    }

    /**
     * Stores the new limit first, so the comparison below reads it. The quantity field is then
     * re-set with its value unchanged and its error flag recomputed. For example, qty 50 with
     * availableQty 30 marks the field as an error.
     */
    private fun onNewAvailableQty(availableQty: Long) {
        offeringBuyBackOrderGenerator.updateState(offeringBuyBackOrderGenerator.state.copy(availableQty = availableQty))
        val qty = offeringBuyBackOrderGenerator.state.qty
        offeringBuyBackOrderGenerator.updateQty(
            qty.value,
            qty.isEnabled,
            qty.value > offeringBuyBackOrderGenerator.state.availableQty
        )
        refreshTradeFloor()
    }

    fun sendCalcBuysell() {
        val secModel = resolveSecModel() ?: return
        val tradeSecCode = secModel.classCode
        val secScale = secModel.sec.scale
        // A missing price is sent as 0.0. It is rounded to the security's scale only when
        // isPriceUnavailable() returns false; otherwise the raw value is sent.
        val rawPrice = (offeringBuyBackOrderGenerator.getPrice() ?: 0.0)
        val isPriceUnavailable = !offeringBuyBackOrderGenerator.isPriceUnavailable()
        val price = if (isPriceUnavailable) DecimalConverter.round(rawPrice, secScale) else rawPrice
        // The quantity in this request is always 0, whatever the user entered.
        val qty = 0

        val message = AskCalcBuysell(
            firmID,
            tradeSecCode,
            secCode,
            ucode,
            price,
            qty,
            true
        )
        message.limitkind = limitKind
        transport.send(message)
    }

    fun askCalcCommission() {
        val secModel = resolveSecModel() ?: return
        val tradeSecCode = secModel.classCode
        val secScale = secModel.sec.scale
        val rawPrice = (offeringBuyBackOrderGenerator.getPrice() ?: 0.0)
        val isPriceUnavailable = !offeringBuyBackOrderGenerator.isPriceUnavailable()
        val price = if (isPriceUnavailable) DecimalConverter.round(rawPrice, secScale) else rawPrice
        // Unlike sendCalcBuysell, the commission request carries the quantity the user entered.
        val qty = offeringBuyBackOrderGenerator.state.qty.value
        val peMode = 0
        val opClass = "S"

        val message = AskCalcCommission(
            price,
            qty,
            firmID,
            peMode,
            tradeSecCode,
            secCode,
            ucode,
            opClass
        )
        message.limitKind = limitKind
        // Each call collects a fresh commission flow in scope. Every emission rewrites the
        // commission, volume and sum fields.
        val commissionInfoFlow = commissionHelper.askCommission(message)
        if (commissionInfoFlow != null) {
            commissionInfoFlow.onEach { commissionInfo ->
                var currency = commissionInfo.currency
                val fixedCurrency = AndroidUtils.formatNumber(commissionInfo.commission, 2, false)
                val s = CurrencyType.entries.find { it.name == currency }
                s?.symbol?.let { currency = it }
                val commissionString = "$fixedCurrency $currency"
                offeringBuyBackOrderGenerator.updateState(offeringBuyBackOrderGenerator.state.copy(commission = commissionString))
                val volumeString = AndroidUtils.formatNumber(commissionInfo.volume, 2, false)
                offeringBuyBackOrderGenerator.updateState(offeringBuyBackOrderGenerator.state.copy(volume = volumeString))

                // The sum is volume minus commission. For example, volume 1000 and commission 3.5
                // give 996.5 before formatting.
                val sumString =
                    AndroidUtils.formatNumber(commissionInfo.volume - commissionInfo.commission, 2, false)
                offeringBuyBackOrderGenerator.updateState(offeringBuyBackOrderGenerator.state.copy(sum = sumString))
            }.collect(scope)
        }
    }

    /**
     * The order is valid only if the price, with null read as 0.0, passes isPriceInRange and the
     * quantity does not exceed availableQty. For example, qty 30 with availableQty 30 passes, but
     * 31 fails.
     */
    fun isOrderValid(): Boolean {
        val state = offeringBuyBackOrderGenerator.state
        val rawPrice = (offeringBuyBackOrderGenerator.getPrice() ?: 0.0)
        val inRange = isPriceInRange(rawPrice)
        return if (inRange) {
            state.qty.value <= offeringBuyBackOrderGenerator.state.availableQty
        } else {
            false
        }
    }

    fun isPriceInRange(price: Double): Boolean {
        // When isPriceUnavailable() returns false, any price is accepted with no bounds check.
        if (!offeringBuyBackOrderGenerator.isPriceUnavailable()) {
            return true
        }
        val secModel = offeringBuyBackOrderGenerator.secModel
        // The bounds are rounded to the security's scale, which is 0 when there is no model.
        val secScale = secModel?.sec?.scale ?: 0
        val csCode = offeringBuyBackOrderGenerator.csCode
        val pair = offeringBuyBackOrderGenerator.tradeSettingsService.getMinMaxBuyBackPrice(csCode)
        val minPrice = pair.first
        val maxPrice = pair.second
        // Both bounds are inclusive. If only one bound exists, only that side is checked, and with
        // no bounds every price passes.
        if (minPrice != null && maxPrice != null) {
            val minPriceFixed = DecimalConverter.round(minPrice, secScale)
            val maxPriceFixed = DecimalConverter.round(maxPrice, secScale)
            return minPriceFixed <= price && price <= maxPriceFixed
        } else if (minPrice != null) {
            return price >= DecimalConverter.round(minPrice, secScale)
        } else {
            return maxPrice == null || price <= DecimalConverter.round(maxPrice, secScale)
        }
    }

    fun resolveSecModel(): SecModel? {
        return offeringBuyBackOrderGenerator.buyBackOfferingSecModelResolver.resolveFromSecCode(
            offeringClassCode,
            secCode
        )
    }

    /**
     * Loads the name first, then switches ucode. The balance lookup and the sendCalcBuysell call
     * at the end both use the new account.
     */
    suspend fun onNewAccountName(ucode: String): Unit {
        val name = accountService.getAccountName(ucode)
        val newState = offeringBuyBackOrderGenerator.state.copy(accountName = name)
        offeringBuyBackOrderGenerator.updateState(newState)
        this.ucode = ucode
        // The balance goes through its string form and CharConstants.parseDouble before formatting
        // to two places.
        val bal = accountBalanceCalculator.getPortfolioTotalMoneyBal(resolveSecModel(), ucode).toDouble()
        val secModel = resolveSecModel()
        val currency = secModel?.sec?.tradeCurrency ?: ""
        val balanceString = AndroidUtils.formatNumber(
            CharConstants.parseDouble(bal.toString()),
            2,
            false
        )
        // The trade currency is replaced by its symbol only when it matches a CurrencyType name;
        // otherwise the raw code is kept.
        val balanceCurrencyString = "$balanceString ${CurrencyType.entries.find { it.name == currency }?.symbol ?: currency}"
        offeringBuyBackOrderGenerator.updateState(offeringBuyBackOrderGenerator.state.copy(accountBalance = balanceCurrencyString))
        sendCalcBuysell()
    }

    fun onNewPrice(price: Double?) {
        // A null price is checked as 0.0, so its error flag follows whether 0.0 lies within the
        // bounds.
        val isPriceInRange = price?.let { isPriceInRange(it) } ?: isPriceInRange(0.0)
        val isError = !isPriceInRange
        // The field stays enabled even when the price is out of range; only isError reflects the
        // check.
        val newState = offeringBuyBackOrderGenerator.state.copy(
            buyBackPrice = FieldState(
                value = price,
                isEnabled = true,
                isError = isError
            )
        )
        offeringBuyBackOrderGenerator.updateState(newState)
        // Both requests are sent only after the new price state has been stored.
        askCalcCommission()
        sendCalcBuysell()
    }

    fun refreshTradeFloor() {
        // With an empty secCode, validateCodes is never called.
        if (secCode.isEmpty()) {
            return
        }
        offeringBuyBackOrderGenerator.validateCodes(
            offeringClassCode,
            secCode
        )
    }
}
