/*
 * Backs the withdrawal confirmation screen by turning subscription streams into LiveData the
 * screen observes. Calling book() subscribes to four streams, each collected in the view model's
 * scope: trade-access flags, withdrawal results, client data and instruction updates. Only two
 * handlers share state: the result handler raises resultReceived, and the instruction handler
 * consumes it. The instruction handler also needs newInstruction to be set, so the number is
 * passed on only for the first instruction update after a result. If onPublish returns null for a
 * type, the safe-call chain skips that subscription.
 */
package com.dorbero.invest.ui.instruction.withdrawal.confirm

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.NewInstruction
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.notifier.ISMNPResult
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.InstructionNumberHandler
import unnamed.MarketService

/**
 * The constructor values after marketService are kept as public properties, so the screen can read
 * the entered withdrawal details.
 */
class WithdrawalConfirmViewModel(
    ccs: ICoroutineContextService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    val transport: IBaseTransport,
    val investAppSettings: IInvestAppInfoService,
    val currencyStringGetter: CurrencyStringGetter,
    val instructionService: IInstructionService,
    val placeTypeStringGetter: PlaceTypeStringGetter,
    val tradeAccessService: ITradeAccessService,
    val marketService: MarketService,
    val ucode: String,
    val debitAccount: String,
    val amountAccount: String,
    val currency: String,
    val sum: String,
) : BaseGPBViewModel(ccs) {

    /**
     * Holds the latest TASTradeAccess value and stays empty until the first one is published.
     */
    val tradeAccessLiveData = MutableLiveData<Boolean>()

    /**
     * Created lazily on first access, at the latest when the client-data handler posts to it.
     */
    val residentType by lazy {
        MutableLiveData<String?>()
    }

    /**
     * Raised by the result handler and lowered by the instruction handler once a number has been
     * passed on.
     */
    private var resultReceived = false
    /**
     * If this is still null when an instruction update arrives, the update is ignored and
     * resultReceived stays raised.
     */
    var newInstruction: NewInstruction? = null

    /**
     * Pairs the raw result with the message to display for it.
     */
    val resultLiveData = MutableLiveData<Pair<InstrNewMonResult, String>>()

    val currencies = Currency.entries(currencyStringGetter)

    override fun book() {
        super.book()

        // postValue is used because it can be called from any thread.
        serviceFlow.onPublish(TASTradeAccess::class)?.map { it.value }
            ?.onEach {
                tradeAccessLiveData.postValue(it)
            }
            ?.collect(scope)
        serviceFlow.onPublish(ISMNPResult::class)?.map { it.result }
            ?.onEach {
                // Statuses 4 and 5 show the configured withdrawal error instead of the server description
                val message = when (it.status) {
                    4, 5 -> {
                        investAppSettings.settings.withdrawalError
                    }

                    else -> it.description
                }
                // Raised before posting, so an instruction update arriving from now on is matched
                // to this result.
                resultReceived = true
                resultLiveData.postValue(it to message)
            }
            ?.collect(scope)

        serverFlow.onPublish(AnswerInstrNoteClientData::class)?.onNewState()
            ?.onEach {
                residentType.postValue(it.client.clientResType)
            }
            ?.collect(scope)
        serverFlow.onPublish(Instruction::class)?.onNewState()
            ?.onEach {
                // A result arrives, then an Instruction numbered 123 passes "123" and lowers the
                // flag; a later instruction update does nothing until another result arrives.
                if (resultReceived && newInstruction != null) {
                    resultReceived = false
                    InstructionNumberHandler(1).onNumberAssigned(
                        newInstruction!!,
                        it.number.toString(),
                    )
                }
            }
            ?.collect(scope)
    }

}
