package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.di.processors.InfoBannerServiceProcessor
import com.dorbero.invest.di.services.infoBanner.IInfoBannerService
import com.dorbero.invest.di.services.infoBanner.IInfoBannerServiceNotifier
import com.dorbero.invest.di.services.infoBanner.InfoBannerService
import com.dorbero.invest.di.services.notifier.MainNotifier
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

fun ViewModelHost.useInfoBannerService() {
    // The order matters here. The service is built first because the processor takes its
    // subscriber and scope. The processor is assigned before start(), so start() always runs with
    // it set.
    val definition: Scope.(ParametersHolder) -> IInfoBannerService = {
        val notifier = get<Any?>(null, MainNotifier::class, null) as IInfoBannerServiceNotifier
        val coroutineContextService: ICoroutineContextService = get(null, ICoroutineContextService::class, null)
        val service = InfoBannerService(
            notifier,
            coroutineContextService
        )
        val subscriber = service.subscriber
        val transport: IBaseTransport = get(null, IBaseTransport::class, null)
        val scope = service.scope
        val flow: ServerFlow = get(null, ServerFlow::class, null)
        service.processor = InfoBannerServiceProcessor(
            subscriber,
            transport,
            scope,
            flow,
        )
        service.start()
        service
    }
    val rootQualifier = KoinDefaults.rootScopeQualifier
    // kind 1: one shared instance
    val beanDefinition = ViewModelDefinition(rootQualifier, IInfoBannerService::class, definition, 1)
    // Being shared and always created at start, start() runs once when the instances are created.
    // IBaseTransport and ServerFlow must be resolvable by then.
    val instanceFactory = ResolverUtils.registerSingle(
        beanDefinition,
        this,
        DefinitionUtils.indexKey(beanDefinition.primaryType, null, rootQualifier),
        false
    )
    // always created at start
    eagerInstances.add(instanceFactory)
}
