/*
 * Keeps a buy/sell stream open while the screen runs and exposes the account's client codes as
 * book. onStart sends BuySellStart, listens for auth results, copies debounced client-code lists
 * from the service flow into bookState, and asks the account service for codes after a delay.
 * onStop sends BuySellStop only while the shared flag allows it. book stays null until the first
 * list arrives.
 */
package com.dorbero.invest.ui.portfolio

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.BuySellStart
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.BuySellStop
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.doValidation
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.notifier.ASClientCodesWrapper
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PortfolioViewModel(
    private val accountService: IAccountService,
    private val transportService: IBaseTransport,
    private val marketInstrumentService: IMarketInstrumentService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    companion object {
        /**
         * Shared by every instance through the companion; when false, onStop skips BuySellStop.
         */
        var sendStopOnExit = true
    }

    /**
     * Null means no list has arrived yet, which is distinct from an empty list of client codes.
     */
    private val bookState: MutableStateFlow<List<ClientCode>?> = MutableStateFlow(null)
    val book = bookState.asStateFlow()

    override fun onStart() {
        super.onStart()

        transportService.send(BuySellStart())

        serverFlow.onPublish(AuthResult::class)?.onNewState()?.onEach {
            // a successful auth result restarts the subscriptions
            it.doValidation(
                {
                    // Running onStart again resends BuySellStart and registers each subscription
                    // and the delayed request once more.
                    onStart()
                },
                { _, _ ->
                }
            ) {
            }
        }?.collect(scope)

        // Lists arriving less than 100 ms apart are collapsed, so only the last one in a burst
        // reaches bookState.
        serviceFlow.onBehaviour(ASClientCodesWrapper::class)?.map { it.clientCodes }?.debounce(100)
            ?.onEach {
                bookState.value = it
            }?.collect(scope)

        scope.launch {
            delay(5000)
            accountService.fireClientCodes()
        }
    }

    override fun onStop() {
        super.onStop()
        // The flag is read at stop time, so a change made after onStart still takes effect.
        if (sendStopOnExit) transportService.send(BuySellStop())
    }
}
