package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.ui.portfolio.couponsAndDividends.CouponsAndDividendsViewModel
import unnamed.DefinitionUtils
import unnamed.LazyInstance
import unnamed.ResolverUtils
import unnamed.ScopeDefaults
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Builds a CouponsAndDividendsViewModel from three positional String parameters plus services from
 * the container, keyed by its primary type in the root scope.
 */
fun ViewModelHost.useCouponsAndDividendsViewModel(): LazyInstance<CouponsAndDividendsViewModel> {
    val scopeQualifier = ScopeDefaults.rootScopeQualifier
    val definition = ViewModelDefinition(scopeQualifier, CouponsAndDividendsViewModel::class, { parameters ->
        val groupId = parameters.elementAt(0, String::class) as String
        val filter = parameters.elementAt(1, String::class) as String
        val instrumentId = parameters.elementAt(2, String::class) as String

        CouponsAndDividendsViewModel(
            groupId = groupId,
            filter = filter,
            instrumentId = instrumentId,
            marketInstrumentService = get(null, IMarketInstrumentService::class, null),
            accountService = get(null, IAccountService::class, null),
            operationHistoryService = get(null, IOperationHistoryService::class, null),
            serviceFlow = get(null, ServiceFlow::class, null),
            context = get(null, ICoroutineContextService::class, null)
        )
    }, 2)
    // Registers the definition under its primary type in the root scope
    val factory = ResolverUtils.registerFactory(
        definition,
        this,
        DefinitionUtils.indexKey(definition.primaryType, null, scopeQualifier),
        false
    )
    return LazyInstance(this, factory)
}
