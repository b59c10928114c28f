/*
 * Turns account, recipient and trade-access streams into LiveData for the withdrawal screen. book
 * subscribes to trade access, to init-instruction answers and to money positions. Each positions
 * update refreshes a shared list of brokerage positions and restarts collection of recipients,
 * which picks the first recipient backed by both a matching position and an instruction-service
 * entry. Both the init-instruction answer and the timer from startTimerForMnp post mnpEvent, and
 * the answer cancels a pending timer.
 */
package com.dorbero.invest.ui.more.withdrawal

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInitInstrPlugin
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Recipient
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.notifier.ASMoneyPositions
import com.dorbero.invest.di.services.notifier.ISRecipients
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
class WithdrawalViewModel(
    val instructionService: IInstructionService,
    val tradeAccessService: ITradeAccessService,
    val serverFlow: ServerFlow,
    val serviceFlow: ServiceFlow,
    val transport: IBaseTransport,
    val currencyStringGetter: CurrencyStringGetter,
    val placeTypeStringGetter: PlaceTypeStringGetter,
    accountService: IAccountService,
    investSettings: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Only money positions whose ucode equals this value are kept in filteredPositions.
     */
    val brokerageUcode = accountService.getBrokerageUcode()

    val moneyOutInfo = investSettings.moneyOutInfo

    val recipientNotFound = investSettings.settings.recipientNotFound

    val mnpNotAvailable = investSettings.settings.mnpNotAvailable

    /**
     * Holds the chosen recipient with the type of its backing position; null with MoexMoney means
     * no usable recipient was found.
     */
    val recipientResult = MutableLiveData<Pair<Recipient?, MoneyPositionType>>()

    private var timerJob: Job? = null

    /**
     * Replaced on each positions update so only one recipients collection runs at a time.
     */
    private var recipientsJob: Job? = null

    val mnpEvent = MutableLiveData<Unit>()

    val tradeAccessAllowed = MutableLiveData<Boolean>()

    /**
     * Written by the positions collector and read by the recipients collector whenever a
     * recipients list arrives.
     */
    private val filteredPositions: MutableList<MoneyPosition> = ArrayList()

    override fun book() {
        super.book()
        serviceFlow.onPublish(TASTradeAccess::class)?.let { flow ->
            flow.map { event -> event.value }
                .onEach { tradeAccessAllowed.postValue(it) }
                .collect(scope)
        }
        // Only new states count; each one posts mnpEvent and cancels the fallback timer so it
        // cannot post again.
        serverFlow.onPublish(AnswerInitInstrPlugin::class)?.let { flow ->
            flow.onNewState()?.onEach {
                mnpEvent.postValue(Unit)
                timerJob?.cancel()
            }?.collect(scope)
        }
        serviceFlow.onBehaviour(ASMoneyPositions::class)?.let { flow ->
            flow.map { event -> event.positions }.onEach { positions ->
                val positionsFiltered = positions.filter { it.ucode == brokerageUcode }
                // Clearing and refilling in place keeps the same list instance that the recipients
                // collector reads.
                filteredPositions.clear()
                filteredPositions.addAll(positionsFiltered)

                // A fresh recipients subscription per positions update makes the selection
                // recompute against the new filteredPositions.
                serviceFlow.onBehaviour(ISRecipients::class)?.let { flowRecipientResult ->
                    val recipientsFlow = flowRecipientResult.map { event -> event.value }
                        .onEach { recipients ->
                            if (recipients.isEmpty()) {
                                recipientResult.postValue(Pair(null, MoneyPositionType.MoexMoney))
                            } else {
                                // Rouble recipients come first
                                val sortedRecipients =
                                    recipients.sortedByDescending {
                                        // sortedByDescending on a Boolean puts true first and
                                        // keeps order within each group, so recipients coded [X,
                                        // R] with R rouble-coded are checked as [R, X].
                                        it.recValCode == Currency.RUB(currencyStringGetter)
                                            .name || it.recValCode == Currency.SUR(
                                            currencyStringGetter
                                        ).name ||
                                                it.recValCode == Currency.RUR(currencyStringGetter).name
                                    }
                                for (recipient in sortedRecipients) {
                                    // For a rouble-coded recipient any rouble position qualifies,
                                    // not only one in the recipient's own code.
                                    if (recipient.recValCode == Currency.RUB(currencyStringGetter).name || recipient.recValCode == Currency.SUR(
                                            currencyStringGetter
                                        ).name ||
                                        recipient.recValCode == Currency.RUR(currencyStringGetter).name
                                    ) {
                                        // By operator precedence the positive-balance check binds
                                        // only to the RUR comparison, so RUB and SUR positions
                                        // match at any balance.
                                        val notNullVM = filteredPositions.firstOrNull {
                                            it.valut == Currency.RUB(currencyStringGetter).name || it.valut == Currency.SUR(
                                                currencyStringGetter
                                            ).name ||
                                                    (it.valut == Currency.RUR(currencyStringGetter).name && it.balanceValue > 0.0)
                                        }
                                        // The recipient is accepted only when the instruction
                                        // service also returns an entry for its currency code.
                                        val res = instructionService.getRecipient(recipient.recValCode)
                                        // The first accepted recipient ends the loop; each
                                        // rejected one posts the empty result, so if none is
                                        // accepted the last value posted is null with MoexMoney.
                                        // Example: [R, X] with no rouble position but a positive X
                                        // position posts the empty result, then X with that
                                        // position's type.
                                        if (res != null && notNullVM != null) {
                                            recipientResult.postValue(Pair(recipient, notNullVM.type))
                                            break
                                        } else {
                                            recipientResult.postValue(Pair(null, MoneyPositionType.MoexMoney))
                                        }
                                    } else {
                                        // A non-rouble recipient needs a position in exactly its
                                        // code with a positive balance.
                                        val notNullVM = filteredPositions.firstOrNull {
                                            it.valut == recipient.recValCode && it.balanceValue > 0.0
                                        }
                                        val res = instructionService.getRecipient(recipient.recValCode)
                                        if (res != null && notNullVM != null) {
                                            recipientResult.postValue(Pair(recipient, notNullVM.type))
                                            break
                                        } else {
                                            recipientResult.postValue(Pair(null, MoneyPositionType.MoexMoney))
                                        }
                                    }
                                }
                            }
                        }
                    // Cancelling first stops the collector bound to the previous positions before
                    // the new one starts.
                    recipientsJob?.cancel()
                    recipientsJob = scope.launch { recipientsFlow.collect(this) }
                }
            }.collect(scope)
        }
    }

    /**
     * Without an init-instruction answer within 10 s, the screen is updated with what is known.
     */
    fun startTimerForMnp() {
        // Restarting cancels any pending timer, so only the latest call can post after its 10 s
        // delay.
        timerJob?.cancel()
        timerJob = scope.launch {
            delay(10_000)
            // Reached only if neither a new init-instruction answer nor another call cancelled the
            // job during the delay.
            mnpEvent.postValue(Unit)
        }
    }
}
