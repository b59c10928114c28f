/*
 * Holds the state of the money transfer screen for one ucode: the chosen currency, the portfolios
 * with that ucode, and a signal raised on money-limit updates. book() subscribes to the portfolio
 * behaviour and to published MoneyLimit messages and writes into LiveData within the view model's
 * scope, so these LiveData receive updates only after book() has run. Balance queries go to the
 * instruction service with the stored ucode. canWriteOff combines the balances at three places to
 * decide whether money can leave a given place.
 */
package com.dorbero.invest.ui.instruction.transfer

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.di.services.notifier.ISPortfolios
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.toDoubleValue

class TransferMoneyViewModel constructor(
    currency: String,
    val ucode: String,
    val instructionService: IInstructionService,
    private val investAppInfoService: IInvestAppInfoService,
    private val accountService: IAccountService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val placeTypeStringGetter: PlaceTypeStringGetter,
    getter: CurrencyStringGetter,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    /**
     * Evaluated once, when the view model is created.
     */
    val mnpNotAvailable = investAppInfoService.settings.mnpNotAvailable

    /**
     * The constructor's currency string is converted with the string getter before it is wrapped,
     * so observers receive a Currency, not the raw string.
     */
    val currency = MutableLiveData<Currency>(currency.toCurrency(getter))

    /**
     * Carries no data; each posted Unit only signals that a MoneyLimit item passed onNewState.
     */
    val limitUpdates = MutableLiveData<Unit>()
    val bookedPortfolios = MutableLiveData<List<Portfolio>>()

    /**
     * Nothing in this class assigns it, so it stays null until it is set from outside.
     */
    var transferData: TransferMoneyData? = null

    override fun book() {
        super.book()

        // If onBehaviour returns null, the ?. chain skips this subscription entirely and
        // bookedPortfolios is never set.
        serviceFlow.onBehaviour(ISPortfolios::class)?.map { it.portfolios }
            ?.onEach {
                // Keeps only the portfolios whose ucode equals this view model's ucode. For
                // example, from portfolios with codes A, B and A, the two with A are posted.
                bookedPortfolios.value = it.filter { it.ucode == ucode }
            }
            ?.collect(scope)
        // The MoneyLimit item itself is dropped; only the fact that it arrived reaches observers.
        serverFlow.onPublish(MoneyLimit::class)?.onNewState()
            ?.onEach { limitUpdates.value = Unit }
            ?.collect(scope)
    }

    /**
     * Both balance helpers pass the stored ucode to the instruction service and return its
     * nullable string unchanged.
     */
    fun getMaxBalance(type: PlaceType, currency: Currency): String? =
        instructionService.getMaxMoneyBalance(ucode, type, currency)

    fun getBalance(type: PlaceType, currency: Currency): String? =
        instructionService.getMoneyBalance(ucode, type, currency)

    // Write-off needs a positive balance at the source place and a balance at any other place.
    fun canWriteOff(writeOffPlaceType: PlaceType, currency: Currency): Boolean {
        // All three balances are fetched on every call, whatever place is asked about, because
        // each branch needs the other two.
        val moexBalance = getBalance(PlaceType.MoexMoney(placeTypeStringGetter), currency)
        val spbBalance = getBalance(PlaceType.SpbMoney(placeTypeStringGetter), currency)
        val otcBalance = getBalance(PlaceType.OTCMoney(placeTypeStringGetter), currency)
        // Example for MoexMoney: if the moex balance converts to a positive double, spb is null
        // and otc is non-null, the result is true. A null moex balance gives false through ?:, and
        // so does a moex balance that is not positive.
        return when (writeOffPlaceType) {
            is PlaceType.MoexMoney -> {
                moexBalance?.let { balance -> balance.toDoubleValue() > 0.0 }
                    ?.let { positive -> positive && (spbBalance != null || otcBalance != null) }
                    ?: false
            }
            is PlaceType.SpbMoney -> {
                spbBalance?.let { balance -> balance.toDoubleValue() > 0.0 }
                    ?.let { positive -> positive && (otcBalance != null || moexBalance != null) }
                    ?: false
            }
            is PlaceType.OTCMoney -> {
                otcBalance?.let { balance -> balance.toDoubleValue() > 0.0 }
                    ?.let { positive -> positive && (moexBalance != null || spbBalance != null) }
                    ?: false
            }
        }
    }
}
