/*
 * Records FX service info in the account service's shared list only when its class code equals the
 * currency class code from the investment settings.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import kotlinx.coroutines.sync.withLock

internal class FxServiceInfoAdder(
    val fxServiceInfo: FxServiceInfo,
    val service: AccountService,
) {
    suspend operator fun invoke() {
        if (fxServiceInfo.ccode != service.getInvestSettings().classCodeCUR) return
        // Holding the service mutex keeps concurrent adders from changing the shared list at the
        // same time.
        service.serviceMutex.withLock {
            service.fxServiceInfoList.add(fxServiceInfo)
        }
    }
}
