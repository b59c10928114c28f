/*
 * Sends a commission calculation request over the transport. It returns the published results,
 * filtered to the id that the send returned, so callers see only answers to their own request.
 */
package com.dorbero.invest.di.services.commissionhelpers

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

class CommissionHelper  (
    private val serverFlow: ServerFlow,
    private val transport: IBaseTransport
    )  {

    /**
     * Returns null when onPublish gives no flow, but the message is still sent. If send returns
     * null, requestId stays -1 and the filter compares results against -1.
     */
    fun askCommission(message: AskCalcCommission): Flow<CalcCommissionResult>? {
        var requestId: Long = -1
        val publishFlow = serverFlow.onPublish(CalcCommissionResult::class)

        // The filter reads requestId on collection, after the request has been sent
        val flow = publishFlow?.onNewState()?.filter {
            it.requestID == requestId
        }

        requestId = transport.send(message) ?: -1

        return flow
    }

}
