/*
 * Holds the parameters of one transfer and, once onStart runs, connects the screen to server and
 * service streams. Trade-access values and ISMNPResult outcomes are posted to LiveData, and each
 * outcome gets a display text chosen by its status. The private numberPending flag links two
 * streams: a result sets it, and the next new Instruction state seen while newInstruction is
 * non-null clears it and passes that instruction's number to InstructionNumberHandler. onStart
 * also sends one AskInstrNoteClientData request when placeFrom and currency resolve to a security
 * model.
 */
package com.dorbero.invest.ui.instruction.transfer.confirm

import androidx.lifecycle.MutableLiveData

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.NewInstruction
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.notifier.ISMNPResult
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.ui.base.BaseGPBViewModel

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import unnamed.InstructionNumberHandler
import unnamed.MarketService

class TransferConfirmViewModel(
    ccs: ICoroutineContextService,
    serverFlow: ServerFlow,
    serviceFlow: ServiceFlow,
    transport: IBaseTransport,
    investAppSettings: IInvestAppInfoService,
    currencyStringGetter: CurrencyStringGetter,
    instructionService: IInstructionService,
    placeTypeStringGetter: PlaceTypeStringGetter,
    tradeAccessService: ITradeAccessService,
    marketService: MarketService,
    ucode: String,
    placeTo: String,
    placeFrom: String,
    currency: String,
    sum: String
) : BaseGPBViewModel(ccs) {

    val ucode: String
    val placeTo: String
    val placeFrom: String
    val currency: String
    val sum: String
    val instructionService: IInstructionService
    val tradeAccessService: ITradeAccessService
    val investAppSettings: IInvestAppInfoService
    val marketService: MarketService
    private val serverFlow: ServerFlow
    private val serviceFlow: ServiceFlow
    val placeTypeStringGetter: PlaceTypeStringGetter
    val currencyStringGetter: CurrencyStringGetter
    val transport: IBaseTransport
    /**
     * Set by every received result; it is cleared only by an instruction that arrives while
     * newInstruction is non-null, so it stays set through instructions that arrive while
     * newInstruction is null.
     */
    private var numberPending: Boolean = false

    val tradeAccessLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the raw result, the text chosen from its status, and the result's own description, so
     * for status 6 the two strings are equal.
     */
    val resultLiveData: MutableLiveData<Triple<InstrNewMonResult, String, String>> = MutableLiveData()
    /**
     * This class only reads it: it must be non-null when an instruction arrives for the number to
     * be handed on.
     */
    var newInstruction: NewInstruction? = null

    init {
        this.ucode = ucode
        this.placeTo = placeTo
        this.placeFrom = placeFrom
        this.currency = currency
        this.sum = sum
        this.instructionService = instructionService
        this.tradeAccessService = tradeAccessService
        this.investAppSettings = investAppSettings
        this.marketService = marketService
        this.serverFlow = serverFlow
        this.serviceFlow = serviceFlow
        this.placeTypeStringGetter = placeTypeStringGetter
        this.currencyStringGetter = currencyStringGetter
        this.transport = transport
    }

    override fun onStart() {
        super.onStart()
        // If onPublish returns null, no subscription is made and tradeAccessLiveData never
        // receives a value.
        serviceFlow.onPublish(TASTradeAccess::class)?.map { it.value }
            ?.onEach { this.tradeAccessLiveData.postValue(it) }?.collect(scope)

        serverFlow.onPublish(Instruction::class)?.onNewState()
            ?.onEach { instruction ->
                if (this.numberPending) {
                    // Clearing the flag before the call means only the first qualifying
                    // instruction after each result is handed on, even if more arrive.
                    this.newInstruction?.let {
                        this.numberPending = false
                        InstructionNumberHandler(1).onNumberAssigned(it, instruction.number.toString())
                    }
                }
            }?.collect(scope)

        serviceFlow.onPublish(ISMNPResult::class)?.map { it.result }
            ?.onEach { result ->
                val resultText = when (result.status) {
                    4, 5 -> {
                        investAppSettings.settings.transferError
                    }

                    6 -> {
                        result.description
                    }

                    else -> {
                        investAppSettings.settings.instrTransfer
                    }
                }
                // Set for every status, failures included, so the next instruction is paired with
                // newInstruction whatever the outcome.
                this.numberPending = true
                // Posted, since the scope delivers off the main thread.
                this.resultLiveData.postValue(Triple(result, resultText, result.description))
            }?.collect(scope)

        // equals is an exact, case-sensitive match on abbreviatedName, so no match, an unresolved
        // currency or a null security model each end without sending a request.
        PlaceType.entries(placeTypeStringGetter).find { it.abbreviatedName.equals(placeFrom) }
            ?.let { placeTypeFrom ->
                val currency = currency.toCurrency(currencyStringGetter) ?: return@let
                // Only the returned model's classCode is used in the request, together with ucode.
                instructionService.getSecModel(
                    placeTypeFrom,
                    currency,
                    true
                )?.let { securityModel ->
                    AskInstrNoteClientData(
                        ucode,
                        securityModel.classCode
                    ).let(transport::send)
                }
            }

    }

}
