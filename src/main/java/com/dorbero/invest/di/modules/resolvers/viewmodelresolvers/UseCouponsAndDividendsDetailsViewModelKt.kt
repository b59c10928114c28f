package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.portfolio.couponsAndDividends.details.CouponsAndDividendsDetailsViewModel
import unnamed.DefinitionUtils
import unnamed.LazyInstance
import unnamed.ResolverUtils
import unnamed.ScopeDefaults
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Builds a CouponsAndDividendsDetailsViewModel from three positional parameters plus services from
 * the container, keyed by its primary type in the root scope.
 */
fun ViewModelHost.useCouponsAndDividendsDetailsViewModel(): LazyInstance<CouponsAndDividendsDetailsViewModel> {
    val scopeQualifier = ScopeDefaults.rootScopeQualifier
    val definition = ViewModelDefinition(scopeQualifier, CouponsAndDividendsDetailsViewModel::class, { parameters ->
        val groupId = parameters.elementAt(0, String::class) as String
        val instrument = parameters.elementAt(1, String::class) as String
        val ofInstrumentId = parameters.elementAt(2, Long::class) as Long

        // The Long at index 2 becomes currencyId, not an instrument id.
        CouponsAndDividendsDetailsViewModel(
            groupId = groupId,
            instrument = instrument,
            currencyId = ofInstrumentId,
            marketInstrumentService = get(null, IMarketInstrumentService::class, null),
            accountService = get(null, IAccountService::class, null),
            operationHistoryService = get(null, IOperationHistoryService::class, null),
            bitmapStorage = get(null, BitmapStorage::class, null),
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
