package com.dorbero.invest.ui.instruction.withdrawal

import androidx.lifecycle.e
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
import unnamed.wv0

private const val WITHDRAWAL_ACCOUNT_PREFIX = "WithdrawalAccount"

class WithdrawalMoneyViewModel(
    private val ucode: String,
    private val instructionService: IInstructionService,
    private val investAppInfoService: IInvestAppInfoService,
    private val accountService: IAccountService,
    private val appSettingsService: IAppSettingsService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val transport: IBaseTransport,
    private val currencyStringGetter: CurrencyStringGetter?,
    private val marketService: MarketService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    var amountTimerJob: wv0? = null
    var recipientsJob: wv0? = null

    /**
     * Null means no client data has arrived yet; getRecipientsByCurrency then returns an empty
     * list.
     */
    val recipients = e<List<Recipient>?>(null)

    val isSumExceeded by lazy { e<Boolean>() }

    val isWarningActive by lazy { e(true) }

    val isSendButtonAvailable by lazy { e(false) }

    val limitChanged = e<Unit>()

    val residentType by lazy { e<String?>() }

    val withdrawalCommissionText = investAppInfoService.settings.withdrawalCommissionText

    val mnpNotAvailable = investAppInfoService.settings.mnpNotAvailable

    val recipientNotFound = investAppInfoService.settings.recipientNotFound

    val pluginInitialized = e<Unit>()

    val mnpTimerTrigger = e<Unit>()

    val amountAccsTimerTrigger = e<Unit>()

    private val withdrawalAccount = WITHDRAWAL_ACCOUNT_PREFIX + investAppInfoService.uid

    val ownPortfolios = e<List<Portfolio>>()

    override fun book() {
        super.book()

        // Each new client-data state replaces recipients and resident type; recipientsJob is
        // handled only after recipients are stored.
        serverFlow.onBehaviour(AnswerInstrNoteClientData::class)?.onNewState()?.onEach {

            // copies the received recipients into a new list
            recipients.i(it.recipients.map { recipient -> recipient })
            recipientsJob?.b(null)
            residentType.i(it.client.clientResType)

        }?.collect(scope)

        // Signals a change only; the MoneyLimit itself is not passed on.
        serverFlow.onPublish(MoneyLimit::class)?.onNewState()?.onEach {

            limitChanged.i(Unit)

        }?.collect(scope)

        // pluginInitialized is signalled before amountTimerJob is handled.
        serverFlow.onPublish(AnswerInitInstrPlugin::class)?.onNewState()?.onEach {

            pluginInitialized.i(Unit)
            amountTimerJob?.b(null)

        }?.collect(scope)

        // Keeps only portfolios whose ucode equals this model's ucode; an empty list is published
        // when none match.
        serviceFlow.onBehaviour(ISPortfolios::class)?.map { value ->
            value.portfoliosList
        }?.onEach { composition ->
            val subCompSet = composition.filterTo(ArrayList()) { it.ucode == ucode }
            ownPortfolios.i(subCompSet)
        }?.collect(scope)
    }

    /**
     * Both jobs get the same b(null) call used when their data arrives.
     */
    override fun onStop() {
        super.onStop()
        amountTimerJob?.b(null)
        recipientsJob?.b(null)
    }

    /**
     * Currencies are matched by title, not by value, so recipient codes that map to the same title
     * count as the same currency.
     */
    fun getRecipientsByCurrency(byCurrency: Currency): List<Recipient> {
        return recipients.d()?.filter {
            val itemCurrency = it.recValCode.toCurrency(currencyStringGetter)
            itemCurrency.getTitle(marketService) == byCurrency.getTitle(marketService)
        } ?: emptyList()
    }

    /**
     * True only for a non-null, strictly positive balance plus at least one recipient in that
     * currency; e.g. 100.0 with no recipients gives false, as does 0.0.
     */
    fun hasAvailableBalance(writeOffPlaceType: PlaceType, currency: Currency): Boolean {
        val availableWriteOff = instructionService.getMoneyBalance(ucode, writeOffPlaceType, currency)
        val noSecondParty = getRecipientsByCurrency(currency).isEmpty()

        return availableWriteOff != null && availableWriteOff.toDoubleValue() > 0.0 && !noSecondParty
    }
}
