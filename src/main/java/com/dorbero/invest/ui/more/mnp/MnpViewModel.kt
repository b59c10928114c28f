/*
 * Derives the client's codes from the account service on every read and exposes the app info
 * service, whose links and settings the screen uses.
 */
package com.dorbero.invest.ui.more.mnp

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class MnpViewModel(
    private val accountService: IAccountService,
    investSettings: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val investSettings = investSettings

    /**
     * The ucode of the first BROKER code, or an empty string when there is none; the fragment
     * treats an empty string as having no broker code.
     */
    val brokerCode: String
        get() = accountService.clientCodes.firstOrNull { it.type == ClientCode.Type.BROKER }?.ucode ?: ""

    /**
     * Every IIS ucode, in the service's order, with duplicates kept; the list is empty when there
     * are none.
     */
    val iisCodes: List<String>
        get() = accountService.clientCodes.filter { it.type == ClientCode.Type.IIS }.map { it.ucode }
}
