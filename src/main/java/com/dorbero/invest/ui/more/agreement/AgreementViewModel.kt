/*
 * Reads the agreement link from the app info service once, at construction, for the agreement
 * screen's WebView to load.
 */
package com.dorbero.invest.ui.more.agreement

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class AgreementViewModel(
    investSettings: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    val agreementLink = investSettings.agreementLink

}
