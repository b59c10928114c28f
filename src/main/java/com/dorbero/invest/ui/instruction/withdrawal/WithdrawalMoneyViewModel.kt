/*
 * Keeps the withdrawal screen's state in LiveData fields that server and service subscriptions
 * fill once book() has run. Client-data answers set the recipients and resident type and cancel
 * recipientsJob. Plugin-init publications post pluginInitialized and cancel amountTimerJob.
 * Money-limit publications post limitChanged. Portfolio updates are narrowed to those matching
 * ucode. The two action classes post the timer triggers, and hasAvailableBalance combines the
 * instruction service's balance with the currency-filtered recipients.
 */
package com.dorbero.invest.ui.instruction.withdrawal

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInitInstrPlugin
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Recipient
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.solnerix.gpbkmmcore.services.instruction.getTitle
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.di.services.notifier.ISPortfolios
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.MarketService
import unnamed.toDoubleValue
import kotlinx.coroutines.Job

/**
 * Joined with the login to build withdrawalAccount.
 */
private const val WITHDRAWAL_ACCOUNT_PREFIX = "WithdrawalAccount"

class WithdrawalMoneyViewModel(
    val ucode: String,
    val instructionService: IInstructionService,
    private val investAppInfoService: IInvestAppInfoService,
    private val accountService: IAccountService,
    private val appSettingsService: IAppSettingsService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val transport: IBaseTransport,
    val currencyStringGetter: CurrencyStringGetter,
    val marketService: MarketService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * book() cancels this when an AnswerInitInstrPlugin is published, and onStop also cancels it.
     */
    var amountTimerJob: Job? = null
    /**
     * book() cancels this when client data arrives, and onStop also cancels it.
     */
    var recipientsJob: Job? = null

    /**
     * Null until client data arrives; StartTimerForAmountAccsAction resets it to an empty list,
     * and getRecipientsByCurrency treats null as empty.
     */
    val recipients = MutableLiveData<List<Recipient>?>(null)

    /**
     * The lazy fields are created on first access; isWarningActive starts true and
     * isSendButtonAvailable starts false.
     */
    val isSumExceeded by lazy { MutableLiveData<Boolean>() }

    val isWarningActive by lazy { MutableLiveData(true) }

    val isSendButtonAvailable by lazy { MutableLiveData(false) }

    val limitChanged = MutableLiveData<Unit>()

    val residentType by lazy { MutableLiveData<String?>() }

    /**
     * These three settings values are read once, when the view model is constructed.
     */
    val withdrawalCommissionText = investAppInfoService.settings.withdrawalCommissionText

    val mnpNotAvailable = investAppInfoService.settings.mnpNotAvailable

    val recipientNotFound = investAppInfoService.settings.recipientNotFound

    val pluginInitialized = MutableLiveData<Unit>()

    val mnpTimerTrigger = MutableLiveData<Unit>()

    val amountAccsTimerTrigger = MutableLiveData<Unit>()

    private val withdrawalAccount = WITHDRAWAL_ACCOUNT_PREFIX + investAppInfoService.login

    val ownPortfolios = MutableLiveData<List<Portfolio>>()

    override fun book() {
        super.book()

        // Each chain uses ?., so when no flow is returned, no subscription is made; all
        // collections run in scope.
        serverFlow.onBehaviour(AnswerInstrNoteClientData::class)?.onNewState()?.onEach {

            // copies the received recipients into a new list
            recipients.postValue(it.recipients.map { recipient -> recipient })
            recipientsJob?.cancel()
            residentType.postValue(it.client.clientResType)

        }?.collect(scope)

        // Carries no data, so observers must read the limits again themselves.
        serverFlow.onPublish(MoneyLimit::class)?.onNewState()?.onEach {

            limitChanged.postValue(Unit)

        }?.collect(scope)

        serverFlow.onPublish(AnswerInitInstrPlugin::class)?.onNewState()?.onEach {

            pluginInitialized.postValue(Unit)
            amountTimerJob?.cancel()

        }?.collect(scope)

        // For example, with portfolios whose ucodes are A, B and A and a ucode of A, a list of two
        // is posted.
        serviceFlow.onBehaviour(ISPortfolios::class)?.map { value ->
            value.portfolios
        }?.onEach { composition ->
            val subCompSet = composition.filterTo(ArrayList()) { it.ucode == ucode }
            ownPortfolios.postValue(subCompSet)
        }?.collect(scope)
    }

    /**
     * Both jobs are cancelled, as when their data arrives.
     */
    override fun onStop() {
        // The base onStop runs before the jobs are cancelled.
        super.onStop()
        amountTimerJob?.cancel()
        recipientsJob?.cancel()
    }

    fun getRecipientsByCurrency(byCurrency: Currency): List<Recipient> {
        // Recipients are matched by the title marketService gives each currency, not by Currency
        // equality; a recValCode that does not convert yields null on the left side.
        return recipients.value?.filter {
            val itemCurrency = it.recValCode.toCurrency(currencyStringGetter)
            itemCurrency?.getTitle(marketService) == byCurrency.getTitle(marketService)
        } ?: emptyList()
    }

    /**
     * Returns true only when the balance exists, is above 0.0, and at least one recipient has this
     * currency; for example, a balance of 100 with no matching recipient gives false.
     */
    fun hasAvailableBalance(writeOffPlaceType: PlaceType, currency: Currency): Boolean {
        val availableWriteOff = instructionService.getMoneyBalance(ucode, writeOffPlaceType, currency)
        val noSecondParty = getRecipientsByCurrency(currency).isEmpty()

        return availableWriteOff != null && availableWriteOff.toDoubleValue() > 0.0 && !noSecondParty
    }
}
