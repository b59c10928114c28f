package com.dorbero.invest.ui.authorization.registration

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.base.BaseGPBViewModel

/**
 * ViewModel для экрана "Web регистрация клиента"
 */
class RegistrationViewModel(
    serviceFlow: ServiceFlow,
    val appInfoService: IInvestAppInfoService,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs)
