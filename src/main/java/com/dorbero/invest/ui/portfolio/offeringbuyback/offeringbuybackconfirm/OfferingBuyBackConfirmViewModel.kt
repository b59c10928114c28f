/*
 * Runs the confirmation step of a buy-back tender. It mirrors the generator's items into
 * pendingItems, sends a sell order and turns server replies into an OfferingBuyBackOrderResult on
 * orderResultFlow. onStart must run before sendOffer, because only onStart subscribes to the
 * replies. A rejected NewPosOrderResult yields Error at once, while an accepted one records its
 * request id, and the TranResult carrying that id decides between Success and Error. The generator
 * validates the codes at startup and again on each offering event, in both cases only when secCode
 * is non-empty.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackconfirm

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewPosOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.TranResult
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.services.notifier.TSSNegPublicOfferingEvent
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm.OfferingBuyBackConfirmGenerator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewPOSOrder
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import unnamed.AnalyticsEvent
import unnamed.CharConstants

class OfferingBuyBackConfirmViewModel(
    val offeringClassCode: String,
    val secCode: String,
    private val accountService: IAccountService,
    private val investAppInfoService: IInvestAppInfoService,
    private val appSettingsServer: IAppSettingsService,
    val investSettings: IInvestAppInfoService,
    val offeringBuyBackConfirmGenerator: OfferingBuyBackConfirmGenerator,
    private val transportService: IBaseTransport,
    private val serviceFlow: ServiceFlow,
    private val serverFlow: ServerFlow,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs) {
    /**
     * Receives every list the generator's itemAdapter emits while the scope is active, and stays
     * empty before the first one.
     */
    val pendingItems = MutableStateFlow<List<OfferingBuyBackItem>>(emptyList())
    /**
     * Null until a reply settles the order; as a StateFlow it keeps only the latest result and
     * skips a value equal to the current one.
     */
    val orderResultFlow = MutableStateFlow<OfferingBuyBackOrderResult?>(null)
    private var pendingOrderNum = -1
    /**
     * Zero until a NewPosOrderResult with resultCode 0 arrives; TranResult replies are matched
     * against it.
     */
    private var lastRequestId = 0

    override fun onStart() {
        super.onStart()

        offeringBuyBackConfirmGenerator
            .itemAdapter
            .onEach { pendingItems.tryEmit(it) }
            .collect(scope)

        // The safe calls skip this subscription entirely if onPublish returns null. A nonzero
        // resultCode reports Error without text and leaves lastRequestId unchanged.
        serverFlow
            .onPublish(NewPosOrderResult::class)
            ?.onNewState()
            ?.onEach { result ->
                if (result.resultCode != 0) {
                    orderResultFlow.tryEmit(OfferingBuyBackOrderResult.Error(""))
                } else {
                    lastRequestId = result.request
                }
            }
            ?.collect(scope)

        serverFlow
            .onPublish(TranResult::class)
            ?.onNewState()
            ?.onEach { result ->
                // Only the reply to the order sent from this screen is handled
                if (result.request == lastRequestId) {
                    // Status 3 is treated as success; any other status for this request reports
                    // Error with the server text.
                    if (result.status == 3) {
                        // The review counter grows only while gradeAndroid equals 1 and is reset
                        // otherwise. A stored "4" becomes "5" when gradeAndroid is 1 and "0"
                        // otherwise, and a missing or empty stored value counts as 0.
                        val reviewCounter =
                            investAppInfoService.settings.gradeAndroid
                        val oldCount = appSettingsServer.load("REVIEW_COUNTER")
                        val count = if (oldCount.isNullOrEmpty()) 0 else oldCount.toInt()
                        appSettingsServer.save(
                            "REVIEW_COUNTER",
                            "${if (reviewCounter != 1) {
                                0
                            } else {
                                count + 1
                            }}"
                        )

                        orderResultFlow.tryEmit(OfferingBuyBackOrderResult.Success(result.text))

                        // Sent only for a successful order, after the Success emission.
                        AnalyticsEvent(11).send()

                    } else {
                        orderResultFlow.tryEmit(OfferingBuyBackOrderResult.Error(result.text))
                    }
                }
            }
            ?.collect(scope)

        // Each offering event repeats the startup validation below, so the generator checks the
        // codes again.
        serviceFlow
            .onPublish(TSSNegPublicOfferingEvent::class)
            ?.onEach {
                if (secCode.isNotEmpty()) {
                    offeringBuyBackConfirmGenerator.validateCodes(offeringClassCode, secCode)
                }
            }
            ?.collect(scope)

        if (secCode.isNotEmpty()) {
            offeringBuyBackConfirmGenerator.validateCodes(offeringClassCode, secCode)
        }
    }

    /**
     * Sends the tender order (a sell of the confirmed quantity at the buy-back price) when the
     * security resolves; the quantity text must be a plain integer.
     */
    fun sendOffer() {
        // Nothing is sent, and no result is emitted, when the security cannot be resolved.
        if (offeringBuyBackConfirmGenerator.resolveSecModel(offeringClassCode, secCode) != null) {
            val newOrderParams = offeringBuyBackConfirmGenerator.newOrderParams
            // The price comes from initialParams, while the account, codes and quantity come from
            // newOrderParams.
            val price = CharConstants.toDouble(offeringBuyBackConfirmGenerator.initialParams.price)
            transportService.send(
                NewPOSOrder(
                    account = newOrderParams.account,
                    secboard = newOrderParams.classCode,
                    seccode = newOrderParams.secCode,
                    price = price,
                    qtyvalue = "Q",
                    quantity = newOrderParams.quantity.toLong(),
                    client = newOrderParams.clientCode,
                    reoffer = "",
                    comment = accountService.getInvestSettings().orderComment,
                    sell = 1
                )
            )
            pendingOrderNum = 5
        }
    }
}
