/*
 * Reads the contact link from the app info service once, at construction, for the contact screen's
 * WebView to load.
 */
package com.dorbero.invest.ui.more.contact

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class ContactViewModel(
    investSettings: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    val contactLink = investSettings.contactLink
}
