/*
 * Registers a Koin factory that creates a new CommissionHelper per request from the container's
 * server flow and base transport.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.di.services.commissionhelpers.CommissionHelper
import org.koin.core.module.Module

fun Module.useCommissionHelper() {
    factory<CommissionHelper> {
        // The transport is resolved before the server flow
        val transport = get<IBaseTransport>()
        // Arguments are positional: the server flow goes first and the transport second.
        CommissionHelper(
            get<ServerFlow>(),
            transport
        )
    }
}
